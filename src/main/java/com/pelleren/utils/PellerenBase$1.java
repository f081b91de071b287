package com.pelleren.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

class PellerenBase$1 extends ObjectInputStream {
    private final ClassLoader loader;

    PellerenBase$1(InputStream stream, ClassLoader classLoader) throws IOException {
        super(stream);
        this.loader = classLoader;
    }

    public Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        Class<?> c = Class.forName(desc.getName(), false, this.loader);
        return c == null ? super.resolveClass(desc) : c;
    }
}
