/*
 * Thrown by RequestSender when a log reply cannot be fetched or parsed.
 */
package com.WelreNex.mopub.sdk;

public class ResponseException extends Exception {
    public ResponseException(String message) {
        super(message);
    }
}
