/*
 * Gson model for a contact-us reply, with an error flag, a contact number and a message. Each
 * field is read from the JSON key of the same name.
 */
package com.app.foodappdriver.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO CLASS for contact us response.
 */
public class ContactUsResponseModel {

    /**
     * A Boolean wrapper stays null when "error" is missing, so unboxing getError() needs a null
     * check.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
