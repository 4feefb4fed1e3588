package com.qualara.json;

/**
 * A read-only JSON object. The typed getters give null for an absent field, a JSON null or a value
 * of another type.
 */
public interface JObject extends Json {
    Long getLong(String name);

    Double getDouble(String name);

    Integer getInt(String name);

    String getString(String name);

    JObject getObject(String name);

    JArray getArray(String name);

    Float getFloat(String name);

    Boolean getBoolean(String name);

    Iterable<String> getFields();

    boolean exists(String name);
}
