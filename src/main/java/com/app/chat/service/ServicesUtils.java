/*
 * Walks every running service the system reports, with the count capped at Integer.MAX_VALUE so
 * none are cut off, and compares fully qualified class names, so a same-named class in another
 * package does not match.
 */
package com.app.chat.service;

import android.app.ActivityManager;
import android.content.Context;

public class ServicesUtils {

    /** Asks the ActivityManager whether a service of this class is running. */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }
}
