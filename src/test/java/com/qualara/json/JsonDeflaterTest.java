/*
 * Tests how JsonDeflater turns text into JObject and JArray values and the conversion rules of
 * their typed getters. It then checks that writing those values back with JsonWriter, in both
 * modes, gives JSON equal to the input. Equality is judged on the structure the IBM JSON library
 * parses, not on the exact text.
 */
package com.qualara.json;

import com.ibm.json.java.JSON;

import org.junit.Test;

import java.io.IOException;
import java.io.StringReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JsonDeflaterTest {
    private final JsonDeflater deflater = new JsonDeflater();

    @Test
    public void objectGettersConvertByTypeAndGiveNullOnAnother() throws IOException {
        JObject o = deflater.deflateObject(new StringReader("{\"s\": \"text\", \"n\": 5, "
                        + "\"big\": 4294967297, \"d\": 2.5, \"inf\": \"Infinity\", \"b\": true}"));
        assertEquals("text", o.getString("s"));
        assertEquals(Long.valueOf(5), o.getLong("n"));
        // A whole number also reads as a Double.
        assertEquals(Double.valueOf(5), o.getDouble("n"));
        // 4294967297 is 2^32 + 1; the Integer getter keeps the low 32 bits, giving 1.
        assertEquals(Integer.valueOf(1), o.getInt("big"));
        assertEquals(Float.valueOf(2.5f), o.getFloat("d"));
        // A string field can read as a Double: "Infinity" gives positive infinity, while "text"
        // below gives null.
        assertEquals(Double.valueOf(Double.POSITIVE_INFINITY), o.getDouble("inf"));
        assertEquals(Boolean.TRUE, o.getBoolean("b"));
        // A fractional number is not truncated to a Long; the getter gives null.
        assertNull(o.getLong("d"));
        assertNull(o.getBoolean("s"));
        assertNull(o.getDouble("s"));
        assertTrue(o.exists("b"));
        assertFalse(o.exists("missing"));
    }

    @Test
    public void arrayGettersReadByIndex() throws IOException {
        // The mixed array gives each getter one case, with a null at index 1.
        JArray a = deflater.deflateArray(
                        new StringReader("[1, null, \"x\", {\"k\": 2}, [true], 1.5]"));
        assertEquals(6, a.getSize());
        assertTrue(a.isNull(1));
        assertFalse(a.isNull(0));
        assertEquals(Long.valueOf(1), a.getLong(0));
        // 1.5 gives null from getLong, as with objects.
        assertNull(a.getLong(5));
        assertEquals("x", a.getString(2));
        // A string is not an object, so the getter gives null.
        assertNull(a.getObject(2));
        assertEquals(Integer.valueOf(2), a.getObject(3).getInt("k"));
        assertEquals(Boolean.TRUE, a.getArray(4).getBool(0));
    }

    /**
     * Object text passed to deflateArray fails with ClassCastException rather than giving an empty
     * or null array.
     */
    @Test(expected = ClassCastException.class)
    public void deflateArrayOfObjectTextFails() throws IOException {
        deflater.deflateArray(new StringReader("{\"k\": 1}"));
    }

    @Test
    public void parsedValuesWriteBackAsTheSameJson() throws IOException {
        // Covers an escaped quote, slash and newline, a null field, and a nested empty array and
        // empty object.
        String object = "{\"s\": \"a/\\\"b\\\"\\n\", \"n\": 3, \"d\": 0.5, \"t\": false, "
                        + "\"z\": null, \"o\": {\"list\": [1, \"two\", [], {}, null]}}";
        String array = "[{\"k\": [1, 2]}, \"s\", 2.5, null]";
        // Compact and non-compact writers must both give equivalent JSON.
        for (boolean compact : new boolean[] {true, false}) {
            JsonWriter writer = new JsonWriter(compact);
            deflater.deflateObject(new StringReader(object)).toJson(writer);
            assertEquals(JSON.parse(object), JSON.parse(writer.toString()));

            writer = new JsonWriter(compact);
            deflater.deflateArray(new StringReader(array)).toJson(writer);
            assertEquals(JSON.parse(array), JSON.parse(writer.toString()));
        }
    }
}
