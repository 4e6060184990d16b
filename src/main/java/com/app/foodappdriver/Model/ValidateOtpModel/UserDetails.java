/*
 * Holds the signed-in driver's id, name, email, mobile number and country code. All are strings
 * that stay null when the server leaves them out. The number and the country code arrive
 * separately, so joining them is left to callers.
 */
package com.app.foodappdriver.Model.ValidateOtpModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO CLASS for the signed-in driver.
 */
public class UserDetails {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
