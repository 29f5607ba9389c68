/*
 * Shows an array of event groups as like-filter rows, using the base class for inflation and for
 * tracking added and removed ids. Groups with a like state get a visible toggle that the base
 * class's click listener tracks. Groups without one hide the toggle and pass row clicks to the
 * listener given to the constructor. The array from setData is also the base's likeable data, so
 * selectAll and selectNone change these same objects.
 */
package com.galvezo.legacy.library.adapters;

import android.view.View;

import com.galvezo.legacy.library.model.EventGroup;
import com.galvezo.legacy.library.viewholders.LikesRowViewHolder;

public class EventGroupsAdapter extends LikesAdapterBase {

    private EventGroup[] mData;
    private OnRowClickListener mOnRowClickListener;

    public EventGroupsAdapter(final OnRowClickListener onRowClickListener) {
        mOnRowClickListener = onRowClickListener;
    }


    @Override
    public int getCount() {
        // Before setData is called the adapter reports no rows instead of failing.
        return mData == null ? 0 : mData.length;
    }

    @Override
    public EventGroup getItem(int i) {
        return mData[i];
    }

    @Override
    public void setupView(LikesRowViewHolder holder, int position) {
        EventGroup eventGroup = getItem(position);
        holder.getTextName().setText(eventGroup.name);
        // liked is boxed: null means the group has no like state, so the row acts as a plain link;
        // otherwise the value unboxes into the toggle.
        if (eventGroup.liked != null) {
            holder.getToggleButton().setVisibility(View.VISIBLE);
            holder.getToggleButton().setChecked(eventGroup.liked);
            holder.getRoot().setOnClickListener(new LikesOnClickListener(holder, position));
        } else {
            // No like state: hide the toggle and forward row clicks to the listener
            holder.getRoot().setOnClickListener(null);
            holder.getToggleButton().setVisibility(View.GONE);
            holder.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnRowClickListener.onRowClicked(position);
                }
            });
        }
    }

    @Override
    public String getStringId(int position) {
        return getItem(position).id;
    }

    public EventGroup[] getData() {
        return mData;
    }

    @Override
    public long getItemId(int i) {
        return -1;
    }

    @Override
    public Likeable[] getLikeableData() {
        return mData;
    }

    public void setData(EventGroup[] data) {
        mData = data;
    }

    public static interface OnRowClickListener {
        public void onRowClicked(int i);
    }
}
