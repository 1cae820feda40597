/*
 * Sends each queued LogRetrievedEvent to the log URL as one request. sendLogEvent formats the
 * event time in UTC and builds three name-value pairs from the event and its ad unit. It wraps
 * them with the count into one AdTypeGroup, then adds app, module and device identifiers from
 * Settings and AdModuleFactory. The RequestSender's response may update the stored config version.
 * onPrepare and onComplete do nothing here; RetrievedLogQueue overrides onComplete.
 */
package com.WelreNex.mopub.sdk;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.Executor;

public class LogRetrievedRunner extends QueueRunnerBase {

    private static final Logger log = new Logger();
    /**
     * SimpleDateFormat is not thread-safe, so each runner has its own; a runner sends one event
     * at a time.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    

    private final Settings config;
    private final String logUrl;
    private final RequestSender client;
    
    
    public LogRetrievedRunner(Executor executor, Queue queue, String logUrl,
            RequestSender client, Settings config) {
        super(executor, queue, 750);
        
        // Both formats use UTC, so the appended "Z" is accurate. For example, a timestamp of 0
        // becomes "1970-01-01T00:00:00Z".
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.config = config;
        this.logUrl = logUrl;
        this.client = client;
        
    }

    /**
     * No preparation is needed before events are sent.
     */
    @Override
    protected final void onPrepare() {

    }

    @Override
    protected final void sendLogEvent(Object obj) throws LogException {

        // Every item in the queue must be a LogRetrievedEvent; any other type throws
        // ClassCastException.
        final LogRetrievedEvent retrieved = (LogRetrievedEvent) obj;
        
        final Date date = new Date(retrieved.getTimestamp());
        
        final StringBuilder dateStr = new StringBuilder();
             dateStr.append(this.dateFormat.format(date)).append("T")
                    .append(this.timeFormat.format(date))
                    .append("Z");
        
        final List<AdTypeGroup> groups = new ArrayList<AdTypeGroup>();
        
        final List<NameValuePair> values = new ArrayList<NameValuePair>();
        
        // A null ad source would throw NullPointerException here. Values are sent as strings.
        final NameValuePair sourceId = new NameValuePair("PartnerAdSourceId",String.valueOf(retrieved.getAdSource().getSourceId()));
        final NameValuePair adTypeId = new NameValuePair("AdTypeId",String.valueOf(retrieved.getAdTypeId()));
        // The ad unit's priorities are joined with commas into a single parameter.
        final NameValuePair adTypeList = new NameValuePair("AdTypePriorityList",ListJoiner.join(retrieved.getAdSource().getAdTypePriorities(),","));
       


        values.add(sourceId);
        values.add(adTypeId);
        values.add(adTypeList);
        
        groups.add(new AdTypeGroup(values,retrieved.getCount(),dateStr.toString(), 20));
        
        final LogEventRequest request = new LogEventRequest(this.config.getAppId(), groups, this.logUrl,
                AdModuleFactory.getModuleVersion(), AdModuleFactory.getBuildId(), this.config.getDeviceId());

        try {
            // The app id is read before sending, so it can be compared with the config version in
            // the response.
            String appId = request.appId;
            ServerResponse response = this.client.send(request);
            try {
                String serverVersion = response.configVersion;
                // Updates the stored config version whenever the server reports one different from
                // the request's app id; a null version throws NullPointerException.
                if (!serverVersion.equals(appId)) {
                    this.config.setConfigVersion(serverVersion);
                } 
            } catch (NumberFormatException e2) {
                // the server version is left unchanged
            }
        } catch (ServerException e) {
            // the event is dropped when sending is unavailable
        } catch (ResponseException e) {
            // Only ResponseException reaches the caller, wrapped as LogException.
            throw new LogException("<LogRetrievedRunner><3>, ERROR");
        }

        
    }
    

    @Override
    protected void onComplete() {
        // see descendants
    }
}
