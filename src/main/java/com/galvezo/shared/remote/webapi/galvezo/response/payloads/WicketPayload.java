package com.galvezo.shared.remote.webapi.galvezo.response.payloads;

import android.view.View;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.InGameEvent;

/**
 * A wicket: the batsman out, how he was out, and his side's runs and wickets at the fall.
 */
public class WicketPayload extends Payload {
    public String player;
    public String howOut;
    public int runs;
    public int wickets;

    @Override
    public void bindData(View v, boolean aNewView, EventItem rawEvent, InGameEvent inGameEvent) {
        bindRow(v, aNewView, R.color.detail_marker_wicket, R.string.detail_ingame_wicket,
                v.getContext().getString(R.string.detail_wicket, player, howOut, getTeam(), runs, wickets));
    }
}
