/*
 * Unit-tests the rule that decides whether a driver gets the new request sorting. The flag must be
 * on, and the driver id must end in one of the suffixes parsed from a comma-separated string. It
 * runs on Robolectric with a plain Application, so the helper is created directly.
 */
package com.wellaria.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the rule needs no App graph
public class RequestSortingHelperTest {

    private final RequestSortingHelper helper = new RequestSortingHelper();

    @Test
    public void newSortingAppliesToDriversWithAnEligibleSuffixWhileTheFlagIsOn() {
        // "10423" ends in "23", which survives parsing; spaces are trimmed and "ab" is dropped.
        assertTrue(helper.shouldUseNewSorting(true, "10423", helper.parseDriverIdSuffixes(" 3, ab,23 ")));
        // "10424" ends in neither "3" nor "23".
        assertFalse(helper.shouldUseNewSorting(true, "10424", helper.parseDriverIdSuffixes("3,23")));
        assertFalse(helper.shouldUseNewSorting(false, "10423", Arrays.asList("23")));
    }

    @Test
    public void parsingKeepsOnlyWholeDigitEntriesSoNoBlankSuffixMatchesEveryone() {
        // Entries are trimmed; "ab", "12a" and the trailing blank are dropped, and the rest keep
        // their order.
        assertEquals(Arrays.asList("12", "3"), helper.parseDriverIdSuffixes(" 12, ab,3 ,12a, "));
        assertEquals(Collections.emptyList(), helper.parseDriverIdSuffixes("  "));
        assertEquals(Collections.emptyList(), helper.parseDriverIdSuffixes(null));
        // A blank suffix would match every id, so a string of commas alone must match nobody.
        assertFalse(helper.shouldUseNewSorting(true, "10423", helper.parseDriverIdSuffixes(",")));
    }
}
