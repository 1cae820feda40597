package com.velvonix.android.licenser;

import android.os.Handler;
import android.os.Message;

/**
 * This class is an interface for you to implement for the Licenser
 * class so that you can property handle the callback for the HTTP
 * call on the separate thread.  Implement this abstract in your 
 * own class and add it when you create the Licenser class.
 * 
 */
public abstract class LicenserResponseHandler extends Handler
{
	// The type representing that the message has full licensed.
	protected static final int FULL_LICENSED = 1;
	
	// The type representing that the message that creation of a full license from an activation code.
	protected static final int FULL_LICENSE_GRANTED = 2;
	
	// The key used to get whether the application is fully licensed.
	protected static final String KEY_FULL_LICENSED = "full_licensed";

	// The key used to get the expiration date for the application's full license.
	protected static final String KEY_FULL_LICENSE_EXPIRATION = "expiration";
	
	// If the license for this device was already fully licensed.
	protected static final String KEY_ALREADY_FULL_LICENSED = "already_licensed";
	
	/**
	 * Handles the message from the HTTP call.
	 */
	public final void handleMessage(Message msg) 
	{
		// The what codes and bundle keys must match those written by Licenser.parseXMLResult.
		switch(msg.what)
		{
		case FULL_LICENSED:
			// Messages without the licensed flag are dropped, so neither callback sees a partial
			// result.
			if (msg.getData().containsKey(KEY_FULL_LICENSED))
			{
				boolean fullLicensed = msg.getData().getBoolean(KEY_FULL_LICENSED);
				String fullLicenseExpiration = msg.getData().getString(KEY_FULL_LICENSE_EXPIRATION);
				licenseCheckResult(fullLicensed, fullLicenseExpiration);
			}		
			break;
			
		case FULL_LICENSE_GRANTED:
			if (msg.getData().containsKey(KEY_FULL_LICENSED))
			{
				boolean fullLicensed = msg.getData().getBoolean(KEY_FULL_LICENSED);
				// A missing already_licensed entry reads as false.
				boolean alreadyLicensed = msg.getData().getBoolean(KEY_ALREADY_FULL_LICENSED);
				createLicenseResult(fullLicensed, alreadyLicensed);
			}	
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * This is the call back method for creating a full license for the current device.
	 * 
	 * @param fullLicensed 		- If the create license request was successful.
	 * @param alreadyLicensed 	- If the device was already registered for a full license.
	 */
	protected abstract void createLicenseResult(boolean fullLicensed, boolean alreadyLicensed);
	
	/**
	 * This is the result to check the license status for a device.
	 * 
	 * @param deviceFullLicensed 			- If the device is licensed.
	 * @param deviceFullLicenseExpiration	- If the expiration date string.
	 */
	protected abstract void licenseCheckResult(boolean deviceFullLicensed, String deviceFullLicenseExpiration);
}
