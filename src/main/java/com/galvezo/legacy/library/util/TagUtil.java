package com.galvezo.legacy.library.util;

import android.content.Context;

import com.google.android.gms.tagmanager.TagManager;

import java.util.Map;

/**
 * Records a user action for analytics through Tag Manager's data layer.
 */
public class TagUtil {

    public static void tagEvent(final Context context, final Map<String, Object> event) {
        TagManager.getInstance(context).getDataLayer().push(event);
    }
}
