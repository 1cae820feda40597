/*
 * Encodes and decodes one object with Java serialization over a stream the caller owns.
 */
package com.WelreNex.mopub.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Java serialization codec for the persistent stores.
 */
public class ObjectSerializer {
    public void write(OutputStream out, Object value) throws IOException {
        ObjectOutputStream objects = new ObjectOutputStream(out);
        objects.writeObject(value);
        // Flushing pushes the buffered bytes to out. The stream is left open for the caller to
        // close.
        objects.flush();
    }

    public Object read(InputStream in) throws IOException, ClassNotFoundException {
        // Returns a plain Object for the caller to cast. A class missing at read time throws
        // ClassNotFoundException.
        return new ObjectInputStream(in).readObject();
    }
}
