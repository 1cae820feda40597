/*
 * Builds the JSON body that reports a discarded reward. It combines the authenticated request's
 * API key and device id with the reward's event number, expiry state and user location, plus
 * optional metrics.
 */
package co.talletix.android.internal.models;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class TalletixRewardDiscardParams extends TalletixAuthenticatedRequest{
	private TalletixReward _reward;
	private TalletixMetrics _metrics;
	/**
	 * -1 means there is no event id; the three-argument constructor leaves it at -1, and EventID
	 * is then omitted.
	 */
	private int _eventId = -1;
	 
	public TalletixRewardDiscardParams(Activity _activity, TalletixReward reward, TalletixMetrics metrics) {
		super(_activity);
		this._reward = reward;
		this._metrics = metrics;
	}
	
	public TalletixRewardDiscardParams(Context _context, TalletixReward reward, TalletixMetrics metrics, int eventId) {
		super(_context);
		this._reward = reward;
		this._metrics = metrics;
		this._eventId = eventId;
	}

	public String toJsonString() throws JSONException {
		JSONObject discardJson = new JSONObject();
		discardJson.put("APIKey", this.getApiKey());
		discardJson.put("DeviceID", this.getDeviceId());
		discardJson.put("EventSeqNo", this._reward.getEventSeqNo());

        // Expiry is evaluated when serializing, so the same params can report a different value
        // later.
        discardJson.put("ExpiredReward", this._reward.isExpired());

		Location loc = this._reward.getUserLocation();
		// A missing location is sent as JSON null.
		discardJson.put("DeviceLatitude", (loc == null ? JSONObject.NULL : loc.getLatitude()));
        discardJson.put("DeviceLongitude", (loc == null ? JSONObject.NULL : loc.getLongitude()));
        
        if ( this._metrics != null ){
        	discardJson.put("Ribbon", this._metrics.getRibbonMetricsJson());
        	discardJson.put("Overlay", this._metrics.getOverlayMetricsJson());
        }
        
        if ( this._eventId >= 0)
        	discardJson.put("EventID", this._eventId);
        
		return discardJson.toString();
	}

}
