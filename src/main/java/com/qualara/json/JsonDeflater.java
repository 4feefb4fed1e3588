/*
 * Parses JSON text from a Reader with the JSON4J parser and wraps the parsed JSONObject or
 * JSONArray in read-only views with typed getters. The shared JsonBase converters turn each raw
 * value into the requested type and return null when the stored value has another type. As a
 * result, a caller needs exists or isNull to tell a missing or null entry from a mismatched one.
 * Nested objects and arrays get a fresh view on each access, and both views can write themselves
 * back out through a JsonWriter.
 */
package com.qualara.json;

import com.ibm.json.java.JSON;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

public class JsonDeflater {
    public JObject deflateObject(Reader reader) throws IOException {
        // The cast assumes the top level is an object, so an array there fails with
        // ClassCastException. The view keeps a reference to the parsed object rather than copying
        // its values.
        JSONObject obj = (JSONObject) JSON.parse(reader);
        return new JObjectView(obj);
    }

    public JArray deflateArray(Reader reader) throws IOException {
        JSONArray array = (JSONArray) JSON.parse(reader);
        return new JArrayView(array);
    }

    /**
     * Conversion helpers shared by both views. Each takes the raw value stored by the parser and
     * returns null, instead of throwing, when its type does not fit.
     */
    public abstract class JsonBase {
        /**
         * Any non-null value becomes text, not just strings, so a Long 7 comes back as "7".
         */
        protected String toString(Object value) {
            return value != null ? value.toString() : null;
        }

        protected Long toLong(Object value) {
            return value instanceof Long ? (Long) value : null;
        }

        protected Double toDouble(Object value) {
            // Whole numbers are widened, so Long 3 gives 3.0. The only strings accepted are
            // "Infinity" and "-Infinity", which map to the matching infinities; any other string,
            // such as "1.5", yields null.
            if (value instanceof Long)
                return ((Long) value).doubleValue();
            if (value instanceof Double)
                return (Double) value;

            if (value instanceof String) {
                if ("Infinity".equals(value)) {
                    return Double.POSITIVE_INFINITY;
                } else if ("-Infinity".equals(value)) {
                    return Double.NEGATIVE_INFINITY;
                }
            }

            return null;
        }

        /**
         * Float is checked first so an existing Float is returned unchanged. A Double outside the
         * float range narrows to infinity, e.g. 1e39 becomes Float.POSITIVE_INFINITY, and strings
         * are never converted.
         */
        protected Float toFloat(Object value) {
            if (value instanceof Float)
                return (Float) value;
            if (value instanceof Long)
                return Float.valueOf(((Long) value).floatValue());
            if (value instanceof Double)
                return Float.valueOf(((Double) value).floatValue());
            return null;
        }

        protected Boolean toBool(Object value) {
            if (value instanceof Boolean)
                return (Boolean) value;
            return null;
        }

        protected Integer toInt(Object value) {
            // Only Long values convert. The narrowing cast keeps the low 32 bits without a range
            // check, so 4294967297 (2^32 + 1) becomes 1, and a Double such as 2.0 yields null.
            return value instanceof Long ? (int) ((long) ((Long) value))
                                         : null;
        }

        protected JObject toJObject(Object value) {
            return value instanceof JSONObject ? new JObjectView(
                            (JSONObject) value) : null;
        }

        protected JArray toJArray(Object value) {
            return value instanceof JSONArray ? new JArrayView(
                            (JSONArray) value) : null;
        }
    }

    private class JObjectView extends JsonBase implements JObject {
        private JSONObject json;

        public JObjectView(JSONObject json) {
            this.json = json;
        }

        @Override
        public Long getLong(String name) {
            return toLong(json.get(name));
        }

        @Override
        public Double getDouble(String name) {
            return toDouble(json.get(name));
        }

        @Override
        public Integer getInt(String name) {
            return toInt(json.get(name));
        }

