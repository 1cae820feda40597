// Stand-in for the MoPub ad network SDK (served by no registry): MoPubErrorCode, with only the members the ad SDK calls; ads come from TestAdNetwork.
package com.mopub.mobileads;

/**
 * Stand-in for the MoPub ad network SDK's error codes.
 */
public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
