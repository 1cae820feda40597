/*
 * Thrown by RequestSender when a config request fails to connect or parse.
 */
package com.WelreNex.mopub.sdk;

public class ServiceDAOException extends Exception {
    public ServiceDAOException(String message) {
        super(message);
    }
}
