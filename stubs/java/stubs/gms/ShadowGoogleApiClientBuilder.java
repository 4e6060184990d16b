// Stands in for the Google Play services device service, which Robolectric lacks: the built
// GoogleApiClient does not bind to the service; it counts as connected once connect() is called.
// The calls made with it are answered by the other shadows in this package.
package stubs.gms;

import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiClient.Builder.class)
public class ShadowGoogleApiClientBuilder {
    @Implementation
    protected GoogleApiClient build() {
        return new Client();
    }

    static final class Client extends GoogleApiClient {
        private boolean connected;

        @Override public void connect() { connected = true; }
        @Override public ConnectionResult blockingConnect() { connect(); return ConnectionResult.RESULT_SUCCESS; }
        @Override public ConnectionResult blockingConnect(long timeout, TimeUnit unit) { return blockingConnect(); }
        @Override public void disconnect() { connected = false; }
        @Override public void reconnect() { connect(); }
        @Override public boolean isConnected() { return connected; }
        /**
         * Always false here, since connect() takes effect at once, unlike the library, which
         * connects asynchronously and reports connecting until it is done.
         */
        @Override public boolean isConnecting() { return false; }
        @Override public boolean hasConnectedApi(Api<?> api) { return connected; }
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS); }
        @Override public void stopAutoManage(FragmentActivity activity) {}
        /**
         * Callbacks passed here or to the builder are never called, so onConnected never arrives,
         * unlike the library, which calls it once the connection is made.
         */
        @Override public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {}
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) { return false; }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {}
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) {}
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {}
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {}
    }
}
