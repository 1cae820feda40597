// Stand-in for the MoPub ad network SDK (served by no registry): VastVideoConfiguration, with only the members the ad SDK calls; ads come from TestAdNetwork.
package com.mopub.mobileads.util.vast;

import com.mopub.mobileads.TestAdNetwork;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the MoPub ad network SDK's parsed VAST video: the stand-in network's video ad
 * has no tracking URLs, a local click-through page and a companion image.
 */
public class VastVideoConfiguration {
    private final String mediaUrl;

    public VastVideoConfiguration(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public List<String> getClickTrackers() {
        return Collections.emptyList();
    }

    public String getClickThroughUrl() {
        return TestAdNetwork.clickThroughUrl(mediaUrl);
    }

    public VastCompanionAd getVastCompanionAd() {
        return new VastCompanionAd(getClickThroughUrl());
    }
}
