/*
 * Builds a list row in code: a full-width, content-height grey RelativeLayout containing a WebView
 * with JavaScript and plugins enabled, overlay scrollbars that never fade, focus enabled, URL
 * overrides from SystemCellUtils and a hardware layer.
 */
package com.galvezo.legacy.library.adapters.rootholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.shared.ui.view.custom.SystemCellUtils;

public class BlankWebViewHolder extends RootHolder {

    public RelativeLayout root;
    public WebView webView;

    @Override
    public View inflateInternal(LayoutInflater inflater, ViewGroup parentView) {
        root = new RelativeLayout(parentView.getContext());
        // AbsListView.LayoutParams are used because the returned root becomes a row of a list
        // view.
        final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(params);
        root.setBackgroundResource(R.color.bg_grey);

        webView = new WebView(parentView.getContext());
        root.addView(webView);

        //webview details here
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // With fading off, the scrollbars stay visible instead of disappearing after a scroll.
        webView.setScrollbarFadingEnabled(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        SystemCellUtils.setupWebViewUrlOverrides(webView);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        return root;
    }

}
