/*
 * Carries a substitution's two player names and binds them, with the side's team, into the shared
 * in-game row.
 */
package com.galvezo.shared.remote.webapi.galvezo.response.payloads;

import android.view.View;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.InGameEvent;

/**
 * A substitution: the player coming on, the one going off, and the side.
 */
public class SubstitutionPayload extends Payload {
    public String playerOn;
    public String playerOff;

    @Override
    public void bindData(View v, boolean aNewView, EventItem rawEvent, InGameEvent inGameEvent) {
        // The format receives playerOn, playerOff and the team in that order, so
        // detail_substitution must place its arguments to match.
        bindRow(v, aNewView, R.color.detail_marker_substitution, R.string.detail_ingame_substitution,
                v.getContext().getString(R.string.detail_substitution, playerOn, playerOff, getTeam()));
    }
}
