/*
 * Holds one requested-ad record as an immutable Serializable value: its ad unit, timestamp, count
 * and ad type id.
 */
package com.WelreNex.mopub.sdk;

import java.io.Serializable;

public final class LogRequestedEvent implements Serializable {

    /**
     * This must stay fixed for already serialized instances to keep deserializing.
     */
    private static final long serialVersionUID = 5431486822367755843L;
    private final AdUnit adSource;
    private final int adTypeId;
    private final long timestamp;
    private final int count;
    
    /**
     * The parameter order is source, timestamp, count, then ad type id, the same as in
     * LogRetrievedEvent.
     */
    public LogRequestedEvent(AdUnit adSource, long timestamp, int count,int adTypeId){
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
    
}
