package com.qualara.json.exception;

/**
 * Thrown by JsonWriter when its Writer fails; the IOException is the cause.
 */
public class JsonWriteException extends RuntimeException {
    public JsonWriteException(Throwable cause) {
        super(cause);
    }
}
