/*
 * Checks AppController's lookup from fragment type to sliding-menu index over the default items
 * that the Application adds. The first item of a type gives the index, a type with no item gives
 * -1, and the state is reset after the test so the added items do not last.
 */
package com.galvezo.legacy.library.util;

import static org.junit.Assert.assertEquals;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.shared.ui.nav.FragmentFactory.FragmentType;
import com.galvezo.shared.ui.nav.SlidingMenuItem;
import com.galvezo.testing.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @After
    public void tearDown() {
        Host.resetProcessState();
    }

    @Test
    public void menuIndexIsTheFirstItemOfTheTypeAndAMissingTypeIsNegative() {
        AppController controller = AppController.getInstance();
        // The Application added the five default items.
        assertEquals(0, controller.getFragmentMenuIndex(FragmentType.FEED));
        assertEquals(3, controller.getFragmentMenuIndex(FragmentType.LEAGUE_TABLES));
        assertEquals(4, controller.getFragmentMenuIndex(FragmentType.MY_FAVES));

        // A second My Faves item goes at the end, so the lookup, which returns the first match,
        // still gives 4.
        controller.addMainNavItem(SlidingMenuItem.buildMenuItem(R.drawable.menu_icon_faves, R.string.main_nav_my_faves, FragmentType.MY_FAVES));
        controller.addMainNavItem(SlidingMenuItem.buildMenuItemToShowLegacy(R.drawable.menu_icon_news, R.string.main_nav_feeds));
        assertEquals(4, controller.getFragmentMenuIndex(FragmentType.MY_FAVES));

        // Trending is not among the items, so the lookup returns -1.
        assertEquals(-1, controller.getFragmentMenuIndex(FragmentType.TRENDING));
        // The legacy item has no type, so null matches nothing either.
        assertEquals(-1, controller.getFragmentMenuIndex(null));
    }
}
