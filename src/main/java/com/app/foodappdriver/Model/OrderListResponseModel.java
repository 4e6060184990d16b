/*
 * Parses the driver's order list into the base error fields and a list of Order entries, each with
 * an id, a reference, an outlet and a status. The list is null when its key is absent.
 */
package com.app.foodappdriver.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO CLASS for the driver's orders.
 */
public class OrderListResponseModel extends BaseResponseModel {

    @SerializedName("orders")
    @Expose
    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }

    public static class Order {

        /**
         * The id is numeric, so a missing key reads as 0 rather than null.
         */
        @SerializedName("orderId")
        @Expose
        private int orderId;
        @SerializedName("orderReferenceId")
        @Expose
        private String orderReferenceId;
        @SerializedName("outletName")
        @Expose
        private String outletName;
        /**
         * The status arrives as a plain string, and nothing here maps it to fixed values.
         */
        @SerializedName("orderStatus")
        @Expose
        private String orderStatus;

        public int getOrderId() {
            return orderId;
        }

        public String getOrderReferenceId() {
            return orderReferenceId;
        }

        public String getOutletName() {
            return outletName;
        }

        public String getOrderStatus() {
            return orderStatus;
        }
    }
}
