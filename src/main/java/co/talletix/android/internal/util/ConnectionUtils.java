package co.talletix.android.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Convenience class the provides the ability to get <br /> 
 * the users currently connection status.
 *
 */
public class ConnectionUtils {

	/**
	 * Return a <code>String</code> representing the<br /> 
	 * users currently connection status.
	 * @param context - The current context.
	 * @return <code>String</code> representing the<br /> 
	 * users currently connection status, empty when no network is active.
	 */
	public static String getConnectionName(Context context) {
		// getActiveNetworkInfo() returns null when no network is active.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

}
