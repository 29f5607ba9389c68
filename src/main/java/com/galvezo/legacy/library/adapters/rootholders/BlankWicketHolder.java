/*
 * Inflates the wicket feed row and keeps its title, batsman, how-out, runs and date text views as
 * public fields, found once at inflation so binding later is direct; RootHolder.getViewAndTag
 * calls inflateInternal and tags the root with this holder.
 */
package com.galvezo.legacy.library.adapters.rootholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;

/**
 * A fallen wicket: who is out, how, and the runs they made.
 */
public class BlankWicketHolder extends RootHolder {

    public TextView title;
    public TextView batsman;
    public TextView howOut;
    public TextView runs;
    public TextView date;

    @Override
    public View inflateInternal(LayoutInflater inflater, ViewGroup parentView) {
        // Inflated unattached; the list adds the row, the parent only gives layout params.
        final View root = inflater.inflate(R.layout.list_item_feed_wicket, parentView, false);
        title = (TextView) root.findViewById(R.id.feed_row_title);
        batsman = (TextView) root.findViewById(R.id.feed_row_batsman);
        howOut = (TextView) root.findViewById(R.id.feed_row_how_out);
        runs = (TextView) root.findViewById(R.id.feed_row_runs);
        date = (TextView) root.findViewById(R.id.feed_row_date);
        return root;
    }
}
