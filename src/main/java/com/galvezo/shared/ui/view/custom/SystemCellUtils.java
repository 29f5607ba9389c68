/*
 * Routes link taps inside a WebView to app screens or to outside apps instead of loading them in
 * the page. setupWebViewUrlOverrides installs a client that sorts each URL: the custom external
 * and overlay schemes are rewritten to http or https and sent out as a view intent, while event,
 * menu and article links open app activities. Menu links become a fragment type that
 * startActivityForType turns into a menu index for the root navigation activity. Launches in the
 * helper methods go through startActivityWithCatch.
 */
package com.galvezo.shared.ui.view.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galvezo.legacy.library.activities.NewsItemHtmlFragmentActivity;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.activities.EventDetailActivity;
import com.galvezo.shared.activities.SettingsActivity;
import com.galvezo.shared.ui.nav.FragmentFactory;
import com.galvezo.shared.util.XLog;

public class SystemCellUtils {

    private static final String FORMAT = "%s";
    /**
     * Every article, event, videos and menu constant below is built on this prefix.
     */
    private static final String GALVEZO_BASE = "http://app.matchday.example/";
    private static final String GALVEZO_ARTICLE = GALVEZO_BASE + "article/";
    private static final String GALVEZO_EVENT = GALVEZO_BASE + "event/";
    private static final String GALVEZO_VIDEOS = GALVEZO_BASE + "videos/";
    /**
     * A path segment only, joined to the base at each use, including the prefix check in the menu
     * branch.
     */
    private static final String GALVEZO_MENU = "menu/";
    private static final String MENU_ALLSPORTS = GALVEZO_BASE + GALVEZO_MENU + "allsports";
    private static final String MENU_LIVESCORES = GALVEZO_BASE + GALVEZO_MENU + "livescores";
    private static final String MENU_RESULTS = GALVEZO_BASE + GALVEZO_MENU + "results";
    private static final String MENU_FEED = GALVEZO_BASE + GALVEZO_MENU + "feed";
    private static final String MENU_EPG = GALVEZO_BASE + GALVEZO_MENU + "epg";
    private static final String MENU_MYFAVS = GALVEZO_BASE + GALVEZO_MENU + "myfavourites";
    private static final String MENU_MYCHECKINS = GALVEZO_BASE + GALVEZO_MENU + "mycheckins";
    private static final String MENU_VIDEO = GALVEZO_BASE + GALVEZO_MENU + "video";
    private static final String MENU_SETTINGS = GALVEZO_BASE + GALVEZO_MENU + "settings";
    private static final String MENU_PREMIUM = GALVEZO_BASE + GALVEZO_MENU + "premium";
    private static final String MENU_LEAGUE = GALVEZO_BASE + GALVEZO_MENU + "league";
    private static final String MENU_TRENDING = GALVEZO_BASE + GALVEZO_MENU + "trending";
    private static final String MENU_FANTASY = GALVEZO_BASE + GALVEZO_MENU + "fantasy";

    /**
     * The two names ending in "s" map to https, the other two to http.
     */
    private static final String PROTOCOL_EXTERNAL = "galvezo-external://";
    private static final String PROTOCOL_EXTERNAL_S = "galvezo-externals://";
    private static final String PROTOCOL_OVERLAY = "galvezo-overlay://";
    private static final String PROTOCOL_OVERLAY_S = "galvezo-overlays://";

    /**
     * Whatever follows this scheme is taken as the event id.
     */
    private static final String PROTOCOL_GALVEZO_EVENT = "galvezo://eventid/";

    public SystemCellUtils() {
    }

