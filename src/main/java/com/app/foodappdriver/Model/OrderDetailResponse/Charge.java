/*
 * Holds one named charge of an order, with its value kept as the string sent. Both fields are null
 * when their keys are absent.
 */
package com.app.foodappdriver.Model.OrderDetailResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Pojo class for one charge of an order.
 */
public class Charge {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("displayValue")
    @Expose
    private String displayValue;

    public String getName() {
        return name;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
