/*
 * Carries one request to ApiRepository, which posts the text of jsonObject to url and sets each
 * header after its own Content-Type. The body and headers start empty rather than null, so callers
 * can put values into them directly.
 */
package com.app.foodappdriver.Utilities.Network;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * One backend request: its URL, body, headers and an optional file.
 */
public class InputForAPI {
    private final Context context;
    private String url;
    private File file;
    /**
     * setHeaders replaces this map rather than merging into it. A Content-Type entry here
     * overrides the JSON one, because ApiRepository sets these headers afterwards.
     */
    private HashMap<String, String> headers = new HashMap<>();
    private JSONObject jsonObject = new JSONObject();

    public InputForAPI(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public File getFile() { return file; }
    public void setFile(File file) { this.file = file; }
    public HashMap<String, String> getHeaders() { return headers; }
    public void setHeaders(HashMap<String, String> headers) { this.headers = headers; }
    public JSONObject getJsonObject() { return jsonObject; }
    public void setJsonObject(JSONObject jsonObject) { this.jsonObject = jsonObject; }
}
