// Stand-in for the MoPub ad network SDK (served by no registry): AdViewController, with only the members the ad SDK calls; ads come from TestAdNetwork.
package com.mopub.mobileads;

/**
 * Stand-in for the MoPub ad network SDK's AdViewController: the last ad response and its
 * configuration.
 */
public class AdViewController {
    private final String responseString;
    private final AdConfiguration adConfiguration;

    AdViewController(String responseString, AdConfiguration adConfiguration) {
        this.responseString = responseString;
        this.adConfiguration = adConfiguration;
    }

    public String getResponseString() {
        return responseString;
    }

    public AdConfiguration getAdConfiguration() {
        return adConfiguration;
    }
}
