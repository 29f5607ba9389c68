/*
 * Lists likes received from the server as toggle rows, relying on the base class for inflation,
 * click handling and tracking of added and removed ids. Each row's toggle is set from the item's
 * liked value, and the row gets the shared click listener.
 */
package com.galvezo.legacy.library.adapters;

import com.galvezo.legacy.library.model.LikeFromServer;
import com.galvezo.legacy.library.viewholders.LikesRowViewHolder;

public class LikesAdapter extends LikesAdapterBase {

    private LikeFromServer[] mData;

    @Override
    public LikeFromServer getItem(int i) {
        return mData[i];
    }

    @Override
    public int getCount() {
        // An adapter with no data set yet reports zero rows.
        return mData == null ? 0 : mData.length;
    }

    @Override
    public void setupView(LikesRowViewHolder holder, int position) {
        holder.getTextName().setText(getItem(position).name);

        holder.getToggleButton().setChecked(getItem(position).liked);
        holder.getRoot().setOnClickListener(new LikesOnClickListener(holder, position));
    }

    @Override
    public String getStringId(int position) {
        return getItem(position).id;
    }

    @Override
    public long getItemId(int i) {
        return -1;
    }

    @Override
    public Likeable[] getLikeableData() {
        return mData;
    }

    public void setData(LikeFromServer[] mData) {
        this.mData = mData;
    }

}
