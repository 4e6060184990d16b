/*
 * Keeps the driver app's settings and session as key-value pairs in one private SharedPreferences
 * file, read and written through small typed getters and setters. Most values are strings that
 * pass through get and put, and get reads an unset key as an empty string. A few values are
 * booleans or an int, each with its own default. Every write uses apply, so later reads see the
 * new value at once while the disk write happens in the background.
 */
package com.app.foodappdriver.Utilities.PrefHandler;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and the driver's session, kept in SharedPreferences.
 */
public class AppSettings {

    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        // The fixed file name and MODE_PRIVATE make every instance read and write the same store,
        // private to this app. The tests rely on this by building a fresh AppSettings for each
        // read.
        prefs = context.getSharedPreferences("foodappdriver", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getmFCMtoken() { return get("fcmToken"); }
    public void setmFCMtoken(String token) { put("fcmToken", token); }
    public String getUdId() { return get("udId"); }
    public void setUdId(String udId) { put("udId", udId); }
    public String getCurrency() { return get("currency"); }
    public void setCurrency(String currency) { put("currency", currency); }
    public void setTermsAndConditions(String terms) { put("termsAndConditions", terms); }
    public void setApiMapKey(String key) { put("apiMapKey", key); }
    public boolean getIsTwilioOtp() { return prefs.getBoolean("isTwilioOtp", false); }
    /**
     * Boolean.TRUE.equals turns a null argument into false instead of failing on unboxing.
     */
    public void setIsTwilioOtp(Boolean value) { prefs.edit().putBoolean("isTwilioOtp", Boolean.TRUE.equals(value)).apply(); }
    public boolean getIsFirebaseOtp() { return prefs.getBoolean("isFirebaseOtp", false); }
    public void setIsFirebaseOtp(Boolean value) { prefs.edit().putBoolean("isFirebaseOtp", Boolean.TRUE.equals(value)).apply(); }
    public void setIsPasswordLoginEnabled(String value) { put("isPasswordLoginEnabled", value); }
    public String getIsLoggedIn() { return get("isLoggedIn"); }
    public void setIsLoggedIn(String value) { put("isLoggedIn", value); }
    public String getIsWalkThroughPassed() { return get("isWalkThroughPassed"); }
    public void setIsWalkThroughPassed(String value) { put("isWalkThroughPassed", value); }
    /** Resend countdown in milliseconds. */
    public String getOtpTimeOut() { return prefs.getString("otpTimeOut", "30000"); }
    public String getAccessToken() { return get("accessToken"); }
    public void setAccessToken(String token) { put("accessToken", token); }
    public String getUsername() { return get("username"); }
    public void setUsername(String username) { put("username", username); }
    public String getUserid() { return get("userid"); }
    public void setUserid(String userid) { put("userid", userid); }
    public String getEmail() { return get("email"); }
    public void setEmail(String email) { put("email", email); }
    public String getMobileNumber() { return get("mobileNumber"); }
    public void setMobileNumber(String mobileNumber) { put("mobileNumber", mobileNumber); }
    public void setCountryCode(String countryCode) { put("countryCode", countryCode); }
    /**
     * An unset value reads as "en", the first of the codes ChangeLanguageUtils offers.
     */
    public String getLanguage() { return prefs.getString("language", "en"); }
    public void setLanguage(String language) { put("language", language); }
    /**
     * RiderRequestFragment stores 1 when the online switch is turned on and 0 when it is turned
     * off. An unset value reads 0, so the switch starts off.
     */
    public int getTripStatus() { return prefs.getInt("tripStatus", 0); }
    public void setTripStatus(int tripStatus) { prefs.edit().putInt("tripStatus", tripStatus).apply(); }
    public String getOnGoingTrip() { return get("onGoingTrip"); }
    public void setOnGoingTrip(String onGoingTrip) { put("onGoingTrip", onGoingTrip); }
    public boolean isPermissionsDeniedPermanently() { return prefs.getBoolean("permissionsDeniedPermanently", false); }
    public void setPermissionsDeniedPermanently(boolean denied) { prefs.edit().putBoolean("permissionsDeniedPermanently", denied).apply(); }
}
