/*
 * Drives the likes screens through Robolectric the way a user would, with LikesScreens doing the
 * opening, following, row reading and tapping. The first test walks from an empty My Faves through
 * the sports and leagues lists to the team check list, then checks that Done returns to the root
 * with the picked teams shown. The second opens the check list for one cup directly and checks
 * that select all and select none are saved when the screen is left and shown again when it is
 * reopened. Each test starts with the service bound and ends with the process state reset, so
 * state left by one test does not reach the next.
 */
package com.galvezo.legacy.library.fragments;

import static com.galvezo.legacy.library.fragments.LikesScreens.follow;
import static com.galvezo.legacy.library.fragments.LikesScreens.loadedList;
import static com.galvezo.legacy.library.fragments.LikesScreens.rows;
import static com.galvezo.legacy.library.fragments.LikesScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvezo.legacy.library.activities.LikesCheckListFragmentActivity;
import com.galvezo.legacy.library.activities.LikesHierarchyFragmentActivity;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.testing.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LikesCheckListFragmentTest {

    @Before
    public void setUp() {
        Host.bindSpiceService();
    }

    @After
    public void tearDown() {
        Host.resetProcessState();
    }

    @Test
    public void myFavesWithNoLikesPicksTeamsThroughTheHierarchyAndDoneListsThem() {
        ActivityController<ApplicationRootNavActivity> rootController = LikesScreens.openMyFaves();
        ApplicationRootNavActivity root = rootController.get();
        // The start buttons only show once My Faves has loaded with no likes, so the pick-teams
        // click has to wait for them.
        Host.waitFor(() -> root.findViewById(R.id.faves_list_start_buttons).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.faves_list_btn_pickteams).performClick();
        // The root is stopped, not destroyed, so that it can take the Done screen's intent later
        // through the same controller.
        rootController.pause().stop();

        LikesHierarchyFragmentActivity sports = follow(root, LikesHierarchyFragmentActivity.class).get();
        ListView sportList = loadedList(sports, R.id.addlikes_list);
        // Rows read as "label >" when the row has no visible toggle (it opens a deeper level) and
        // "label [ ]" or "label [x]" when it has one.
        assertEquals(Arrays.asList("Football >", "Cricket >", "Rugby >"), rows(sportList));
        tapRow(sportList, "Football");

        LikesHierarchyFragmentActivity leagues = follow(sports, LikesHierarchyFragmentActivity.class).get();
        ListView leagueList = loadedList(leagues, R.id.addlikes_list);
        // A league list can mix both kinds: "Club Friendlies" has a toggle and no deeper level.
        assertEquals(Arrays.asList("Premier Division >", "Challenge Cup >", "Club Friendlies [ ]"), rows(leagueList));
        tapRow(leagueList, "Premier Division");

        LikesCheckListFragmentActivity teams = follow(leagues, LikesCheckListFragmentActivity.class).get();
        ListView teamList = loadedList(teams, R.id.likes_list);
        // The sub-title on the check list is the name of the league row that was tapped.
        assertEquals("Premier Division", ((TextView) teams.findViewById(R.id.sub_title_text)).getText().toString());
        tapRow(teamList, "Northbridge FC");
        tapRow(teamList, "Eastport Athletic");
        Shadows.shadowOf(teams).clickMenuItem(R.id.likes_action_done);
        // Done finishes the check list, and the wait lets that finish before the started intent is
        // read.
        Host.waitFor(teams::isFinishing);

        Intent back = Shadows.shadowOf(teams).getNextStartedActivity();
        assertEquals(ApplicationRootNavActivity.class.getName(), back.getComponent().getClassName());
        // The return intent has to carry FLAG_ACTIVITY_CLEAR_TOP; the mask test checks that bit
        // alone and ignores any other flags.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The stopped root gets the intent through onNewIntent and is brought back to resumed, so
        // its My Faves list reloads with the two picks.
        rootController.newIntent(back).restart().resume();
        ListView faves = loadedList(root, R.id.likes_list);
        assertEquals(Arrays.asList("Northbridge FC [x]", "Eastport Athletic [x]"), rows(faves));
    }

    @Test
    public void selectAllAndSelectNoneAreSavedOnLeavingAndShownOnComingBack() {
        LikesScreens.openMyFaves();
        // Opening My Faves gets the account, and the check list needs it before it can be launched
        // straight from its intent instead of through the hierarchy.
        Host.waitFor(AccountHelper::hasAuthParams);
        Intent cup = LikesCheckListFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), "g-fb-cup", "Challenge Cup");

        // The cup starts with nothing selected, so the button reads "Select all"; once every team
        // is saved as selected, the next open reads "Select none".
        ListView list = leaveAfterTappingSelectAllNone(cup, "Select all");
        assertEquals(Arrays.asList("Lowfield Town [x]", "Harbour City [x]"), rows(list));
        list = leaveAfterTappingSelectAllNone(cup, "Select none");
        assertEquals(Arrays.asList("Lowfield Town [ ]", "Harbour City [ ]"), rows(list));

        // A third, fresh open shows that the cleared selection was stored and not just held by the
        // earlier screen.
        ActivityController<LikesCheckListFragmentActivity> again = LikesScreens.open(LikesCheckListFragmentActivity.class, cup);
        assertEquals(Arrays.asList("Lowfield Town [ ]", "Harbour City [ ]"), rows(loadedList(again.get(), R.id.likes_list)));
    }

    // Opens the screen, taps select all/none (checking its label), leaves, waits for the save.
    private static ListView leaveAfterTappingSelectAllNone(Intent intent, String label) {
        ActivityController<LikesCheckListFragmentActivity> controller = LikesScreens.open(LikesCheckListFragmentActivity.class, intent);
        // The list is returned after its activity is destroyed; callers read its adapter to see
        // what the tap left.
        ListView list = loadedList(controller.get(), R.id.likes_list);
        TextView button = controller.get().findViewById(R.id.fragment_likes_select_all_none_button);
        assertEquals(label, button.getText().toString());
        button.performClick();
        // The fragment is looked up while the activity still exists and kept, so its adapter can
        // be polled after destroy.
        LikesCheckListFragment fragment = (LikesCheckListFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        controller.pause().stop().destroy();
        // Pending added and removed sets both emptying is the sign that the save triggered by
        // leaving has finished.
        Host.waitFor(() -> fragment.getAdapter().getAdded().isEmpty() && fragment.getAdapter().getRemoved().isEmpty());
        return list;
    }
}
