package com.app.foodappdriver;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.example.godeliverypro";
    public static final String BASE_URL = "http://203.0.113.10/go-deliver/public/deliveryBoy/";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "godelivery";
    public static final String SOCKET_URL = "http://203.0.113.10:8000/";
    public static final String TERMS_URL = "https://www.terms-host.example/privacy-policy.html";
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "1.7";
}
