/*
 * Checks the GPS provider first and only falls back to a Play services location settings check
 * when GPS is off. Each request makes one listener call, from whichever path runs.
 */
package com.app.foodappdriver.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * Asks the location settings check to turn GPS on; the answer comes back through onGpsListener,
 * or, when the driver must agree first, to the activity's onActivityResult under GPS_REQUEST.
 */
public class GpsUtils {
    private static final int GPS_REQUEST = 1000;
    private final Context context;

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }

    public GpsUtils(Context context) {
        this.context = context;
    }

    public void turnGPSOn(final onGpsListener listener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // If GPS is already on, the listener hears true at once and no settings request is made.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            listener.gpsStatus(true);
            return;
        }
        // High-accuracy priority is what makes the settings check require GPS rather than network
        // location.
        LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(request).setAlwaysShow(true).build();
        LocationServices.getSettingsClient(context).checkLocationSettings(settingsRequest)
                .addOnSuccessListener(response -> listener.gpsStatus(true))
                .addOnFailureListener(e -> {
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult((Activity) context, GPS_REQUEST);
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                    }
                    // This runs on every failure, even when the prompt was just started. The
                    // listener therefore hears false at once, and the driver's answer arrives only
                    // in onActivityResult with code 1000.
                    listener.gpsStatus(false);
                });
    }
}
