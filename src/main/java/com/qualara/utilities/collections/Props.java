package com.qualara.utilities.collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Read-only string properties, each key holding one or more values. Iterates the keys in the order
 * they were set. Two Props with the same keys and values are equal.
 */
public class Props implements Iterable<String> {
    private static final Props EMPTY = new Props(Collections.emptyMap());

    private final Map<String, List<String>> values;

    private Props(Map<String, List<String>> values) {
        this.values = values;
    }

    public static Props empty() {
        return EMPTY;
    }

    public Iterable<String> getValues(String key) {
        return values.getOrDefault(key, Collections.emptyList());
    }

    @Override
    public Iterator<String> iterator() {
        return values.keySet().iterator();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Props && values.equals(((Props) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    public static class Builder {
        private final Map<String, List<String>> values = new LinkedHashMap<>();

        public Builder set(String key, String[] values) {
            this.values.put(key, Collections.unmodifiableList(Arrays.asList(values)));
            return this;
        }

        public Props build() {
            return new Props(Collections.unmodifiableMap(new LinkedHashMap<>(values)));
        }
    }
}
