/*
 * Fills a BlankWicketHolder from a DataCricketWicket item. It sets the title, the batsman's name,
 * a how-out line with the bowler's short name, the runs and balls line and the relative time. A
 * tap opens the match by event id. wicket, batsman, bowler and cardName are read without null
 * checks.
 */
package com.galvezo.legacy.library.adapters.binders;

import android.view.View;

import com.galvezo.legacy.library.adapters.rootholders.BlankWicketHolder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.CricketWicket;
import com.galvezo.shared.ui.view.custom.SystemCellUtils;

/**
 * A fallen wicket; a tap opens the match.
 */
public class WicketRowBinder extends RootBinder<BlankWicketHolder> {

    @Override
    protected void setData(NewsItem.Data itemData, View rootView, BlankWicketHolder holderTyped) {
        final NewsItem.DataCricketWicket specificData = (NewsItem.DataCricketWicket) itemData;
        final NewsItem.DataCricketWicket.Payload payload = specificData.payload;
        final CricketWicket wicket = payload.wicket;

        holderTyped.title.setText(payload.title);
        holderTyped.batsman.setText(wicket.batsman.name);
        // The format string gets the how-out text, then the bowler's short card name.
        holderTyped.howOut.setText(mContext.getString(R.string.feed_wicket_how_out, wicket.howOut,
                wicket.bowler.cardName.shortStr));
        // Runs come first, then balls, for example 23 and 31.
        holderTyped.runs.setText(mContext.getString(R.string.feed_wicket_runs, wicket.runs, wicket.balls));
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.datetime * 1000L));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemCellUtils.startEventDetailActivity(v.getContext(), payload.eventid);
            }
        });
    }

    @Override
    public BlankWicketHolder createHolderObject() {
        return new BlankWicketHolder();
    }
}
