package com.WelreNex.mopub.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes a whole file through a serializer without throwing: a missing or unreadable
 * file reads as null, and a write goes to a temporary file that then replaces the old one.
 */
public class SafeSerializer {
    private final ObjectSerializer serializer;

    public SafeSerializer(ObjectSerializer serializer) {
        this.serializer = serializer;
    }

    final Object read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return this.serializer.read(in);
        } catch (Exception e) {
            // Any failure reads as null, including a missing file or a class that cannot be
            // loaded.
            return null;
        }
    }

    final boolean write(File file, Object value) {
        // Serializing into file.tmp first leaves the old file whole if writing fails partway.
        File temp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            this.serializer.write(out, value);
        } catch (Exception e) {
            return false;
        }
        // A failed rename is reported as false, the same as a failed write.
        return temp.renameTo(file);
    }
}
