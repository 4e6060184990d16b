// The start command's body (stubs/run): Robolectric is the app's host here, as there is no device.
// Starts the stand-in servers, opens the launcher activity with the network up, and prints each
// screen that opens and its visible texts, following the screens the app opens by itself.
package stubs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.foodappdriver.Utilities.PrefHandler.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.socket.SocketServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        BackendServer backend = BackendServer.start(0);
        SocketServer socket = SocketServer.start(0);
        System.setProperty("foodapp.base.url", backend.baseUrl());
        System.setProperty("foodapp.socket.url", socket.url());
        System.out.println("backend " + backend.baseUrl() + ", socket server " + socket.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            if (activity.getClass().getSimpleName().equals("SplashScreenActivity")) {
                // Robolectric sends no connectivity broadcast of its own, unlike a device, where
                // the system sends one; this sends it once the splash screen has been set up.
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(30);
            }
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("screen " + activity.getClass().getSimpleName() + ": " + texts
                    + " (currency from the login settings: " + new AppSettings(app).getCurrency() + ")");
        }
        backend.stop();
        socket.stop();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
