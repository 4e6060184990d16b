// Stands in for the Google Play services device service, which Robolectric lacks: the location
// settings check answers from Android's LocationManager. GPS on gives SUCCESS; GPS off gives
// RESOLUTION_REQUIRED with a PendingIntent for the system location settings screen.
// play-services-location 17.0.0 keeps the SettingsApi behind LocationServices.SettingsApi in the
// class named below. SettingsClient.checkLocationSettings goes through it as well, and the library
// turns the result into its Task (success, or a ResolvableApiException).
package stubs.gms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.internal.location.zzbk")
public class ShadowSettingsApi {
    @Implementation
    protected PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest request) {
        Context context = RuntimeEnvironment.getApplication();
        Status status;
        if (context.getSystemService(LocationManager.class).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            status = Status.RESULT_SUCCESS;
        } else {
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, settings);
        }
        // A finished PendingResult of the library: its callbacks are posted to the main looper.
        return PendingResults.immediatePendingResult(new LocationSettingsResult(status));
    }
}
