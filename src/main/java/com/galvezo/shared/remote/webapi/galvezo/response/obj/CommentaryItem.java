/*
 * One commentary row for the event detail list. Gson fills datetimeSecs, minute and text, and
 * bindData writes the minute and text into the row inflated from getRowLayout. getTimestampMs
 * turns the timestamp into milliseconds.
 */
package com.galvezo.shared.remote.webapi.galvezo.response.obj;

import android.view.View;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.shared.activities.EventDetailActivity;
import com.google.gson.annotations.SerializedName;

/**
 * One line of the event's running commentary, at a minute of play.
 */
public class CommentaryItem extends EventDetailActivity.GenericEventDetail {
    @SerializedName("datetime")
    public long datetimeSecs;
    public int minute;
    public String text;

    @Override
    public void bindData(View v, boolean aNewView, EventItem rawEvent) {
        ViewHolder holder;
        // A new row looks up its TextViews once and keeps them in its tag; a recycled row reuses
        // that holder.
        if (aNewView) {
            holder = new ViewHolder();
            holder.minute = (TextView) v.findViewById(R.id.detail_commentary_minute);
            holder.text = (TextView) v.findViewById(R.id.detail_commentary_text);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // For example, minute 67 is shown as "67'".
        holder.minute.setText(minute + "'");
        holder.text.setText(text);
    }

    @Override
    public int getRowLayout() {
        return R.layout.detail_row_commentary;
    }

    @Override
    public EventDetailActivity.EventType getEventType() {
        return EventDetailActivity.EventType.COMMENTARY;
    }

    @Override
    public long getTimestampMs() {
        // Seconds become milliseconds, e.g. 90 becomes 90000.
        return 1000L * datetimeSecs;
    }

    static class ViewHolder {
        TextView minute;
        TextView text;
    }
}
