/*
 * Exercises the Settings screen's account flows against the API server: log-in, registration with
 * a picked photo, and log-out online and offline. setUp binds the service, saves the stub auth
 * params "stub-none" and builds the activity, so each test starts as a guest. tearDown closes the
 * activity before it resets process state. openLogin opens the log-in fragment and fills its
 * fields, and accountState reads the status label that the tests poll to know a request has
 * finished.
 */
package com.galvezo.shared.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.testing.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Built in setUp and rebuilt in place by recreate in the offline test, so mActivity has to be
     * read again from it after that call.
     */
    private ActivityController<SettingsActivity> mController;
    private SettingsActivity mActivity;

    @Before
    public void setUp() {
        Host.bindSpiceService();
        // Saving stub params before the activity is built makes every test begin logged out, and
        // the tests later compare the auth id with this value to show it is unchanged.
        AccountHelper.saveNewAuthParams("stub-none", "none");
        mController = Robolectric.buildActivity(SettingsActivity.class).setup();
        mActivity = mController.get();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        Host.resetProcessState();
    }

    private String accountState() {
        return ((TextView) mActivity.findViewById(R.id.settings_account_state)).getText().toString();
    }

    /**
     * Opens the log-in screen from Settings and fills its fields (null leaves one empty).
     */
    private android.view.View openLogin(String email, String password, String firstName) {
        mActivity.findViewById(R.id.settings_login_button).performClick();
        // Idling the main looper runs the pending fragment transaction, so the fragment tagged
        // SocialLoginFragment is attached and has a view when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View login = mActivity.getSupportFragmentManager().findFragmentByTag("SocialLoginFragment").requireView();
        ((EditText) login.findViewById(R.id.social_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.social_login_password)).setText(password);
        // Only registration needs a first name; log-in passes null and leaves that field as it is.
        if (firstName != null) {
            ((EditText) login.findViewById(R.id.social_login_first_name)).setText(firstName);
        }
        return login;
    }

    @Test
    public void logInRefusesAWrongPasswordThenLogsInAndLogsOutToANewStub() {
        assertEquals("Not logged in (guest account)", accountState());
        android.view.View login = openLogin("fan@example.com", "wrong", null);
        login.findViewById(R.id.social_login_button).performClick();
        // The toast appears only after the server answers, so the test waits for it instead of
        // asserting at once.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Log-in failed (Wrong email or password)", ShadowToast.getTextOfLatestToast());
        // A refused log-in must leave the saved stub id untouched.
        assertEquals("stub-none", AccountHelper.getAuthId());

        ((EditText) login.findViewById(R.id.social_login_password)).setText("matchday1");
        login.findViewById(R.id.social_login_button).performClick();
        // The same fragment view is reused with only the password changed, and the status label
        // switching is the sign that the log-in succeeded.
        Host.waitFor(() -> accountState().equals("Logged in with your registered account"));
        assertEquals("u-fan1", AccountHelper.getAuthId());

        mActivity.findViewById(R.id.settings_logout_button).performClick();
        Host.waitFor(() -> accountState().equals("Not logged in (guest account)"));
        // Log-out goes back to a stub account whose id must not be the registered user's.
        assertTrue(AccountHelper.isConnectedViaStub());
        assertNotEquals("u-fan1", AccountHelper.getAuthId());
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registersWithAPickedPhoto() throws Exception {
        File picked = new File(mActivity.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 300 x 200 PNG written to app files serves as the picked photo; its size differs
            // from the 150 x 150 the served image must have, so the check at the end shows the app
            // changed it.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
        }
        // The nanoTime suffix makes each run register a distinct address on the same server.
        String email = "new" + System.nanoTime() + "@example.com";
        android.view.View login = openLogin(email, "secret1", "Nia");
        login.findViewById(R.id.social_login_pick_photo_button).performClick();
        // The pick button must start an ACTION_GET_CONTENT request for a result; the test answers
        // it directly with the file's Uri, as if the user had chosen it.
        Intent pick = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(mActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        login.findViewById(R.id.social_login_register_button).performClick();
        Host.waitFor(() -> accountState().equals("Logged in with your registered account"));

        // The stand-in serves the photo the app uploaded: the picked one, cropped to 150 x 150.
        URL image = new URL(AppController.getInstance().getApiUrl() + "/images/users/" + AccountHelper.getAuthId() + ".png");
        // Opening the URL fetches the uploaded image from the API server over HTTP, and decoding
        // it gives the dimensions to check.
        try (InputStream in = image.openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            assertEquals(150, served.getWidth());
            assertEquals(150, served.getHeight());
        }
    }

    @Test
    public void offlineLogOutToastsAndKeepsTheAccount() {
        // Marking the account as registered and recreating the activity makes the screen start in
        // the registered state before the network is removed.
        AccountHelper.setConnectedWithRegisteredGalvezo(true);
        mController.recreate();
        mActivity = mController.get();
        ConnectivityManager cm = mActivity.getSystemService(ConnectivityManager.class);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        mActivity.findViewById(R.id.settings_logout_button).performClick();
        // The toast is checked right after the click with no wait, so the offline refusal has to
        // happen on the click itself.
        assertEquals("No network connection. Please try again when you are online.", ShadowToast.getTextOfLatestToast());
        // Both the registered flag and the stub id from setUp must survive the failed log-out.
        assertTrue(AccountHelper.isConnectedViaRegisteredGalvezo());
        assertEquals("stub-none", AccountHelper.getAuthId());
    }
}
