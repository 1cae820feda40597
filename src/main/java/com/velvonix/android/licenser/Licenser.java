package com.velvonix.android.licenser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.velvonix.android.network.HTTPRequestHelper;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.ResponseHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class allows you to license your android application
 * and uses a remote web application to provide a simple
 * web based licensing service.
 * 
 * The system property reactor.licence.url, if set, replaces LICENSE_URL as
 * the address of the licence web service.
 */
public class Licenser 
{			
	// The response handler that will be handling the response from the remote server.
	private LicenserResponseHandler mCallbackHandler;
	
	// The application's key from the database.
	private String mApplicationKey;
	
	// The context for the application.
	private Context mContext;
	
	// The device id for the device in the TelephonyManager.
	private String mDeviceId;
	
	// The handler for the HTTP request helper response.
	private Handler mHandler;
	
	// The current version of the library interface.
	private static final String LIB_VERSION = "1";
	
	// The URL to purchase full licenses.
	private static final String PURCHASE_URL = "http://www.velvonix.com/store_fronts/buy";
	
	// The URL for the full license web service name.
	private static final String LICENSE_URL = "http://www.velvonix.com/fulllicense.php";
	
	// The URL of the licence web service: the setting reactor.licence.url, by default LICENSE_URL.
	private static String licenseUrl()
	{
		return System.getProperty("reactor.licence.url", LICENSE_URL);
	}
	
	// The license element name for the full license check.
	private static final String LICENSE_ELEM = "license";
	
	// The license granted element name for the creation of a full license.
	private static final String LICENSE_GRANTED_ELEM = "license_granted";
	
	// The name of the whether the license is active or not.
	private static final String LICENSED_ATTR = "licensed";
	
	// If the license is already licensed.
	private static final String ALREADY_LICENSED_ATTR = "already_licensed";
	
	// The expiration date of the license.
	private static final String LICENSE_EXPIRATION_ATTR = "expires";
	
	/**
	 * @param context 			- The application context of the application's context.
	 * @param applicationKey 	- The application key for the installed application.
	 * @param handler 			- The response handler to call the method's back from.
	 */
	public Licenser(Context context, String applicationKey, LicenserResponseHandler handler)
	{
		// The key, device id and callback are kept as given and read later from the worker threads
		// and the parser.
		mApplicationKey = applicationKey;
		mContext = context;
		mCallbackHandler = handler;
		// The context must be set before this call, because the device id is looked up through it.
		mDeviceId = getDeviceId();
		// The Handler binds to the Looper of the constructing thread, so a Licenser must be
		// created on a thread that has one. Both parsing and the callbacks then run on that
		// thread.
		mHandler = new Handler() 
		{
			public void handleMessage(Message msg) 
			{		
				// Only messages that carry a RESPONSE string are parsed; any other message is
				// ignored.
				if (msg.getData().containsKey("RESPONSE"))
				{
					String bundleResult = msg.getData().getString("RESPONSE");
		        	parseXMLResult(bundleResult);
		        }
			}   	
		};
	}
	
	/**
	 * @return The device ID from the TelephoneManager.
	 */
	private String getDeviceId()
	{
		TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// When telephony reports no id, the string "0" is sent as the device id instead.
		return tm.getDeviceId() == null ? "0" : tm.getDeviceId();
	}
	
	/**
	 * Creates an action to view the purchase page to pay for a full license.
	 */
	public void purchaseAppActivity()
	{
		Intent intent = new Intent (Intent.ACTION_VIEW,
				Uri.parse(PURCHASE_URL+"?application_key="+mApplicationKey));
		mContext.startActivity(intent);
	}
	
	/**
	 * Checks the license status for a full license for this application.
	 */
	public void license()
	{
		if (mDeviceId != null)
		{
			final ResponseHandler<String> responseHandler = HTTPRequestHelper.getResponseHandlerInstance(mHandler);
			// The request runs on its own thread so the caller's thread is not blocked; the reply
			// comes back through mHandler.
			Thread t = new Thread() {
				public void run() {
					
					// The service address is read again on every request, so a changed
					// reactor.licence.url takes effect on the next check. Parameter values are
					// appended exactly as they are.
					String url = licenseUrl()+
						"?application_key="+mApplicationKey+
						"&device_id="+mDeviceId+
						"&lib_version="+LIB_VERSION;
					HTTPRequestHelper helper = new HTTPRequestHelper(responseHandler, mHandler);					
					helper.performGet(url, null, null, null);
				}
			};
			t.start();
		}
	}
	
