package com.app.foodappdriver.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO CLASS for the error flag and message every backend answer carries.
 */
public class BaseResponseModel {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;

    public boolean getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
