/*
 * Base Application that runs the app's startup in a fixed order: analytics, then the
 * video-delegate and API-key hooks, then the default side-menu items, then legacy setup, then
 * tracking. Subclasses supply the API keys and may override the other hooks, the fragment factory
 * and the action bar logo. Legacy setup stores static references to the instance and the
 * application context, and passes the package version and name to the web client and the
 * controller.
 */
package com.galvezo.legacy.library.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.util.FileCache;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.activities.EventStatsActivity;
import com.galvezo.shared.ui.nav.DefaultRootLevelFragmentFactory;
import com.galvezo.shared.ui.nav.FragmentFactory;
import com.galvezo.shared.ui.nav.SlidingMenuItem;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class ApplicationBase extends Application {

    protected static final String GOOGLE_API_LEGACY_PROJECT_GPLUS_SERVER_CLIENT_ID =
        "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Both statics stay null until doLegacySetup() runs inside onCreate().
     */
    private static ApplicationBase mInstance;
    private static Context mAppContext;

    private FirebaseAnalytics mFirebaseAnalytics;

    public interface APP_IDS {
        public final static String CricInfo = "espncricinfo-android";
    }

    /**
     * setupApiKeys() and setupDefaultSlidingMenuItems() run before doLegacySetup(), so code in
     * those steps sees null from getAppContext() and getInstance().
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setup3rdPartyVideoDelegate();

        setupApiKeys();

        setupDefaultSlidingMenuItems();

        doLegacySetup();

        setupTracking();
    }

    /**
     * Empty by default; subclasses that need a video delegate override it.
     */
    protected void setup3rdPartyVideoDelegate() {
    }

    public abstract void setupApiKeys();

    /**
     * Override this with what SlidingMenuItems are going to be displayed.
     */
    protected void setupDefaultSlidingMenuItems() {
        // The fragment factory is installed before any menu item is added, and subclasses can
        // change it by overriding getFragmentFactory().
        AppController.getInstance().setFragmentFactory(getFragmentFactory());

        // Five entries are added in turn: feeds, all-sports fixtures, results, standings and my
        // faves, each pairing an icon and a label with a fragment type.
        AppController.getInstance().addMainNavItem(
            SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_news, R.string.main_nav_feeds,
                FragmentFactory.FragmentType.FEED));

        AppController.getInstance().addMainNavItem(
            SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_world, R.string.main_nav_all_sports_fixtures,
                FragmentFactory.FragmentType.LIVE_SCORES));

        AppController.getInstance().addMainNavItem(
            SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_results, R.string.main_nav_results,
                FragmentFactory.FragmentType.RESULTS));

        AppController.getInstance().addMainNavItem(SlidingMenuItem
            .buildMenuItem(R.drawable.menu_icon_standings,
                R.string.main_nav_atsro_standings,
                FragmentFactory.FragmentType.LEAGUE_TABLES));

        AppController.getInstance().addMainNavItem(
            SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_faves, R.string.main_nav_my_faves,
                FragmentFactory.FragmentType.MY_FAVES));

    }

    protected void setupTracking() {
    }

    public int getActionBarLogoResourceId() {
        return R.drawable.ab_logo;
    }

    /**
     * Override this to provide another/custom fragment factory even outside of those provided (my
     * faves etc)
     */
    public FragmentFactory getFragmentFactory() {
        return new DefaultRootLevelFragmentFactory();
    }

    /**
     * Sets the static instance and context, initializes the file cache, then reads the package
     * info for the version name and package name.
     */
    private void doLegacySetup() {
        mInstance = this;
        mAppContext = getApplicationContext();

        FileCache.getInstance().initializeStore(this);

        try {
            // If the package cannot be found, the exception is only printed, and neither the
            // version nor the package path is set.
            PackageInfo packageinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            WebApiClient.setVersionBuildNum(packageinfo.versionName);
            AppController.getInstance().setPackagePath(packageinfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the event stats activity with the event's id under the "INTENT_KEY_EVENT_ID" extra.
     */
    public void showEventStats(Context context, EventItem event) {
        Intent intent = new Intent(context, EventStatsActivity.class);
        intent.putExtra("INTENT_KEY_EVENT_ID", event.id);
        context.startActivity(intent);
    }

    /**
     * Returns null when called before onCreate() has reached doLegacySetup().
     */
    public static Context getAppContext() {
        return mAppContext;
    }

    public static ApplicationBase getInstance() {
        return mInstance;
    }

}
