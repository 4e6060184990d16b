package com.app.foodappdriver.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO CLASS for the FAQ and other static pages response.
 */
public class StaticPagesResponseModel extends BaseResponseModel {

    @SerializedName("faqPages")
    @Expose
    private String faqPages;

    public String getFaqPages() {
        return faqPages;
    }
}
