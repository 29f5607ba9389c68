/*
 * Holds the label and toggle of one likes row, found once under the row root so an adapter can
 * reuse them without repeated lookups.
 */
package com.galvezo.legacy.library.viewholders;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvezo.legacy.library.fanatixlib.R;

public class LikesRowViewHolder {

    private View mView;

    private TextView mTextName;
    private ToggleButton mToggleButton;

    public LikesRowViewHolder(View view) {
        mView = view;
        getElements();
    }

    /**
     * Both ids must exist in the row layout; otherwise the matching getter returns null.
     */
    private void getElements() {
        mTextName = (TextView) mView.findViewById(R.id.label);
        mToggleButton = (ToggleButton) mView.findViewById(R.id.toggle);
    }

    public View getRoot() {
        return mView;
    }

    public TextView getTextName() {
        return mTextName;
    }

    public ToggleButton getToggleButton() {
        return mToggleButton;
    }
}
