package com.galvezo.legacy.library.application;

import android.text.TextUtils;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.AppController;

/**
 * The app's Application, named in the manifest.
 */
public class GalvezoApplication extends ApplicationBase {

    /**
     * The web API's url: the system property galvezo.api.url when set, else the api_url setting.
     */
    @Override
    public void setupApiKeys() {
        String apiUrl = System.getProperty("galvezo.api.url");
        AppController.getInstance().setApiUrl(TextUtils.isEmpty(apiUrl) ? getString(R.string.api_url) : apiUrl);
    }
}
