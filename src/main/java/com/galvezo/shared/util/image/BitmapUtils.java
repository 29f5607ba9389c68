package com.galvezo.shared.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Loads the image file scaled so its shorter side is size, cropped to the size x size square in
     * its middle. Null when the file is not an image.
     */
    public static Bitmap loadScaleAndCropImg(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Decode at the largest power-of-two reduction that keeps the shorter side at least size.
        int sampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }

        float scale = (float) size / Math.min(decoded.getWidth(), decoded.getHeight());
        int scaledWidth = Math.max(size, Math.round(decoded.getWidth() * scale));
        int scaledHeight = Math.max(size, Math.round(decoded.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - size) / 2, (scaledHeight - size) / 2, size, size);
    }
}
