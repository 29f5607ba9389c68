/*
 * Cricket play row labelled with the end-of-play string; binding lives in CricketPlayBinder.
 */
package com.galvezo.legacy.library.adapters.binders;

import com.galvezo.legacy.library.fanatixlib.R;

public class CricketEndOfPlayBinder extends CricketPlayBinder {

    public CricketEndOfPlayBinder() {
        super(R.string.feed_cricket_end_of_play);
    }
}
