package com.galvezo.shared.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.ui.view.custom.ApiPage;

/**
 * The stats of the event whose id the intent holds under "INTENT_KEY_EVENT_ID", as the web API's
 * page for them.
 */
public class EventStatsActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_web_page);
        String eventId = getIntent().getStringExtra("INTENT_KEY_EVENT_ID");
        ApiPage.load((WebView) findViewById(R.id.detail_page_web), (TextView) findViewById(R.id.detail_page_status),
                WebApiClient.getUrl("/event/stats") + "&eventid=" + WebApiClient.encode(eventId));
    }
}
