/*
 * Helpers the likes tests share for acting as a user on Robolectric activities. A screen is opened
 * by building its activity from an intent and running it to visible. A screen started by another
 * is followed by taking the intent the first one started, checking its class and opening it the
 * same way. Lists are read or tapped only after their adapter has rows, and each row is made fresh
 * from the adapter.
 */
package com.galvezo.legacy.library.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.ui.nav.FragmentFactory;
import com.galvezo.testing.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** What the likes tests do as a user: open screens, follow the ones started, read and tap rows. */
final class LikesScreens {

    static ActivityController<ApplicationRootNavActivity> openMyFaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplicationRootNavActivity.class);
        // The extra picks which sliding-menu item the root shows, here the first My Faves item.
        intent.putExtra("INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX",
                AppController.getInstance().getFragmentMenuIndex(FragmentFactory.FragmentType.MY_FAVES));
        return open(ApplicationRootNavActivity.class, intent);
    }

    static <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        // setup() runs the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <A extends Activity> ActivityController<A> follow(Activity from, Class<A> type) {
        // Taking the intent removes it from the activity's queue, so each started screen can be
        // followed once.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    static ListView loadedList(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // The wait needs both an adapter and at least one row, so this helper does not suit
        // screens that are meant to stay empty.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Each row as shown: its name, then [x] or [ ] for its toggle, or > when it has none. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // With a null convertView the adapter builds a new row for every position, so no row
            // is reused.
            View row = list.getAdapter().getView(i, null, list);
            ToggleButton toggle = row.findViewById(R.id.toggle);
            rows.add(((TextView) row.findViewById(R.id.label)).getText()
                    + (toggle.getVisibility() != View.VISIBLE ? " >" : toggle.isChecked() ? " [x]" : " [ ]"));
        }
        return rows;
    }

    static void tapRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Matches the bare label, without the suffix added in rows(); contentEquals compares
            // the text whatever CharSequence type it is, and the first matching row is the one
            // tapped.
            if (name.contentEquals(((TextView) row.findViewById(R.id.label)).getText())) {
                // The fresh row is not attached to the list, so only the row's own click listener
                // handles this; the ListView's item-click listener is not involved.
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
