package com.app.foodappdriver.Model.OrderDetailResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.app.foodappdriver.Model.BaseResponseModel;

/**
 * POJO CLASS for the order detail response, and the answer of each delivery step.
 */
public class OrderDetailResponseModel extends BaseResponseModel {

    @SerializedName("orderDetails")
    @Expose
    private OrderDetails orderDetails;

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }
}
