/*
 * Gson model for an order-detail reply. It holds the order's status and reference, the outlet and
 * customer contact data, the coordinates of both ends, the dish and charge lists, and the amounts.
 * Every field maps to the JSON key of the same name, and the class has only getters and setters,
 * so it computes nothing. Missing keys leave reference fields null and markReady at 0, so readers
 * must allow for both.
 */
package com.app.foodappdriver.Model.OrderDetailResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO class for Order Detail Succes Response.
 */
public class OrderDetails {

    @SerializedName("orderSuggestions")
    @Expose
    private String orderSuggestions;
    /**
     * countryCode and userCountryCode come from two separate keys, and neither is derived from the
     * other.
     */
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    /**
     * A primitive int reads 0 both when the key is missing and when it is sent as 0, so the two
     * cases can't be told apart.
     */
    @SerializedName("markReady")
    @Expose
    private int markReady;
    /**
     * Latitude and longitude arrive as strings. Callers must parse them, for example
     * Double.parseDouble("12.5") gives 12.5, while an empty or null value would throw.
     */
    @SerializedName("userAddressLat")
    @Expose
    private String userAddressLat;
    @SerializedName("userAddressLong")
    @Expose
    private String userAddressLong;
    @SerializedName("outletAddressLat")
    @Expose
    private String outletAddressLat;
    @SerializedName("outletAddressLong")
    @Expose
    private String outletAddressLong;
    @SerializedName("orderStatus")
    @Expose
    private String orderStatus;
    @SerializedName("orderReferenceId")
    @Expose
    private String orderReferenceId;
    @SerializedName("orderStatusTime")
    @Expose
    private String orderStatusTime;
    @SerializedName("outletName")
    @Expose
    private String outletName;
    @SerializedName("outletAddress")
    @Expose
    private String outletAddress;
    @SerializedName("outletMobileNumber")
    @Expose
    private String outletMobileNumber;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("userMobileNumber")
    @Expose
    private String userMobileNumber;
    @SerializedName("userAddress")
    @Expose
    private String userAddress;
    /**
     * Setting this to null explicitly matches the default. The list is still null when "dishes" is
     * absent or JSON null, so iterating needs a guard.
     */
    @SerializedName("dishes")
    @Expose
    private List<Dish> dishes = null;
    /**
     * The raw netAmount string is kept apart from displayNetAmount. Neither is parsed or checked
     * here.
     */
    @SerializedName("netAmount")
    @Expose
    private String netAmount;
    @SerializedName("displayNetAmount")
    @Expose
    private String displayNetAmount;
    /**
     * Like dishes, this list stays null when the key is absent.
     */
    @SerializedName("charges")
    @Expose
    private List<Charge> charges = null;
    @SerializedName("userCountryCode")
    @Expose
    private String userCountryCode;

    public String getOrderSuggestions() {
        return orderSuggestions;
    }

    public void setOrderSuggestions(String orderSuggestions) {
        this.orderSuggestions = orderSuggestions;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getMarkReady() {
        return markReady;
    }

    public void setMarkReady(int markReady) {
        this.markReady = markReady;
    }

    public String getUserAddressLat() {
        return userAddressLat;
    }

    public void setUserAddressLat(String userAddressLat) {
        this.userAddressLat = userAddressLat;
    }

    public String getUserAddressLong() {
        return userAddressLong;
    }

    public void setUserAddressLong(String userAddressLong) {
        this.userAddressLong = userAddressLong;
    }

    public String getOutletAddressLat() {
        return outletAddressLat;
    }

    public void setOutletAddressLat(String outletAddressLat) {
        this.outletAddressLat = outletAddressLat;
    }

    public String getOutletAddressLong() {
        return outletAddressLong;
    }

    public void setOutletAddressLong(String outletAddressLong) {
        this.outletAddressLong = outletAddressLong;
    }

    /**
     * The stored list itself is returned, so any change a caller makes to it changes this object.
     */
    public List<Charge> getCharges() {
        return charges;
    }

    public void setCharges(List<Charge> charges) {
        this.charges = charges;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderReferenceId() {
        return orderReferenceId;
    }

    public void setOrderReferenceId(String orderReferenceId) {
        this.orderReferenceId = orderReferenceId;
    }

    public String getOrderStatusTime() {
        return orderStatusTime;
    }

    public void setOrderStatusTime(String orderStatusTime) {
        this.orderStatusTime = orderStatusTime;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getOutletAddress() {
        return outletAddress;
    }

    public void setOutletAddress(String outletAddress) {
        this.outletAddress = outletAddress;
    }

    public String getOutletMobileNumber() {
        return outletMobileNumber;
    }

    public void setOutletMobileNumber(String outletMobileNumber) {
        this.outletMobileNumber = outletMobileNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobileNumber() {
        return userMobileNumber;
    }

    public void setUserMobileNumber(String userMobileNumber) {
        this.userMobileNumber = userMobileNumber;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public List<Dish> getDishes() {
        return dishes;
    }

    /**
     * The given list is stored by reference, not copied.
     */
    public void setDishes(List<Dish> dishes) {
        this.dishes = dishes;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public String getDisplayNetAmount() {
        return displayNetAmount;
    }

    public void setDisplayNetAmount(String displayNetAmount) {
        this.displayNetAmount = displayNetAmount;
    }
}
