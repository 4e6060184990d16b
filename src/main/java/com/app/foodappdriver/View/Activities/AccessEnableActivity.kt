/*
 * Permission gate shown before sign-in. It requires CALL_PHONE, fine and coarse location plus an
 * enabled GPS provider, and moves on to SignInActivity once all of these hold. Each resume
 * rebuilds AppSettings and the button listener, then either picks the button text or leaves at
 * once. A tap asks for the three permissions, opens the app details screen when a denial was
 * stored as permanent, or runs the Play services location-settings check. Permission results, the
 * settings resolution and the details screen all come back through callbacks, which update the
 * stored denial flag and the button.
 */
package com.app.foodappdriver.View.Activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.app.foodappdriver.BuildConfig
import com.app.foodappdriver.R
import com.app.foodappdriver.Utilities.BaseUtils.Utils
import com.app.foodappdriver.Utilities.PrefHandler.AppSettings
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import kotlinx.android.synthetic.main.enable_access.*

open class AccessEnableActivity : AppCompatActivity() {
    // Request code for the three-permission request; onRequestPermissionsResult ignores results
    // with any other code.
    private val ACCESS_FINE_LOCATION_INTENT_ID: Int = 3
    private var mGoogleApiClient: GoogleApiClient? = null
    // Request code for the location-settings resolution dialog, matched in onActivityResult.
    private val REQUEST_CHECK_SETTINGS = 0x1
    // Created in initListeners on each resume. showButtonText reads it, so it must run after
    // initListeners.
    private lateinit var appSettings: AppSettings
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so these two steps cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.enable_access)
        // Connected once here and used by showSettingDialog for the settings check.
        initGoogleAPIClient()
    }

    override fun onResume() {
        super.onResume()
        // Order matters: initListeners assigns appSettings, which showButtonText reads first
        // thing.
        initListeners()
        showButtonText()
    }


    fun showButtonText() {

        // initListeners has already cleared this flag if all permissions are now granted, so true
        // here means at least one permission is still missing.
        var permissionDeniedPermanently = appSettings.isPermissionsDeniedPermanently

        if (permissionDeniedPermanently) {
            permsAllow.text = resources.getString(R.string.open_settings)
        } else if ((CheckingPermissionIsEnabledOrNot() && checkLocationAvailability(this))) {
            moveActivity()
        } else {
            permsAllow.text = resources.getString(R.string.allow)
        }
    }

    fun initListeners()
    {
        appSettings = AppSettings(this)
        // Clears a stored permanent denial once everything is granted, for example after the user
        // returns from the app details screen.
        if (CheckingPermissionIsEnabledOrNot()) {
            appSettings.isPermissionsDeniedPermanently = false
        }

        permsAllow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Permissions are granted but GPS is off, so Play services is asked to turn
                // location on. If GPS is already on, the tap does nothing here.
                if (CheckingPermissionIsEnabledOrNot()) {
                    if (!checkLocationAvailability(this@AccessEnableActivity)) {
                        showSettingDialog()
                    }


                } else if (appSettings.isPermissionsDeniedPermanently && !CheckingPermissionIsEnabledOrNot()) {
                    // Reached only after a denial marked permanent, when the system dialog would
                    // no longer appear. The app details screen is opened instead and returns with
                    // request code 100.
                    val intent =
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + BuildConfig.APPLICATION_ID)
                        )

                    startActivityForResult(intent, 100)
                } else {
                    // On a first ask or after an ordinary earlier denial, the system permission
                    // dialog is shown again.
                    RequestMultiplePermission()
                }
            }


        })
    }

    private fun showSettingDialog() {
        // The high-accuracy request (30 s interval, 5 s fastest) only describes which settings are
        // needed; no location updates are requested here.
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = (30 * 1000).toLong()
        locationRequest.fastestInterval = (5 * 1000).toLong()
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        // Always-show keeps the enable-location dialog from offering an option to suppress it in
        // future.
        builder.setAlwaysShow(true)
        val result: PendingResult<LocationSettingsResult> = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build())
        result.setResultCallback(object : ResultCallback<LocationSettingsResult> {
            override fun onResult(result: LocationSettingsResult) {
                val status: Status = result.getStatus()
                val state: LocationSettingsStates? = result.getLocationSettingsStates()
                // SUCCESS means the settings already satisfy the request. RESOLUTION_REQUIRED
                // opens the system dialog, whose answer arrives in onActivityResult. Any other
                // status code leaves the screen as it is.
                when (status.getStatusCode()) {
                    LocationSettingsStatusCodes.SUCCESS -> moveActivity()
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        status.startResolutionForResult(
                            this@AccessEnableActivity,
                            REQUEST_CHECK_SETTINGS
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    private fun initGoogleAPIClient() {
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .build()
        mGoogleApiClient!!.connect()
    }

    fun moveActivity() {
        val i = Intent(this, SignInActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the task first, so pressing back from sign-in
        // does not return here.
        i.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        i.putExtra("Dialogopen", true)
        startActivity(i)
    }

    private fun checkPermission() {
        if ((ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED)
        ) {

            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE),
                ACCESS_FINE_LOCATION_INTENT_ID
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var callAccepted = false
        var coarseLocationAccepted = false
        var fineLocationAccepted = false
        // grantResults can be empty when the request is interrupted, so such a result is ignored.
        if (requestCode == ACCESS_FINE_LOCATION_INTENT_ID && grantResults.size > 0) {

            // Indexes follow the order used in RequestMultiplePermission: 0 is CALL_PHONE, 1 is
            // coarse location and 2 is fine location.
            callAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED
            coarseLocationAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED
            fineLocationAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED
            // When all three are granted, a client is created if missing and the GPS settings are
            // checked. Any denial falls to the else branch.
            if (callAccepted && coarseLocationAccepted && fineLocationAccepted) if (mGoogleApiClient == null) {
                initGoogleAPIClient()
                showSettingDialog()
            } else showSettingDialog()
            else {
                // The rationale check returns false once the user picked "don't ask again". That
                // case, for any denied permission, is stored as a permanent denial, and the button
                // then opens Settings.
                if (permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }
                        .all { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
                ) {
                    //Only when user denies Permission but not clicked never ask again
                    finish()
                    Toast.makeText(this, resources.getString(R.string.permission_denied_Please_allow_all_the_permissions), Toast.LENGTH_LONG).show()
                } else {
                    // Persisted so later resumes show the Settings label and taps open the app
                    // details screen. Example: CALL_PHONE is granted and fine location is denied
                    // with don't ask again. The filtered list is then just fine location, its
                    // rationale check is false, and this branch runs.
                    appSettings.isPermissionsDeniedPermanently = true
                    permsAllow.text = resources.getString(R.string.open_settings);
                 }
            }
        }
    }

    private fun RequestMultiplePermission() {
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ), ACCESS_FINE_LOCATION_INTENT_ID
        )
    }

    // True only when all three permissions are granted. If any one is missing it returns false,
    // which sends the click handler to the request or Settings path.
    open fun CheckingPermissionIsEnabledOrNot(): Boolean {
        val CallPermissionResult =
            ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CALL_PHONE)
        val FineLocationPermissionResult = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION)
        val CoarseLocationPermissionResult = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION)
        return (CallPermissionResult == PackageManager.PERMISSION_GRANTED && FineLocationPermissionResult == PackageManager.PERMISSION_GRANTED && CoarseLocationPermissionResult == PackageManager.PERMISSION_GRANTED)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepting the location resolution dialog moves on to sign-in; declining only shows a
        // toast and stays on this screen.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    Log.e("Settings", "Result OK")
                    moveActivity()
                }
                Activity.RESULT_CANCELED -> {
                    Log.e("Settings", "Result Cancel")
                    Utils.showToast(
                        this.resources.getString(R.string.you_need_to_allow_Location_permission_to_get_in),
                        this);
                }
            }
        }
        else if (requestCode == 100)
        {
            // Request code 100 is the app details screen. RESULT_OK restores the Allow label, and
            // a cancel keeps Open settings. The stored permanent flag itself is cleared only by
            // initListeners on the next resume.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    permsAllow.setTextColor(resources.getColor(R.color.white))
                    permsAllow.text = resources.getString(R.string.allow);
                }
                Activity.RESULT_CANCELED -> {
                     permsAllow.text = resources.getString(R.string.open_settings);
                }
            }
        }
    }

    fun updateGPSStatus(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        mGoogleApiClient?.disconnect()
    }

    open fun checkLocationAvailability(context: Context): Boolean {
        val lm: LocationManager =
            context.getSystemService(LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        try {
            // Only the GPS provider counts. Network location alone leaves this false, and so does
            // any exception, which is swallowed.
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: java.lang.Exception) {
        }

        // return true only when GPS is enabled
        return gpsEnabled
    }

}
