package com.mopub.mobileads;

/**
 * Stand-in for the MoPub ad network SDK's error codes.
 */
public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
