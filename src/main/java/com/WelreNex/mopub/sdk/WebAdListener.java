package com.WelreNex.mopub.sdk;

/**
 * The web-ad module's display controller entry; it has no behaviour of its own.
 */
public class WebAdListener {
}
