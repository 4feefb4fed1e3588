/*
 * Streams JSON text to a Writer, tracking only whether a comma is owed before the next item and
 * the current indentation. Methods that end an item set needsComma, while openers and field(key)
 * clear it, so callers just issue open, field, value and close calls in document order. In compact
 * mode space is 0, so no newlines or indentation appear; otherwise each nesting level adds two
 * spaces.
 */
package com.qualara.json;

import com.qualara.json.exception.JsonWriteException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;

/**
 * Writes JSON.
 */
public class JsonWriter {

    private boolean needsComma = false;
    private boolean compact;
    private int indent = 0;
    private int space = 0;
    private Writer out;
    

    public JsonWriter(boolean compact) {
        this(new StringWriter(), compact);
    }

    public JsonWriter(Writer out, boolean compact) {
        this.out = out;
        this.compact = compact;
        if (!compact)
            this.space = 2;
    }

    private JsonWriter indent() {
        for (int i = 0; i < indent; i++)
            write(" ");
        return this;
    }

    /**
     * IOException is rethrown as JsonWriteException, which needs no throws clause here, so the
     * fluent methods stay free of checked exceptions.
     */
    private JsonWriter write(String str) {
        try {
            out.write(str);
            return this;
        } catch (IOException e) {
            throw new JsonWriteException(e);
        }
    }

    public JsonWriter openArray() {
        indent += space;
        writeComma();
        if (!compact)
            write("\n");
        indent().write("[");
        this.needsComma = false;
        return this;
    }

    public JsonWriter closeArray() {
        write("]");
        indent -= space;
        this.needsComma = true;
        return this;
    }

    /**
     * Non-compact trace: at top level, openObject raises indent to 2 and writes "{". field("a",
     * "b") then writes a newline, two spaces and "a": "b". Finally, closeObject writes a newline,
     * drops indent to 0 and writes "}".
     */
    public JsonWriter openObject() {
        indent += space;
        writeComma();
        write("{");
        this.needsComma = false;
        return this;
    }

    public JsonWriter closeObject() {
        if (!compact)
            write("\n");
        indent -= space;
        indent().write("}");
        this.needsComma = true;
        return this;
    }

    public JsonWriter field(String key, String value) {
        // A null value skips the field entirely, key included, and leaves needsComma unchanged.
        if (value != null) {
            writeComma();
            if (!compact)
                write("\n");
            indent().write("\"" + escapeJsonValue(key) + "\": ").write(
                            "\"" + escapeJsonValue(value) + "\"");
            this.needsComma = true;
        }
        return this;
    }

    private String escapeJsonValue(String value) {
        String escaped = value;
        // Backslashes are doubled first; if this ran later, the backslashes added in front of
        // quotes and control characters would be doubled again. The value must not be null, since
        // replace is called on it.
        escaped = escaped.replace("\\", "\\\\");
        escaped = escaped.replace("\"", "\\\"");
        escaped = escaped.replace("/", "\\/");
        escaped = escaped.replace("\n", "\\n");
        escaped = escaped.replace("\b", "\\b");
        escaped = escaped.replace("\f", "\\f");
        escaped = escaped.replace("\r", "\\r");
        escaped = escaped.replace("\t", "\\t");

        return escaped;
    }

    public JsonWriter field(String name, Json... value) {

        field(name).openArray();

        for (Json json : value) {
            json.toJson(this);
        }
        closeArray();
        return this;
    }

    public JsonWriter field(String key, Object value) {
        writeComma();
        if (!compact)
            write("\n");
        indent().write("\"" + escapeJsonValue(key) + "\": ");
        // Cleared so the value just after the key gets no comma; value then sets it back.
        this.needsComma = false;
        this.value(value);
        return this;
    }

    public JsonWriter field(String key, Double value, String format) {
        if (format == null) {
            format = "%.2f";
        }
        writeComma();
        if (!compact)
            write("\n");
        indent().write("\"" + escapeJsonValue(key) + "\": ");
        this.needsComma = false;
        this.value(value, format);
        this.needsComma = true;
        return this;
    }

    public JsonWriter field(String key) {
        writeComma();
        if (!compact)
            write("\n");
        indent().write("\"" + escapeJsonValue(key) + "\": ");
        this.needsComma = false;
        return this;
    }

    public JsonWriter value(String value) {
        writeComma();
        write("\"" + escapeJsonValue(value) + "\"");
        this.needsComma = true;
        return this;
    }

    public JsonWriter value(Object value) {
        writeComma();
        if (value == null) {
            write("null");
        } else if (value instanceof Double) {
            // Cleared because writeComma has already run, and value(double) would otherwise emit a
            // second comma.
            this.needsComma = false;
            value((double) ((Double) value));
        } else {
            write(value.toString());
        }
        this.needsComma = true;

        return this;
    }

    public JsonWriter value(long value) {
        writeComma();
        write(String.valueOf(value));
        this.needsComma = true;
        return this;
    }

    public JsonWriter value(double value) {
        writeComma();
        // Infinity and NaN have no JSON number form, so they are written as null.
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            write("null");
        } else {
            write(String.valueOf(value));
        }
        this.needsComma = true;
        return this;
    }

    public JsonWriter value(Json value) {
        writeComma();
        // Cleared after the comma is written, so writes that value.toJson makes through this
        // writer do not add a second one.
        if (needsComma) {

            needsComma = false;
        }
        value.toJson(this);
        needsComma = true;

        return this;
    }

    public JsonWriter value(Double value, String format) {
        // With the default "%.2f", a value of 3.14159 is written as 3.14.
        if (format == null) {
            format = "%.2f";
        }
        writeComma();
        // String.format prints "null" for a null argument, which yields a JSON null. Locale.ROOT
        // keeps the decimal point whatever the default locale.
        write(String.format(Locale.ROOT, format, value));
        this.needsComma = true;
        return this;
    }

    public String toString() {
        // With the one-argument constructor, this is all text written so far.
        return out.toString();
    }

    private JsonWriter writeComma() {
        if (needsComma)
            write(",");
        return this;
    }

}
