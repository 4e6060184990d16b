/*
 * Decides the first screen a driver sees once the device has connectivity. onCreate registers a
 * connectivity broadcast receiver with this activity as its listener. Each time the network
 * becomes available, the device ANDROID_ID is stored as the UDID and the login-settings endpoint
 * is fetched through SplashViewModel. A successful response is copied into AppSettings, and the
 * stored logged-in flag then opens the main, sign-in or walkthrough screen as a fresh cleared
 * task. Network loss and server errors show an indefinite snackbar, which the next success or
 * reconnection dismisses; onDestroy unregisters the receiver.
 */
package com.app.foodappdriver.View.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.app.foodappdriver.Model.SplashScreenResponseModel;
import com.app.foodappdriver.R;
import com.app.foodappdriver.Utilities.BaseUtils.Utils;
import com.app.foodappdriver.Utilities.Constants.ConstantKeys;
import com.app.foodappdriver.Utilities.Constants.UrlHelper;
import com.app.foodappdriver.Utilities.Network.InputForAPI;
import com.app.foodappdriver.Utilities.Network.NetworkStateReceiver;
import com.app.foodappdriver.Utilities.PrefHandler.AppSettings;
import com.app.foodappdriver.changelanguage.ChangeLanguageUtils;
import com.app.foodappdriver.viewModel.SplashViewModel;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

