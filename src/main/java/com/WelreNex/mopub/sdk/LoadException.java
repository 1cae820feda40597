/*
 * A checked exception for values or images that could not be loaded or stored.
 */
package com.WelreNex.mopub.sdk;

public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
