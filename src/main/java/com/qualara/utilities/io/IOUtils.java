package com.qualara.utilities.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class IOUtils {

    /**
     * Reads every byte up to the end of the stream. A read failure is thrown unchecked.
     */
    public static byte[] toRawBytes(InputStream is) {
        try {
            return is.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
