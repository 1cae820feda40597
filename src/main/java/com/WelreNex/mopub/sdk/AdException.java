/*
 * A checked exception type that adds no fields or constructors of its own.
 */
package com.WelreNex.mopub.sdk;

public final class AdException extends Exception {
    private static final long serialVersionUID = 8454122288124480462L;
}
