/*
 * Pins down by example the behaviour of three small helpers: Pair's equals and hashCode,
 * ScopeKey's equality, and the string and logging helpers of TextBuilders. Each test builds values
 * directly and compares them. It runs under Robolectric, which lets a Fragment be created and
 * records Log calls in ShadowLog for the last test.
 */
package com.galrirex.javie.textline_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.util.Log;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import app.util.identity.ScopeKey;
import app.util.pair.Pair;
import app.util.text.TextBuilders;

@RunWith(RobolectricTestRunner.class)
public class UtilHelpersTest {

    @Test
    public void pairEqualityAndHash() {
        Pair<String, Integer> ab = new Pair<>("a", 1);
        // Equality goes by the parts' values, not their identity or declared type parameters.
        Pair<Object, Object> same = new Pair<>(new String("a"), 1);
        assertEquals(ab, same);
        assertEquals(same, ab);
        assertEquals(ab.hashCode(), same.hashCode());
        assertFalse(ab.equals(null));
        assertFalse(ab.equals("a"));

        Pair<String, String> noFirst = new Pair<>(null, "b");
        assertEquals(noFirst, new Pair<>(null, "b"));
        assertNotEquals(noFirst, new Pair<>("a", "b"));
        assertNotEquals(new Pair<>("a", "b"), noFirst);
        assertNotEquals(new Pair<>("a", null), new Pair<>("a", "b"));
        // A null part adds nothing to the hash: (null, "b") hashes as "b" alone, and (null, null)
        // gives 0.
        assertEquals("b".hashCode(), noFirst.hashCode());
        assertEquals(0, new Pair<>(null, null).hashCode());

        Pair<String, String> swapped = new Pair<>("b", "a");
        assertNotEquals(new Pair<>("a", "b"), swapped);
        // For these values the hash does not depend on order, yet the swapped pair is not equal.
        // The HashMap below keeps both entries apart by equals despite the shared hash.
        assertEquals(new Pair<>("a", "b").hashCode(), swapped.hashCode());

        Map<Pair<String, String>, Integer> map = new HashMap<>();
        map.put(new Pair<>("a", "b"), 1);
        map.put(swapped, 2);
        assertEquals(Integer.valueOf(1), map.get(new Pair<>("a", "b")));
        assertEquals(Integer.valueOf(2), map.get(new Pair<>("b", "a")));
    }

    @Test
    public void everyScopeKeyEqualsEveryOther() {
        // The boolean argument has no effect on equality: any two ScopeKeys are equal and hash
        // alike, so the map below ends with a single entry.
        ScopeKey one = new ScopeKey(true);
        ScopeKey two = new ScopeKey(false);
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        assertFalse(one.equals(null));
        assertFalse(one.equals(new Object()));
        Map<Object, String> map = new HashMap<>();
        map.put(one, "x");
        assertEquals("x", map.get(two));
        map.put(two, "y");
        assertEquals(1, map.size());
        assertNull(map.get(new Object()));
    }

    @Test
    public void textBuildersHelpers() {
        // A null start gives the text "null".
        assertEquals("null", TextBuilders.newBuilder(null).toString());
        assertEquals("- latest", TextBuilders.newBuilder("- ").append("latest").toString());

        Fragment fragment = new Fragment();
        StringBuilder log = new StringBuilder("shown ");
        // Appends the fragment's toString to the builder and logs the whole text at DEBUG under
        // the given tag.
        TextBuilders.logFragment(log, fragment, "frag");
        assertEquals("shown " + fragment, log.toString());
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("frag").get(0);
        assertEquals(Log.DEBUG, item.type);
        assertEquals("shown " + fragment, item.msg);
        assertEquals("<" + fragment + ">", TextBuilders.concatFragment("<", fragment, ">"));
        assertEquals("<null>", TextBuilders.concatFragment("<", null, ">"));

        // The leading 1 does not appear in the text; the remaining values are joined in order,
        // with -3 keeping its sign.
        assertEquals("a12b-3", TextBuilders.concatMixed(1, "a", 12, "b", -3));
        // Compared with zero tolerance, so the result for these four arguments must be exactly 18.
        assertEquals(18f, TextBuilders.scaleFloat(5, 1, 2, 10), 0f);
        assertEquals("ab", TextBuilders.concat("a", "b"));
        assertEquals("abc", TextBuilders.concat3("a", "b", "c"));
    }
}
