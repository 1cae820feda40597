package com.WelreNex.mopub.sdk;

/**
 * The log services' name for ObjectSerializer.
 */
public class SerializerImpl extends ObjectSerializer {
}
