/*
 * Resolves the base and socket addresses once, when the class loads, and appends each endpoint's
 * path to the base. Setting the properties after that has no effect.
 */
package com.app.foodappdriver.Utilities.Constants;

import com.app.foodappdriver.BuildConfig;

/**
 * The backend's endpoints and the socket server. The system properties foodapp.base.url and
 * foodapp.socket.url, when set, point them elsewhere than BuildConfig.
 */
public class UrlHelper {
    /**
     * BASE must stay above the endpoints. Static fields initialise in source order, so moving it
     * below would build each endpoint from null, giving "nullloginSetting". It must also end with
     * a slash, because the paths are appended with no separator.
     */
    private static final String BASE = System.getProperty("foodapp.base.url", BuildConfig.BASE_URL);
    public static final String SocketURL = System.getProperty("foodapp.socket.url", BuildConfig.SOCKET_URL);

    public static final String LOGIN_SETTING = BASE + "loginSetting";
    public static final String LOGIN = BASE + "login";
    public static final String RESEND_OTP = BASE + "resendOtp";
    public static final String VERIFY_OTP = BASE + "verifyOtp";
    public static final String OTP_VERIFY = BASE + "otpVerify";
    public static final String ORDER_LIST = BASE + "orderList";
    public static final String VIEW_ORDER = BASE + "viewOrder";
    public static final String REACHED_OUTLET = BASE + "reachedOutlet";
    public static final String PICKUP_ORDER = BASE + "pickupOrder";
    public static final String REACHED_USER_LOCATION = BASE + "reachedUserLocation";
    public static final String DELIVERY_ORDER = BASE + "deliveryOrder";
    public static final String EARNINGS = BASE + "earnings";
    public static final String EARNING_DETAILS = BASE + "earningDetails";
    public static final String LOGOUT_DRIVER = BASE + "logout";
    public static final String CONTACT_US = BASE + "contactUs";
    public static final String STATIC_PAGES = BASE + "staticPages";
}
