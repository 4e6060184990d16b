package com.app.chat.socket;

/**
 * What the socket events carry: the driver, the last location fix and the order's delivery step.
 */
public class SocketParams {
    public static String latitude = "";
    public static String longitude = "";
    public static String status = "";
    private static String providerId = "";

    public static String getProviderId() {
        return providerId;
    }

    public static void setProviderId(String providerId) {
        SocketParams.providerId = providerId;
    }
}
