package com.WelreNex.mopub.sdk;

import java.io.File;

/**
 * The log services' name for PersistentStore.
 */
public class DiskQueue extends PersistentStore {
    DiskQueue(File file, SafeSerializer serializer, KeySerializer keys) {
        super(file, serializer, keys);
    }
}
