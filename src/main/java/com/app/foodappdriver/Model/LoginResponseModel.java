/*
 * Parses the answer to a sign-in code request, which carries the code number as a string and
 * whether the driver is new. A missing isNewUser reads as false.
 */
package com.app.foodappdriver.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO CLASS for the sign-in code request response.
 */
public class LoginResponseModel extends BaseResponseModel {

    @SerializedName("otpNumber")
    @Expose
    private String otpNumber;
    @SerializedName("isNewUser")
    @Expose
    private boolean isNewUser;

    public String getOtpNumber() {
        return otpNumber;
    }

    public boolean getIsNewUser() {
        return isNewUser;
    }
}
