package com.galvezo.shared.remote.webapi.galvezo.response.payloads;

import android.view.View;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.InGameEvent;

/**
 * Kick-off: the teams; the payload may be missing, when the event's title stands in.
 */
public class KickOffPayloadDefault extends Payload {

    @Override
    public void bindData(View v, boolean aNewView, EventItem rawEvent, InGameEvent inGameEvent) {
        bindRow(v, aNewView, R.color.detail_marker_status, R.string.detail_ingame_kick_off, getTeams(rawEvent));
    }
}
