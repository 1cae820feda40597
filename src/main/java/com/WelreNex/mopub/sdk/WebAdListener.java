package com.WelreNex.mopub.sdk;

/**
 * The web-view listener that WebAdController hands to the ad activity.
 */
public class WebAdListener {
}
