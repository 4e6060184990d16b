/*
 * Parses the earnings list answer into the base error fields plus a list of Orders, the same entry
 * type the detail answer uses. The list is null when its key is absent.
 */
package com.app.foodappdriver.Model.EarningsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.app.foodappdriver.Model.BaseResponseModel;
import com.app.foodappdriver.Model.EarningDetailResponse.Orders;

import java.util.List;

/**
 * POJO CLASS for the earnings list response.
 */
public class EarningsResponseModel extends BaseResponseModel {

    @SerializedName("orders")
    @Expose
    private List<Orders> orders;

    public List<Orders> getOrders() {
        return orders;
    }
}
