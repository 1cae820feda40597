// Stand-in for the MoPub ad network SDK (served by no registry): VastCompanionAd, with only the members the ad SDK calls; ads come from TestAdNetwork.
package com.mopub.mobileads.util.vast;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the MoPub ad network SDK's VAST companion ad: a 300x250 local image (an SVG data
 * URL) that links to the video's click-through page.
 */
public class VastCompanionAd {
    private final String clickThroughUrl;

    VastCompanionAd(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public String getImageUrl() {
        return "data:image/svg+xml,%3Csvg xmlns='http://www.w3.org/2000/svg' width='300' height='250'%3E"
                + "%3Crect width='300' height='250' fill='%23ff6f00'/%3E%3Ctext x='150' y='130' font-size='28' "
                + "text-anchor='middle' fill='white'%3ETest companion%3C/text%3E%3C/svg%3E";
    }

    public Integer getWidth() {
        return 300;
    }

    public Integer getHeight() {
        return 250;
    }

    public List<String> getClickTrackers() {
        return Collections.emptyList();
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }
}
