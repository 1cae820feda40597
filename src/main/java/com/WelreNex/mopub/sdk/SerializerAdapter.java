package com.WelreNex.mopub.sdk;

/**
 * The log services' name for SafeSerializer.
 */
public class SerializerAdapter extends SafeSerializer {
    public SerializerAdapter(SerializerImpl serializer) {
        super(serializer);
    }
}
