/*
 * Maps each main-menu FragmentType to a fresh fragment for the root navigation level.
 */
package com.galvezo.shared.ui.nav;

import androidx.fragment.app.Fragment;

import com.galvezo.legacy.library.fragments.LikesCheckListFragment;
import com.galvezo.shared.fragments.EventsFragment;
import com.galvezo.shared.fragments.FeedFragment;
import com.galvezo.shared.fragments.StandingsFragment;

/**
 * The app's root level fragments: one per main menu type; a type it does not map gets null.
 */
public class DefaultRootLevelFragmentFactory implements FragmentFactory {

    @Override
    public Fragment build(FragmentType fragmentType) {
        // Each call builds a new instance; any type not listed falls to default and returns null,
        // so callers must handle a null fragment.
        switch (fragmentType) {
            case FEED:
                return new FeedFragment();
            case LIVE_SCORES:
                // Live scores and results share EventsFragment; only RESULTS passes true.
                return EventsFragment.newInstance(false);
            case RESULTS:
                return EventsFragment.newInstance(true);
            case LEAGUE_TABLES:
                return new StandingsFragment();
            case MY_FAVES:
                return new LikesCheckListFragment();
            default:
                return null;
        }
    }
}