        @Override
        public String getString(String name) {
            return toString(json.get(name));
        }

        @Override
        public JObject getObject(String name) {
            return toJObject(json.get(name));
        }

        @Override
        public JArray getArray(String name) {
            return toJArray(json.get(name));
        }

        @Override
        public Float getFloat(String name) {
            return toFloat(json.get(name));
        }

        @Override
        public Boolean getBoolean(String name) {
            return toBool(json.get(name));
        }

        /**
         * Each iterator walks the live key set of the wrapped object and casts every key to
         * String. remove is refused so callers cannot delete keys through it.
         */
        @Override
        public Iterable<String> getFields() {
            return new Iterable<String>() {
                @Override
                public Iterator<String> iterator() {
                    return new Iterator<String>() {
                        Iterator<?> it = json.keySet().iterator();

                        @Override
                        public boolean hasNext() {
                            return it.hasNext();
                        }

                        @Override
                        public String next() {
                            return (String) it.next();
                        }

                        @Override
                        public void remove() {
                            throw new UnsupportedOperationException();
                        }
                    };
                }
            };
        }

        @Override
        public String toString() {
            return json.toString();
        }

        @Override
        public void toJson(JsonWriter writer) {

            writer.openObject();
            // Keys are written in key-set iteration order. field(key) leaves no pending comma, so
            // the value written next follows the key directly.
            for (String key : getFields()) {
                writer.field(key);
                Object value = json.get(key);
                if (value instanceof JSONObject) {
                    toJObject(value).toJson(writer);
                } else if (value instanceof JSONArray) {
                    toJArray(value).toJson(writer);
                } else {
                    // Strings go through value(String) to be quoted and escaped. Everything else
                    // uses value(Object), which writes null as null and sends Double through the
                    // non-finite check.
                    if (value instanceof String) {
                        writer.value((String) value);
                    } else {
                        writer.value(value);
                    }
                }
            }
            writer.closeObject();
        }

        @Override
        public boolean exists(String name) {
            // Unlike the getters, which return null for a missing key, a JSON null and a wrong
            // type alike, this tells whether the key is present at all.
            return json.containsKey(name);
        }
    }


    private class JArrayView extends JsonBase implements JArray {

        private JSONArray array;

        public JArrayView(JSONArray array) {
            this.array = array;
        }

        @Override
        public Long getLong(int index) {
            Object value = array.get(index);
            return value instanceof Long ? (Long) value : null;
        }

        @Override
        public Double getDouble(int index) {
            return toDouble(array.get(index));
        }

        @Override
        public Integer getInt(int index) {
            return toInt(array.get(index));
        }

        @Override
        public String getString(int index) {
            return toString(array.get(index));
        }

        @Override
        public JObject getObject(int index) {
            return toJObject(array.get(index));
        }

        @Override
        public JArray getArray(int index) {
            return toJArray(array.get(index));
        }

        @Override
        public int getSize() {
            return array.size();
        }

        @Override
        public Float getFloat(int index) {
            return toFloat(array.get(index));
        }

        @Override
        public Boolean getBool(int index) {
            return toBool(array.get(index));
        }

        @Override
        public String toString() {
            return array.toString();
        }

        @Override
        public void toJson(JsonWriter writer) {
            writer.openArray();

            int size = array.size();
            for (int i = 0; i < size; i++) {

                Object value = array.get(i);
                if (value instanceof JSONObject) {

                    toJObject(value).toJson(writer);
                } else if (value instanceof JSONArray) {
                    toJArray(value).toJson(writer);

                } else {
                    if (value instanceof String) {
                        writer.value((String) value);
                    } else {
                        writer.value(value);
                    }
                }
            }
            writer.closeArray();
        }

        @Override
        public boolean isNull(int index) {
            // True only for a stored JSON null; an element of another type is not null here, even
            // though a typed getter returns null for it.
            return array.get(index) == null;
        }
    }
}
