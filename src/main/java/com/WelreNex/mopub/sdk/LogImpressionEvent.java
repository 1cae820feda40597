/*
 * Holds one impression record as an immutable Serializable value: its ad unit, ad type id,
 * timestamp, position and count.
 */
package com.WelreNex.mopub.sdk;

import java.io.Serializable;

public final class LogImpressionEvent implements Serializable {

    /**
     * Changing this value makes instances already written by Java serialization fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8188010184547701963L;
    private final AdUnit adSource;
    private final int adTypeId;
    private final long timestamp;
    private final int count;
    private final int position;
    
    /**
     * The constructor takes position before count. This order differs from LogRequestedEvent and
     * LogRetrievedEvent, so check argument order at call sites.
     */
    public LogImpressionEvent(AdUnit adSource, int adTypeId,long timestamp, int position, int count){
        this.position = position;
        this.adSource = adSource;
        this.timestamp = timestamp;
        this.count = count;
        this.adTypeId = adTypeId;
    }
    
    public final int getAdTypeId() {
        return this.adTypeId;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final long getTimestamp() {
        return this.timestamp;
    }

     public final AdUnit getAdSource() {
        return this.adSource;
    }

    public final int getPosition() {
        return this.position;
    }
    
}
