package co.talletix.android.internal.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and app facts sent with a reward request.
 */
public class TelemetryUtils {

	/**
	 * The app's versionName, or "" when there is no context or the package is unknown.
	 */
	public static String getAppVersion(Context context) {
		if (context == null) {
			return "";
		}
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
