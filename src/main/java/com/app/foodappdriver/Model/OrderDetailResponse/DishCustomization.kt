/*
 * Gson-mapped, serializable model of one customization group on an ordered dish: an id, a name, a
 * type string and the chosen items in that group.
 */
package com.app.foodappdriver.Model.OrderDetailResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DishCustomization : Serializable {
    @SerializedName("customizableId")
    @Expose
    var customizableId: String? = null

    @SerializedName("customizableName")
    @Expose
    var customizableName: String? = null

    @SerializedName("customizableType")
    @Expose
    var customizableType: String? = null

    /**
     * Starts as an empty list when the object is built directly.
     */
    @SerializedName("customizableDishItems")
    @Expose
    var customizableDishItems: List<CustomizableDishItemPastOrder> = ArrayList()
}
