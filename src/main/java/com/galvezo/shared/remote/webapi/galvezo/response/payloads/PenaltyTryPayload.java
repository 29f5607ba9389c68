package com.galvezo.shared.remote.webapi.galvezo.response.payloads;

import android.view.View;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.InGameEvent;

/**
 * A penalty try, awarded to a side rather than scored by a player, and the score after it.
 */
public class PenaltyTryPayload extends Payload {

    @Override
    public void bindData(View v, boolean aNewView, EventItem rawEvent, InGameEvent inGameEvent) {
        bindRow(v, aNewView, R.color.detail_marker_score, R.string.detail_ingame_penalty_try, getTeam());
    }
}
