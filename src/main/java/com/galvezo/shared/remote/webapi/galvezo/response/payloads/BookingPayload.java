package com.galvezo.shared.remote.webapi.galvezo.response.payloads;

import android.view.View;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.InGameEvent;

/**
 * A card shown to a player: "yellow" or "red", the player and his shirt number, and the side.
 */
public class BookingPayload extends Payload {
    public String player;
    public int playerNo;
    public String card;

    @Override
    public void bindData(View v, boolean aNewView, EventItem rawEvent, InGameEvent inGameEvent) {
        boolean red = "red".equalsIgnoreCase(card);
        bindRow(v, aNewView, red ? R.color.detail_marker_red_card : R.color.detail_marker_yellow_card,
                red ? R.string.detail_ingame_red_card : R.string.detail_ingame_yellow_card,
                v.getContext().getString(R.string.detail_numbered_player_for_team, player, playerNo, getTeam()));
    }
}
