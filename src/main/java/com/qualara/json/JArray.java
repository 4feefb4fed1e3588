package com.qualara.json;

/**
 * A read-only JSON array. The typed getters give null for a JSON null or a value of another type.
 */
public interface JArray extends Json {
    Long getLong(int index);

    Double getDouble(int index);

    Integer getInt(int index);

    String getString(int index);

    JObject getObject(int index);

    JArray getArray(int index);

    int getSize();

    Float getFloat(int index);

    Boolean getBool(int index);

    boolean isNull(int index);
}
