/*
 * Checks that ImageViewTopCrop's first layout sets an image matrix that scales the image to the
 * view's width and anchors it at the top-left, and that a wider relayout rescales it.
 */
package com.galvezo.shared.ui.view.widgets;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.galvezo.testing.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTopCropTest {

    @After
    public void tearDown() {
        Host.resetProcessState();
    }

    @Test
    public void theFirstLayoutScalesTheImageToTheNewWidthFromTheTopLeft() {
        ImageViewTopCrop view = new ImageViewTopCrop(RuntimeEnvironment.getApplication());
        BitmapDrawable image = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888));
        // Matching the target density to the bitmap keeps the drawable's intrinsic size at 200 by
        // 400 pixels.
        image.setTargetDensity(image.getBitmap().getDensity());
        view.setImageDrawable(image);

        // 50 / 200 gives a scale of 0.25 on both axes with no translation. The scaled height of
        // 100 overflows the 60-pixel view at the bottom.
        view.layout(0, 0, 50, 60);
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        assertEquals(0.25f, m[0], 1e-6);
        assertEquals(0.25f, m[4], 1e-6);
        assertEquals(0f, m[2], 1e-6);
        assertEquals(0f, m[5], 1e-6);

        // At width 100 the scale becomes 100 / 200 = 0.5.
        view.layout(0, 0, 100, 60);
        view.getImageMatrix().getValues(m);
        assertEquals(0.5f, m[0], 1e-6);
    }
}
