/*
 * The launcher activity: a sliding drawer menu next to a content frame that shows the selected
 * item's fragment. On a fresh start without auth params, it first asks AuthApplicationCall for a
 * stub account. It then shows the item whose index the intent carries, defaulting to 0. After
 * recreation it only restores the highlight, since the fragment manager restores the fragment
 * itself. Taps reach menuItemSelected, and the four drawer callbacks do nothing.
 */
package com.galvezo.shared.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.shared.remote.webapi.galvezo.requests.AuthApplicationCall;
import com.galvezo.shared.ui.nav.GalvezoSlidingMenu;
import com.galvezo.shared.ui.nav.SlidingMenuItem;
import com.galvezo.shared.util.XLog;

/**
 * The launcher: the drawer menu of the main nav items, with the selected item's fragment in the
 * content area. The extra INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX selects an item.
 */
public class ApplicationRootNavActivity extends ActivityBase implements GalvezoSlidingMenu.SlidingMenuSelectionCallback {

    /**
     * An index into AppController's main nav items; read at creation and on each new intent that
     * carries it.
     */
    public static final String INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX = "INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX";
    /**
     * Saved so a recreated activity highlights the same item; the restore falls back to -1 if it
     * is missing.
     */
    private static final String STATE_SELECTED_INDEX = "STATE_SELECTED_INDEX";

    private GalvezoSlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_nav);
        // Made before any showMenuItem call, which highlights through it; this activity is both
        // its host and its selection callback.
        mSlidingMenu = new GalvezoSlidingMenu(this, this);

        if (savedInstanceState != null) {
            // The fragment manager brings the shown fragment back.
            mSlidingMenu.highlightIndex(savedInstanceState.getInt(STATE_SELECTED_INDEX, -1));
        } else if (AccountHelper.hasAuthParams()) {
            showMenuItem(getIntent());
        } else {
            // First start: the app gets a stub account before its screens call the API.
            AuthApplicationCall.doAsyncGet(new WebApiResponseTaskListener<AuthApplicationCall.Result>() {
                @Override
                public void onLoadComplete(Integer statusCode, AuthApplicationCall.Result result) {
                    // A reply without debugErrorString counts as success, and its user id and
                    // token are stored as the auth params.
                    if (result.debugErrorString == null) {
                        AccountHelper.saveNewAuthParams(result.userId, result.token);
                    } else {
                        XLog.w("no stub account: " + result.debugErrorString);
                    }
                    // The reply can arrive after the activity has closed, so content is shown only
                    // while the activity is still alive. Content is shown even when no account was
                    // obtained.
                    if (!isFinishing() && !isDestroyed()) {
                        showMenuItem(getIntent());
                    }
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps the newest intent for later getIntent calls; an intent without the extra
        // leaves the current content alone.
        setIntent(intent);
        if (intent.hasExtra(INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX)) {
            showMenuItem(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // menuItemSelected compares taps against this index, so it has to match the item shown.
        outState.putInt(STATE_SELECTED_INDEX, mSlidingMenu.getSelectionIndex());
    }

    private void showMenuItem(Intent intent) {
        // A missing extra means the first item, index 0.
        int index = intent.getIntExtra(INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX, 0);
        showMenuItem(AppController.getInstance().getMainNavItems().get(index), index);
    }

    /**
     * Shows the item's fragment in the content area and highlights the item.
     */
    private void showMenuItem(SlidingMenuItem item, int position) {
        // The highlight moves even when the item has no fragment; the frame then keeps its current
        // content.
        mSlidingMenu.highlightIndex(position);
        Fragment fragment = item.getFragmentToShow();
        if (fragment != null) {
            // replace swaps out whatever the frame held. It is not added to the back stack, so
            // Back does not return to the previous item.
            getSupportFragmentManager().beginTransaction().replace(R.id.root_nav_content_frame, fragment).commit();
        }
    }

    @Override
    public void menuItemSelected(SlidingMenuItem item, int position) {
        // A tap on the item already shown only closes the drawer (the menu does that).
        if (position != mSlidingMenu.getSelectionIndex()) {
            showMenuItem(item, position);
            // Closed after the new content's transaction has been queued.
            mSlidingMenu.animateClose();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
