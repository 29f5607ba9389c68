package com.galvezo.shared.ui.nav;

import androidx.fragment.app.Fragment;

/**
 * Interface for the fragment factory we are using.
 */
public interface FragmentFactory {

    /**
     * The type of fragment you wish to request
     */
    enum FragmentType {
        /**
         * Adding a constant does not make build handle it. Each implementation must map it, and
         * build gets null for items made by buildMenuItemToShowLegacy.
         */
        FEED, TRENDING, RECOMMENDED, LIVE_SCORES, RESULTS, MY_CHECK_INS, MY_FAVES, LEAGUE_TABLES, SETTINGS, ASTRO_FANTASY, ASTRO_VIDEO, ASTRO_PROGRAMME_GUIDE, SUPER_RUGBY_LEAGUE, SUPER_RUGBY_STATIC_RULES, SUPER_RUGBY_STATIC_RECORDS, SUPER_RUGBY_STATIC_HISTORY, SUPER_RUGBY_STATIC_TEAM, SUPER_RUGBY_STATIC_RESULTS_VAULT, SUPER_RUGBY_STATIC_STATISTICS, SUPER_RUGBY_LIST_REFEREES, SUPER_RUGBY_LIST_PLAYERS, SUPER_RUGBY_LIST_ALL_TEAMS
    }

    /**
     * Returns a fragment of the type specified
     *
     * @param fragmentType the type of fragment to return
     * @return the requested Fragment
     */
    Fragment build(FragmentType fragmentType);

}
