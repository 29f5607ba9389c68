/*
 * Checks the two ways the top sports level of the likes hierarchy recovers from a load that cannot
 * happen. With no network a dialog shows over an empty list, and its positive button reloads once
 * the network is back. With an unreachable API URL the error view shows with the progress view
 * hidden, and tapping the error view reloads. setUp opens My Faves and waits for the account
 * before building the sports intent, which each test then opens.
 */
package com.galvezo.legacy.library.fragments;

import static com.galvezo.legacy.library.fragments.LikesScreens.loadedList;
import static com.galvezo.legacy.library.fragments.LikesScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.galvezo.legacy.library.activities.LikesHierarchyFragmentActivity;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.shared.ui.nav.FragmentFactory;
import com.galvezo.testing.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LikesHierarchyFragmentTest {

    /**
     * The intent for the top sports level, rebuilt for each test after the account exists.
     */
    private Intent mSports;

    @Before
    public void setUp() {
        Host.bindSpiceService();
        LikesScreens.openMyFaves();
        Host.waitFor(AccountHelper::hasAuthParams);
        // Built with the root activity class and the My Faves menu index as its arguments.
        mSports = LikesHierarchyFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), ApplicationRootNavActivity.class,
                AppController.getInstance().getFragmentMenuIndex(FragmentFactory.FragmentType.MY_FAVES));
    }

    @After
    public void tearDown() {
        Host.resetProcessState();
    }

    @Test
    public void offlineShowsTheRetryDialogAndRetryLoadsOnceBackOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network is kept so it can be put back before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        LikesHierarchyFragmentActivity sports = LikesScreens.open(LikesHierarchyFragmentActivity.class, mSports).get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing loads while offline, so the list adapter is empty behind the dialog.
        assertEquals(0, ((android.widget.ListView) sports.findViewById(R.id.addlikes_list)).getAdapter().getCount());

        // The network is restored before the retry tap so that the reload runs online.
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Football >", "Cricket >", "Rugby >"), rows(loadedList(sports, R.id.addlikes_list)));
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndATapRetries() {
        // The real API URL is kept so it can be put back before the retry.
        String apiUrl = AppController.getInstance().getApiUrl();
        // Loopback port 1, where no server is expected to listen, makes the load fail.
        AppController.getInstance().setApiUrl("http://127.0.0.1:1");
        LikesHierarchyFragmentActivity sports = LikesScreens.open(LikesHierarchyFragmentActivity.class, mSports).get();
        View error = sports.findViewById(R.id.addlikes_error_getting_data);
        Host.waitFor(() -> error.getVisibility() == View.VISIBLE);
        // While the error view is shown, the progress view is gone.
        assertEquals(View.GONE, sports.findViewById(R.id.addlikes_list_progress).getVisibility());

        AppController.getInstance().setApiUrl(apiUrl);
        // The error view itself takes the retry tap; afterwards it is hidden again and the list
        // holds the three sports.
        error.performClick();
        assertEquals(Arrays.asList("Football >", "Cricket >", "Rugby >"), rows(loadedList(sports, R.id.addlikes_list)));
        assertEquals(View.GONE, error.getVisibility());
    }
}