    public static void setupWebViewUrlOverrides(WebView webview) {
        webview.setWebViewClient(new WebViewClient() {

            // Every branch ends by returning true, so the WebView itself never loads a tapped URL;
            // it is either handled here or dropped.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Context context = view.getContext();
                XLog.d("FLYER", url);

                // The test uses contains, not startsWith, so a scheme found anywhere in the URL
                // matches.
                if (url.contains(PROTOCOL_EXTERNAL) || url.contains(PROTOCOL_OVERLAY)
                        || url.contains(PROTOCOL_EXTERNAL_S) || url.contains(PROTOCOL_OVERLAY_S)) {
                    String adaptedURL = url.replace(PROTOCOL_EXTERNAL_S, "https://")
                            .replace(PROTOCOL_EXTERNAL, "http://")
                            .replace(PROTOCOL_OVERLAY_S, "https://")
                            .replace(PROTOCOL_OVERLAY, "http://");

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(adaptedURL));

                    context.startActivity(intent);
                    return true;
                } else if (url.contains(PROTOCOL_GALVEZO_EVENT)) {
                    String eventId = url.replace(PROTOCOL_GALVEZO_EVENT, "");
                    startEventDetailActivity(context, eventId);
                } else if (url.startsWith(GALVEZO_BASE + GALVEZO_MENU)) {
                    FragmentFactory.FragmentType type = null;
                    if (url.contains(MENU_VIDEO)) {
                        type = FragmentFactory.FragmentType.ASTRO_VIDEO;
                    } else if (url.contains(MENU_ALLSPORTS)) {
                        // All-sports links, like premium links below, are recognised but open
                        // nothing.
                        type = null;
                    } else if (url.contains(MENU_EPG)) {
                        type = FragmentFactory.FragmentType.ASTRO_PROGRAMME_GUIDE;
                    } else if (url.contains(MENU_PREMIUM)) {
                        type = null;
                    } else if (url.contains(MENU_FANTASY)) {
                        type = FragmentFactory.FragmentType.ASTRO_FANTASY;
                    } else if (url.contains(MENU_FEED)) {
                        type = FragmentFactory.FragmentType.FEED;
                    } else if (url.contains(MENU_LEAGUE)) {
                        type = FragmentFactory.FragmentType.SUPER_RUGBY_LEAGUE;
                    } else if (url.contains(MENU_LIVESCORES)) {
                        type = FragmentFactory.FragmentType.LIVE_SCORES;
                    } else if (url.contains(MENU_MYCHECKINS)) {
                        type = FragmentFactory.FragmentType.MY_CHECK_INS;
                    } else if (url.contains(MENU_RESULTS)) {
                        type = FragmentFactory.FragmentType.RESULTS;
                    } else if (url.contains(MENU_MYFAVS)) {
                        type = FragmentFactory.FragmentType.MY_FAVES;
                    } else if (url.contains(MENU_TRENDING)) {
                        type = FragmentFactory.FragmentType.TRENDING;
                    } else if (url.contains(MENU_SETTINGS)) {
                        type = null;
                        // Settings is its own activity rather than a menu fragment, so it is
                        // launched here and type stays null, which skips the menu launch.
                        startActivityWithCatch(context, new Intent(context, SettingsActivity.class));
                    }
                    if (type != null) {
                        startActivityForType(context, type);
                    }
                } else if (url.startsWith(GALVEZO_ARTICLE)) {
                    // For example, GALVEZO_ARTICLE + "42" gives "42". A link ending at "article/"
                    // has an empty id and opens nothing.
                    String articleId = url.replace(GALVEZO_ARTICLE, "");
                    if (!TextUtils.isEmpty(articleId)) {
                        startActivityWithCatch(context, NewsItemHtmlFragmentActivity.getStartIntentWithExtras(context, articleId, ""));
                    }
                } else if (url.startsWith(GALVEZO_EVENT)) {
                    // For example GALVEZO_EVENT + "77" gives "77".
                    String eventId = url.replace(GALVEZO_EVENT, "");
                    startEventDetailActivity(context, eventId);
                } else if (url.startsWith(GALVEZO_VIDEOS)) {
                    // Video links open nothing.
                } else {
                    // An unmatched URL is logged and a short toast is shown; the page still does
                    // not navigate, because true is returned below.
                    XLog.w("Unknown protocol:" + url);
                    Toast.makeText(context, "Unknown protocol", Toast.LENGTH_SHORT).show();
                }

                return true;
            }
        });
    }

    /**
     * Looks up where the type sits in the app's menu through AppController and opens the root
     * navigation activity with that index in an extra. A null context or type, or a negative
     * index, starts nothing.
     */
    public static void startActivityForType(Context context, FragmentFactory.FragmentType type) {
        if (context != null && type != null) {
            int menuIndex = AppController.getInstance().getFragmentMenuIndex(type);
            if (menuIndex >= 0) {
                Intent intent = new Intent(context, ApplicationRootNavActivity.class);
                intent.putExtra("INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX", menuIndex);
                startActivityWithCatch(context, intent);
            }
        }
    }

    /**
     * A null context, or a null or empty id, starts nothing.
     */
    public static void startEventDetailActivity(Context context, String eventId) {
        if (context != null && !TextUtils.isEmpty(eventId)) {
            Intent intent = EventDetailActivity.getStartIntentWithExtras(context, eventId, true);
            startActivityWithCatch(context, intent);
        }
    }

    /**
     * Does nothing for a null context or intent; if no activity handles the intent, the exception
     * is caught and the call just returns.
     */
    public static void startActivityWithCatch(Context context, Intent intent) {
        if (context != null && intent != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }


}
