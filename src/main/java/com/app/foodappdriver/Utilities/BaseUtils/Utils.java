/*
 * All three time converters differ only in their pattern and pass through format, which reads the
 * string as epoch milliseconds. The remaining helpers are thin wrappers over Log, Toast, Snackbar,
 * resources and the saved settings.
 */
package com.app.foodappdriver.Utilities.BaseUtils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.app.foodappdriver.Utilities.PrefHandler.AppSettings;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Small helpers the screens share: logging, messages, the auth header and time formatting.
 */
public class Utils {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Both snackbar helpers return the shown Snackbar, so the caller can add an action or, for the
     * indefinite one, dismiss it later.
     */
    public static Snackbar showSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showSnackBarIndefinite(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        return snackbar;
    }

    /** The saved token, which already carries its "Bearer " prefix. */
    public static HashMap<String, String> getAuthorizationHeader(Context context) {
        // A new map is built on each call, so a caller may add more headers without affecting
        // other requests.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", new AppSettings(context).getAccessToken());
        return headers;
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /** Formats epoch milliseconds; a missing time, null or the string "null", gives "". */
    private static String format(String timeStamp, String pattern) {
        // Whitespace-only input also gives "". The value is trimmed before parsing, so " 123 " is
        // read as 123.
        if (timeStamp == null || timeStamp.trim().isEmpty() || timeStamp.equals("null")) return "";
        try {
            // A new SimpleDateFormat is built on each call because that class is not thread-safe.
            // The default locale and time zone shape the month names and the hour.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(timeStamp.trim())));
        } catch (NumberFormatException e) {
            // Text that is not a whole number, such as "12:30", comes back unchanged rather than
            // blank.
            return timeStamp;
        }
    }

    public static String convertTime(String timeStamp) {
        return format(timeStamp, "dd MMM, hh:mm a");
    }

    public static String convertTimeFromTimeStamp(String timeStamp) {
        return format(timeStamp, "hh:mm a");
    }

    public static String convertEarningDateFromTimeStamp(Context context, String timeStamp) {
        return format(timeStamp, "dd MMM yyyy");
    }
}
