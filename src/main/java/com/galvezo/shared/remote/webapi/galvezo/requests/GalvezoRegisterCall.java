/*
 * Registers a new account by posting first and last name, email, password and an optional photo as
 * a multipart form to the register endpoint. loadDataFromNetwork passes the constructor's values
 * to the static doPost. doPost uses its own Apache HttpClient instead of the request's OkHttp
 * client and shuts it down when done. The reply is parsed as an envelope: an error field becomes
 * an error Result; otherwise persist may save id and token through AccountHelper, and the parsed
 * Result is returned. Exceptions inside the try become an error Result holding the exception text.
 */
package com.galvezo.shared.remote.webapi.galvezo.requests;

import android.graphics.Bitmap;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.shared.remote.webapi.galvezo.response.BaseResult;
import com.galvezo.shared.util.XLog;
import com.galvezo.shared.util.image.BitmapUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class GalvezoRegisterCall extends OkHttpSpiceRequest<GalvezoRegisterCall.Result> {


    private final String mFirstName;
    private final String mLastName;
    private final String mEmail;
    private final String mPassword;
    private final String mPhotoFilePath;

    public GalvezoRegisterCall(String firstName, String lastName, String email, String password, String photoFilePath) {
        super(Result.class);

        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mEmail = email;
        this.mPassword = password;
        this.mPhotoFilePath = photoFilePath;
    }

    @Override
    public Result loadDataFromNetwork() throws Exception {

        //we'll use multipart/form post to upload the image to the server & pass it up-stack
        return doPost(mFirstName, mLastName, mEmail, mPassword, mPhotoFilePath);
    }

    private static Result doPost(String firstName, String lastName, String email, String password, final String localPhotoPath) {

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(AppController.getInstance().getApiUrl());
        urlBuilder.append("/auth/galvezo-register");
        urlBuilder.append(WebApiClient.getURLSuffix());
        urlBuilder.append(WebApiClient.getAuthParams());

        String failure = null;
        // A fresh client is made on each call; the finally block shuts down its connection manager
        // whether the request succeeded or threw.
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost request = new HttpPost(urlBuilder.toString());

            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The password and personal data go in the body: a URL ends up in server and proxy logs.
            ContentType text = ContentType.create("text/plain", Consts.UTF_8);
            reqEntity.addPart("first-name", new StringBody(String.valueOf(firstName), text));
            reqEntity.addPart("last-name", new StringBody(String.valueOf(lastName), text));
            reqEntity.addPart("email", new StringBody(String.valueOf(email), text));
            reqEntity.addPart("password", new StringBody(String.valueOf(password), text));

            // A null or empty path means no image part is added at all.
            if (localPhotoPath != null && !localPhotoPath.isEmpty()) {
                // A null Bitmap here would make compress throw, which the catch turns into an
                // error Result.
                Bitmap bitmap = BitmapUtils.loadScaleAndCropImg(localPhotoPath, 150);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
                byte[] bitmapData = stream.toByteArray();

                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bitmapData);
                // The bytes come from memory, so the part holds the whole PNG; "png" is sent as
                // its file name.
                reqEntity.addPart("user-image", new InputStreamBody(byteArrayInputStream, "image/png", "png"));
            }

            request.setEntity(reqEntity);

            HttpResponse response = httpClient.execute(request);
            // The body is read fully before the status is taken; statusCode is only logged and
            // does not decide the outcome.
            String responseStr = inputStreamToString(response.getEntity().getContent()).toString();
            int statusCode = response.getStatusLine().getStatusCode();

            XLog.d("statusCode:" + statusCode);

            // An empty body skips parsing and, with failure still null, yields an error Result
            // without a message.
            if (responseStr != null && responseStr.length() > 0) {

                Response<Result> results = new GsonBuilder().create().fromJson(responseStr, new TypeToken<Response<Result>>() {
                }.getType());

                // The envelope's error field wins over response; when error is null, a null
                // response would throw in persist and end in the catch.
                if (results.error != null) {
                    failure = results.error;
                } else {
                    persist(results.response);
                    return results.response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            failure = e.toString();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        Result badResult = new Result();
        badResult.setError(true, failure);
        return badResult;
    }

    /**
     * Stores credentials only when both id and token are present; unlike login, no likes flag is
     * saved.
     */
    private static void persist(Result result) {
        if (result.id != null && result.token != null) {
            AccountHelper.saveNewAuthParams(result.id, result.token);
            AccountHelper.setConnectedWithRegisteredGalvezo(true);
        }
    }


    /**
     * readLine drops line terminators, so the lines are joined with nothing between them; the
     * reader uses the platform charset, and try-with-resources closes the stream.
     */
    private static StringBuilder inputStreamToString(InputStream is) throws IOException {
        String line;
        StringBuilder total = new StringBuilder();
        // Wrap a BufferedReader around the InputStream
        try (BufferedReader rd = new BufferedReader(new InputStreamReader(is))) {
            // Read response until the end
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        }
        // Return full string
        return total;
    }


    public static class Result extends BaseResult {
        String id;
        String name;
        String image;
        /**
         * Filled from the JSON key "token", while the login Result reads "auth-token".
         */
        String token;
    }
}
