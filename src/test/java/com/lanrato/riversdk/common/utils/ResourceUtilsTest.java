/*
 * Uses Robolectric's application context to check ResourceUtils lookups by name. A packaged string
 * name resolves to a nonzero id, and getString by name returns that id's non-empty text. Unknown
 * string or layout names return "" and 0 instead of throwing.
 */
package com.lanrato.riversdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void findsAPackedResourceByName() {
        assertNotEquals(0, ResourceUtils.getStringId(context, "g1_toast_login_info"));
        assertEquals(context.getString(ResourceUtils.getStringId(context, "g1_toast_login_info")),
                ResourceUtils.getString(context, "g1_toast_login_info"));
        assertNotEquals("", ResourceUtils.getString(context, "g1_toast_login_info"));
    }

    @Test
    public void aMissingNameIsNotAnError() {
        // These values mean "not found", so callers have to check for "" or 0 themselves.
        assertEquals("", ResourceUtils.getString(context, "no_such_string_name"));
        assertEquals(0, ResourceUtils.getLayoutId(context, "no_such_layout_name"));
    }
}
