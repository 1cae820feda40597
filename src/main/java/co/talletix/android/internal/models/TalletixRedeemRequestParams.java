/*
 * Builds the JSON body for a redeem request. The body combines the inherited API key and device
 * ID, the reward's event sequence number and user location, the email and gift flag, the current
 * time, and the ribbon and overlay metrics. The two constructors differ only in setting the event
 * ID, which is sent only when it is zero or more.
 */
package co.talletix.android.internal.models;

import android.content.Context;
import android.location.Location;

import co.talletix.android.internal.util.DateUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TalletixRedeemRequestParams extends TalletixAuthenticatedRequest {

    private String _email;
    private TalletixReward _reward;
    private boolean _isGift;
    private TalletixMetrics _metrics;
    /**
     * -1 means no event, and toJsonString leaves EventID out while the value is negative.
     */
    private int _eventId = -1;

    public TalletixRedeemRequestParams(Context context, TalletixReward _reward, String _email, boolean _isGift, TalletixMetrics _metrics) {
		super(context);
		this._reward = _reward;
		this._email = _email;
        this._isGift = _isGift;
        this._metrics = _metrics;
	}
    public TalletixRedeemRequestParams(Context context, TalletixReward _reward, String _email, boolean _isGift, TalletixMetrics _metrics, int eventId) {
		super(context);
		this._reward = _reward;
		this._email = _email;
        this._isGift = _isGift;
        this._metrics = _metrics;
        this._eventId = eventId;
	}

	/**
	 * _reward and _metrics are used without null checks, so both must be set before this is
	 * called.
	 */
	public String toJsonString() throws JSONException {
		JSONObject rewardRequestJson = new JSONObject();
		rewardRequestJson.put("APIKey", getApiKey());
		rewardRequestJson.put("DeviceID", getDeviceId());
        rewardRequestJson.put("EventSeqNo", _reward.getEventSeqNo());

        JSONObject user = new JSONObject();
        user.put("Email", _email);
        user.put("isGift", _isGift);

        rewardRequestJson.put("User", user);

        Location loc = _reward.getUserLocation();
        if(loc != null) {
            rewardRequestJson.put("DeviceLatitude", loc.getLatitude());
            rewardRequestJson.put("DeviceLongitude", loc.getLongitude());
        } else {
            // Without a location, both coordinate keys are still sent, each holding an empty
            // string.
            rewardRequestJson.put("DeviceLatitude", "");
            rewardRequestJson.put("DeviceLongitude", "");
        }

        // The time is taken when the JSON is built, not when the reward was shown.
        rewardRequestJson.put("Time", DateUtils.getFormattedDateString(new Date()));

		rewardRequestJson.put("Ribbon", _metrics.getRibbonMetricsJson());
        rewardRequestJson.put("Overlay", _metrics.getOverlayMetricsJson());
        
        if(this._eventId >= 0) {
        	rewardRequestJson.put("EventID", _eventId);
        }

		return rewardRequestJson.toString();
	}
}
