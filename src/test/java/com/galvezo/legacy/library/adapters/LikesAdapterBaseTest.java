/*
 * Robolectric tests for how LikesAdapter records pending like changes from selectAll, selectNone
 * and row clicks, checking the added and removed sets for attraction-type likes and the separate
 * event-group sets for group-type likes.
 */
package com.galvezo.legacy.library.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.LikeFromServer;
import com.galvezo.testing.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LikesAdapterBaseTest {

    /**
     * Resets shared process state through Host after each test so one test cannot affect the next.
     */
    @After
    public void tearDown() {
        Host.resetProcessState();
    }

    /**
     * Builds a like with its name set to its id.
     */
    private static LikeFromServer like(String id, String type, boolean liked) {
        LikeFromServer like = new LikeFromServer();
        like.id = id;
        like.name = id;
        like.type = type;
        like.liked = liked;
        return like;
    }

    private static Set<String> set(String... ids) {
        return new HashSet<String>(Arrays.asList(ids));
    }

    @Test
    public void selectAllAndNoneCancelPendingChangesAndNeverRecordUnknown() {
        LikeFromServer team = like("a-1", "attraction", true);
        LikeFromServer group = like("g-1", "group", true);
        LikeFromServer other = like("x-1", "venue", false);
        LikesAdapter adapter = new LikesAdapter();
        adapter.setData(new LikeFromServer[]{team, group, other});

        adapter.selectNone();
        assertEquals(set("a-1"), adapter.getRemoved());
        assertEquals(set("g-1"), adapter.getRemovedEventGroup());
        assertTrue(adapter.getAdded().isEmpty() && adapter.getAddedEventGroup().isEmpty());

        adapter.selectAll();
        assertTrue(team.getLiked() && group.getLiked() && other.getLiked());
        assertTrue(adapter.getAdded().isEmpty() && adapter.getRemoved().isEmpty()
                && adapter.getAddedEventGroup().isEmpty() && adapter.getRemovedEventGroup().isEmpty());

        adapter.selectNone();
        assertFalse(other.getLiked());
        assertEquals(set("a-1"), adapter.getRemoved());
        assertEquals(set("g-1"), adapter.getRemovedEventGroup());
    }

    @Test
    public void rowClicksFlipTheToggleAndRecordTheNewStateWithoutCancelling() {
        LikeFromServer team = like("a-1", "attraction", true);
        LikeFromServer other = like("x-1", "venue", false);
        LikesAdapter adapter = new LikesAdapter();
        adapter.setData(new LikeFromServer[]{team, other});
        final int[] changes = {0};
        // Counts each liked-state change the adapter reports.
        adapter.setLikesChangedCallback(() -> changes[0]++);
        // getView needs a parent to inflate rows against.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View row = adapter.getView(0, null, parent);
        ToggleButton toggle = row.findViewById(R.id.toggle);
        assertTrue(toggle.isChecked());
        row.performClick();
        assertFalse(toggle.isChecked() || team.getLiked());
        assertEquals(set("a-1"), adapter.getRemoved());
        row.performClick();
        // Started liked, toggled off and on: it ends in added, not in neither set.
        assertEquals(set("a-1"), adapter.getAdded());
        assertTrue(adapter.getRemoved().isEmpty());

        // The first row is offered as convertView for position 1.
        View otherRow = adapter.getView(1, row, parent);
        otherRow.performClick();
        assertTrue(other.getLiked());
        // x-1 is a venue, so its click changes its like but adds nothing to the tracked sets.
        assertEquals(set("a-1"), adapter.getAdded());
        // Two clicks on a-1 and one on x-1 give three callbacks.
        assertEquals(3, changes[0]);
    }
}
