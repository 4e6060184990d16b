package com.app.foodappdriver.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO CLASS for the code check of a new driver.
 */
public class OtpVerificationResponseModel extends BaseResponseModel {

    @SerializedName("otpVerified")
    @Expose
    private boolean otpVerified;

    public boolean getOtpVerified() {
        return otpVerified;
    }
}
