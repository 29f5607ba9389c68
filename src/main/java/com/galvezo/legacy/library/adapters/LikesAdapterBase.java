/*
 * Base for list adapters whose rows carry a like toggle, keeping four sets of pending changes:
 * attractions and event groups, each split into added and removed ids. Subclasses supply the row
 * binding, ids and the Likeable array; getView inflates or reuses a row and calls setupView. Row
 * clicks go through LikesOnClickListener, which updates the sets and the item and then fires the
 * optional callback. selectAll and selectNone flip every item at once and redraw the list, and
 * callers read the sets through the getters.
 */
package com.galvezo.legacy.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvezo.legacy.library.application.ApplicationBase;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.viewholders.LikesRowViewHolder;

import java.util.HashSet;
import java.util.Set;

public abstract class LikesAdapterBase extends BaseAdapter {

    private LikesChangedCallback mLikesChangedCallback;
    /**
     * Items of type UNKNOWN still change their liked flag but never enter any of these sets.
     */
    private Set<String> mAdded = new HashSet<String>();
    private Set<String> mRemoved = new HashSet<String>();
    private Set<String> mAddedEventGroup = new HashSet<String>();
    private Set<String> mRemovedEventGroup = new HashSet<String>();

    public abstract void setupView(final LikesRowViewHolder holder, final int position);

    public abstract String getStringId(final int position);

    public abstract Likeable[] getLikeableData();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LikesRowViewHolder viewHolder;

        if (convertView == null) {
            // Inflates with the application context, and the tag keeps the holder so a recycled
            // row reuses it without building a new one.
            final LayoutInflater inflater = (LayoutInflater) ApplicationBase.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_likes_filter_and_toggle, parent, false);
            viewHolder = new LikesRowViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LikesRowViewHolder) convertView.getTag();
        }

        setupView(viewHolder, position);
        return convertView;
    }

    public void selectAll() {
       final Likeable[] data = getLikeableData();
       if (data == null) {
           return;
       }
        for (final Likeable likeable : data) {
            if (!likeable.getLiked()) {
                likeable.setLike(true);
                // A pending removal is cancelled rather than turned into an addition: an item that
                // started liked and was clicked off (removed = {a}) and is then hit by selectAll
                // leaves both sets empty, since nothing changed overall.
                if (likeable.getType() == Likeable.Type.ATTRACTION) {
                    if (!mRemoved.remove(likeable.getId())) {
                        mAdded.add(likeable.getId());
                    }
                }
                else if (likeable.getType() == Likeable.Type.EVENT_GROUP) {
                    if (!mRemovedEventGroup.remove(likeable.getId())) {
                        mAddedEventGroup.add(likeable.getId());
                    }
                }
            }
        }
        // Only the row click listener fires the likes-changed callback; this path just redraws the
        // rows with their new liked values.
        notifyDataSetChanged();
    }

    public void selectNone() {
        final Likeable[] data = getLikeableData();
        if (data == null) {
            return;
        }
        for (final Likeable likeable : data) {
            // Mirror of selectAll: a pending addition is cancelled, otherwise the id is recorded
            // as removed.
            if (likeable.getLiked()) {
                likeable.setLike(false);
                if (likeable.getType() == Likeable.Type.ATTRACTION) {
                    if (!mAdded.remove(likeable.getId())) {
                        mRemoved.add(likeable.getId());
                    }
                }
                else if (likeable.getType() == Likeable.Type.EVENT_GROUP) {
                    if (!mAddedEventGroup.remove(likeable.getId())) {
                        mRemovedEventGroup.add(likeable.getId());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live set, not a copy, so later clicks and select calls keep changing what the
     * caller holds.
     */
    public Set<String> getAdded() {
        return mAdded;
    }


    public Set<String> getAddedEventGroup() {
        return mAddedEventGroup;
    }

    public Set<String> getRemoved() {
        return mRemoved;
    }

    public Set<String> getRemovedEventGroup() {
        return mRemovedEventGroup;
    }

    public void setLikesChangedCallback(LikesChangedCallback likesChangedCallback) {
        mLikesChangedCallback = likesChangedCallback;
    }

    public static interface LikesChangedCallback {
       public void likesChanged();
    }

    /**
     * Keeps the position from bind time; setupView makes a new listener on every bind, so a
     * recycled row gets the listener for its current position.
     */
    protected class LikesOnClickListener implements View.OnClickListener {

        private final int mPosition;
        private final LikesRowViewHolder mViewHolder;

        public LikesOnClickListener(final LikesRowViewHolder viewHolder, final int position) {
            mPosition = position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View view) {
            mViewHolder.getToggleButton().performClick();
            // The state is read after performClick, so tracking and the model follow whatever the
            // toggle now shows.
            track(mPosition, mViewHolder.getToggleButton().isChecked());
            getLikeableData()[mPosition].setLike(mViewHolder.getToggleButton().isChecked());
            if (mLikesChangedCallback != null) {
                mLikesChangedCallback.likesChanged();
            }
        }

        /**
         * A click moves the id into one set and out of the other instead of cancelling, so
         * toggling an initially liked item off and then on leaves its id in the added set.
         */
        private void track(final int position, final boolean on) {
            String stringId = getStringId(position);
            final Likeable.Type type = getLikeableData()[position].getType();
            if (on) {
                if (type == Likeable.Type.ATTRACTION) {
                    mAdded.add(stringId);
                    mRemoved.remove(stringId);
                } else if (type == Likeable.Type.EVENT_GROUP) {
                    mAddedEventGroup.add(stringId);
                    mRemovedEventGroup.remove(stringId);
                }
            } else {
                if (type == Likeable.Type.ATTRACTION) {
                    mRemoved.add(stringId);
                    mAdded.remove(stringId);
                } else if (type == Likeable.Type.EVENT_GROUP) {
                    mRemovedEventGroup.add(stringId);
                    mAddedEventGroup.remove(stringId);
                }
            }
        }
    }

    public interface Likeable {
        public boolean getLiked();

        public String getId();

        public Type getType();

        public void setLike(boolean like);

        public enum Type {
            ATTRACTION, EVENT_GROUP, UNKNOWN
        }
    }
}
