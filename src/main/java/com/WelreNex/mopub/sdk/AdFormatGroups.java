/*
 * Holds two fixed, raw-typed sets of ad types. Callers test an ad type for membership in either
 * set.
 */
package com.WelreNex.mopub.sdk;

import java.util.EnumSet;
import java.util.Set;

import static com.WelreNex.mopub.sdk.AdType.*;

/**
 * The video and the interstitial ad types, as AdSlotLoader groups them.
 */
final class AdFormatGroups {
    /**
     * EnumSet stores the members as bits, so contains checks are constant-time.
     */
    static final Set VIDEO_FORMATS = EnumSet.of(VIDEO, VIDEO_TABLET);
    static final Set INTERSTITIAL_FORMATS = EnumSet.of(STATIC_INTERSTITIAL, RICH_MEDIA_INTERSTITIAL,
            TABLET_STATIC_INTERSTITIAL, TABLET_RICH_MEDIA_INTERSTITIAL, TABLET_STATIC_INTERSTITIAL_LANDSCAPE,
            TABLET_RICH_MEDIA_INTERSTITIAL_LANDSCAPE, STATIC_INTERSTITIAL_LANDSCAPE, RICH_MEDIA_INTERSTITIAL_LANDSCAPE);
}
