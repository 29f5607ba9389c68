package com.galvezo.legacy.library.webapi;

import android.os.Handler;
import android.os.Looper;

import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.shared.util.XLog;
import com.galvezo.legacy.library.model.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the web API's urls and runs its calls off the main thread, handing each parsed result
 * back on the main thread.
 */
public class WebApiClient {

    private static String sVersionBuildNum = "";
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void setVersionBuildNum(String versionBuildNum) {
        sVersionBuildNum = versionBuildNum;
    }

    /**
     * Starts the query string, so auth params and call parameters follow with "&".
     */
    public static String getURLSuffix() {
        return "?platform=android&app=" + encode(AppController.getInstance().getGalvezoAppId())
                + "&version=" + encode(sVersionBuildNum);
    }

    /**
     * The stored auth id and token as query parameters; empty while the app has none.
     */
    public static String getAuthParams() {
        if (!AccountHelper.hasAuthParams()) {
            return "";
        }
        return "&auth-id=" + encode(AccountHelper.getAuthId()) + "&auth-token=" + encode(AccountHelper.getAuthToken());
    }

    /**
     * The full url of an API path, with the suffix and auth params; callers append "&name=value".
     */
    public static String getUrl(String path) {
        return AppController.getInstance().getApiUrl() + path + getURLSuffix() + getAuthParams();
    }

    public static String getNewsIconUrl(String source) {
        return AppController.getInstance().getApiUrl() + "/images/news-icons/" + encode(source) + ".png";
    }

    /**
     * Blocking GET; returns the body whatever the status code.
     */
    public static String getRequest(OkHttpClient client, String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    public static <T> void doAsyncGet(String url, Type type, WebApiResponseTaskListener<T> listener) {
        doAsync(new Request.Builder().url(url).build(), type, listener);
    }

    /**
     * doAsyncGet for a call answered in the API's envelope: the listener gets the envelope's
     * response, of responseType, or null when the call failed or the API answered an error (logged).
     */
    public static <T> void doAsyncGetResponse(final String url, Type responseType, final WebApiResponseTaskListener<T> listener) {
        doAsyncGet(url, TypeToken.getParameterized(Response.class, responseType).getType(), new WebApiResponseTaskListener<Response<T>>() {
            @Override
            public void onLoadComplete(Integer statusCode, Response<T> result) {
                if (result != null && result.error != null) {
                    XLog.w(url + ": " + result.error);
                }
                listener.onLoadComplete(statusCode, result == null ? null : result.response);
            }
        });
    }

    /**
     * Runs the request on a worker and parses the body into type. The listener gets the status
     * code and the result, or null for a result that failed or did not parse.
     */
    public static <T> void doAsync(final Request request, final Type type, final WebApiResponseTaskListener<T> listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Integer code = null;
                T result = null;
                try {
                    com.squareup.okhttp.Response response = sClient.newCall(request).execute();
                    code = response.code();
                    result = new Gson().fromJson(response.body().string(), type);
                } catch (Exception e) {
                    XLog.w(request.urlString() + " failed: " + e);
                }
                final Integer statusCode = code;
                final T parsed = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadComplete(statusCode, parsed);
                    }
                });
            }
        });
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
