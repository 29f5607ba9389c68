/*
 * Hosts one level of the groups hierarchy fragment in the content view. On Done, the fragment gets
 * a Runnable through donePressed, and that Runnable calls
 * LikesCheckListFragmentActivity.openActivityWhenDone. The destination is stored by getIntent
 * through the check list's decorateIntentWithDoneActions, so both activities read the same extras.
 */
package com.galvezo.legacy.library.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.fragments.LikesHierarchyFragment;
import com.galvezo.shared.activities.ActivityBase;

/**
 * Hosts one level of the groups hierarchy. Done saves this level's likes and opens the "when
 * done" screen.
 */
public class LikesHierarchyFragmentActivity extends ActivityBase {

    private LikesHierarchyFragment mFragment;

    /**
     * The top of the hierarchy (the app's group); Done leads to activityClass at menuIndex.
     */
    public static Intent getIntent(Context context, Class activityClass, int menuIndex) {
        final Intent intent = new Intent(context, LikesHierarchyFragmentActivity.class);
        // Unlike the check list's intent, no group id or likes type is put here.
        LikesCheckListFragmentActivity.decorateIntentWithDoneActions(intent, activityClass, menuIndex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same restore lookup as the check list activity, so recreation does not add a second
        // fragment.
        mFragment = (LikesHierarchyFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (mFragment == null) {
            mFragment = new LikesHierarchyFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_likes_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.likes_action_done) {
            // Whether and when the Runnable runs, and so whether the screen leaves, is left to the
            // fragment.
            mFragment.donePressed(new Runnable() {
                @Override
                public void run() {
                    LikesCheckListFragmentActivity.openActivityWhenDone(LikesHierarchyFragmentActivity.this);
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
