/*
 * Adapter base that signals when the last row is bound, so more pages can be loaded. The final
 * getView fires firstTimeEndOfListReached once for each new last position, then hands row creation
 * to getViewDelegate.
 */
package com.galvezo.shared.ui.view.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class PagedBaseAdapter extends BaseAdapter implements PagedListCallback {

    /**
     * Starts at -1 so that even a single row at position 0 fires; a grown list has a new last
     * position and fires again.
     */
    protected int mLastEndOfListCallbackPosition = -1;

    public abstract View getViewDelegate(int position, View convertView, ViewGroup parent);

    public abstract void firstTimeEndOfListReached(int adapterSize);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean isLastItem = position == (getCount() - 1);
        boolean notCalledBefore = position != mLastEndOfListCallbackPosition;
        if (isLastItem && notCalledBefore) {
            mLastEndOfListCallbackPosition = position;
            firstTimeEndOfListReached(getCount());
        }
        return getViewDelegate(position, convertView, parent);
    }
}
