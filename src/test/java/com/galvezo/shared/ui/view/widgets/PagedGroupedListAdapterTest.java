/*
 * Tests PagedGroupedListAdapter's flattening of groups into one list: each group's header row
 * comes before its children, headers are disabled, and reaching the last row calls
 * firstTimeEndOfListReached once per list size. The anonymous subclass reads the mutable mGroups,
 * so tests can grow the data between reads.
 */
package com.galvezo.shared.ui.view.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagedGroupedListAdapterTest {

    /**
     * Backing data: one list of child strings per group, changed freely by the tests.
     */
    private final List<List<String>> mGroups = new ArrayList<>();
    /**
     * Records the size passed to each firstTimeEndOfListReached call.
     */
    private final List<Integer> mEndOfListSizes = new ArrayList<>();
    private final ViewGroup mParent = new FrameLayout(RuntimeEnvironment.getApplication());

    /**
     * Headers render "day N" and children their own string, so each row's text shows which kind it
     * is.
     */
    private final PagedGroupedListAdapter mAdapter = new PagedGroupedListAdapter() {
        public int getGroupCount() {
            return mGroups.size();
        }

        public int getChildrenCount(int group) {
            return mGroups.get(group).size();
        }

        public Object getGroup(int group) {
            return "day " + group;
        }

        public Object getChild(int group, int child) {
            return mGroups.get(group).get(child);
        }

        public View getGroupView(int group, View convertView, ViewGroup parent) {
            return text(getGroup(group));
        }

        public View getChildView(int group, int child, View convertView, ViewGroup parent) {
            return text(getChild(group, child));
        }

        public void firstTimeEndOfListReached(int adapterSize) {
            mEndOfListSizes.add(adapterSize);
        }
    };

    private TextView text(Object value) {
        TextView view = new TextView(mParent.getContext());
        view.setText(value.toString());
        return view;
    }

    /**
     * Builds the view for a flat position with no recycled view and returns its text.
     */
    private String row(int position) {
        return ((TextView) mAdapter.getView(position, null, mParent)).getText().toString();
    }

    @Test
    public void headersLeadTheirRowsAndTheLastRowAsksOnceForMore() {
        mGroups.add(new ArrayList<>(Arrays.asList("a", "b")));
        // One header plus two children makes three rows, and the header sits at position 0.
        assertEquals(3, mAdapter.getCount());
        assertEquals("day 0", row(0));
        assertEquals("b", row(2));
        assertEquals(false, mAdapter.isEnabled(0));
        assertEquals(true, mAdapter.isEnabled(1));
        // Reading the last row again adds no call, so the record is still [3].
        row(2);
        assertEquals(Arrays.asList(3), mEndOfListSizes);

        // The groups grow to six rows: header, a, b, c, header, d. Reaching position 5 then
        // reports 6 once.
        mGroups.get(0).add("c");
        mGroups.add(new ArrayList<>(Arrays.asList("d")));
        assertEquals("c", row(3));
        assertEquals("day 1", row(4));
        assertEquals("d", row(5));
        assertEquals(Arrays.asList(3, 6), mEndOfListSizes);
    }

    @Test
    public void aListWhoseOnlyRowIsAtPositionZeroAsksOnce() {
        // An empty group gives a single row that is both header and last row; reading it twice
        // reports size 1 once.
        mGroups.add(new ArrayList<>());
        assertEquals("day 0", row(0));
        row(0);
        assertEquals(Arrays.asList(1), mEndOfListSizes);
    }
}
