/*
 * Checks the root activity's sliding menu and the content frame it drives. start() opens the
 * activity with an intent and waits until a content fragment exists, storing the controller that
 * tearDown winds down. The tests cover the stub account and the five default items, tapping and
 * re-tapping an item while the drawer is open, a delayed hide, and the menu-index extra on create
 * and on a new intent. selectedRow finds the single highlighted row by its text colour and checks
 * that its icon agrees; settle steps the drawer's slide because nothing draws on its own.
 */
package com.galvezo.shared.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.fragments.LikesCheckListFragment;
import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.shared.ui.nav.GalvezoSlidingMenu;
import com.galvezo.testing.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ApplicationRootNavActivityTest {

    /**
     * Set by start(); tearDown relies on every test having called it.
     */
    private ActivityController<ApplicationRootNavActivity> mController;

    @Before
    public void setUp() {
        Host.bindSpiceService();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        Host.resetProcessState();
    }

    private ApplicationRootNavActivity start(Intent intent) {
        mController = Robolectric.buildActivity(ApplicationRootNavActivity.class, intent).setup();
        ApplicationRootNavActivity activity = mController.get();
        Host.waitFor(() -> content(activity) != null);
        return activity;
    }

    private static Fragment content(ApplicationRootNavActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.root_nav_content_frame);
    }

    private static ListView menu(ApplicationRootNavActivity activity) {
        return (ListView) activity.findViewById(R.id.sliding_menu_list_view);
    }

    @Test
    public void startGetsAStubAccountAndShowsTheFiveItemMenuWithTheFirstItemsContent() {
        // No account exists before the activity starts, and starting it connects through a stub
        // account.
        assertFalse(AccountHelper.hasAuthParams());
        ApplicationRootNavActivity activity = start(new Intent());

        assertTrue(AccountHelper.isConnectedViaStub());
        ListAdapter adapter = menu(activity).getAdapter();
        assertEquals(5, adapter.getCount());
        String[] labels = {"Feeds", "Fixtures", "Results", "Standings", "My Faves"};
        for (int i = 0; i < labels.length; i++) {
            View row = adapter.getView(i, null, menu(activity));
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.sliding_menu_item_text)).getText().toString());
        }
        // With no index extra, the first item is the one shown and highlighted.
        assertEquals(0, selectedRow(activity));
    }

    @Test
    public void tapShowsTheItemHighlightedAndReTapClosesTheDrawer() {
        ApplicationRootNavActivity activity = start(new Intent());
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ListView menu = menu(activity);

        // Passing false opens the drawer at once, with no animation to step.
        drawer.openDrawer(Gravity.LEFT, false);
        // Position 4 is My Faves, and clicking it shows the likes check list.
        menu.performItemClick(null, 4, 4);
        // The looper is idled so that the fragment change commits before the frame is read.
        assertTrue(content(activityIdle(activity)) instanceof LikesCheckListFragment);
        assertEquals(4, selectedRow(activity));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        drawer.openDrawer(Gravity.LEFT, false);
        Fragment shown = content(activity);
        // Tapping the item already shown only closes the drawer and keeps the same fragment
        // instance.
        menu.performItemClick(null, 4, 4);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(shown, content(activityIdle(activity)));

        drawer.openDrawer(Gravity.LEFT, false);
        // A separate menu object built over the activity can still close the drawer after the
        // given delay; the looper is advanced by exactly that delay before the slide is settled.
        new GalvezoSlidingMenu(activity, activity).hideMenuIn(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void indexExtraSelectsTheItemOnCreateAndOnNewIntent() {
        Intent intent = new Intent().putExtra(ApplicationRootNavActivity.INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX, 4);
        ApplicationRootNavActivity activity = start(intent);
        assertTrue(content(activity) instanceof LikesCheckListFragment);
        assertEquals(4, selectedRow(activity));

        // A new intent with index 1 moves both the highlight and the content away from My Faves.
        mController.newIntent(new Intent().putExtra(ApplicationRootNavActivity.INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX, 1));
        assertEquals(1, selectedRow(activityIdle(activity)));
        assertFalse(content(activity) instanceof LikesCheckListFragment);
    }

    private static ApplicationRootNavActivity activityIdle(ApplicationRootNavActivity activity) {
        // Runs everything queued on the main looper, including fragment commits, and returns the
        // activity so calls can chain.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The one row drawn highlighted: selected text colour and the icon pinned to its selected state.
     */
    private static int selectedRow(ApplicationRootNavActivity activity) {
        int selected = -1;
        int selectedColor = activity.getColor(R.color.sliding_menu_text_selected);
        ListView menu = menu(activity);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            TextView text = (TextView) row.findViewById(R.id.sliding_menu_item_text);
            ImageView icon = (ImageView) row.findViewById(R.id.sliding_menu_item_icon);
            // For each row, the selected text colour and a plain icon (not a StateListDrawable)
            // must go together.
            assertEquals(text.getCurrentTextColor() == selectedColor, !(icon.getDrawable() instanceof StateListDrawable));
            if (text.getCurrentTextColor() == selectedColor) {
                // A second highlighted row fails here, and -1 is returned when none is
                // highlighted.
                assertEquals(-1, selected);
                selected = i;
            }
        }
        return selected;
    }

    /**
     * Nothing draws under Robolectric, so the drawer's slide is stepped by hand.
     */
    private static void settle(DrawerLayout drawer) {
        // Up to 100 steps of 20 ms, two seconds of looper time, stopping as soon as the drawer
        // reports closed.
        for (int i = 0; i < 100 && drawer.isDrawerOpen(Gravity.LEFT); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // computeScroll advances the drawer's slide by one step on each pass.
            drawer.computeScroll();
        }
    }
}
