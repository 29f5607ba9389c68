/*
 * Describes one navigation drawer entry: an icon and label resource id plus either a fragment type
 * to build or a flag asking for the legacy feed activity. Each of the two factory methods sets one
 * of these two options, and the drawer reads the resource ids to draw the row.
 */
package com.galvezo.shared.ui.nav;

import androidx.fragment.app.Fragment;

import com.galvezo.legacy.library.util.AppController;

public class SlidingMenuItem {
    private int mButtonStringResId;
    private final FragmentFactory.FragmentType mFragmentType;
    private int mIconResId;
    private final boolean mShowLegacyFeedActivity;

    /**
     * The constructor is private, so items are made only through the two static factories below.
     */
    private SlidingMenuItem(int iconResId, int buttonStringResId, FragmentFactory.FragmentType fragmentType, boolean showLegacyFeedActivity) {
        mIconResId = iconResId;
        mButtonStringResId = buttonStringResId;
        mFragmentType = fragmentType;
        mShowLegacyFeedActivity = showLegacyFeedActivity;
    }

    public static SlidingMenuItem buildMenuItem(int iconResId, int buttonStringResId, FragmentFactory.FragmentType fragmentType) {
        return new SlidingMenuItem(iconResId, buttonStringResId, fragmentType, false);
    }

    /**
     * Legacy items carry a null fragment type, so callers tell the two kinds apart with
     * isShowLegacyFeedActivity.
     */
    public static SlidingMenuItem buildMenuItemToShowLegacy(int iconResId, int buttonStringResId) {
        return new SlidingMenuItem(iconResId, buttonStringResId, null, true);
    }

    public Fragment getFragmentToShow() {
        // Looks up the app-wide FragmentFactory through AppController on each call and asks it to
        // build this item's type.
        return AppController.getInstance().getFragmentFactory().build(mFragmentType);
    }

    public int getButtonStringResId() {
        return mButtonStringResId;
    }

    public FragmentFactory.FragmentType getFragmentType() {
        return mFragmentType;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public boolean isShowLegacyFeedActivity() {
        return mShowLegacyFeedActivity;
    }
}
