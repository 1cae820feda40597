/*
 * Holds one retrieved-ad record as an immutable Serializable value. LogRetrievedRunner casts each
 * queued item to this type and reads all four fields.
 */
package com.WelreNex.mopub.sdk;

import java.io.Serializable;

public final class LogRetrievedEvent implements Serializable {

    /**
     * This must stay fixed for already serialized instances to keep deserializing.
     */
    private static final long serialVersionUID = 3586287403391411082L;
    private final AdUnit adSource;
    private final int adTypeId;
    private final long timestamp;
    private final int count;
    
    /**
     * The parameter order matches LogRequestedEvent, not LogImpressionEvent.
     */
    public LogRetrievedEvent(AdUnit adSource, long timestamp, int count,int adTypeId){
        this.count = count;
        this.adSource = adSource;
        this.timestamp = timestamp;
        this.adTypeId = adTypeId;
    }
    
    public final int getAdTypeId() {
        return this.adTypeId;
    }
    
    public final long getTimestamp() {
        return this.timestamp;
    }

     public final AdUnit getAdSource() {
        return this.adSource;
    }
     
    public final int getCount() {
        return this.count;
    }
     
}
