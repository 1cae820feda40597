/*
 * Thrown by RequestSender when a log reply's HTTP status or reply status is not ok.
 */
package com.WelreNex.mopub.sdk;

public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
