/*
 * Runs ad SDK handler and argument classes against subclasses of the stub ad and click types,
 * which record what reaches them, and counts stub log lines through Robolectric's ShadowLog.
 */
package com.google.ads;

import static org.junit.Assert.*;

import com.google.ads.a.r;
import com.google.ads.a.w;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdHandlersTest {

    /**
     * Overrides the stub's logging so the exact sequence of matched URL parts can be compared.
     */
    static class Click extends w {
        final List<String> matches = new ArrayList<>();

        @Override
        public void a(String matchUrl) {
            matches.add(matchUrl);
        }
    }

    static class Ad extends r {
        int events;

        Ad(w click) {
            super(click);
        }

        @Override
        public void s() {
            events++;
        }
    }

    /**
     * Counts are cumulative within a test, so later assertions include lines from earlier calls.
     */
    private static long logged(String prefix) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    /**
     * A null url leaves the "u" key out entirely rather than mapping it to null.
     */
    private static void click(Ad ad, String url) {
        HashMap<String, String> params = new HashMap<>();
        if (url != null) {
            params.put("u", url);
        }
        new av().a(ad, params, null);
    }

    @Test
    public void appEventReachesTheAdOnlyWithAName() {
        Ad ad = new Ad(null);
        HashMap<String, String> params = new HashMap<>();
        new at().a(ad, params, null);
        assertEquals(0, ad.events);
        // One error line and no event show the nameless call stopped before reaching the ad.
        assertEquals(1, logged("Error: App event with no name parameter."));
        params.put("name", "opened");
        new at().a(ad, params, null);
        assertEquals(1, ad.events);
    }

    @Test
    public void clickHandsOnAdmobPathSegmentsAndAlwaysRunsTheParent() {
        Click clickObject = new Click();
        Ad ad = new Ad(clickObject);
        click(ad, null);
        // The "Click gmsg: " line comes from az's stub, which logs the "u" parameter.
        assertEquals(1, logged("Could not get URL from click gmsg."));
        assertEquals(0, logged("Click gmsg: "));

        click(ad, "https://Ads.AdMob.com/c/x/y/z");
        click(ad, "https://ads.admob.com/c/x");
        click(ad, "https://example.com/c/x/y");
        click(new Ad(null), "https://ads.admob.com/c/x/y");
        // Three clicks go to the ad holding the click object, but only two reach it, giving "x/y"
        // and null.
        assertEquals(Arrays.asList("x/y", null), clickObject.matches);
        // One line per URL-carrying click, matched or not.
        assertEquals(4, logged("Click gmsg: "));
    }

    @Test
    public void adArgumentsAreCheckedButAnAbsentFirstOneIsAllowed() {
        List<String> list = new ArrayList<>();
        ag given = new ag(null, "b", "c", list, list, list);
        assertNull(given.a());
        assertEquals("b", given.b());
        assertEquals("c", given.c());
        // Identity comparison: the same list instance must come back.
        assertTrue(given.d() == list);
        assertThrows(IllegalArgumentException.class, () -> new ag("a", null, "c", list, list, list));
        assertThrows(IllegalArgumentException.class, () -> new ag("a", "b", null, list, list, list));
    }
}
