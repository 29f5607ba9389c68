package com.galvezo.shared.activities;

import android.app.ActionBar;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.galvezo.legacy.library.application.ApplicationBase;
import com.galvezo.shared.activities.helper.ActivityCounter;
import com.galvezo.shared.fragments.SocialLoginFragment;

/**
 * Base of every activity of the app: it tells ActivityCounter when it starts and stops, and hosts
 * the log-in screen (SocialLoginFragment).
 */
public abstract class ActivityBase extends FragmentActivity implements SocialLoginFragment.LoginFragmentHost {

    private static final String TAG_SOCIAL_LOGIN = "SocialLoginFragment";

    /**
     * Run once the user has logged in or registered through the log-in screen.
     */
    private Runnable mOnLoggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setLogo(ApplicationBase.getInstance().getActionBarLogoResourceId());
            actionBar.setDisplayUseLogoEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityCounter.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityCounter.activityStopped(this);
    }

    @Override
    public void showSocialLogin(Runnable onLoggedIn) {
        mOnLoggedIn = onLoggedIn;
        new SocialLoginFragment().show(getSupportFragmentManager(), TAG_SOCIAL_LOGIN);
    }

    @Override
    public void onSocialLoginSuccess() {
        Runnable onLoggedIn = mOnLoggedIn;
        mOnLoggedIn = null;
        if (onLoggedIn != null) {
            onLoggedIn.run();
        }
    }
}
