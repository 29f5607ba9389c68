/*
 * Works out the account state from shared preferences and replaces the current account with a new
 * one on logout. The auth id and token are stored under AUTH_ID and AUTH_TOKEN. A stub account has
 * both values but neither a Twitter link nor the registered-account flag, and a full account is
 * any account with both values that is not a stub. logoutAll checks connectivity, asks the web API
 * for a new account, then clears the old login markers and stores the new id and token before
 * reporting to the callback.
 */
package com.galvezo.shared.remote;

import com.galvezo.legacy.library.application.ApplicationBase;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.CommunicationUtility;
import com.galvezo.legacy.library.util.SharedPreferencesUtil;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.model.Model;
import com.galvezo.shared.remote.twitter.TwitterConnectHelper;
import com.galvezo.shared.remote.webapi.galvezo.requests.AuthApplicationCall;

public class AccountHelper {
    public interface LogoutCallback {
        void success();
        void failed(String reason);
    }

    public static boolean isConnectedViaAnySocial() {
        return TwitterConnectHelper.hasUserAssociatedTwitterAccount();
    }

    public static boolean isConnectedViaRegisteredGalvezo() {
        return SharedPreferencesUtil.getPreferences().getBoolean("PREF_REG_GALVEZO_ACCOUNT_LOGGED_IN", false);
    }

    public static boolean isConnectedWithFullAccount() {
        // With no stored id or token, both this and isConnectedViaStub return false; with both
        // stored plus a Twitter link, this returns true.
        return AccountHelper.hasAuthParams() && !AccountHelper.isConnectedViaStub();
    }

    public static boolean isConnectedViaStub() {
        return AccountHelper.hasAuthParams() && !isConnectedViaAnySocial() && !isConnectedViaRegisteredGalvezo();
    }

    public static boolean hasAuthParams() {
        // Both keys must be present; a token without an id still counts as having no auth params.
        boolean hasToken = SharedPreferencesUtil.getPreferences().contains("AUTH_TOKEN");
        boolean hasId = SharedPreferencesUtil.getPreferences().contains("AUTH_ID");

        return hasToken && hasId;
    }

    public static String getAuthToken() {
        return SharedPreferencesUtil.getPreferences().getString("AUTH_TOKEN", null);
    }

    public static String getAuthId() {
        return SharedPreferencesUtil.getPreferences().getString("AUTH_ID", null);
    }

    public static void saveNewAuthParams(String userId, String token) {
        // Saved one key at a time, so hasAuthParams only turns true after both writes.
        SharedPreferencesUtil.savePreferences("AUTH_ID", userId);
        SharedPreferencesUtil.savePreferences("AUTH_TOKEN", token);
    }

    public void logoutAll(final LogoutCallback callback) {
        // When offline the callback fails at once with the no-network message and no request is
        // made.
        if (CommunicationUtility.isOnline(ApplicationBase.getAppContext())) {
            createNewStubAccountAndWipeExistingData(callback);
        }
        else {
            callback.failed(ApplicationBase.getAppContext().getString(R.string.no_network_toast_msg));
        }
    }

    public static void setConnectedWithRegisteredGalvezo(boolean isConnect) {
        SharedPreferencesUtil.savePreferences("PREF_REG_GALVEZO_ACCOUNT_LOGGED_IN", isConnect);
    }

    public static void saveHasLikes(boolean userHasLikes) {
        // Stored under the HasLikes key, which logout removes.
        SharedPreferencesUtil.savePreferences(ApplicationBase.getAppContext(), "HasLikes", userHasLikes);
    }


    /* Implementation */

    private void createNewStubAccountAndWipeExistingData(final LogoutCallback callback) {
        AuthApplicationCall.doAsyncGet(new WebApiResponseTaskListener<AuthApplicationCall.Result>() {
            @Override
            public void onLoadComplete(Integer timestamp, AuthApplicationCall.Result result) {
                // A null debugErrorString is the success case; any other value reports failure and
                // leaves the old account data untouched.
                if (result.debugErrorString == null) {
                    // Wipe stored login state
                    TwitterConnectHelper.removeTwitterCreds();
                    // Login markers are cleared before the new id and token are stored, and
                    // check-in state is cleared last, so success is reported only after all local
                    // state belongs to the new account.
                    SharedPreferencesUtil.remove("PREF_REG_GALVEZO_ACCOUNT_LOGGED_IN");

                    // Replace token
                    saveNewAuthParams(result.userId, result.token);

                    // Wipe shared pref has likes
                    SharedPreferencesUtil.remove("HasLikes");

                    // Clear out UI checked unCheckedIn data
                    Model.getInstance().getLiveCheckInUserState().checkOutOfAll();

                    // Done
                    callback.success();
                }
                else {
                    callback.failed(ApplicationBase.getAppContext().getString(R.string.logout_error_toast_msg));
                }
            }
        });
    }
}
