package com.app.foodappdriver.Model;

/**
 * A push message's text.
 */
public class FireBaseModelClass {
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
