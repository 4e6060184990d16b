/*
 * Parses the code check for a registered driver: whether the code matched, whether the driver is
 * new, the access token and the driver's details. The booleans read false when absent, while the
 * token and UserDetails read null.
 */
package com.app.foodappdriver.Model.ValidateOtpModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.app.foodappdriver.Model.BaseResponseModel;

/**
 * POJO CLASS for the code check of a registered driver.
 */
public class ValidateOtpResponseModel extends BaseResponseModel {

    @SerializedName("otpVerified")
    @Expose
    private boolean otpVerified;
    @SerializedName("isNewUser")
    @Expose
    private boolean isNewUser;
    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    @SerializedName("userDetails")
    @Expose
    private UserDetails userDetails;

    public boolean getOtpVerified() {
        return otpVerified;
    }

    public boolean getIsNewUser() {
        return isNewUser;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }
}
