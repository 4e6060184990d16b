/*
 * Serves as a shared parent for the driver screens: it tracks GPS state and pushes the device
 * position into SocketParams before calling EmitSocket.emitTracking. onCreate builds the GPS-off
 * dialog, reads the trip status and prepares a fused location request and callback. Subclasses
 * then call getlocation, which either asks for permission or starts fetching, and
 * onRequestPermissionsResult resumes the same path once permission is granted. While the activity
 * is resumed, a broadcast receiver shows or hides the dialog as the GPS provider changes. The
 * isContinue flag, taken from the trip status, chooses between continuous updates and a single
 * fix.
 */
package com.app.foodappdriver.View.Activities

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import butterknife.ButterKnife
import com.app.chat.socket.EmitSocket
import com.app.chat.socket.SocketParams
import com.app.foodappdriver.R
import com.app.foodappdriver.Utilities.BaseUtils.Utils
import com.app.foodappdriver.Utilities.DialogUtils.CustomDialog
import com.app.foodappdriver.Utilities.GpsUtils
import com.app.foodappdriver.Utilities.PrefHandler.AppSettings
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import io.socket.client.Socket

 open class BaseActivity : AppCompatActivity() {
    lateinit var appSettings: AppSettings
    private lateinit var mFusedLocationClient: FusedLocationProviderClient
    /**
     * Written by the GpsUtils listener in locationEnable, and by onActivityResult when the GPS
     * prompt returns RESULT_OK.
     */
    var isGPS = false
     lateinit var locationDialog: CustomDialog
    /**
     * True only when tripStatus is 1 at onCreate. While it is true, updates run until onDestroy;
     * otherwise the callback removes them after its first non-null fix. It is public, so
     * subclasses can still change it.
     */
    var isContinue = true
    /**
     * Nullable, but it is assigned in onCreate before getlocation or onDestroy hand it to the
     * client.
     */
    private var locationCallback: LocationCallback? = null
    private lateinit var locationRequest: LocationRequest
    /**
     * Same string as LocationManager.PROVIDERS_CHANGED_ACTION. It is used both for the receiver's
     * IntentFilter and for the check in onReceive.
     */
    private val BROADCAST_ACTION = "android.location.PROVIDERS_CHANGED"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices keep the
        // default status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // The dialog must exist before onResume and the receiver run, since both use the lateinit
        // locationDialog.
        initializeDialog()

        appSettings = AppSettings(this)
        isContinue = appSettings.tripStatus == 1
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
        // Updates are requested about every 10 s (10000 ms), but may arrive as often as every 5 s
        // when other apps also request location.
        locationRequest.interval = 10000;
        locationRequest.fastestInterval = 5000;
        // Serves both the continuous trip updates and the one-off request made when
        // getLastLocation returns null.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // A single result can carry several batched locations, and each non-null one is
                // stored and emitted in turn.
                for (location in locationResult.locations) {
                    if (location != null) {
                        Log.e(
                            "fromCallbackLocaton",
                            (location.latitude + location.longitude).toString()
                        );
                        // Coordinates go as strings into the shared SocketParams, because
                        // emitTracking takes no arguments and sends whatever is stored there.
                        SocketParams.latitude = location.latitude.toString()
                        SocketParams.longitude = location.longitude.toString()
                        Log.e(TAG, "onChanged: " + location.latitude)
                        EmitSocket.emitTracking()
                        // Outside of an active trip a single update is enough
                        if (!isContinue) {
                            mFusedLocationClient.removeLocationUpdates(locationCallback)

                        }
                    }
                }
            }

        }

    }

    /**
     * Inflates R.layout.gps_turnedoff into a CustomDialog and wires its allow button to
     * locationEnable.
     */
    fun initializeDialog() {
        locationDialog = CustomDialog(this, R.layout.gps_turnedoff)
        val tvTurnOnClick: Button = locationDialog.view.findViewById(com.pyraworkz.godeliverypro.R.id.permsAllow)
        tvTurnOnClick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                locationEnable()
            }
        })

    }

    /**
     * Hands the enable prompt to GpsUtils. The listener only records the reported state in isGPS
     * and does not start location updates.
     */
    fun locationEnable() {
        val gpsUtils = GpsUtils(this)
        gpsUtils.turnGPSOn(object : GpsUtils.onGpsListener {
            override fun gpsStatus(isGPSEnable: Boolean) {
                isGPS = isGPSEnable
            }
        })
    }

    /**
     * Registered in onResume and unregistered in onPause, so it reacts to provider changes only
     * while the activity is in the foreground.
     */
    private val gpsLocationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // The filter already limits deliveries to this action; the string is compared again before
        // LocationManager is queried.
        if (action!!.equals(BROADCAST_ACTION)) {
            val locationManager = context.getSystemService(LOCATION_SERVICE) as LocationManager
            val isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (isGPSEnabled) {
                Log.e("About GPS", "GPS is Enabled in your device")
                // Cancel and dismiss run only if the dialog is showing, so turning GPS on while
                // the dialog is hidden changes nothing.
                if (locationDialog.dialog.isShowing) {
                    locationDialog.dialog.cancel()
                    locationDialog.dismiss()
                }

            } else {
                // Shown on every providers-changed broadcast while GPS stays off, for example when
                // only the network provider is toggled.
                locationDialog.show()
                Log.e("About GPS", ".......")
                Log.e("About GPS", "GPS is Disabled in your device")


            }
        }
    }
}

    override fun onResume() {
        super.onResume();
        // Pairs with unregisterReceiver in onPause, so each resume registers the receiver exactly
        // once.
        registerReceiver(gpsLocationReceiver, IntentFilter(BROADCAST_ACTION))
        // Covers GPS being switched off while the activity was paused, since the receiver was not
        // registered to hear that broadcast.
        if (!checkLocationAvailability(this))
            locationDialog.show()


    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops updates started by getlocation or onRequestPermissionsResult. In single-fix mode
        // the callback may already have removed them.
        mFusedLocationClient.removeLocationUpdates(locationCallback)

    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(gpsLocationReceiver);


    }


    companion object {
        /**
         * Kept in the companion object, so one instance is shared by every BaseActivity subclass.
         */
        var socket: Socket? = null
        private val TAG = BaseActivity::class.java.simpleName
    }

    /**
     * Entry point for subclasses. Permission counts as present when either fine or coarse location
     * is granted. Only when both are missing are both requested with code 1000, and the flow then
     * continues in onRequestPermissionsResult.
     */
    fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                    , Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                1000
            )
        } else {
            // In trip mode the updates keep running, because the callback does not remove them
            // while isContinue is true.
            if (isContinue) {
                mFusedLocationClient.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    null
                );
            } else {
                // Use the last known location, or request updates if there is none
                mFusedLocationClient.getLastLocation().addOnSuccessListener(
                    this,
                    object : OnSuccessListener<Location?> {
                        override fun onSuccess(location: Location?) {
                            if (location != null) {
                                Log.e(
                                    "formFusedLocation",
                                    (location.latitude + location.longitude).toString()
                                );
                                SocketParams.latitude = location.latitude.toString()
                                SocketParams.longitude = location.longitude.toString()
                                Log.e(TAG, "onChanged: " + location.latitude)
                                EmitSocket.emitTracking()
                            } else {
                                // Falls back to live updates. Since isContinue is false on this
                                // branch, the callback removes them after the first fix.
                                mFusedLocationClient.requestLocationUpdates(
                                    locationRequest,
                                    locationCallback, Looper.myLooper()
                                )
                            }
                        }
                    })
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Bound in onStart rather than onCreate because subclasses call setContentView after
        // super.onCreate, as EarningDetailActivity does. Binding earlier would find no views.
        ButterKnife.bind(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1000 -> {
                // If request is cancelled, the result arrays are empty. Fine or coarse location
                // alone is enough, as in getlocation.
                if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
                    // Repeats the branch in getlocation, so the first fix starts right after the
                    // user grants permission.
                    if (isContinue) {
                        mFusedLocationClient.requestLocationUpdates(
                            locationRequest,
                            locationCallback,
                            null /* Looper */
                        );
                    } else {
                        mFusedLocationClient.getLastLocation().addOnSuccessListener(
                            this,
                            object : OnSuccessListener<Location?> {
                                override fun onSuccess(location: Location?) {
                                    if (location != null) {
                                        Log.e(
                                            "locationfetched",
                                            (location.latitude + location.longitude).toString()
                                        );
                                        SocketParams.latitude = location.latitude.toString()
                                        SocketParams.longitude = location.longitude.toString()
                                        Log.e(TAG, "onChanged: " + location.latitude)
                                        EmitSocket.emitTracking()
                                    } else {
                                        mFusedLocationClient.requestLocationUpdates(
                                            locationRequest,
                                            locationCallback,
                                            null
                                        );
                                    }


                                }
                            });
                    }
                } else {
                    // Reached when every entry is denied or the array is empty after a cancelled
                    // request. No retry is made.
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()

                }
                return
            }


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) { // the user accepted turning on GPS
            if (resultCode == Activity.RESULT_OK) {
                isGPS = true
            }
        }
        // Logged for every request code, not only 1000.
        Utils.log(TAG, "$requestCode Result code :$resultCode")
    }

    /**
     * Checks only the GPS provider. Any exception from isProviderEnabled is swallowed and yields
     * false, which onResume treats as GPS off, so it shows the dialog.
     */
    open fun checkLocationAvailability(mContext: Context): Boolean {
        var gpsEnabled = false
        val lm = mContext.getSystemService(LOCATION_SERVICE) as LocationManager
        try {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {

        }
        return gpsEnabled
    }


}
