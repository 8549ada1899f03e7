package com.elsavan.rest;

import com.elsavan.utils.AppLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;

import cz.msebera.android.httpclient.Header;

/**
 * Sends the app's requests to the server with loopj's AsyncHttpClient. The session token goes in a
 * "token" header; the reply body reaches the listener on the main thread together with the URL
 * exactly as the caller passed it, which is how the callers tell their replies apart.
 * The Java system property "api.host" (e.g. http://127.0.0.1:8080), when set, replaces the scheme
 * and host of every request URL.
 * cancel() drops every request sent through this object so far: their replies no longer reach the listener.
 */
public class AsyncHttpResponse {

    public interface AsyncHttpResponseListener {
        void onAsyncHttpResponseGet(String response, String url) throws JSONException;
    }

    private AsyncHttpResponseListener listener;
    private int code;
    private RequestHandle request;
    private int sent, cancelled;

    public AsyncHttpResponse(AsyncHttpResponseListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    public void getAsyncHttp(String url, RequestParams params, String token) {
        request = client(token).get(target(url), params, handler(url, ++sent));
    }

    public void postAsyncHttp(String url, RequestParams params, String token) {
        request = client(token).post(target(url), params, handler(url, ++sent));
    }

    public void cancel() {
        cancelled = sent;
        if (request != null) {
            request.cancel(true);
        }
    }

    private AsyncHttpClient client(String token) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", token == null ? "" : token);
        return client;
    }

    private static String target(String url) {
        String host = System.getProperty("api.host");
        if (host == null || host.isEmpty()) {
            return url;
        }
        return host + url.replaceFirst("^[a-zA-Z]+://[^/]+", "");
    }

    private TextHttpResponseHandler handler(final String url, final int number) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (number <= cancelled) {
                    return;
                }
                AppLog.LOGV("response " + code + " " + url + "--->" + responseString);
                try {
                    listener.onAsyncHttpResponseGet(responseString, url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppLog.LOGE("request failed " + statusCode + " " + url + "--->" + throwable);
            }
        };
    }
}