	/**
	 * Creates a full license using the provided activation code.  The activation code
	 * is sent to the back end system and if it matches an activation code created in the
	 * back end system then a full license is activated for this device.  If the activation 
	 * code is not valid then the result is that a license will not be created.
	 * 
	 * @param activationCode - The activation code used to verify if full license can be created for this device.
	 */
	public void createLicense(final String activationCode)
	{
		if (mDeviceId != null)
		{
			final ResponseHandler<String> responseHandler = HTTPRequestHelper.getResponseHandlerInstance(mHandler);
			Thread t = new Thread() {
				public void run() {
					
					// The same three identifying fields as the GET check are sent, plus the
					// activation code, as POST form parameters.
					Map<String,String> params = new HashMap<String,String>();           
					params.put("lib_version",LIB_VERSION);
					params.put("application_key", mApplicationKey);
					params.put("device_id", mDeviceId);
					params.put("activation_code", activationCode);
					HTTPRequestHelper helper = new HTTPRequestHelper(responseHandler, mHandler);					
					helper.performPost(licenseUrl(), null, null, null, params);
				}
			};
			t.start();
		}
	}
 
	/**
	 * Parses the XML result which is sent back from the server.  The xml result is sent 
	 * back for only the LICENSE_ELEM or LICENSE_GRANTED_ELEM.  The dispatch and response
	 * handler has a method which is called when the information is parsed back to provide
	 * information on the license status.
	 * 
	 * @param xmlString - The string representation of the XML parsed from the web service.
	 */
	private void parseXMLResult(String xmlString)
	{
		// Any exception here, including a missing or non-numeric licensed attribute, ends parsing
		// and no callback is sent for that response.
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations where the parser supports it, so no external entities are loaded.
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception unsupported) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
		    is.setCharacterStream(new StringReader(xmlString));
			Document dom = db.parse(is);
			Element elem = dom.getDocumentElement();
			// The search covers descendants at any depth below the root, not only its direct
			// children.
			NodeList nl = elem.getElementsByTagName(LICENSE_ELEM);		
			
			// Checks full license
			if (nl != null && nl.getLength() > 0) 
			{
				for (int i = 0 ; i < nl.getLength();i++) 
				{
					Element license = (Element)nl.item(0);
					int licensed = Integer.parseInt(license.getAttribute(LICENSED_ATTR));
					String expiration = license.getAttribute(LICENSE_EXPIRATION_ATTR);
					// dispatchMessage calls handleMessage directly on this thread rather than
					// queueing the message.
					Message message = mCallbackHandler.obtainMessage();
					message.what = LicenserResponseHandler.FULL_LICENSED;
					Bundle bundle = new Bundle();
					// Only the value 1 counts as licensed; every other number reports false.
					bundle.putBoolean(LicenserResponseHandler.KEY_FULL_LICENSED, licensed == 1 ? true : false);
					bundle.putString(LicenserResponseHandler.KEY_FULL_LICENSE_EXPIRATION, expiration);
					message.setData(bundle);
					mCallbackHandler.dispatchMessage(message);
				}
			}
			
			// Creates full license
			nl = elem.getElementsByTagName(LICENSE_GRANTED_ELEM);		
			if (nl != null && nl.getLength() > 0) 
			{
				for (int i = 0 ; i < nl.getLength();i++) 
				{
					Element license = (Element)nl.item(0);
					int licensed = Integer.parseInt(license.getAttribute(LICENSED_ATTR));
					// Both attributes must parse as integers, otherwise the grant callback is not
					// sent.
					int alreadyLicensed = Integer.parseInt(license.getAttribute(ALREADY_LICENSED_ATTR));
					Message message = mCallbackHandler.obtainMessage();
					message.what = LicenserResponseHandler.FULL_LICENSE_GRANTED;
					Bundle bundle = new Bundle();
					bundle.putBoolean(LicenserResponseHandler.KEY_FULL_LICENSED, licensed == 1 ? true : false);
					bundle.putBoolean(LicenserResponseHandler.KEY_ALREADY_FULL_LICENSED, alreadyLicensed == 1 ? true : false);
					message.setData(bundle);
					mCallbackHandler.dispatchMessage(message);
				}
			}
			
		
		} 
		catch (Exception ex) 
		{
			
		}
	}
}
