/*
 * Reads the device id, config version, enabled flag, count and timeout from the store once, in the
 * constructor, and on first run creates a random device id and saves it. Getters return volatile
 * in-memory copies. Setters other than setConfigured update memory at once and only queue the disk
 * write, so readers see a new value before it is saved; with Postitial's single-thread settings
 * executor, the saves run in call order.
 */
package com.WelreNex.mopub.sdk;

import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Persistent SDK settings. The values are read from the store at start; each setter changes the
 * value in memory and saves it through its Postitial*Updater on the executor.
 */
public class Settings extends AdSettings {
    final PersistentStore store;
    private final Executor executor;
    private final String appId;
    private final String deviceId;
    private volatile String configVersion;
    private volatile boolean enabled;
    private volatile int count;
    private volatile int timeoutMinutes;

    public Settings(PersistentStore store, Executor executor, String appId) throws LoadException {
        this.store = store;
        this.executor = executor;
        this.appId = appId;
        // On first run there is no id, so a new UUID is saved synchronously; if the file cannot be
        // written, store.set throws LoadException and construction fails.
        String device = (String) store.get("postitial-device-id");
        if (device == null) {
            device = UUID.randomUUID().toString();
            store.set("postitial-device-id", device);
        }
        this.deviceId = device;
        this.configVersion = (String) store.get("postitial-config-version");
        // parseBoolean(null) is false, so a missing entry reads as disabled.
        this.enabled = Boolean.parseBoolean((String) store.get("postitial-ads-enabled"));
        this.count = parse(store.get("postitial-ads-day"));
        this.timeoutMinutes = parse(store.get("postitial-interval"));
    }

    /**
     * Stored numbers are expected as text: null gives 0 and "15" gives 15, while non-numeric text
     * throws NumberFormatException out of the constructor.
     */
    private static int parse(Object text) {
        return text == null ? 0 : Integer.parseInt((String) text);
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Returns the same value as getDeviceId.
     */
    public final String getRequestParameter() {
        return this.deviceId;
    }

    public final String getConfigVersion() {
        return this.configVersion;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getTimeoutMinutes() {
        return this.timeoutMinutes;
    }

    public final void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
        this.executor.execute(new PostitialConfigVersionUpdater(this, configVersion));
    }

    /**
     * This flag is only saved; no field keeps it, so no getter reflects the change.
     */
    public final void setConfigured(boolean configured) {
        this.executor.execute(new PostitialInitializedUpdater(this, configured));
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.executor.execute(new PostitialAdsEnabledUpdater(this, enabled));
    }

    public final void setCount(int count) {
        this.count = count;
        this.executor.execute(new PostitialAdsDayUpdater(this, count));
    }

    public final void setTimeoutMinutes(int timeoutMinutes) {
        this.timeoutMinutes = timeoutMinutes;
        this.executor.execute(new PostitialIntervalUpdater(this, timeoutMinutes));
    }

    // The config job hands these on; nothing reads them.
    public final void setStatus(String status) {
    }

    public final void setMode(String mode) {
    }

    public final void setTargeting(String targeting) {
    }

    public final void setSchedule(String schedule) {
    }

    public final void setPrimaryLimit(int primaryLimit) {
    }

    public final void setSecondaryLimit(int secondaryLimit) {
    }
}
