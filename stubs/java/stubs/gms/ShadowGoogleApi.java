// Stands in for the Google Play services device service, which Robolectric lacks: the clients
// (FusedLocationProviderClient, SettingsClient) are built without the library's connection
// manager, which would try to reach the service on a background thread and fail. Their calls
// are answered by ShadowFusedLocationProviderClient and ShadowSettingsApi.
package stubs.gms;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApi.class)
public class ShadowGoogleApi {
    @Implementation
    protected void __constructor__(Activity activity, Api<?> api, Api.ApiOptions options, GoogleApi.Settings settings) {}

    @Implementation
    protected void __constructor__(Context context, Api<?> api, Api.ApiOptions options, GoogleApi.Settings settings) {}
}
