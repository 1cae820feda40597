package com.WelreNex.mopub.sdk;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The config server's answer; trackingEntries are the ad sources (AdUnit) to show ads from.
 */
public class ConfigResponse {
    public boolean enabled;
    public int count;
    public int timeoutMinutes;
    /**
     * Starts empty rather than null, so a response that adds no sources iterates as none.
     */
    public Collection<AdUnit> trackingEntries = new ArrayList<AdUnit>();
    public String status;
    public String mode;
    public String targeting;
    public String schedule;
    public int primaryLimit;
    public int secondaryLimit;
}
