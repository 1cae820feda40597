/*
 * Holds one log event as plain fields. Each getter returns the field exactly as the constructor
 * received it.
 */
package com.WelreNex.mopub.sdk;

import java.util.List;

/**
 * One log event: its values, count, UTC time stamp and event type.
 */
public class AdTypeGroup {
    private final List<NameValuePair> values;
    private final int count;
    private final String time;
    private final int type;

    /**
     * The values list is stored by reference, not copied, so later changes the caller makes to it
     * show through getValues.
     */
    public AdTypeGroup(List<NameValuePair> values, int count, String time, int type) {
        this.values = values;
        this.count = count;
        this.time = time;
        this.type = type;
    }

    public final List<NameValuePair> getValues() {
        return this.values;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getTime() {
        return this.time;
    }

    public final int getType() {
        return this.type;
    }
}
