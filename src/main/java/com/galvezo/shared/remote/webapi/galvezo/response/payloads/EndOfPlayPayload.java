/*
 * Fills the shared in-game row for the end of play, using no fields beyond those Payload already
 * holds.
 */
package com.galvezo.shared.remote.webapi.galvezo.response.payloads;

import android.view.View;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.InGameEvent;

/**
 * End of play: the teams and the score when play ended.
 */
public class EndOfPlayPayload extends Payload {

    @Override
    public void bindData(View v, boolean aNewView, EventItem rawEvent, InGameEvent inGameEvent) {
        // getTeams gives "home v away", or the event title when the payload has no teams.
        bindRow(v, aNewView, R.color.detail_marker_status, R.string.detail_ingame_end_of_play, getTeams(rawEvent));
    }
}
