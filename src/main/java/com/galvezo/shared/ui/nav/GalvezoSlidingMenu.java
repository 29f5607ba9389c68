/*
 * Builds the left navigation drawer from the item list AppController supplies and binds each
 * item's label and icon resource into a SimpleAdapter row. Row taps go to the caller's
 * SlidingMenuSelectionCallback, and the same callback also receives the drawer's open and close
 * events. The highlighted row index lives in one field that highlightIndex and the inner adapter
 * both write. getView reads that field to restyle the matching row. The other public methods are
 * thin wrappers that open, close, lock or unlock the left drawer.
 */
package com.galvezo.shared.ui.nav;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class GalvezoSlidingMenu {

    /**
     * Callers get drawer slide, open and close events through the inherited DrawerListener
     * methods, and item taps through menuItemSelected, which receives the tapped item and its row
     * position.
     */
    public interface SlidingMenuSelectionCallback extends DrawerLayout.DrawerListener {
        void menuItemSelected(SlidingMenuItem item, int position);
    }

    private List<SlidingMenuItem> mSlidingMenuItems;
    private DrawerLayout mDrawerLayout;
    private SimpleAdapterWithSelection mAdapter;
    /**
     * -1 means no row is highlighted: list positions start at 0, so no row matches until
     * highlightIndex is called.
     */
    private int mSelectionIndex = -1;
    private Observer mCurrentCountObserver;

    /**
     * The activity's layout must already contain the drawer and list view ids used here, so call
     * this after the activity's content view is set.
     */
    public GalvezoSlidingMenu(Activity activity, SlidingMenuSelectionCallback callback) {
        mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(callback);
        populateWithMenuItems(activity, callback);
    }

    /**
     * Stores the index, then notifyDataSetChanged makes the list rebind its rows, so getView
     * restyles the new row and the previously highlighted one returns to normal.
     */
    public void highlightIndex(int index) {
        mSelectionIndex = index;
        mAdapter.setSelection(mSelectionIndex);
        mAdapter.notifyDataSetChanged();
        mDrawerLayout.invalidate();
    }

    private void populateWithMenuItems(final Activity activity, final SlidingMenuSelectionCallback callback) {
        ListView listView = (ListView) activity.findViewById(R.id.sliding_menu_list_view);

        mSlidingMenuItems = AppController.getInstance().getMainNavItems();

        List<Map<String, String>> dataForAdapter = new ArrayList<>();
        // keys and viewIds pair up by position: the "text" value goes into the text view and the
        // "icon" value into the icon view.
        String[] keys = {"text", "icon"};
        int[] viewIds = {R.id.sliding_menu_item_text, R.id.sliding_menu_item_icon};

        for (SlidingMenuItem item : mSlidingMenuItems) {
            Map<String, String> menuItemData = new HashMap<>();
            menuItemData.put("text", activity.getString(item.getButtonStringResId()));
            // The icon resource id is stored as a decimal string; SimpleAdapter binds a string to
            // an ImageView by parsing it as an int resource id.
            menuItemData.put("icon", String.valueOf(item.getIconResId()));
            dataForAdapter.add(menuItemData);
        }

        mAdapter = new SimpleAdapterWithSelection(activity, dataForAdapter, R.layout.list_item_sliding_menu_item, keys, viewIds);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // if they are NOT trying to switch to a new menu item
                if (position == mSelectionIndex) {
                    // Tapping the row that is already selected closes the drawer here, but the
                    // callback below still runs for every tap, so the callback decides what a
                    // repeated selection means.
                    animateClose();
                }
                callback.menuItemSelected(mSlidingMenuItems.get(position), position);
            }
        });
    }

    public void hideMenuIn(int delayMillis) {
        // The close is posted to the drawer view's message queue, so it runs on the UI thread once
        // delayMillis has passed.
        mDrawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateClose();
            }
        }, delayMillis);
    }

    public void animateOpen() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    public void animateClose() {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    public boolean isOpen() {
        return mDrawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    public void lockOpen() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
    }

    public void lockClosed() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlock() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public int getSelectionIndex() {
        return mSelectionIndex;
    }


    /**
     * The adapter is an inner (non-static) class, so setSelection and getView use the enclosing
     * menu's mSelectionIndex and the menu and adapter share one selection.
     */
    public class SimpleAdapterWithSelection extends SimpleAdapter {

        public SimpleAdapterWithSelection(Context context, List<? extends Map<String, ?>> list, int resource, String[] from, int[] to) {
            super(context, list, resource, from, to);
        }

        public void setSelection(int index) {
            mSelectionIndex = index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and every row is inflated fresh, so a recycled row never
            // carries the selected text color or icon over to another position.
            View view = super.getView(position, null, parent);

            if (position == mSelectionIndex) {
                TextView textView = (TextView) view.findViewById(R.id.sliding_menu_item_text);
                // Uses the color that the text's ColorStateList defines for the selected state,
                // and falls back to white when no state entry matches.
                int color = textView.getTextColors().getColorForState(
                        ViewHackToExposeStateInts.SELECTED_STATE_SET, Color.WHITE
                );
                textView.setTextColor(color);

                ImageView iconView = (ImageView) view.findViewById(R.id.sliding_menu_item_icon);
                iconView.setSelected(true);
                Drawable drawable = iconView.getDrawable();
                // The icon drawable must be a StateListDrawable. After setSelected(true),
                // getCurrent returns the drawable for the selected state, and setting that
                // drawable directly keeps the selected look fixed on this row.
                iconView.setImageDrawable(((StateListDrawable) drawable).getCurrent());
            }

            // the item count is not shown
            TextView countView = (TextView) view.findViewById(R.id.sliding_menu_item_count);
            // Rows are inflated fresh each time, so the count view is hidden on every call.
            countView.setVisibility(View.GONE);

            return view;
        }
    }

    /**
     * Exposes the protected selected state set of View.
     */
    public static class ViewHackToExposeStateInts extends View {
        /**
         * View.SELECTED_STATE_SET is protected, so this subclass republishes it as a public
         * constant that the adapter can read.
         */
        public static final int[] SELECTED_STATE_SET = View.SELECTED_STATE_SET;

        public ViewHackToExposeStateInts(Context context) {
            super(context);
        }
    }
}
