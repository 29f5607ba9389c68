/*
 * Shows the league standings page inside a WebView. It inflates the shared web-page detail layout
 * and hands its web view, its status text and the "/standings" URL to ApiPage.load.
 */
package com.galvezo.shared.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.ui.view.custom.ApiPage;

/**
 * The league tables (LEAGUE_TABLES), as the web API's standings page.
 */
public class StandingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_web_page, container, false);
        // ApiPage.load receives both views; the status TextView sits beside the WebView in the
        // same layout.
        ApiPage.load((WebView) view.findViewById(R.id.detail_page_web),
                (TextView) view.findViewById(R.id.detail_page_status), WebApiClient.getUrl("/standings"));
        return view;
    }
}
