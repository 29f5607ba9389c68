package com.galvezo.shared.remote.picasso;

import android.content.Context;

import com.galvezo.legacy.library.application.ApplicationBase;
import com.squareup.picasso.Picasso;

/**
 * Picasso instances built on the application context, so that no activity is held by the
 * long-lived image loader.
 */
public class PicassoFix {
    private static Picasso sInstance;

    public static Picasso.Builder getSafeBuilder() {
        return new Picasso.Builder(ApplicationBase.getAppContext());
    }

    public static synchronized Picasso with(Context context) {
        if (sInstance == null) {
            sInstance = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return sInstance;
    }
}
