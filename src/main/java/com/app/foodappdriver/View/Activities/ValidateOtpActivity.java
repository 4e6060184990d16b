/*
 * Verifies a driver's phone number by one-time code and then routes to registration or to the main
 * screen. Intent extras supply the number, the country code, a code and whether the user is new,
 * while the AppSettings OTP flags choose the mode. With Firebase OTP, the code is sent and checked
 * through FirebaseAuth phone sign-in; otherwise a six-digit code is posted to the backend. For a
 * registered user, a successful backend verify stores the bearer token and profile in AppSettings
 * and opens MainActivity as a fresh task, while new users go to SignUpActivity with their number.
 * A countdown timer gates the resend link, which resends through Firebase or the backend and
 * restarts the timer.
 */
package com.app.foodappdriver.View.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.foodappdriver.Model.OtpVerificationResponseModel;
import com.app.foodappdriver.Model.ResendOtpResponseModel;
import com.app.foodappdriver.Model.ValidateOtpModel.ValidateOtpResponseModel;
import com.app.foodappdriver.Utilities.BaseUtils.Utils;
import com.app.foodappdriver.Utilities.Constants.ConstantKeys;
import com.app.foodappdriver.Utilities.Constants.UrlHelper;
import com.app.foodappdriver.Utilities.Network.InputForAPI;
import com.app.foodappdriver.Utilities.OTPListener.OnOtpCompletionListener;
import com.app.foodappdriver.Utilities.OTPListener.OtpView;
import com.app.foodappdriver.Utilities.PrefHandler.AppSettings;
import com.app.foodappdriver.viewModel.ValidateOtpViewModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.pyraworkz.godeliverypro.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ValidateOtpActivity extends AppCompatActivity implements OnOtpCompletionListener{

    /**
     * Bound in onCreate; holds the code the user types or that Firebase fills in from the received
     * SMS.
     */
    @BindView(com.app.foodappdriver.R.id.otp_view)
    OtpView otp_view;
    @BindView(com.app.foodappdriver.R.id.proceedButton)
    CardView proceedButton;
    @BindView(com.app.foodappdriver.R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(com.app.foodappdriver.R.id.resendOtp)
    TextView resendOtp;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(com.app.foodappdriver.R.id.progressBarOTP)
    ProgressBar progressBarOTP;
    ValidateOtpViewModel validateOtpViewModel;
    String mobileNumber="";
    String countryCode="";
    String otp="";
    /**
     * Code passed in by the caller; it is shown in otp_view only when neither Twilio nor Firebase
     * OTP is enabled.
     */
    String otpNumber;
    Intent intent;
    /**
     * Chooses between the new-user and registered-user paths; false when the extra is missing.
     */
    private boolean isNewUser;
    /**
     * False while the countdown runs and true once it finishes; the resend click does nothing
     * while this is false.
     */
    Boolean isResendOtpEnabled = false;
    AppSettings appSettings;
    private FirebaseAuth mAuth;
    /**
     * Set by onCodeSent; verifyCode builds no credential while this is still empty, that is,
     * before Firebase has sent a code.
     */
    private String verificationId = "";
    /**
     * Token from onCodeSent, passed back by resendVerificationCode when the user asks Firebase to
     * resend to the same number.
     */
    private  PhoneAuthProvider.ForceResendingToken mResendToken;


    /**
     * Receives the results of both sendVerificationCode and resendVerificationCode, so a resend
     * replaces verificationId and the token.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            verificationId = s;
            mResendToken = forceResendingToken;
        }

        @Override
        public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
            // getSmsCode is null when verification completes without a readable SMS code, and the
            // field is then left for manual entry.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                // This only fills the field; the user still presses proceed, which runs the
                // credential sign-in.
                otp_view.setText(code);
            }
        }

        @Override
        public void onVerificationFailed(@NonNull FirebaseException e) {
            Log.d("TAG", "onVerificationFailed: "+e.getMessage());
            // A failed send or auto-check is only reported; the user can still use resend once the
            // countdown ends.
            Utils.showLongToast(e.getMessage().toString(),getApplicationContext());
        }
    };

    /****************************************************************************
     * setOnCreate method
     ***************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.app.foodappdriver.R.layout.activity_validate_otp);
        ButterKnife.bind(this);
        validateOtpViewModel = ViewModelProviders.of(this).get(ValidateOtpViewModel.class);
        // This order matters: getDatasFromIntent writes to the bound otp_view and reads the OTP
        // flags, and setTimer reads the timeout from AppSettings.
        mAuth = FirebaseAuth.getInstance();
        appSettings = new AppSettings(this);
        getDatasFromIntent();
        setListeners();
        setTimer();
    }

    /***************************************************************************
     * onStart
     **************************************************************************/
    @Override
    public void onStart() {
        super.onStart();
        ButterKnife.bind(this);
    }
    /***************************************************************************
     * Set timer
     **************************************************************************/
    private void setTimer(){
        // The timeout is a millisecond count stored as a string, so a non-numeric value makes
        // Long.parseLong throw; a stored "30000" first shows 30 and then counts down one second
        // per tick.
        new CountDownTimer(Long.parseLong(appSettings.getOtpTimeOut()), 1000) {
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                // Set on every tick so that a restarted timer disables resending again.
                isResendOtpEnabled = false;
                resendOtp.setText(getResources().getString(com.app.foodappdriver.R.string.resendOtpDescription)+" "+millisUntilFinished / 1000+" "+getResources().getString(com.app.foodappdriver.R.string.seconds));
            }

            public void onFinish() {
                isResendOtpEnabled = true;
                resendOtp.setText(getResources().getString(com.app.foodappdriver.R.string.resendOtp));
            }
        }.start();
    }

    private void resendVerificationCode(
            String phoneNumber,
            PhoneAuthProvider.ForceResendingToken token) {
        // Requests a new code with a 60-second timeout and the saved resend token; the results
        // arrive in mCallBack.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                this,
                mCallBack,
                token);
    }
    /***************************************************************************
     * Get Datas From Intent
     **************************************************************************/
    private void getDatasFromIntent() {
        intent = getIntent();
        mobileNumber = intent.getStringExtra(ConstantKeys.MOBILE_NUMBER);
        countryCode = intent.getStringExtra(ConstantKeys.COUNTRY_CODE);
        otpNumber = intent.getStringExtra(ConstantKeys.OTP_NUMBER);
        isNewUser = intent.getBooleanExtra(ConstantKeys.IS_NEW_USER, false);

        /**
         * Sends the OTP to user if firebase OTP is enabled.....
         * */
        if(appSettings.getIsFirebaseOtp()){
            sendVerificationCode(countryCode+mobileNumber);
        }

        /**
         * Checks if otp is received or not based on selected otp type
         * */
        if(appSettings.getIsTwilioOtp() || appSettings.getIsFirebaseOtp()){
            otp_view.setText("");
        }else{
            otp_view.setText(String.valueOf(otpNumber));
        }

        // Proceed starts enabled; onOtpCompleted later dims and disables it when the completed
        // code is not six characters.
        proceedButton.setAlpha(1f);
        proceedButton.setEnabled(true);
    }

    /***************************************************************************
     * onClicklisteners
     **************************************************************************/
    private void setListeners() {

        otp_view.setOtpCompletionListener(this);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Firebase mode signs in with a Firebase credential first; the other modes go
                // straight to the backend check.
                if(appSettings.getIsFirebaseOtp()){
                    firebaseOtpMethod();
                }else{
                    validateOtp();
                }

            }
        });
        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during the countdown are ignored.
                if(isResendOtpEnabled){
                    if(appSettings.getIsFirebaseOtp()){
                        // Firebase resends itself, so the timer restarts here at once; the backend
                        // path restarts it only after a successful response in otpResendResponse.
                        resendVerificationCode(countryCode+mobileNumber,mResendToken);
                        setTimer();
                    }else{
                        otpResendResponse();
                    }
                }else{
                    //Don't do anything
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /***************************************************************************
     * Firebase OTP method
     **************************************************************************/
    private void firebaseOtpMethod(){
        // Firebase mode requires only a non-empty code, unlike the six-character rule in
        // validateOtp.
        if(!otp_view.getText().toString().isEmpty()){
            progressBarOTP.setVisibility(View.VISIBLE);
            verifyCode(otp_view.getText().toString());
        }else{
            Utils.showSnackBar(constraintLayout,getResources().getString(com.app.foodappdriver.R.string.enter_valid_otp));
        }
    }


    private void sendVerificationCode(String number) {
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                        .setActivity(this)
                        .setPhoneNumber(number)       // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setCallbacks(mCallBack)          // OnVerificationStateChangedCallbacks
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }
    private void verifyCode(String code) {
        // An empty verificationId means no code has been sent yet, so the entry is rejected as
        // invalid without contacting Firebase.
        if (!verificationId.isEmpty() && verificationId != null) {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            signInWithCredential(credential,code);
        } else {
            progressBarOTP.setVisibility(View.INVISIBLE);
            Utils.showSnackBar(constraintLayout,getResources()
                    .getString(com.app.foodappdriver.R.string.invalid_otp));
        }

    }

    private void signInWithCredential(final PhoneAuthCredential credential, String otpnum) {
        // Task listeners added without an executor run on the main thread, so the callback can
        // update views and navigate directly.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        progressBarOTP.setVisibility(View.INVISIBLE);
                        if (task.isSuccessful()) {
                            // After Firebase accepts the code, a new user goes straight to
                            // sign-up; a registered user still needs the backend call, which
                            // returns the access token.
                            if (isNewUser) {
                                moveToRegisterActivity();
                            } else {
                                validateOtpForOldUser(otpnum);
                            }
                        } else {
                            Utils.showSnackBar(constraintLayout,getResources()
                                    .getString(com.app.foodappdriver.R.string.invalid_otp));
                        }
                    }
                });
    }



    /****************************************************************************
     * OTP Resend Response
     ***************************************************************************/
    private void otpResendResponse(){
        progressBarOTP.setVisibility(View.VISIBLE);
        // The resend body holds only the number and the country code.
        JSONObject object=new JSONObject();
        try {
            object.put(ConstantKeys.MOBILE_NUMBER,mobileNumber);
            object.put(ConstantKeys.COUNTRY_CODE,countryCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InputForAPI inputForAPI=new InputForAPI(this);
        inputForAPI.setUrl(UrlHelper.RESEND_OTP);
        inputForAPI.setJsonObject(object);
        validateOtpViewModel.resendOtp(inputForAPI).observe(this, new Observer<ResendOtpResponseModel>() {
            @Override
            public void onChanged(ResendOtpResponseModel resendOtpResponseModel) {
                progressBarOTP.setVisibility(View.INVISIBLE);
                // Both branches show the server message, but only success restarts the countdown,
                // so after a failed resend the link stays enabled.
                if (resendOtpResponseModel.getError()){
                    Utils.showSnackBar(constraintLayout,resendOtpResponseModel.getErrorMessage());
                }else{
                    Utils.showSnackBar(constraintLayout,resendOtpResponseModel.getErrorMessage());
                    setTimer();
                }
            }
        });
    }


    /***************************************************************************
     * Validate Otp
     **************************************************************************/
    private void validateOtp() {
        // The backend path requires exactly six characters; a five-digit entry, for example, shows
        // the enter-valid-OTP message and sends no request.
        if(otp_view.getText().toString().length()==6){
            if(isNewUser) {
                validateOtpForNewUser(otp_view.getText().toString());
            } else {
                validateOtpForOldUser(otp_view.getText().toString());
            }
        }else{
            Utils.showSnackBar(constraintLayout,getResources().getString(com.app.foodappdriver.R.string.enter_valid_otp));
        }
    }
    /****************************************************************************
     * Validate OTP for new user
     **************************************************************************/
    private void validateOtpForNewUser(String otp){
        progressBarOTP.setVisibility(View.VISIBLE);
        JSONObject object=new JSONObject();
        try {
            object.put(ConstantKeys.MOBILE_NUMBER,mobileNumber);
            object.put(ConstantKeys.COUNTRY_CODE,countryCode);
            object.put(ConstantKeys.OTP_NUMBER,otp);
            // Sends the UDID that SplashScreenActivity stored, along with the code.
            object.put(ConstantKeys.UDID,appSettings.getUdId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InputForAPI inputForAPI=new InputForAPI(this);
        // New users are checked at VERIFY_OTP and registered users at OTP_VERIFY, with the same
        // four body fields.
        inputForAPI.setUrl(UrlHelper.VERIFY_OTP);
        inputForAPI.setJsonObject(object);
        validateOtpViewModel.validateOtpForNewUser(inputForAPI).observe(this, new Observer<OtpVerificationResponseModel>() {
            @Override
            public void onChanged(OtpVerificationResponseModel otpVerificationResponseModel) {
                progressBarOTP.setVisibility(View.INVISIBLE);
                // The error flag and the verified flag are checked separately: a response without
                // error can still reject the code, and both cases show the server message.
                if (otpVerificationResponseModel.getError()){
                    Utils.showSnackBar(constraintLayout, otpVerificationResponseModel.getErrorMessage());
                }else {
                    if (!otpVerificationResponseModel.getOtpVerified()){
                        Utils.showSnackBar(constraintLayout,otpVerificationResponseModel.getErrorMessage());
                    } else {
                        moveToRegisterActivity();
                    }
                }
            }
        });
    }
    /*****************************************************************************
     * Validate OTP for registered user
     ****************************************************************************/
    private void validateOtpForOldUser(String otp){
        progressBarOTP.setVisibility(View.VISIBLE);
        JSONObject object=new JSONObject();
        try {
            object.put(ConstantKeys.MOBILE_NUMBER,mobileNumber);
            object.put(ConstantKeys.COUNTRY_CODE,countryCode);
            object.put(ConstantKeys.OTP_NUMBER,otp);
            object.put(ConstantKeys.UDID,appSettings.getUdId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InputForAPI inputForAPI=new InputForAPI(this);
        inputForAPI.setUrl(UrlHelper.OTP_VERIFY);
        inputForAPI.setJsonObject(object);
        validateOtpViewModel.validateOtpForRegisteredUser(inputForAPI).observe(this, new Observer<ValidateOtpResponseModel>() {
            @Override
            public void onChanged(ValidateOtpResponseModel validateOtpResponseModel) {
                progressBarOTP.setVisibility(View.INVISIBLE);
                if (validateOtpResponseModel.getError()){
                    Utils.showSnackBar(constraintLayout,validateOtpResponseModel.getErrorMessage());
                }else{
                    if (validateOtpResponseModel.getOtpVerified()){
                        // The server can still report the user as new, in which case registration
                        // opens instead of a login.
                        if (validateOtpResponseModel.getIsNewUser()){
                            moveToRegisterActivity();
                        }else {
                            // The token is stored with ConstantKeys.BEARER already prepended.
                            appSettings.setAccessToken(ConstantKeys.BEARER + validateOtpResponseModel.getAccessToken());
                            appSettings.setUsername(validateOtpResponseModel.getUserDetails().getUserName());
                            appSettings.setUserid(validateOtpResponseModel.getUserDetails().getUserId());
                            appSettings.setEmail(validateOtpResponseModel.getUserDetails().getEmail());
                            // The mobile number is saved with the country code in front, and the
                            // country code is also saved on its own.
                            appSettings.setMobileNumber(validateOtpResponseModel.getUserDetails().getCountryCode()+validateOtpResponseModel.getUserDetails().getMobileNumber());
                            appSettings.setCountryCode(validateOtpResponseModel.getUserDetails().getCountryCode());
                            // SplashScreenActivity reads this flag on the next launch to go
                            // straight to MainActivity.
                            appSettings.setIsLoggedIn(ConstantKeys.TRUE_STRING);
                            moveToMainActivity();
                        }
                    }else{
                        Utils.showSnackBar(constraintLayout,validateOtpResponseModel.getErrorMessage());
                    }
                }
            }
        });

    }
    /***************************************************************************
     * Move to MainActivity
     **************************************************************************/
    private void moveToMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task removes the sign-in screens, so Back from the main screen does not
        // return to OTP entry.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /*****************************************************************************
     * Move to signup activity
     ****************************************************************************/
    private void moveToRegisterActivity(){
        Intent registerActivity = new Intent(this,
                SignUpActivity.class);
        registerActivity.putExtra(ConstantKeys.MOBILE_NUMBER,mobileNumber);
        registerActivity.putExtra(ConstantKeys.COUNTRY_CODE,countryCode);
        // Unlike the main-screen path, this keeps the earlier screens on the back stack and
        // finishes only this one.
        startActivity(registerActivity);
        this.finish();
    }
    /***************************************************************
     * When otp is filled completely
     **************************************************************/
    @Override
    public void onOtpCompleted(String otp) {
        // Called by OtpView; proceed is enabled only for six characters, and five, for example,
        // dim it to half opacity and disable it.
        if(otp.length()==6){
            proceedButton.setAlpha(1f);
            proceedButton.setEnabled(true);
        }else{
            proceedButton.setAlpha(0.5f);
            proceedButton.setEnabled(false);
        }
    }
}
