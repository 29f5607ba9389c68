package com.galvezo.shared.remote.webapi.galvezo.response.payloads;

import android.view.View;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.shared.activities.EventDetailActivity;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.InGameEvent;

/**
 * The payload of an in-game event, as its JSON holds it, and its row. Every payload shows in the
 * same row: a coloured marker, a title, the minute, a line of detail and the score.
 */
public abstract class Payload {

    public static class Sides {
        public String home;
        public String away;
    }

    public int minute;
    /** "home" or "away": whose event it is. */
    public String side;
    /** The team names. */
    public Sides teams;
    /** The score once this event happened. */
    public Sides score;

    public abstract void bindData(View v, boolean aNewView, EventItem rawEvent, InGameEvent inGameEvent);

    public int getRowLayout() {
        return R.layout.detail_row_ingame;
    }

    public EventDetailActivity.EventType getEventType() {
        return EventDetailActivity.EventType.IN_GAME;
    }

    /**
     * The team on this payload's side, or the side itself when the payload names no teams.
     */
    protected String getTeam() {
        if (teams != null) {
            return "away".equals(side) ? teams.away : teams.home;
        }
        return side;
    }

    /**
     * The two teams, or the event's title when the payload names none.
     */
    protected String getTeams(EventItem rawEvent) {
        return teams == null ? rawEvent.title : teams.home + " v " + teams.away;
    }

    protected void bindRow(View v, boolean aNewView, int markerColour, int title, String detail) {
        RowHolder holder;
        if (aNewView) {
            holder = new RowHolder();
            holder.marker = v.findViewById(R.id.detail_ingame_marker);
            holder.title = (TextView) v.findViewById(R.id.detail_ingame_title);
            holder.minute = (TextView) v.findViewById(R.id.detail_ingame_minute);
            holder.detail = (TextView) v.findViewById(R.id.detail_ingame_detail);
            holder.score = (TextView) v.findViewById(R.id.detail_ingame_score);
            v.setTag(holder);
        } else {
            holder = (RowHolder) v.getTag();
        }
        holder.marker.setBackgroundColor(v.getResources().getColor(markerColour));
        holder.title.setText(title);
        holder.minute.setText(minute + "'");
        holder.detail.setText(detail);
        holder.score.setText(score == null ? "" : score.home + " - " + score.away);
    }

    static class RowHolder {
        View marker;
        TextView title;
        TextView minute;
        TextView detail;
        TextView score;
    }
}
