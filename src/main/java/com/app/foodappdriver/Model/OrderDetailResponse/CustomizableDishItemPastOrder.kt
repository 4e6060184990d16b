/*
 * Holds one dish element and its selection flag. It is Serializable so it can travel in a Bundle,
 * and both fields are null when absent.
 */
package com.app.foodappdriver.Model.OrderDetailResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CustomizableDishItemPastOrder : Serializable {
    @SerializedName("elementName")
    @Expose
    var elementName: String? = null

    @SerializedName("isSelected")
    @Expose
    var isSelected: Int? = null
}
