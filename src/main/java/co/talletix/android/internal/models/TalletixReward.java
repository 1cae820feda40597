/*
 * Holds one reward parsed from a server JSON reply, keeps that JSON text (stamped with a creation
 * time) for toString, and can be passed between components as a Parcelable. populateReward reads
 * the event number, cache lifetime and availability. Only for an available reward does it also
 * read the ribbon, overlay and SDK config blocks, the nearest address and the user email.
 * preloadDialogImages then fetches up to eight bitmaps through AQuery, and every callback funnels
 * into onImageLoaded, which notifies the listener once all eight flags are true. isExpired
 * compares the reward's age with the cache lifetime in seconds.
 */
package co.talletix.android.internal.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import co.talletix.android.internal.util.JsonUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TalletixReward implements Parcelable {
	
	private String _eventSeqNo;
	private String _userEmail;
	
	/**
	 * Reads values in exactly the order writeToParcel writes them: availability int, address,
	 * event number, email, cache lifetime, creation millis. Only these six cross the parcel, so
	 * the configs, JSON text, user location and hasLocation keep their defaults.
	 */
	public TalletixReward(Parcel read)
    {
		this._rewardAvailable = (read.readInt() == 1 ? true : false);
		this._nearestLocation = read.readParcelable(Address.class.getClassLoader());
		this._eventSeqNo = read.readString();
		this._userEmail = read.readString();
		this._cacheExpire = read.readInt();
		this._createdDate = new Date();
		this._createdDate.setTime(read.readLong());
    }
	
	/**
	 * A JSONException from parsing is printed and swallowed, so the object keeps whatever
	 * populateReward had set before the failure.
	 */
	public TalletixReward(String injson) {
		this.reward_json_string = injson;
		try {
			this.populateReward(injson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static final Parcelable.Creator<TalletixReward> CREATOR = new Parcelable.Creator<TalletixReward>()
	{
		public TalletixReward createFromParcel(Parcel in)
		{
			return new TalletixReward(in);
		}
		
		public TalletixReward[] newArray(int size)
		{
			return new TalletixReward[size];
		}
	};
	
	/**
	 * Parse errors propagate to the caller here, and this is the only constructor that sets
	 * _userLocation.
	 */
	public TalletixReward(String jsonString, Location userLocation) throws JSONException {
		this._userLocation = userLocation;
		this.reward_json_string = jsonString;
		this.populateReward(jsonString);
	}	
	
	public void populateReward(String injson) throws JSONException {
		JSONObject rewardJson = new JSONObject(injson);
		
		// optLong yields -1 when the key is absent or not a number, so a fresh reply gets the
		// current time written back into the JSON. Parsing that stored string again restores the
		// same creation time, so expiry is still measured from the first parse.
		if (rewardJson.optLong("CacheDateCreated", -1) == -1) {
			this._createdDate = new Date();
			rewardJson.put("CacheDateCreated", this._createdDate.getTime());
			this.reward_json_string = rewardJson.toString();
		} else {
			this._createdDate = new Date();
			this._createdDate.setTime(rewardJson.getLong("CacheDateCreated"));
		}
		
		this._eventSeqNo = rewardJson.optString("EventSeqNo"); 
		this._cacheExpire = rewardJson.optInt("CacheExpiration");
		this._rewardAvailable = rewardJson.optBoolean("RewardAvailable", false);

		// Ribbon, Overlay and Config are read with getJSONObject, so for an available reward a
		// missing block throws JSONException. For an unavailable reward the configs stay null.
		if (this._rewardAvailable == true) {
			this._ribbonConfig = new RibbonConfig(rewardJson.getJSONObject("Ribbon"));
			this._overlayConfig = new OverlayConfig(rewardJson.getJSONObject("Overlay"));
			this.sdk_config = MainConfig.getInstanceNoContext();
			// The Config block is handed to the MainConfig instance from getInstanceNoContext, and
			// preloadDialogImages later reads the SDK artwork URLs back from that instance.
			sdk_config.sendNewConfig(rewardJson.getJSONObject("Config"));

			JSONObject locationData = rewardJson.optJSONObject("Location");
			
			if ( locationData != null ) {
				this._hasLocation = locationData.optBoolean("HasLocation");
				if ( this._hasLocation ) {
					// The address is built only when HasLocation is true. Otherwise
					// _nearestLocation stays null, and getDistanceInMinutes and getWalkingDistance
					// both dereference it.
					this._nearestLocation = JsonUtil.parseAddress(rewardJson.optJSONObject("Location"));				
				}
			}
			
			JSONObject user = rewardJson.optJSONObject("User");
			if ( user != null )
				this._userEmail = user.optString("Email", "");
		}
	}
	
    @Override
    public String toString()
    {
        // Returns the reply text, including any CacheDateCreated stamp added during parsing; it is
        // null for instances rebuilt from a parcel.
        return reward_json_string;
    }
	
	public boolean isRewardAvailable() { return _rewardAvailable; }
	public Address getNearestLocation() { return _nearestLocation; }
	public String getEventSeqNo() { return _eventSeqNo; }
	public Location getUserLocation() { return _userLocation; }
	public String getUserEmail() { return _userEmail; }

	private Date _createdDate;
	private int _cacheExpire;
	private boolean _rewardAvailable;
	private boolean _hasLocation;
	private Address _nearestLocation;
	private Location _userLocation;
	private String reward_json_string;
	private OverlayConfig _overlayConfig;
	private RibbonConfig _ribbonConfig;
	private MainConfig sdk_config;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor field for field. _createdDate must be
		// set, because its time is written unconditionally.
		dest.writeInt((_rewardAvailable ? 1 : 0));
		dest.writeParcelable(_nearestLocation, 0);
		dest.writeString(_eventSeqNo);
		dest.writeString(_userEmail);
		dest.writeInt(_cacheExpire);
		dest.writeLong(_createdDate.getTime());
	}
	
	public double getDistanceInMinutes() { 
		return _nearestLocation.getExtras().getDouble(JsonUtil.EXTRA_ADDRESS_DISTANCE_IN_MINUTES);
	}
	
	public String getWalkingDistance() { 
		double dim = _nearestLocation.getExtras().getDouble(JsonUtil.EXTRA_ADDRESS_DISTANCE_IN_MINUTES);
		// Exactly 1.0 gives the singular "1 min". Any other value is truncated toward zero, so 2.7
		// gives "2 mins" and 0.5 gives "0 mins".
		if ( dim == 1.0 ) 
			return "1 min";
		
		return ((int)dim) + " mins";
	}
	
	
	/**
	 * Listener that is told when every image flag has become true after preloadDialogImages.
	 */
	public interface OnRewardImagesPreloaded {
		void onImagesPreloaded();
	}
	
	/**
	 * Each flag below is true when its image loaded or was not needed, and isReady requires all
	 * eight.
	 */
	private OnRewardImagesPreloaded _callback;
	private boolean ribbon_reward_loaded = false;
	private boolean ribbon_image_loaded = false;
	private boolean overlay_reward_image_loaded = false;
	private boolean overlay_merchant_image_loaded = false;
	private boolean overlay_close_button_loaded = false;
	private boolean overlay_map_button_loaded = false;
	private boolean overlay_gift_button_loaded = false;
	private boolean overlay_logo_loaded = false;
	
	/**
	 * Each of the eight callbacks sets its flag only when a bitmap arrived, yet always calls
	 * onImageLoaded. A failed download leaves its flag false, so the listener is not notified for
	 * that round.
	 */
	AjaxCallback<Bitmap> aquery_ribbon_reward = new AjaxCallback<Bitmap>() {
		public void callback(String url, Bitmap object, com.androidquery.callback.AjaxStatus status) {
			if ( object != null )
				ribbon_reward_loaded = true;
			TalletixReward.this.onImageLoaded();
		};
	};
	AjaxCallback<Bitmap> aquery_ribbon_image = new AjaxCallback<Bitmap>() {
		public void callback(String url, Bitmap object, com.androidquery.callback.AjaxStatus status) {
			if ( object != null )
				ribbon_image_loaded = true;
			TalletixReward.this.onImageLoaded();
		};
	};
	AjaxCallback<Bitmap> aquery_overlay_reward_image = new AjaxCallback<Bitmap>() {
		public void callback(String url, Bitmap object, com.androidquery.callback.AjaxStatus status) {
			if ( object != null )
				overlay_reward_image_loaded = true;
			TalletixReward.this.onImageLoaded();
		};
	};
	AjaxCallback<Bitmap> aquery_overlay_merchant_image = new AjaxCallback<Bitmap>() {
		public void callback(String url, Bitmap object, com.androidquery.callback.AjaxStatus status) {
			if ( object != null )
				overlay_merchant_image_loaded = true;
			TalletixReward.this.onImageLoaded();
		};
	};
	AjaxCallback<Bitmap> aquery_overlay_close_button = new AjaxCallback<Bitmap>() {
		public void callback(String url, Bitmap object, com.androidquery.callback.AjaxStatus status) {
			if ( object != null )
				overlay_close_button_loaded = true;
			TalletixReward.this.onImageLoaded();
		};
	};
	AjaxCallback<Bitmap> aquery_overlay_map_button = new AjaxCallback<Bitmap>() {
		public void callback(String url, Bitmap object, com.androidquery.callback.AjaxStatus status) {
			if ( object != null )
				overlay_map_button_loaded = true;
			TalletixReward.this.onImageLoaded();
		};
	};
	AjaxCallback<Bitmap> aquery_overlay_gift_button = new AjaxCallback<Bitmap>() {
		public void callback(String url, Bitmap object, com.androidquery.callback.AjaxStatus status) {
			if ( object != null )
				overlay_gift_button_loaded = true;
			TalletixReward.this.onImageLoaded();
		};
	};
	AjaxCallback<Bitmap> aquery_overlay_logo_button = new AjaxCallback<Bitmap>() {
		public void callback(String url, Bitmap object, com.androidquery.callback.AjaxStatus status) {
			if ( object != null )
				overlay_logo_loaded = true;
			TalletixReward.this.onImageLoaded();
		};
	};
    
    /**
     * Stores the listener and resets all flags before any request starts, so flags left over from
     * an earlier round can't make isReady true early.
     */
    public void preloadDialogImages(Context _context, OnRewardImagesPreloaded callback) {
    	
    	this._callback = callback;
    	
    	if (this.isRewardAvailable() == true) {
    		this.ribbon_reward_loaded = false;
    		this.ribbon_image_loaded = false;
    		this.overlay_reward_image_loaded = false;
    		this.overlay_merchant_image_loaded = false;
    		this.overlay_close_button_loaded = false;
    		this.overlay_map_button_loaded = false;
    		this.overlay_gift_button_loaded = false;
    		this.overlay_logo_loaded = false;
    		
			AQuery aq = new AQuery(_context);
			
	        if(this.getRibbonConfig().showRibbon())
	        {
	            // The cache lifetime in seconds becomes AQuery's expiry in milliseconds; for
	            // example, 300 becomes 300000. When the ribbon is hidden, its image counts as
	            // loaded without a request.
	            aq.ajax(this.getRibbonConfig().getRibbonImgUrl(), Bitmap.class, TimeUnit.SECONDS.toMillis(this._cacheExpire), aquery_ribbon_reward);
	        } else {
	        	ribbon_reward_loaded = true;
	        }
			
			aq.ajax(this.getOverlayConfig().getRewardImgUrl(), Bitmap.class, TimeUnit.SECONDS.toMillis(this._cacheExpire), aquery_overlay_reward_image);
			aq.ajax(this.getOverlayConfig().getMerchantImgUrl(), Bitmap.class, TimeUnit.SECONDS.toMillis(this._cacheExpire), aquery_overlay_merchant_image);
			
			// SDK artwork is cached for a week; an empty URL counts as already loaded
			
			if (!"".equals(sdk_config.getRibbonUrl())) {
				aq.ajax(sdk_config.getRibbonUrl(), Bitmap.class, TimeUnit.DAYS.toMillis(7), aquery_ribbon_image);
			} else {
				ribbon_image_loaded = true;
			}
			
			if (!"".equals(sdk_config.getCloseButtonUrl())) {
				aq.ajax(sdk_config.getCloseButtonUrl(), Bitmap.class, TimeUnit.DAYS.toMillis(7), aquery_overlay_close_button);
			} else {
				overlay_close_button_loaded = true;
			}
			
			if (!"".equals(sdk_config.getLocationButtonUrl())) {
				aq.ajax(sdk_config.getLocationButtonUrl(), Bitmap.class, TimeUnit.DAYS.toMillis(7), aquery_overlay_map_button);
			} else {
				overlay_map_button_loaded = true;
			}
				
			if (!"".equals(sdk_config.getGiftButtonUrl())) {
				aq.ajax(sdk_config.getGiftButtonUrl(), Bitmap.class, TimeUnit.DAYS.toMillis(7), aquery_overlay_gift_button);
			} else {
				overlay_gift_button_loaded = true;
			}
				
			if (!"".equals(sdk_config.getTalletixLogoUrl())) {
				aq.ajax(sdk_config.getTalletixLogoUrl(), Bitmap.class, TimeUnit.DAYS.toMillis(7), aquery_overlay_logo_button);
			} else {
				overlay_logo_loaded = true;
			}
				
    	} else {
    		// An unavailable reward needs no images, so all flags become true and isReady answers
    		// true at once, but the listener is not called from this branch.
    		ribbon_reward_loaded = true; 
    		ribbon_image_loaded = true; 
    		overlay_reward_image_loaded = true;
    		overlay_merchant_image_loaded = true;
    		overlay_close_button_loaded = true;
    		overlay_map_button_loaded = true;
    		overlay_gift_button_loaded = true;
    		overlay_logo_loaded = true;
    	}
    	
    	
    }
    
    /**
     * Runs after every image callback. Only a call that finds all eight flags set reaches the
     * listener stored by preloadDialogImages.
     */
    private void onImageLoaded() {
    	
    	if (isReady() ) {
    		_callback.onImagesPreloaded();
    	}
    }
    
    public boolean isReady() {
    	
    	if (!ribbon_reward_loaded || !ribbon_image_loaded || !overlay_reward_image_loaded || !overlay_merchant_image_loaded ||
    			!overlay_close_button_loaded || !overlay_map_button_loaded || !overlay_gift_button_loaded || 
    			!overlay_logo_loaded ) {
    		return false;
    	}
    	return true;
    }
    
    /**
     * Age is counted in whole seconds since creation, and a lifetime of zero or less never
     * expires. With a 300-second lifetime, an age of 301 seconds is expired, while exactly 300 is
     * not.
     */
    public boolean isExpired() {
    	Date now = new Date();
    	long expirationSeconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - this._createdDate.getTime());
    	
    	if (this._cacheExpire > 0 && expirationSeconds > this._cacheExpire)
    		return true;
    	else
    		return false;
    }
    
    

    /**
     * Null unless the reward was available when parsed.
     */
    public RibbonConfig getRibbonConfig() {
        return _ribbonConfig;
    }

    public OverlayConfig getOverlayConfig() {
        return _overlayConfig;
    }


    public boolean hasLocation() {
        return _hasLocation;
    }
}
