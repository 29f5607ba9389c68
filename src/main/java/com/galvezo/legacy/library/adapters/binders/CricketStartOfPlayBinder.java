/*
 * Cricket play row labelled with the start-of-play string; binding lives in CricketPlayBinder.
 */
package com.galvezo.legacy.library.adapters.binders;

import com.galvezo.legacy.library.fanatixlib.R;

public class CricketStartOfPlayBinder extends CricketPlayBinder {

    public CricketStartOfPlayBinder() {
        super(R.string.feed_cricket_start_of_play);
    }
}
