/*
 * Builds intents for a likes check list of one group and hosts the check-list fragment in the
 * content view. decorateIntentWithDoneActions can add a "when done" class and menu index to any
 * intent. When Done is picked, the fragment gets a Runnable through triggerSave, and that Runnable
 * calls openActivityWhenDone. openActivityWhenDone is static and package-visible so
 * LikesHierarchyFragmentActivity can reuse the same Done path and extras.
 */
package com.galvezo.legacy.library.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.fragments.LikesCheckListFragment;
import com.galvezo.shared.activities.ActivityBase;

/**
 * Hosts the check list of one group's likes. Done saves them and opens the "when done" screen.
 */
public class LikesCheckListFragmentActivity extends ActivityBase {

    /**
     * The two keys are private, so decorateIntentWithDoneActions is the only way to write them and
     * openActivityWhenDone the only reader.
     */
    private static final String EXTRA_ACTIVITY_WHEN_DONE = "INTENT_EXTRA_ACTIVITY_WHEN_DONE";
    private static final String EXTRA_MENU_INDEX_WHEN_DONE = "INTENT_EXTRA_MENU_ITEM_INDEX_TO_SHOW_WHEN_DONE";

    /**
     * Set in onCreate, either the restored instance or a new one, so onOptionsItemSelected can
     * call it without a null check.
     */
    private LikesCheckListFragment mFragment;

    /**
     * The check list reads "GroupID", and likes type 2 restricts it to that group.
     */
    public static Intent getIntent(Context context, String groupId, String groupName) {
        final Intent intent = new Intent(context, LikesCheckListFragmentActivity.class);
        intent.putExtra("GroupID", groupId);
        intent.putExtra("LikesType", 2);
        if (groupName != null) {
            intent.putExtra("GroupName", groupName);
        }
        return intent;
    }

    /**
     * A Class is Serializable, so it travels as a Serializable extra. Without this call,
     * openActivityWhenDone finds no class and only finishes.
     */
    public static void decorateIntentWithDoneActions(Intent intent, Class activityClass, int menuIndex) {
        intent.putExtra(EXTRA_ACTIVITY_WHEN_DONE, activityClass);
        intent.putExtra(EXTRA_MENU_INDEX_WHEN_DONE, menuIndex);
    }

    /**
     * Opens the "when done" activity at its menu index, dropping the likes screens above it, then
     * finishes this one.
     */
    static void openActivityWhenDone(Activity activity) {
        final Intent intent = activity.getIntent();
        if (intent.hasExtra(EXTRA_ACTIVITY_WHEN_DONE)) {
            // The class comes back as a Serializable and is cast back to Class to build the
            // explicit intent.
            final Intent next = new Intent(activity, (Class) intent.getSerializableExtra(EXTRA_ACTIVITY_WHEN_DONE));
            // If no index was stored, -1 is passed on.
            next.putExtra("INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX", intent.getIntExtra(EXTRA_MENU_INDEX_WHEN_DONE, -1));
            // CLEAR_TOP removes the activities above an existing instance of the destination, and
            // SINGLE_TOP hands that instance the intent instead of creating a second one.
            next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(next);
        }
        // This runs whether or not a destination was stored, so with none, Done just closes this
        // screen.
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment into
        // android.R.id.content, and looking it up first avoids adding a second copy.
        mFragment = (LikesCheckListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (mFragment == null) {
            mFragment = new LikesCheckListFragment();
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
        // Any other item goes to the base class.
        if (item.getItemId() == R.id.likes_action_done) {
            mFragment.triggerSave(new Runnable() {
                @Override
                public void run() {
                    openActivityWhenDone(LikesCheckListFragmentActivity.this);
                }
            });
            // Returning true marks the selection as handled.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
