/*
 * Holds string keys that requests and intents must spell the same way on both sides, so changing a
 * value breaks any reader still using the old one.
 */
package com.app.foodappdriver.Utilities.Constants;

/**
 * Keys of request bodies, intent extras and saved flags.
 */
public class ConstantKeys {
    public static final String TRUE_STRING = "true";
    public static final String FALSE_STRING = "false";
    /**
     * The value ends in a space, so BEARER + token yields "Bearer " followed by the token.
     */
    public static final String BEARER = "Bearer ";
    public static final String ORDER_ID = "orderId";
    public static final String MOBILE_NUMBER = "mobileNumber";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String OTP_NUMBER = "otpNumber";
    public static final String IS_NEW_USER = "isNewUser";
    public static final String UDID = "udid";
    public static final String HEADING = "heading";
    public static final String URL = "url";

    public static class INTENTKEYS {
        /**
         * This has the same value as ORDER_ID above.
         */
        public static final String ORDER_ID = "orderId";
    }
}
