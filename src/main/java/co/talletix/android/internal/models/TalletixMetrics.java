/*
 * Records how a user interacted with a reward's ribbon and overlay. It hands those records out as
 * two JSON objects for request bodies, as TalletixRedeemRequestParams does, and it round-trips
 * through a Parcel. Times use -1 to mean not measured, and every flag starts false. Building it
 * from a ribbon touch time also marks the overlay as shown.
 */
package co.talletix.android.internal.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TalletixMetrics implements Parcelable {
	
    // Overlay visibility and ribbon metric
    private boolean _overlayShown = false;
	/**
	 * -1 means the touch time was never measured; the JSON output then shows "-1.00".
	 */
	private float _timeUntilTouch = -1F;

    // Overlay metrics
    private float _timeUntilRedeem = -1F;
    private boolean _locationTouched = false;
    private boolean _buttonUrlTouched = false;
    private boolean _legalShown = false;
    private boolean _giftShown = false;
    private boolean _giftAutofilled = false;
	

	/**
	 * A ribbon touch implies the overlay was shown, so both are set together; the overlay metrics
	 * keep their defaults.
	 */
	public TalletixMetrics(float ribbonTouchTime) {
        this._timeUntilTouch = ribbonTouchTime;
        this._overlayShown = true;
	}
	
	public TalletixMetrics(Parcel in) {
		// Defaults are set first and then overwritten in the exact order writeToParcel writes: two
		// floats, then six ints used as booleans.
		this._overlayShown = false;
        this._timeUntilTouch = -1F;
        this._timeUntilRedeem = -1F;
        this._locationTouched = false;
        this._buttonUrlTouched = false;
        this._legalShown = false;
        this._giftShown = false;
        this._giftAutofilled = false;

		this._timeUntilTouch = in.readFloat();
		this._timeUntilRedeem = in.readFloat();
		// Only 1 reads as true; any other int becomes false.
		this._locationTouched = (in.readInt() == 1);
        this._buttonUrlTouched = (in.readInt() == 1);
        this._legalShown = (in.readInt() == 1);
        this._giftShown = (in.readInt() == 1);
        this._giftAutofilled = (in.readInt() == 1);
        this._overlayShown = (in.readInt() == 1);
	}
	
	
	public void setOverlayShown(boolean shown) {
		_overlayShown = shown;
	}
	
	public void setTimeUntilTouch(float time) {
		_timeUntilTouch = time;
	}

	public void setTimeUntilRedeem(float time) {
		_timeUntilRedeem = time;
	}

    public void setLocationTouched(boolean touched) {
        _locationTouched = touched;
    }
    public void setButtonUrlTouched(boolean touched) {
        _buttonUrlTouched = touched;
    }
    public void setLegalShown(boolean shown) {
        _legalShown = shown;
    }
    public void setGiftShown(boolean shown) {
        _giftShown = shown;
    }
    public void setGiftAutofilled(boolean filled) {
        _giftAutofilled = filled;
    }
	
	public JSONObject getRibbonMetricsJson() throws JSONException {
		JSONObject ribbon = new JSONObject();
		
	    // Locale.US keeps the decimal point whatever the device locale, e.g. 1.5 is "1.50"; unset
	    // times show as "-1.00".
	    NumberFormat nformat = NumberFormat.getNumberInstance(Locale.US);
	    nformat.setMinimumFractionDigits(2);
	    nformat.setMaximumFractionDigits(2);
		
		ribbon.put("TimeUntilTouch", nformat.format(_timeUntilTouch));

		return ribbon;
	}

    /**
     * JSON names differ from the field names here, for example _locationTouched is sent as
     * LocationTouch and _giftAutofilled as GiftAutocomplete.
     */
    public JSONObject getOverlayMetricsJson() throws JSONException {
        JSONObject overlay = new JSONObject();
        
        // The US number format also groups thousands, so a time of 1234.5 is sent as "1,234.50",
        // not "1234.50".
        NumberFormat nformat = NumberFormat.getNumberInstance(Locale.US);
	    nformat.setMinimumFractionDigits(2);
	    nformat.setMaximumFractionDigits(2);
        
        overlay.put("Shown", _overlayShown);
        // Rounds to two places, e.g. 3.456f becomes "3.46"; an unset time becomes "-1.00".
        overlay.put("TimeUntilRedeem", nformat.format(_timeUntilRedeem));
        overlay.put("LocationTouch", _locationTouched);
        overlay.put("ButtonUrlTouch", _buttonUrlTouched);
        overlay.put("LegalShown", _legalShown);
        overlay.put("GiftShown", _giftShown);
        overlay.put("GiftAutocomplete", _giftAutofilled);

        return overlay;
    }
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(_timeUntilTouch);
		dest.writeFloat(_timeUntilRedeem);
		dest.writeInt(_locationTouched ? 1 : 0);
		dest.writeInt(_buttonUrlTouched ? 1 : 0);
		dest.writeInt(_legalShown ? 1 : 0);
		dest.writeInt(_giftShown ? 1 : 0);
		dest.writeInt(_giftAutofilled ? 1 : 0);		
        // _overlayShown is declared first but written last, and the Parcel constructor reads it
        // last to match.
        dest.writeInt(_overlayShown ? 1 : 0);	        
	}

	
	
	public static final Parcelable.Creator<TalletixMetrics> CREATOR = new Parcelable.Creator<TalletixMetrics>() {
		@Override
		public TalletixMetrics createFromParcel(Parcel in) {
			return new TalletixMetrics(in);
		}

		@Override
		public TalletixMetrics[] newArray(int size) {
			return new TalletixMetrics[size];
		}
	};

}
