/*
 * Inflates list_item_feed_cricket_play and keeps its thumb, label, title, team, score and date
 * views in public fields for CricketPlayBinder to write into. The fields stay null until
 * inflateInternal has run, so binding depends on inflation coming first.
 */
package com.galvezo.legacy.library.adapters.rootholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;

/**
 * Start and end of a day's cricket play: the teams and their scores.
 */
public class BlankCricketPlayHolder extends RootHolder {

    public ImageView thumb;
    public TextView label;
    public TextView title;
    public TextView homeTeam;
    public TextView homeScore;
    public TextView awayTeam;
    public TextView awayScore;
    public TextView date;

    @Override
    public View inflateInternal(LayoutInflater inflater, ViewGroup parentView) {
        // attachToRoot is false, so the parent only supplies layout params and the caller attaches
        // the returned view.
        final View root = inflater.inflate(R.layout.list_item_feed_cricket_play, parentView, false);
        thumb = (ImageView) root.findViewById(R.id.feed_row_thumb);
        label = (TextView) root.findViewById(R.id.feed_row_label);
        title = (TextView) root.findViewById(R.id.feed_row_title);
        homeTeam = (TextView) root.findViewById(R.id.feed_row_home_team);
        homeScore = (TextView) root.findViewById(R.id.feed_row_home_score);
        awayTeam = (TextView) root.findViewById(R.id.feed_row_away_team);
        awayScore = (TextView) root.findViewById(R.id.feed_row_away_score);
        date = (TextView) root.findViewById(R.id.feed_row_date);
        return root;
    }
}
