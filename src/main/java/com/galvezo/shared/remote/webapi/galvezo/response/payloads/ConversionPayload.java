/*
 * Carries a conversion's parsed JSON fields and fills the shared in-game row from them through
 * Payload.bindRow, with the score marker colour.
 */
package com.galvezo.shared.remote.webapi.galvezo.response.payloads;

import android.view.View;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.InGameEvent;

/**
 * A conversion: the kicker, the side and the score after it.
 */
public class ConversionPayload extends Payload {
    public String player;

    @Override
    public void bindData(View v, boolean aNewView, EventItem rawEvent, InGameEvent inGameEvent) {
        // The detail names the kicker and getTeam(), which shows the raw side string when teams is
        // null.
        bindRow(v, aNewView, R.color.detail_marker_score, R.string.detail_ingame_conversion,
                v.getContext().getString(R.string.detail_player_for_team, player, getTeam()));
    }
}
