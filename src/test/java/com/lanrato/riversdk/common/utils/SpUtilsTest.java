/*
 * Checks that SpUtils keeps one store per file name: values written with the generic put can be
 * read with the typed getters and the reverse. It also checks that putBundle stores each Bundle
 * entry under its own type and that clear empties the file. Both tests use the file "SP" on the
 * Robolectric application context.
 */
package com.lanrato.riversdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void genericAndTypedFormsShareOneStore() {
        // GlobalLoginDao writes PREF_PWD with put, and LoginDao reads it with getString.
        SpUtils.put(context, "SP", "PREF_PWD", "CAFE01");
        // The typed getString sees the value the generic put wrote, since both address the same
        // file and key.
        assertEquals("CAFE01", SpUtils.getString(context, "SP", "PREF_PWD", ""));

        SpUtils.put(context, "SP", "PREF_SHOW_PRIVACY_RULE", 2);
        // The generic get returns the type of its default, here an int, so the stored 2 comes back
        // as an int.
        int rule = SpUtils.get(context, "SP", "PREF_SHOW_PRIVACY_RULE", 0);
        assertEquals(2, rule);

        // This key has not been written yet in this test, so the default false comes back.
        boolean agreed = SpUtils.get(context, "SP", "PREF_AGREEMENT_STATE", false);
        assertFalse(agreed);
        SpUtils.put(context, "SP", "PREF_AGREEMENT_STATE", true);
        assertTrue(SpUtils.getBoolean(context, "SP", "PREF_AGREEMENT_STATE", false));
    }

    @Test
    public void bundleEntriesKeepTheirTypesAndClearEmptiesTheFile() {
        Bundle bundle = new Bundle();
        bundle.putString("PREF_USERNAME", "alice");
        bundle.putBoolean("PREF_AUTO_LOGON", true);
        bundle.putInt("PREF_COUNT", 3);
        SpUtils.putBundle(context, "SP", bundle);

        assertEquals("alice", SpUtils.getString(context, "SP", "PREF_USERNAME", ""));
        assertTrue(SpUtils.getBoolean(context, "SP", "PREF_AUTO_LOGON", false));
        assertEquals(3, SpUtils.getInt(context, "SP", "PREF_COUNT", 0));

        SpUtils.clear(context, "SP");
        assertEquals("", SpUtils.getString(context, "SP", "PREF_USERNAME", ""));
    }
}
