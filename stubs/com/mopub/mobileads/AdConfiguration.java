// Stand-in for the MoPub ad network SDK (served by no registry): AdConfiguration, with only the members the ad SDK calls; ads come from TestAdNetwork.
package com.mopub.mobileads;

import com.mopub.mobileads.util.vast.VastVideoConfiguration;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the MoPub ad network SDK's AdConfiguration: each ad gets its own broadcast
 * identifier; a VAST ad carries its video configuration.
 */
public class AdConfiguration {
    private static final AtomicLong identifiers = new AtomicLong();
    private final long broadcastIdentifier = identifiers.incrementAndGet();
    private final VastVideoConfiguration vastVideoConfiguration;

    AdConfiguration(VastVideoConfiguration vastVideoConfiguration) {
        this.vastVideoConfiguration = vastVideoConfiguration;
    }

    public long getBroadcastIdentifier() {
        return broadcastIdentifier;
    }

    public VastVideoConfiguration getVastVideoConfiguration() {
        return vastVideoConfiguration;
    }
}
