package com.WelreNex.mopub.sdk;

/**
 * The log services' name for PersistentValue; the factory supplies the empty list.
 */
public class ListDecorator extends PersistentValue {
    public ListDecorator(DiskQueue store, ImageLoader listFactory) {
        super(store, listFactory);
    }
}