public class SplashScreenActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Tag passed to Utils.log for this screen's log lines.
     */
    private String TAG=SplashScreenActivity.class.getSimpleName();
    SplashViewModel splashViewModel;
    AppSettings appSettings;
    /**
     * Created and registered in registerNetworkListener, and unregistered in onDestroy, so the two
     * must stay paired.
     */
    NetworkStateReceiver networkStateReceiver;
    /**
     * Holds the snackbar most recently shown for a network loss or a server error, so that a later
     * success or reconnection can dismiss it; null until one is shown.
     */
    Snackbar snackbar=null;

    /***************************************************************************
     * setOnCreate method
     **************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Applies the app's chosen language to this activity's resources.
        ChangeLanguageUtils.setPhoneLanguage(getResources(),this);
        // Scoped to this activity through ViewModelProviders, so the same view model survives
        // configuration changes.
        splashViewModel= ViewModelProviders.of(this).get(SplashViewModel.class);
        // No request is made here; the settings call starts only when the receiver reports the
        // network as available.
        registerNetworkListener();
    }
    /***************************************************************************
     * Register network state listener
     **************************************************************************/
    private void registerNetworkListener(){
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Listens for the system connectivity-change broadcast; NetworkStateReceiver relays it to
        // networkAvailable or networkUnavailable on this listener.
        this.registerReceiver(networkStateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
    /***************************************************************************
     * networkAvailable event
     **************************************************************************/
    @Override
    public void networkAvailable() {
        // Clears the no-internet message left by networkUnavailable before fetching again.
        if (snackbar!=null){
            snackbar.dismiss();
        }
        // Runs on every availability callback, so each reconnection repeats the UDID save and the
        // settings request.
        processSplashLogic();
    }
    /***************************************************************************
     * Process splash logic after network has been available
     **************************************************************************/
    private void processSplashLogic() {
        // ANDROID_ID is read on every run; it is stored as the UDID that ValidateOtpActivity later
        // sends with each OTP check.
        @SuppressLint("HardwareIds") String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // AppSettings is created here rather than in onCreate, so the observer in
        // getLoginSettingResponse relies on this method having run first.
        appSettings=new AppSettings(this);
        appSettings.setUdId(android_id);
        Utils.log(TAG,"FCM TOken"+appSettings.getmFCMtoken());
        getLoginSettingResponse();
    }
    /***************************************************************************
     * Getting login settings response to process
     **************************************************************************/
    private void getLoginSettingResponse() {
        InputForAPI inputForAPI=new InputForAPI(this);
        inputForAPI.setUrl(UrlHelper.LOGIN_SETTING);
        inputForAPI.setFile(null);
        // An empty header map: the settings request carries no access token, since the user may
        // not be logged in yet.
        inputForAPI.setHeaders(new HashMap<String, String>());
        // Observing with this activity as lifecycle owner delivers results only while it is
        // started and removes the observer when it is destroyed.
        splashViewModel.SplashScreenResponse(inputForAPI).observe(this, new Observer<SplashScreenResponseModel>() {
            @Override
            public void onChanged(SplashScreenResponseModel splashScreenResponseModel) {
                // On error the message stays up and no navigation happens; the screen is left only
                // after a later response without error.
                if (splashScreenResponseModel.getError()) {
                    snackbar=Utils.showSnackBarIndefinite(findViewById(android.R.id.content),
                            splashScreenResponseModel.getErrorMessage());
                    return;
                }else{
                    if (snackbar!=null){
                        snackbar.dismiss();
                    }
                    appSettings.setCurrency(splashScreenResponseModel.getCurrency());
                    appSettings.setTermsAndConditions(splashScreenResponseModel.getTermsAndConditions());
                    appSettings.setApiMapKey(splashScreenResponseModel.getAndroidMapKey());
                    appSettings.setIsTwilioOtp(splashScreenResponseModel.getIsTwilioOtp());
                    appSettings.setIsFirebaseOtp(splashScreenResponseModel.getFirebaseOtp());
                    // The boolean is stored in the same TRUE_STRING/FALSE_STRING form that the
                    // logged-in and walkthrough flags use below.
                    if (splashScreenResponseModel.getIsPasswordLogin()){
                        appSettings.setIsPasswordLoginEnabled(ConstantKeys.TRUE_STRING);
                    }else{
                        appSettings.setIsPasswordLoginEnabled(ConstantKeys.FALSE_STRING);
                    }
                    // An empty stored value counts as not logged in, as on a first launch; any
                    // value other than FALSE_STRING or empty opens the main screen.
                    if (appSettings.getIsLoggedIn().equalsIgnoreCase(ConstantKeys.FALSE_STRING) || appSettings.getIsLoggedIn().equalsIgnoreCase("")) {
                        moveSignInActivity();
                    } else {
                        moveMainActivity();
                    }
                }
            }
        });
    }
    /***************************************************************************
     * networkUnavailable
     **************************************************************************/
    @Override
    public void networkUnavailable() {
        // The reference is kept so that networkAvailable can dismiss this message when
        // connectivity returns.
        snackbar=Utils.showSnackBarIndefinite(findViewById(android.R.id.content),
                getResources().getString(R.string.no_internet_connection));
    }
    /***************************************************************************
     * Move to SignInActivity
     **************************************************************************/
    private void moveSignInActivity(){
        // Same empty-or-false rule as the login flag: the walkthrough is shown until its flag
        // holds some other value.
        if (appSettings.getIsWalkThroughPassed().equalsIgnoreCase(ConstantKeys.FALSE_STRING) || appSettings.getIsWalkThroughPassed().equalsIgnoreCase("")){
            moveWalkThroughActivity();
        }else{
            Intent signInActivity = new Intent(this, SignInActivity.class);
            // CLEAR_TASK with NEW_TASK removes the splash screen from the back stack, so Back on
            // the next screen does not return here.
            signInActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(signInActivity);
        }
    }
    /*****************************************************************************
     * Move MainActivity
     ****************************************************************************/
    private void moveMainActivity(){
        Intent mainActivity = new Intent(this, MainActivity.class);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainActivity);
    }
    private void moveWalkThroughActivity() {
        Intent walkThroughActivity = new Intent(this, WalkThroughActivity.class);
        walkThroughActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(walkThroughActivity);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener and then the receiver, undoing the registration from onCreate so no
        // callback reaches a destroyed activity.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
    }

}
