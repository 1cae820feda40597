package com.WelreNex.mopub.sdk;

import java.util.HashSet;

public class SimpleSet extends HashSet {
}
