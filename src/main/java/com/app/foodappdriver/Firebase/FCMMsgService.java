/*
 * Receives Firebase Cloud Messaging callbacks for the app. Each new token is handed to
 * AppSettings. A data message whose "message" field is not "reAssign" (compared ignoring case) is
 * shown as a notification, and then an empty string is sent on the application's RxBus.
 * Notification payloads are only logged. sendNotification builds the notification from the JSON
 * "title" and "body" (falling back to "message"), and on Android O and later it creates channel
 * "111" before posting.
 */
package com.app.foodappdriver.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.foodappdriver.Application.AppController;
import com.app.foodappdriver.R;
import com.app.foodappdriver.Utilities.BaseUtils.Utils;
import com.app.foodappdriver.Utilities.PrefHandler.AppSettings;
import com.app.foodappdriver.View.Activities.SplashScreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class FCMMsgService extends FirebaseMessagingService {

    private static final String TAG = FCMMsgService.class.getSimpleName();

    public FCMMsgService() {

    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // A fresh AppSettings is created on each call; the token goes to it unchanged.
        AppSettings appSettings = new AppSettings(this);
        appSettings.setmFCMtoken(s);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Utils.log(TAG, "getData: "+remoteMessage.getData());

            // The data map becomes a JSONObject so optString can be used, which returns "" for a
            // missing key instead of throwing. A payload without a "message" key therefore gives
            // "", which is not "reAssign", so it is still notified.
            JSONObject json = new JSONObject(remoteMessage.getData());
            if(!json.optString("message").equalsIgnoreCase("reAssign"))
            {
                // The notification is posted before the bus event, and a "reAssign" message gets
                // neither.
                sendNotification(json);
                ((AppController)getApplication()).getRxBus().send("");
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Utils.log(TAG, "getNotification: " +remoteMessage.getNotification().getBody());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(JSONObject json) {

        // The service is not an Activity, so starting one from this intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Request code 0 is the same for
        // every notification.
        PendingIntent pOneShot = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(json.optString("title"))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pOneShot);
        // "body" wins when present. Otherwise "message" is shown, and if both are absent the
        // expanded text is "".
        if (json.has("body")) {
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(json.optString("body")));
        } else {
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(json.optString("message")));
        }

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != mNotificationManager) {
            // Notification channels exist only from API 26. The channel id must be set on the
            // builder before build(). Creating the same channel id again does not add a second
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("111", "foodapp driver", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.WHITE);
                mBuilder.setChannelId("111");
                mNotificationManager.createNotificationChannel(channel);
            }
            // The fixed id 0 means each new notification replaces the one already shown.
            mNotificationManager.notify(0, mBuilder.build());
        }
    }
}
