package co.talletix.android.internal.util;

import android.location.Address;
import android.os.Bundle;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convenience class for parsing data from a JSONObject
 * 
 */
public class JsonUtil {


    /**
     * An extra inserted into the {@link Address} object containing the distance.
     */
    public static final String EXTRA_ADDRESS_DISTANCE_IN_MINUTES = "co.talletix.android.sdk.extras.DistanceInMinutes";

    /**
     * Private, so callers cannot read the walking-distance extra by name; only the minutes key is
     * exposed.
     */
    private static final String EXTRA_ADDRESS_DISTANCE_IN_WALKING_TIME = "co.talletix.android.sdk.extras.DistanceInWalinkgTime";
    
    /**
     * Returns an address object based on the given JSONObject
     * @param addressObject
     * @return the address
     */
    public static Address parseAddress(JSONObject addressObject) throws JSONException{
        
        // An address is returned even for null input; it then has no lines, phone, coordinates or
        // extras.
        Address address = new Address(Locale.UK);
        
        if(addressObject != null) {

            // optString gives "" for a missing key, so absent lines become empty strings rather
            // than null.
            address.setAddressLine(0, addressObject.optString("AddressLine1"));
            address.setAddressLine(1, addressObject.optString("AddressLine2"));
            address.setAddressLine(2, addressObject.optString("AddressLine3"));

            address.setPhone(addressObject.optString("PhoneNumber"));

            // If either coordinate is missing or not numeric the address keeps no location;
            // latitude may still be set when only longitude fails.
            try {
                address.setLatitude(Double.parseDouble(addressObject.optString("Latitude")));
                address.setLongitude(Double.parseDouble(addressObject.optString("Longitude")));
            } catch (NumberFormatException ignore) {
                // set no location
            }
            
            Bundle extras = new Bundle();
            // optDouble gives NaN for a missing or non-numeric value, so readers of these extras
            // should check for NaN.
            extras.putDouble(EXTRA_ADDRESS_DISTANCE_IN_MINUTES, addressObject.optDouble("Distance"));
            extras.putDouble(EXTRA_ADDRESS_DISTANCE_IN_WALKING_TIME, addressObject.optDouble("WalkingDistance"));

            address.setExtras(extras);

        }
        
        return address;

        
    }



}
