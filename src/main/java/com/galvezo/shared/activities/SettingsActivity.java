/*
 * Shows which account the app is using and offers either log-in or log-out. showAccountState reads
 * AccountHelper and sets the label and the buttons; it runs in onCreate, again after the log-in
 * flow finishes, and after a successful log-out.
 */
package com.galvezo.shared.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.shared.remote.AccountHelper;

/**
 * Shows the account the app uses, and logs in (through the log-in screen) or out.
 */
public class SettingsActivity extends ActivityBase implements View.OnClickListener {

    private TextView mAccountState;
    private View mLoginButton;
    private View mLogoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mAccountState = (TextView) findViewById(R.id.settings_account_state);
        mLoginButton = findViewById(R.id.settings_login_button);
        mLogoutButton = findViewById(R.id.settings_logout_button);
        mLoginButton.setOnClickListener(this);
        mLogoutButton.setOnClickListener(this);
        showAccountState();
    }

    private void showAccountState() {
        // Read first because it decides the buttons on its own, apart from which label is chosen.
        boolean fullAccount = AccountHelper.isConnectedWithFullAccount();
        // The order matters: having no auth params at all comes first, and a registered account is
        // labelled as such even when it is also a full account.
        if (!AccountHelper.hasAuthParams()) {
            mAccountState.setText(R.string.settings_account_none);
        } else if (AccountHelper.isConnectedViaRegisteredGalvezo()) {
            mAccountState.setText(R.string.settings_account_registered);
        } else if (fullAccount) {
            mAccountState.setText(R.string.settings_account_twitter);
        } else {
            mAccountState.setText(R.string.settings_account_stub);
        }
        // Exactly one of the two buttons is visible at a time.
        mLoginButton.setVisibility(fullAccount ? View.GONE : View.VISIBLE);
        mLogoutButton.setVisibility(fullAccount ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings_login_button) {
            showSocialLogin(new Runnable() {
                @Override
                public void run() {
                    showAccountState();
                }
            });
        } else if (v.getId() == R.id.settings_logout_button) {
            // Disabled while the log-out is in progress so it cannot be started twice, and enabled
            // again in both callbacks.
            mLogoutButton.setEnabled(false);
            new AccountHelper().logoutAll(new AccountHelper.LogoutCallback() {
                @Override
                public void success() {
                    mLogoutButton.setEnabled(true);
                    Toast.makeText(SettingsActivity.this, R.string.settings_logged_out_toast_msg, Toast.LENGTH_SHORT).show();
                    showAccountState();
                }

                @Override
                public void failed(String reason) {
                    // On failure the shown account state is left as it was and the reason is shown
                    // as a toast.
                    mLogoutButton.setEnabled(true);
                    Toast.makeText(SettingsActivity.this, reason, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
