package com.brivafen.VideoCallMessenger.GCM;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class Api_web {
    private static AsyncHttpClient client = new AsyncHttpClient();

    // The push server: GCM_Config.BASE_URL, or the setting gcm.base_url where it is given.
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(System.getProperty("gcm.base_url", GCM_Config.BASE_URL) + url, params, responseHandler);
    }
}
