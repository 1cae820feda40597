package com.WelreNex.mopub.sdk;

/**
 * The log server's answer: the config version it holds for the app, and the reply text.
 */
public class ServerResponse {
    public final String configVersion;
    public final String body;

    /**
     * configVersion is null when the reply carried no X-Config-Version header.
     */
    public ServerResponse(String configVersion, String body) {
        this.configVersion = configVersion;
        this.body = body;
    }
}
