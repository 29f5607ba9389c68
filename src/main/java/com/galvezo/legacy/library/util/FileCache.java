package com.galvezo.legacy.library.util;

import android.content.Context;

import com.galvezo.shared.util.XLog;

import java.io.File;

/**
 * The app's file cache: a store folder in the app's cache dir, made when the app starts.
 */
public class FileCache {

    private static FileCache mInstance;
    private File mStoreDir;

    private FileCache() {
    }

    public static synchronized FileCache getInstance() {
        if (mInstance == null) {
            mInstance = new FileCache();
        }
        return mInstance;
    }

    /**
     * Makes the store folder if it is not there yet.
     */
    public void initializeStore(Context context) {
        mStoreDir = new File(context.getCacheDir(), "filecache");
        if (!mStoreDir.isDirectory() && !mStoreDir.mkdirs()) {
            XLog.w("could not make the file cache at " + mStoreDir);
        }
    }
}
