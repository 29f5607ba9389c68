/*
 * Binds a start-of-play or end-of-play cricket item into a BlankCricketPlayHolder. Subclasses
 * differ only in the label string resource they pass to the constructor. setData fills every field
 * on each bind and sets a click listener that opens the match by event id.
 */
package com.galvezo.legacy.library.adapters.binders;

import android.view.View;

import com.galvezo.legacy.library.adapters.rootholders.BlankCricketPlayHolder;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;
import com.galvezo.shared.ui.view.custom.SystemCellUtils;

/**
 * The start or end of a day's cricket play: the label of which it is, the teams and, once there
 * are runs, their scores. A tap opens the match.
 */
abstract class CricketPlayBinder extends RootBinder<BlankCricketPlayHolder> {

    /**
     * String resource id for the label, fixed by each subclass.
     */
    private final int mLabelRes;

    CricketPlayBinder(int labelRes) {
        mLabelRes = labelRes;
    }

    @Override
    protected void setData(NewsItem.Data itemData, View rootView, BlankCricketPlayHolder holderTyped) {
        final NewsItem.DataCricketStartAndEndOfPlay specificData = (NewsItem.DataCricketStartAndEndOfPlay) itemData;
        final NewsItem.DataCricketStartAndEndOfPlay.Payload payload = specificData.payload;

        holderTyped.label.setText(mLabelRes);
        holderTyped.title.setText(specificData.title);
        sPicasso.load(payload.thumb).into(holderTyped.thumb);
        // Every field is set on each bind, with "" when the teams are missing, so no text from an
        // earlier bind stays in the view.
        holderTyped.homeTeam.setText(payload.teams == null ? "" : payload.teams.home);
        holderTyped.awayTeam.setText(payload.teams == null ? "" : payload.teams.away);
        final NewsItem.CricketScore score = payload.cricketScore;
        // Without a score object, both score fields are emptied.
        holderTyped.homeScore.setText(score == null ? "" : score.getHomeDisplayString());
        holderTyped.awayScore.setText(score == null ? "" : score.getAwayDisplayString());
        // datetime is in seconds. The L suffix makes the product long, so 1500000000 becomes
        // 1500000000000 ms without int overflow.
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.datetime * 1000L));

        // Setting the listener on every bind replaces any earlier one, so the tap opens this
        // item's match.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemCellUtils.startEventDetailActivity(v.getContext(), specificData.eventid);
            }
        });
    }

    @Override
    public BlankCricketPlayHolder createHolderObject() {
        return new BlankCricketPlayHolder();
    }
}
