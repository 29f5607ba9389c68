// Stand-in for Tag Manager (not served by the registries here, and an outside service): one
// per process, holding the in-memory DataLayer that TagUtil pushes to.
package com.google.android.gms.tagmanager;

import android.content.Context;

public class TagManager {

    private static TagManager sInstance;
    private final DataLayer mDataLayer = new DataLayer();

    private TagManager() {
    }

    public static synchronized TagManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TagManager();
        }
        return sInstance;
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }
}
