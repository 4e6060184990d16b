/*
 * Parses the login settings answer: the currency, the terms text, the Android map key, and three
 * flags that choose how the driver signs in.
 */
package com.app.foodappdriver.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO CLASS for the login settings response.
 */
public class SplashScreenResponseModel extends BaseResponseModel {

    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("termsAndConditions")
    @Expose
    private String termsAndConditions;
    @SerializedName("androidMapKey")
    @Expose
    private String androidMapKey;
    /**
     * This is a boxed Boolean, as is isFirebaseOtp, so an absent flag is null and unboxing it in a
     * condition throws NullPointerException. isPasswordLogin below is primitive and reads false
     * instead.
     */
    @SerializedName("isTwilioOtp")
    @Expose
    private Boolean isTwilioOtp;
    @SerializedName("isFirebaseOtp")
    @Expose
    private Boolean isFirebaseOtp;
    @SerializedName("isPasswordLogin")
    @Expose
    private boolean isPasswordLogin;

    public String getCurrency() {
        return currency;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getAndroidMapKey() {
        return androidMapKey;
    }

    public Boolean getIsTwilioOtp() {
        return isTwilioOtp;
    }

    public Boolean getFirebaseOtp() {
        return isFirebaseOtp;
    }

    public boolean getIsPasswordLogin() {
        return isPasswordLogin;
    }
}
