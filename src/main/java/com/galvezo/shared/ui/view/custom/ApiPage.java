package com.galvezo.shared.ui.view.custom;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;

/**
 * Shows an HTML page that the web API makes (such as an event's stats or the standings) in a
 * WebView whose tapped links go through SystemCellUtils.
 */
public class ApiPage {

    /**
     * status shows that the page is loading, or that it failed.
     */
    public static void load(final WebView webView, final TextView status, String url) {
        SystemCellUtils.setupWebViewUrlOverrides(webView);
        status.setText(R.string.detail_loading);
        status.setVisibility(View.VISIBLE);
        WebApiClient.doAsyncGetResponse(url, String.class, new WebApiResponseTaskListener<String>() {
            @Override
            public void onLoadComplete(Integer statusCode, String page) {
                if (page == null) {
                    status.setText(R.string.detail_page_failed);
                    return;
                }
                status.setVisibility(View.GONE);
                webView.loadDataWithBaseURL(AppController.getInstance().getApiUrl(), page,
                        "text/html", "utf-8", null);
            }
        });
    }
}
