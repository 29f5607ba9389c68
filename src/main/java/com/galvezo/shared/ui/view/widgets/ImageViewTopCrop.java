/*
 * Scales the image to fill the view's width and anchors it at the top-left, so any extra height is
 * cut off at the bottom. Each constructor selects MATRIX scaling so the custom matrix is used, and
 * setFrame rebuilds that matrix from the new width.
 */
package com.galvezo.shared.ui.view.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTopCrop extends ImageView {

    public ImageViewTopCrop(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Matrix matrix = getImageMatrix();
        // For example, a 600-pixel-wide view with a 300-pixel-wide drawable gives a factor of 2.0,
        // used on both axes to keep the aspect ratio.
        float scaleFactor = (float) (r - l) / (float) getDrawable().getIntrinsicWidth();
        matrix.setScale(scaleFactor, scaleFactor, 0, 0);
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }

}
