/*
 * Checks that CheckInHistory.getOrdinalFor gives the suffix for a number string, with 11 to 13 and
 * 111 to 112 taking "th".
 */
package com.galvezo.shared.remote.webapi.galvezo.response.obj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckInHistoryTest {

    @Test
    public void ordinalsFollowTheLastDigitsWithTheTeensAsTh() {
        String[] expected = {"1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "111th", "112th"};
        for (String ordinal : expected) {
            // Drops the two-letter suffix, so "112th" gives "112" and getOrdinalFor("112") must
            // return "th".
            String number = ordinal.substring(0, ordinal.length() - 2);
            assertEquals(ordinal, number + CheckInHistory.getOrdinalFor(number));
        }
    }
}
