package com.WelreNex.mopub.sdk;

import java.util.concurrent.Executor;

/**
 * The config jobs' name for Settings: both are one object.
 */
public class ConfigStorage extends Settings {
    public ConfigStorage(PersistentStore store, Executor executor, String appId) throws LoadException {
        super(store, executor, appId);
    }
}
