package com.WelreNex.mopub.sdk;

/**
 * The status and identifier of a log reply ("r" element).
 */
public class AdResponse {
    public final String status;
    public final String identifier;

    public AdResponse(String status, String identifier) {
        this.status = status;
        this.identifier = identifier;
    }

    /**
     * Takes the three-value form of a reply; only status and identifier are stored.
     */
    public AdResponse(String status, String unused, String identifier) {
        this(status, identifier);
    }
}
