/*
 * Thrown by RequestSender when the config server answers with a non-200 status.
 */
package com.WelreNex.mopub.sdk;

public class ServiceUnavailableException extends Exception {
    public ServiceUnavailableException(String message) {
        super(message);
    }
}
