package com.galvezo.shared.ui.nav;

import androidx.fragment.app.Fragment;

import com.galvezo.legacy.library.fragments.LikesCheckListFragment;

/**
 * The app's root level fragments: one per main menu type; a type it does not map gets null.
 */
public class DefaultRootLevelFragmentFactory implements FragmentFactory {

    @Override
    public Fragment build(FragmentType fragmentType) {
        switch (fragmentType) {
            case FEED:
                return new com.galvezo.shared.fragments.FeedFragment();
            case LIVE_SCORES:
                return com.galvezo.shared.fragments.EventsFragment.newInstance(false);
            case RESULTS:
                return com.galvezo.shared.fragments.EventsFragment.newInstance(true);
            case LEAGUE_TABLES:
                return new com.galvezo.shared.fragments.StandingsFragment();
            case MY_FAVES:
                return new LikesCheckListFragment();
            default:
                return null;
        }
    }
}
