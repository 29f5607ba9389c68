/*
 * Logs a user in by posting email and password as a URL-encoded form to the login endpoint and
 * turning the JSON reply into a Result. loadDataFromNetwork hands the stored credentials to
 * doPost, which builds the URL from the API base, the fixed path, the client suffix and the auth
 * params. A top-level "error" key yields an error Result with that message. Otherwise the
 * "response" member is parsed and handed to persist before it is returned. Exceptions raised
 * inside the request step end in an error Result carrying the exception text.
 */
package com.galvezo.shared.remote.webapi.galvezo.requests;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.shared.remote.webapi.galvezo.response.BaseResult;
import com.galvezo.shared.util.XLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GalvezoLoginCall extends OkHttpSpiceRequest<GalvezoLoginCall.Result> {

    private String mEmail;
    private String mPassword;

    public GalvezoLoginCall(String email, String password) {
        super(Result.class);
        this.mEmail = email;
        this.mPassword = password;
    }

    @Override
    public Result loadDataFromNetwork() throws Exception {
        XLog.d();

        return doPost(mEmail, mPassword);
    }

    /**
     * The URL and form body are built before the try, so an exception there leaves this method
     * instead of becoming an error Result.
     */
    private Result doPost(String email, String password) throws InterruptedException {
        XLog.d();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(AppController.getInstance().getApiUrl());
        urlBuilder.append("/auth/galvezo-login");
        urlBuilder.append(WebApiClient.getURLSuffix());
        urlBuilder.append(WebApiClient.getAuthParams());
        // The credentials go in the POST body: a URL ends up in server and proxy logs.
        RequestBody credentials = new FormEncodingBuilder()
                .addEncoded("auth-galvezo-username", encodeParam(email))
                .addEncoded("auth-galvezo-password", encodeParam(password))
                .build();

        // Stays null when the reply body is empty, so the fallback Result then has no message and
        // getFormattedErrorMsg shows "(?)".
        String failure = null;
        try {

            Request request = new Request.Builder().url(urlBuilder.toString()).post(credentials).build();
            // The HTTP status is not looked at; any body, including an error page, goes to Gson,
            // and a parse failure lands in the catch.
            String response = getOkHttpClient().newCall(request).execute().body().string();
            if (response != null && response.length() > 0) {
                Gson gson = new GsonBuilder().create();
                JsonObject theObject = gson.fromJson(response, JsonObject.class);

                if (theObject.has("error")) {
                    String errorMsg = theObject.getAsJsonPrimitive("error").getAsString();
                    Result result = new Result();
                    result.setError(true, errorMsg);
                    return result;
                } else {
                    // The anonymous TypeToken keeps the generic argument, so Gson fills the
                    // envelope's response field as a Result rather than a map.
                    Response<Result> results = gson.fromJson(theObject, new TypeToken<Response<Result>>() {
                    }.getType());

                    persist(results.response);

                    return results.response;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            failure = e.toString();
        }
        Result badResult = new Result();
        badResult.setError(true, failure);
        return badResult;
    }

    /**
     * addEncoded sends values as given, so they must be encoded here: "a+b@x" becomes "a%2Bb%40x".
     * String.valueOf turns null into the text "null".
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void persist(Result result) {
        // Nothing is saved unless both id and token came back; likes only matters as zero or
        // non-zero.
        if (result.id != null && result.token != null) {
            AccountHelper.saveNewAuthParams(result.id, result.token);
            AccountHelper.setConnectedWithRegisteredGalvezo(true);

            AccountHelper.saveHasLikes(result.likes != 0);
        }
    }


    public static class Result extends BaseResult {
        String id;
        String name;
        String image;
        /**
         * Gson maps the JSON key "auth-token" to this field, since a hyphen can't appear in a Java
         * name.
         */
        @SerializedName("auth-token")
        String token;
        int likes;
    }
}
