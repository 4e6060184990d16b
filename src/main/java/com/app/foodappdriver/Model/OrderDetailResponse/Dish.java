/*
 * Gson model for one dish line in an order. It holds customizable and veg flags, a name, a numeric
 * total, a formatted price and its customisation entries.
 */
package com.app.foodappdriver.Model.OrderDetailResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Pojo class for dish.
 */
public class Dish {

    @SerializedName("isCustomizable")
    @Expose
    private Integer isCustomizable;
    /**
     * The JSON key is spelled "dishplayDish" exactly, so the field and key must stay matched when
     * renamed.
     */
    @SerializedName("dishplayDish")
    @Expose
    private String dishplayDish;
    @SerializedName("isVeg")
    @Expose
    private Integer isVeg;
    /**
     * As a primitive, dishTotal reads 0.0 when the key is absent, unlike the Integer fields, which
     * stay null.
     */
    @SerializedName("dishTotal")
    @Expose
    private double dishTotal;
    @SerializedName("displayPrice")
    @Expose
    private String displayPrice;
    /**
     * The JSON key is "dishesCustomisation" while the field is dishCustomisation. The list is null
     * if the key is absent.
     */
    @SerializedName("dishesCustomisation")
    @Expose
    private List<DishCustomization> dishCustomisation;

    public Integer getIsCustomizable() {
        return isCustomizable;
    }

    public void setIsCustomizable(Integer isCustomizable) {
        this.isCustomizable = isCustomizable;
    }

    public String getDishplayDish() {
        return dishplayDish;
    }

    public void setDishplayDish(String dishplayDish) {
        this.dishplayDish = dishplayDish;
    }

    public Integer getIsVeg() {
        return isVeg;
    }

    public void setIsVeg(Integer isVeg) {
        this.isVeg = isVeg;
    }

    public double getDishTotal() {
        return dishTotal;
    }

    public void setDishTotal(double dishTotal) {
        this.dishTotal = dishTotal;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public List<DishCustomization> getDishCustomisation() {
        return dishCustomisation;
    }

    public void setDishCustomisation(List<DishCustomization> dishCustomisation) {
        this.dishCustomisation = dishCustomisation;
    }

}
