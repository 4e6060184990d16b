/*
 * Builds each event's JSON body from the driver's id in SocketParams plus that event's own fields,
 * and emits it on the socket held by ServiceClass. After stopTracking disconnects that socket,
 * every emit returns early until something connects it again.
 */
package com.app.chat.socket;

import com.app.foodappdriver.Utilities.service.ServiceClass;

import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the driver's events on the service's socket; nothing is sent while it is not connected.
 */
public class EmitSocket {

    /**
     * keysAndValues are read as key, value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException on the last key. A JSONException is only printed, and
     * whatever was put before it is still sent.
     */
    private static void emit(String event, String... keysAndValues) {
        Socket socket = ServiceClass.Companion.getSocketInstance();
        if (socket == null || !socket.connected()) return;
        JSONObject data = new JSONObject();
        try {
            data.put("providerId", SocketParams.getProviderId());
            for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit(event, data);
    }

    public static void emitOnline() {
        emit("online");
    }

    public static void emitTracking() {
        emit("tracking", "latitude", SocketParams.latitude, "longitude", SocketParams.longitude);
    }

    public static void emitStatusTracking() {
        emit("statusTracking", "status", SocketParams.status,
                "latitude", SocketParams.latitude, "longitude", SocketParams.longitude);
    }

    /** Ends tracking: the socket goes offline. */
    public static void stopTracking() {
        Socket socket = ServiceClass.Companion.getSocketInstance();
        if (socket != null) socket.disconnect();
    }
}
