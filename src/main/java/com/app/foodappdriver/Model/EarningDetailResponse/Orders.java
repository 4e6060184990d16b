/*
 * Holds one delivered order in the shape both earnings answers use: the list answer carries many
 * of these and the detail answer carries one. Every field stays null when its key is missing.
 */
package com.app.foodappdriver.Model.EarningDetailResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO CLASS for one earning: its order, charge, distances and times.
 */
public class Orders {

    /**
     * orderId is a string here, while OrderListResponseModel.Order reads the same key as an int.
     */
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("orderReferenceId")
    @Expose
    private String orderReferenceId;
    @SerializedName("outletName")
    @Expose
    private String outletName;
    /**
     * Both distances are kept as the strings the server sends, and nothing here parses them.
     */
    @SerializedName("firstMile")
    @Expose
    private String firstMile;
    @SerializedName("lastMile")
    @Expose
    private String lastMile;
    @SerializedName("totalTime")
    @Expose
    private String totalTime;
    /**
     * The five step times run in delivery order: assigned, at outlet, picked up, at destination
     * and delivered. They are strings, which is the form Utils' time converters take.
     */
    @SerializedName("assignedTime")
    @Expose
    private String assignedTime;
    @SerializedName("outletReachedTime")
    @Expose
    private String outletReachedTime;
    @SerializedName("pickedupTime")
    @Expose
    private String pickedupTime;
    @SerializedName("destinationReachedTime")
    @Expose
    private String destinationReachedTime;
    @SerializedName("deliveredTime")
    @Expose
    private String deliveredTime;
    /**
     * This is a boxed Double, so an absent charge reads back as null rather than 0, and callers
     * must check it before unboxing.
     */
    @SerializedName("deliverycharge")
    @Expose
    private Double deliverycharge;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderReferenceId() {
        return orderReferenceId;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getFirstMile() {
        return firstMile;
    }

    public String getLastMile() {
        return lastMile;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getAssignedTime() {
        return assignedTime;
    }

    public String getOutletReachedTime() {
        return outletReachedTime;
    }

    public String getPickedupTime() {
        return pickedupTime;
    }

    public String getDestinationReachedTime() {
        return destinationReachedTime;
    }

    public String getDeliveredTime() {
        return deliveredTime;
    }

    public Double getDeliverycharge() {
        return deliverycharge;
    }
}
