/*
 * Collects what a reward request sends: device location, whether the user asked for the reward,
 * and the config version. toJsonString serializes these together with the API key, device id,
 * language, and app and device details. The object also travels as a Parcelable, but the context
 * and config version aren't written to the parcel, so an unparcelled copy has a null context and
 * version 0.
 */
package co.talletix.android.internal.models;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import co.talletix.android.internal.util.TelemetryUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalletixRewardRequestParams extends TalletixAuthenticatedRequest implements Parcelable{

	private int current_config_version;

    /**
     * Reads super's fields, then location, API key, device id and the user flag; must mirror
     * writeToParcel.
     */
    public TalletixRewardRequestParams(Parcel read) {
		// The superclass reads its part first, mirroring the super.writeToParcel call that opens
		// writeToParcel.
		super(read);
        this._currentLocation = read.readParcelable(Location.class.getClassLoader());
        this.setApiKey( read.readString() );
        this.setDeviceId( read.readString() );
		this._requestedByUser = (read.readInt() == 1 ? true : false);
    }
	
	private Location _currentLocation;
	private boolean _requestedByUser;
	private Context _context;
	
	public TalletixRewardRequestParams(Context context, Location currentLocation, boolean requestedByUser, int config_version) {
		super(context);
		this._context = context;
		this._currentLocation = currentLocation;
		this._requestedByUser = requestedByUser;
		this.current_config_version = config_version;
	}
	
	public static final Parcelable.Creator<TalletixRewardRequestParams> CREATOR = new Parcelable.Creator<TalletixRewardRequestParams>()
	{
		public TalletixRewardRequestParams createFromParcel(Parcel in)
		{
			return new TalletixRewardRequestParams(in);
		}
		
		public TalletixRewardRequestParams[] newArray(int size)
		{
			return new TalletixRewardRequestParams[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Also writes API key and device id after the location, which the Parcel constructor reads
	 * back before the boolean.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this._currentLocation, 0);
        dest.writeString( this.getApiKey() );
        dest.writeString( this.getDeviceId() );
		dest.writeInt(_requestedByUser ? 1 : 0);
	}

	public String toJsonString() throws JSONException {
		JSONObject rewardRequestJson = new JSONObject();
		rewardRequestJson.put("APIKey", this.getApiKey()); 
		rewardRequestJson.put("DeviceID", this.getDeviceId());
        rewardRequestJson.put("ConfigVersion", current_config_version);
		rewardRequestJson.put("DeviceLanguage", Locale.getDefault().getLanguage());
		
		if (this._currentLocation != null) {
			rewardRequestJson.put("DeviceLatitude", this._currentLocation.getLatitude());
			rewardRequestJson.put("DeviceLongitude", this._currentLocation.getLongitude());			
		} else {
			// Without a location, the coordinates go out as empty strings, not as JSON null as in
			// the discard request.
			rewardRequestJson.put("DeviceLatitude", "");
			rewardRequestJson.put("DeviceLongitude", "");						
		}
		
        // A reward the user did not ask for is flagged for caching.
        rewardRequestJson.put("ToCache", !this._requestedByUser);
        JSONArray stageIds = new JSONArray();
        // A single stage identifier, 0, is always sent.
        stageIds.put(0);
        rewardRequestJson.put("StageIdentifiers", stageIds);
		// Uses the stored context, which only the four-argument constructor sets.
		rewardRequestJson.put("AppVersion", TelemetryUtils.getAppVersion(this._context));
		rewardRequestJson.put("PhoneModel", TelemetryUtils.getDeviceName());
		rewardRequestJson.put("SDKVersion", "1.2.0");
		rewardRequestJson.put("DeviceOSVersion", Build.VERSION.RELEASE);
		return rewardRequestJson.toString();
	}

	public Location getLocation() { return _currentLocation; }
}
