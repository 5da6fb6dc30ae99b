package com.sdk.aiqu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/** The network's state, and the HTTP client that GetDataImpl posts with on older systems. */
public class NetworkImpl {
    private static final int TIMEOUT = 15000;

    public static boolean isNetWorkConneted(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A client that honours the JVM's proxy settings; null when there is no network. */
    public static HttpClient getHttpClient(Context context) {
        if (!isNetWorkConneted(context)) {
            return null;
        }
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
        return HttpClientBuilder.create().useSystemProperties().setDefaultRequestConfig(config).build();
    }
}
