/*
 * A LoadException that carries only a message text.
 */
package com.WelreNex.mopub.sdk;

public class SupplierException extends LoadException {
    public SupplierException(String message) {
        super(message);
    }
}
