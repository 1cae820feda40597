/*
 * A checked exception that sending a queued log event may throw.
 */
package com.WelreNex.mopub.sdk;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }
}
