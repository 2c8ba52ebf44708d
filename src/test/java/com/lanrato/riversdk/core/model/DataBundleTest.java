/*
 * Checks that a DataBundle survives Java serialization. A string, an int and a boolean are written
 * to an in-memory ObjectOutputStream, read back through ObjectInputStream, and each typed getter
 * must then return the value put under its key.
 */
package com.lanrato.riversdk.core.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DataBundleTest {

    /** Written to an object stream and read back, a DataBundle keeps its values. */
    @Test
    public void serializedBundleKeepsItsValues() throws Exception {
        DataBundle bundle = new DataBundle();
        bundle.putStringData("LOGIN_USERNAME", "ann");
        bundle.putIntData("LEVEL", 12);
        bundle.putBoolData("BOUND", true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(bundle);
        // Reading from the bytes just written gives a new object, so the asserts test the
        // serialized state rather than the original bundle.
        DataBundle read = (DataBundle) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("ann", read.getStringData("LOGIN_USERNAME"));
        assertEquals(12, read.getIntData("LEVEL"));
        assertEquals(true, read.getBoolData("BOUND"));
    }
}
