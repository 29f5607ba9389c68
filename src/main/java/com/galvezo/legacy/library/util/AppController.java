package com.galvezo.legacy.library.util;

import com.galvezo.shared.ui.nav.FragmentFactory;
import com.galvezo.shared.ui.nav.SlidingMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This singleton class will contain all values/objects that you need to have global access to.
 */
public class AppController {

    /**
     * Created lazily by getInstance and never replaced afterwards, so every caller shares the same
     * fields for as long as the class stays loaded.
     */
    private static AppController mInstance;
    private FragmentFactory mFragmentFactory;
    private String mAttractionId;
    private String mApiUrl;
    private String mGoogleApiServerClientId;
    private String mGroupId;
    private String mHockeyAppId;
    private String mNewsConfig;
    private List<SlidingMenuItem> mMainSlidingNavItems = new ArrayList<>();
    /**
     * These two start as empty strings, while the other String settings stay null until their
     * setters run.
     */
    private String mGalvezoAppId = "";
    private String mPackagePath = "";

    /**
     * Defaults when no setter is called: a sports-type hierarchy is assumed and the app is not
     * single-team.
     */
    private boolean mHasSportsTypeHierarchy = true;

    private boolean mIsRelease;
    private boolean mIsSingleTeamApp = false;

    private AppController() {
    }

    /**
     * Synchronized so two threads calling this first at the same time cannot each create an
     * instance.
     */
    public static synchronized AppController getInstance() {
        if (mInstance == null) {
            mInstance = new AppController();
        }
        return mInstance;
    }

    /**
     * Items are appended in call order, and that order is the index that getFragmentMenuIndex
     * returns.
     */
    public void addMainNavItem(SlidingMenuItem slidingMenuItem) {
        mMainSlidingNavItems.add(slidingMenuItem);
    }

    /**
     * Returns the index position of the main menu item for the given fragment type, so that it can be selected.
     * Returns -1 when no menu item has that fragment type.
     */
    public int getFragmentMenuIndex(FragmentFactory.FragmentType ft) {
        // Returns the first matching index, so with duplicate fragment types the later items are
        // never selected; an empty list or no match returns -1.
        int result = -1;
        for (int i = 0; i < mMainSlidingNavItems.size(); i++) {
            FragmentFactory.FragmentType type = mMainSlidingNavItems.get(i).getFragmentType();
            // A null ft never matches here, so passing null always returns -1.
            if (type != null && type == ft) {
                result = i;
                break;
            }
        }
        return result;
    }

    public String getApiUrl() {
        return mApiUrl;
    }

    public void setApiUrl(String url) {
        mApiUrl = url;
    }

    public String getAttractionID() {
        return mAttractionId;

    }

    public String getGalvezoAppId() {
        return mGalvezoAppId;
    }

    public FragmentFactory getFragmentFactory() {
        return mFragmentFactory;
    }

    public String getGoogleApiServerClientId() {
        return mGoogleApiServerClientId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getHockeyAppId() {
        return mHockeyAppId;
    }

    /**
     * Returns the live list rather than a copy; adding or removing through it shifts the indices
     * that getFragmentMenuIndex reports.
     */
    public List<SlidingMenuItem> getMainNavItems() {
        return mMainSlidingNavItems;
    }

    public String getNewsConfig() {
        return mNewsConfig;
    }

    public String getPackagePath() {
        return mPackagePath;
    }

    public boolean hasSportsTypeHierarchy() {
        return mHasSportsTypeHierarchy;
    }

    public boolean isSingleTeamApp() {
        return mIsSingleTeamApp;
    }

    /**
     * set the main attraction Id
     */
    public void setAttractionID(String attractionId) {
        mAttractionId = attractionId;
    }

    public void setGalvezoAppId(String galvezoAppId) {
        mGalvezoAppId = galvezoAppId;
    }

    public void setFragmentFactory(FragmentFactory fragmentFactory) {
        mFragmentFactory = fragmentFactory;
    }


    /**
     * set the Google API Server Client ID
     */
    public void setGoogleApiServerClientId(String googleApiServerClientId) {
        mGoogleApiServerClientId = googleApiServerClientId;
    }

    /**
     * set the groupId
     */
    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setHasSportsTypeHierarchy(boolean hier) {
        mHasSportsTypeHierarchy = hier;
    }

    /**
     * set the hockey app id
     */
    public void setHockeyAppId(String hockeyAppId) {
        mHockeyAppId = hockeyAppId;
    }

    public void setIsSingleTeamApp(boolean isSingleTeamApp) {
        mIsSingleTeamApp = isSingleTeamApp;
    }

    /**
     * set the news config string
     */
    public void setNewsConfig(String newsConfig) {
        mNewsConfig = newsConfig;
    }

    public void setPackagePath(String packagePath) {
        mPackagePath = packagePath;
    }
}
