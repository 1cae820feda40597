/*
 * Supplies the credentials that request params such as TalletixRedeemRequestParams build on. The
 * context constructor reads them from app resources and system settings; the Parcel constructor
 * and writeToParcel carry them as two strings in a fixed order. Subclasses read them through the
 * protected getters when building their JSON.
 */
package co.talletix.android.internal.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;

/**
 * Base for request params: it carries the API key from the talletix_api_key string resource and the
 * ANDROID_ID of the device.
 */
public class TalletixAuthenticatedRequest implements Parcelable {
	
    private String _apiKey;
    private String _deviceId;
    /**
     * Starts at 0 and changes only through setConfigVersion.
     */
    private int _configVersion = 0;
    
    public TalletixAuthenticatedRequest(Context context) {
        // getIdentifier returns 0 when the resource is missing, and getString(0) then throws, so
        // the app must define talletix_api_key.
        int resource_id = context.getResources().getIdentifier(
                "talletix_api_key", 
                "string", context.getPackageName());
        _apiKey = context.getString(resource_id);
        
        // ANDROID_ID comes from Settings.Secure, read through the context's ContentResolver.
        _deviceId = Settings.Secure.getString(context
    			.getContentResolver(), Settings.Secure.ANDROID_ID);
        
    }
	
	/**
	 * Reads the two strings in the order writeToParcel writes them, API key then device ID;
	 * changing one side needs the same change on the other.
	 */
	public TalletixAuthenticatedRequest(Parcel in) {
		_apiKey = in.readString();
		_deviceId = in.readString();
	}
	
	
	protected String getApiKey() {
		return _apiKey;
	}
	
	
	protected String getDeviceId() {
		return _deviceId;
	}
	
	protected int getConfigVersion() {
		return _configVersion;
	}
	
	public void setApiKey(String apiKey) {
		this._apiKey = apiKey;
	}
	
	
	public void setDeviceId(String deviceId) {
		this._deviceId = deviceId;
	}
	
	public void setConfigVersion(int configVersion) {
		this._configVersion = configVersion;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_apiKey);
		dest.writeString(_deviceId);
	}

	
	
	/**
	 * Unparcelling through this CREATOR always yields the base class, never a subclass.
	 */
	public static final Parcelable.Creator<TalletixAuthenticatedRequest> CREATOR = new Parcelable.Creator<TalletixAuthenticatedRequest>() {
		@Override
		public TalletixAuthenticatedRequest createFromParcel(Parcel in) {
			return new TalletixAuthenticatedRequest(in);
		}

		@Override
		public TalletixAuthenticatedRequest[] newArray(int size) {
			return new TalletixAuthenticatedRequest[size];
		}
	};

}
