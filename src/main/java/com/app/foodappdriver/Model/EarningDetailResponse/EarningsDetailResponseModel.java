/*
 * Parses the earning detail answer into the base error flag and message plus a single Orders
 * entry, which stays null when the answer has no orders key.
 */
package com.app.foodappdriver.Model.EarningDetailResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.app.foodappdriver.Model.BaseResponseModel;

/**
 * POJO CLASS for the earning detail response.
 */
public class EarningsDetailResponseModel extends BaseResponseModel {

    @SerializedName("orders")
    @Expose
    private Orders orders;

    public Orders getOrders() {
        return orders;
    }
}
