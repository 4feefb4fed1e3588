package com.qualara.json;

/**
 * A value that writes itself as JSON.
 */
public interface Json {
    void toJson(JsonWriter writer);
}
