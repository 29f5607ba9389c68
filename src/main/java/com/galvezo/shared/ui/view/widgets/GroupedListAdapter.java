package com.galvezo.shared.ui.view.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list of groups, each shown as a header row followed by its child rows. Subclasses say how many
 * groups and children there are and build the two kinds of row; positions are mapped here.
 */
public abstract class GroupedListAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_CHILD = 1;

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract Object getGroup(int groupPosition);

    public abstract Object getChild(int groupPosition, int childPosition);

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += 1 + getChildrenCount(group);
        }
        return count;
    }

    /**
     * The group of a list position and the child within it; the child is -1 for the header row.
     */
    protected int[] getGroupAndChild(int position) {
        int remaining = position;
        for (int group = 0; group < getGroupCount(); group++) {
            int rows = 1 + getChildrenCount(group);
            if (remaining < rows) {
                return new int[]{group, remaining - 1};
            }
            remaining -= rows;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getCount());
    }

    @Override
    public Object getItem(int position) {
        int[] groupAndChild = getGroupAndChild(position);
        if (groupAndChild[1] < 0) {
            return getGroup(groupAndChild[0]);
        }
        return getChild(groupAndChild[0], groupAndChild[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getGroupAndChild(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_CHILD;
    }

    /**
     * Headers are not clickable; only child rows are.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == VIEW_TYPE_CHILD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] groupAndChild = getGroupAndChild(position);
        if (groupAndChild[1] < 0) {
            return getGroupView(groupAndChild[0], convertView, parent);
        }
        return getChildView(groupAndChild[0], groupAndChild[1], convertView, parent);
    }
}
