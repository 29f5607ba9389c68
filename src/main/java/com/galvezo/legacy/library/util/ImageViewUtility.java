package com.galvezo.legacy.library.util;

import android.widget.ImageView;

public class ImageViewUtility {

    /**
     * Lets go of the bitmap an image view shows before the view is given another one. The bitmap
     * is not recycle()d: the image loader's memory cache may still hand it to other views, so it
     * is left to be freed once nothing holds it.
     */
    public static void recycleBitmap(final ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
