/*
 * Tests JsonWriter's chained building of objects and arrays, its escaping and number formatting,
 * and how it reports a failing Writer. The expected strings fix the compact layout: a colon and
 * space after each name, and a bare comma between members.
 */
package com.qualara.json;

import com.qualara.json.exception.JsonWriteException;

import org.junit.Test;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class JsonWriterTest {
    private final JsonDeflater deflater = new JsonDeflater();

    @Test
    public void composesFieldsAndValues() throws IOException {
        // A null String field is left out, the quote, slash and newline are escaped, NaN is
        // written as null, and 3.14159 with a null second argument is written as 3.14.
        String object = new JsonWriter(true).openObject()
                        .field("skipped", (String) null)
                        .field("text", "say \"hi\"/\nbye")
                        .field("nan", (Object) Double.NaN)
                        .field("pi", 3.14159, null)
                        .closeObject().toString();
        assertEquals("{\"text\": \"say \\\"hi\\\"\\/\\nbye\",\"nan\": null,\"pi\": 3.14}", object);

        // A parsed JObject passed as an array element is written as its own JSON.
        JObject x = deflater.deflateObject(new StringReader("{\"x\": 1}"));
        String array = new JsonWriter(true).openArray().value(x).value(2L).value("s")
                        .closeArray().toString();
        assertEquals("[{\"x\": 1},2,\"s\"]", array);
    }

    @Test
    public void formattedNumberKeepsTheDecimalPointInAnyLocale() {
        Locale locale = Locale.getDefault();
        // The German locale uses a comma as decimal separator, so the output must still show a
        // point; finally restores the default for other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("[3.14]", new JsonWriter(true).openArray().value(3.14159, null)
                            .closeArray().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void fieldWritesParsedValuesAsOneArray() throws IOException {
        // field with several Json values writes them as one array, which is parsed back and
        // checked: three entries, the middle one [2].
        JObject a = deflater.deflateObject(new StringReader("{\"x\": 1}"));
        JArray b = deflater.deflateArray(new StringReader("[2]"));
        String text = new JsonWriter(true).openObject().field("list", a, b, a).closeObject()
                        .toString();
        JArray list = deflater.deflateObject(new StringReader(text)).getArray("list");
        assertEquals(3, list.getSize());
        assertEquals(Long.valueOf(2), list.getArray(1).getLong(0));
    }

    @Test
    public void failingWriterGivesJsonWriteException() {
        // Every write fails; flush and close do nothing.
        Writer failing = new Writer() {
            @Override
            public void write(char[] chars, int offset, int length) throws IOException {
                throw new IOException("closed");
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        try {
            // openObject alone writes, so the failure shows at once as a JsonWriteException
            // wrapping the IOException.
            new JsonWriter(failing, true).openObject();
            fail();
        } catch (JsonWriteException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
    }
}
