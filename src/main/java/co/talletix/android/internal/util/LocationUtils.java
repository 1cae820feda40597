package co.talletix.android.internal.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

/**
 * Convenience class for comparing location precision.
 * 
 */
public class LocationUtils {
    
    private static final int TWO_MINUTES = 1000 * 60 * 2; //!< two mins in milliseconds
    
    /**
     * returns true if the new Location is more accurate than the current. 
     * <p>
     * Also it takes into account the age of the location, newer will return true
     * </p>
     * 
     * @param newLocation - A location to check
     * @param currentBestLocation - The locations current best 
     * @return true if the new location is more accurate.
     */
    public static boolean isBetterLocation(Location newLocation, Location currentBestLocation) {
        boolean result = false;
        if (currentBestLocation == null) {
            // A new location is always better than no location
            result = true;
        }
        else {
            // Positive delta means the new fix is more recent; two minutes either way is treated
            // as decisive regardless of accuracy.
            long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;
            if (isSignificantlyNewer) {
                result = true;
            }
            else if (isSignificantlyOlder) {
                result = false;
            }
            else {
                // Neither significantly newer nor older: decide by accuracy and provider
                int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                // A new fix up to 200 m less accurate is still accepted when newer and from the
                // same provider.
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;
                boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),
                        currentBestLocation.getProvider());

                // Equal accuracy and not newer yields false, so an identical or older same-quality
                // fix never replaces the current one.
                result = isMoreAccurate || (isNewer && !isLessAccurate)
                        || (isNewer && !isSignificantlyLessAccurate && isFromSameProvider);
            }
        }

        return result;
    }
    
    /*
     * Checks whether two providers are the same 
     */
    private static boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same provider.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }
    
    /**
     * Returns true if ACCESS_FINE_LOCATION perms are granted 
     * @param context - A context to check from
     * @return true if {@link android.Manifest.permission#ACCESS_FINE_LOCATION} permissions are granted, <br/>
     * false if not.
     */
    public static boolean gpsPermissionGranted(Context context){
        PackageManager pm = context.getPackageManager();
        // Checks the manifest grant for this package through PackageManager, not a runtime
        // permission request.
        int permissionStatus = pm.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
        return permissionStatus == PackageManager.PERMISSION_GRANTED;
        
    }
    
    
}
