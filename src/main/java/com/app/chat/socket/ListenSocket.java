package com.app.chat.socket;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.app.foodappdriver.Application.AppController;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

/**
 * Handles what the socket server pushes: a removed order reaches the open screens through the
 * RxBus, a broadcast message is shown to the driver.
 */
public class ListenSocket {

    public static final Emitter.Listener onReceive = args -> {
        AppController app = AppController.getInstance();
        new Handler(Looper.getMainLooper()).post(() -> app.getRxBus().send(args.length > 0 ? args[0] : ""));
    };

    public static final Emitter.Listener receiveMessageBroadcast = args -> {
        String message = args.length > 0 && args[0] instanceof JSONObject ? ((JSONObject) args[0]).optString("message") : "";
        AppController app = AppController.getInstance();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, message, Toast.LENGTH_LONG).show());
    };
}
