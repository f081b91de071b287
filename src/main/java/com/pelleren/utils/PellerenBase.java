package com.pelleren.utils;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Encoding helpers for the feedback service's payloads.
 */
public class PellerenBase {

    /**
     * Decodes Base64 text; text that is not Base64 gives an IOException.
     */
    public static byte[] decode(String data) throws IOException {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    /**
     * Reads serialized objects, resolving their classes through the given class loader first.
     */
    static class LoaderObjectInputStream extends ObjectInputStream {
        private final ClassLoader loader;

        LoaderObjectInputStream(InputStream stream, ClassLoader classLoader) throws IOException {
            super(stream);
            this.loader = classLoader;
        }

        public Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            Class<?> c;
            try {
                c = Class.forName(desc.getName(), false, this.loader);
            } catch (ClassNotFoundException e) {
                c = null;
            }
            return c == null ? super.resolveClass(desc) : c;
        }
    }
}
