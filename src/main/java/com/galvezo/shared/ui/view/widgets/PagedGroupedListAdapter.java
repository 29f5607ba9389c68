package com.galvezo.shared.ui.view.widgets;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagedGroupedListAdapter extends GroupedListAdapter implements PagedListCallback {

    protected int mLastEndOfListCallbackPosition = -1;

    public abstract void firstTimeEndOfListReached(int adapterSize);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tracker starts at -1, so a list whose only row sits at position 0 fires too.
        // Re-binding the same last row does not fire twice.
        boolean isLastItem = position == (getCount() - 1);
        boolean notCalledBefore = position != mLastEndOfListCallbackPosition;
        if (isLastItem && notCalledBefore) {
            mLastEndOfListCallbackPosition = position;
            firstTimeEndOfListReached(getCount());
        }
        return super.getView(position, convertView, parent);
    }
}
