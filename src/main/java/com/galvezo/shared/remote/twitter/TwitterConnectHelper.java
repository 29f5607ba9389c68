package com.galvezo.shared.remote.twitter;

import android.content.SharedPreferences;

import com.galvezo.legacy.library.util.SharedPreferencesUtil;

/**
 * The Twitter account linked to the user, kept as the Twitter keys of SharedPreferencesUtil.
 */
public class TwitterConnectHelper {

    /**
     * Linked when an OAuth token and secret are stored.
     */
    public static boolean hasUserAssociatedTwitterAccount() {
        SharedPreferences preferences = SharedPreferencesUtil.getPreferences();
        return preferences.contains(SharedPreferencesUtil.PREF_TWITTER_OAUTH_TOKEN)
                && preferences.contains(SharedPreferencesUtil.PREF_TWITTER_OAUTH_SECRET);
    }

    public static void removeTwitterCreds() {
        SharedPreferencesUtil.remove(SharedPreferencesUtil.PREF_TWITTER_USER_ID);
        SharedPreferencesUtil.remove(SharedPreferencesUtil.PREF_TWITTER_OAUTH_TOKEN);
        SharedPreferencesUtil.remove(SharedPreferencesUtil.PREF_TWITTER_OAUTH_SECRET);
    }
}
