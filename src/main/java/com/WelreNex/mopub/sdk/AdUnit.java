/*
 * A serializable value for one ad source whose identity rests on sourceId alone.
 */
package com.WelreNex.mopub.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * An ad source from the config: its id, ad type priorities, module type and slot map
 * ("AD_TYPE=adUnitId;...").
 */
public class AdUnit implements Serializable {
    /**
     * The fixed serial version lets AdUnits stored earlier still deserialize after compatible
     * class changes. Serialization succeeds only if the priorities list is itself serializable.
     */
    private static final long serialVersionUID = 1L;
    private final int sourceId;
    private final List<Integer> adTypePriorities;
    /**
     * Despite its name, this is an int code. ModuleRegistry puts it in its error message.
     */
    private final int className;
    private final String slots;

    public AdUnit(int sourceId, List<Integer> adTypePriorities, int className, String slots) {
        this.sourceId = sourceId;
        this.adTypePriorities = adTypePriorities;
        this.className = className;
        this.slots = slots;
    }

    public final int getSourceId() {
        return this.sourceId;
    }

    public final List<Integer> getAdTypePriorities() {
        return this.adTypePriorities;
    }

    public final int getClassName() {
        return this.className;
    }

    public final String getSlots() {
        return this.slots;
    }

    /**
     * Two units with the same sourceId are equal even when priorities, module type or slots
     * differ. A HashMap keyed by AdUnit therefore holds one entry per source.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof AdUnit && ((AdUnit) other).sourceId == this.sourceId;
    }

    /**
     * Returning sourceId keeps this consistent with equals, so equal units always share a hash
     * code.
     */
    @Override
    public int hashCode() {
        return this.sourceId;
    }
}
