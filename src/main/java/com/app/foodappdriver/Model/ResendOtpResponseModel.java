package com.app.foodappdriver.Model;

/**
 * POJO CLASS for the resend code response.
 */
public class ResendOtpResponseModel extends BaseResponseModel {
}
