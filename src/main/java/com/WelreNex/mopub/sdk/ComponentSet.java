package com.WelreNex.mopub.sdk;

/**
 * The ad activity's name for SimpleSet.
 */
public class ComponentSet extends SimpleSet {
}
