/*
 * An immutable pair of strings. Neither value is checked, so either may be null.
 */
package com.WelreNex.mopub.sdk;

/**
 * One named value of a log event.
 */
public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }
}
