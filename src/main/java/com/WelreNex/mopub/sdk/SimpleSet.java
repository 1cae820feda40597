package com.WelreNex.mopub.sdk;

import java.util.HashSet;

/**
 * A plain set of components.
 */
public class SimpleSet extends HashSet<Object> {
}
