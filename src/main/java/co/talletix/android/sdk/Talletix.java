/*
 * Runs a single shared reward flow. Callers get the one instance through getInstance and call
 * showReward, which either shows a preloaded reward or asks RewardManager to fetch one.
 * current_sdk_state moves from idle to fetching, to preloaded when the manager's listener reports
 * onPreloadReady, then to displaying once the ribbon or reward dialog opens. cleanUp returns it to
 * idle after completion, discard, error or an unavailable reward. When coarse location permission
 * is granted, location fixes go to RewardManager until cleanUp removes the listener.
 */
package co.talletix.android.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import co.talletix.android.internal.data.RewardManager;
import co.talletix.android.internal.models.TalletixMetrics;
import co.talletix.android.internal.models.TalletixReward;
import co.talletix.android.internal.models.MainConfig;
import co.talletix.android.internal.util.LocationUtils;
import co.talletix.android.internal.widgets.TalletixRewardDialog;
import co.talletix.android.internal.widgets.TalletixRibbonDialog;

public class Talletix {

	/**
	 * State codes returned by getStatus; doShowReward, displayReward and the RewardManager
	 * callbacks check them to decide whether to fetch, display or ignore a request.
	 */
	public static final int STATE_IDLE = 1;
    public static final int STATE_FETCHING = 2;
    public static final int STATE_PRELOADED = 3;
    public static final int STATE_DISPLAYING = 4;

    private static final String TAG = "TalletixSDK";

	/**
	 * Created on the first getInstance call and reused afterwards, so reward state survives across
	 * screens.
	 */
	private static Talletix instance = null;
    private int current_sdk_state = STATE_IDLE;
    private TalletixReward _activeReward = null;

    // the fragment or activity are required to build the UI for this SDK
    private Fragment fragment;
    private FragmentActivity fragment_activity;
    private RewardListener _listener;
    /**
     * -1 means no event; showReward(int) stores only values above zero, and cleanUp resets it to
     * -1.
     */
    private int _eventId = -1;

    /**
     * Static and reassigned by each constructor, so they point at whatever the last constructed
     * instance obtained.
     */
    private static MainConfig sdk_config; 
    private static RewardManager _rewardManager;
	private TalletixRibbonDialog _ribbonDialog;
	/**
	 * Set with System.nanoTime when display starts; showRewardDialog measures the seconds from
	 * here for its metrics.
	 */
	private long _ribbonStartTime;
	private TalletixRewardDialog _rewardDialog;
	private LocationManager _locationManager;

	/**
	 * Best fix seen so far, replaced only when LocationUtils.isBetterLocation prefers the new one.
	 */
	private Location mCurrentLocation;

    public interface RewardListener {
    	void onRewardFetched();
    	void onRewardComplete();
    	void onRewardNotAvailable();
    	void onRewardDiscard();
    }
    
    private Talletix(Fragment fg) {
    	fragment = fg;
        sdk_config = MainConfig.getInstance(fg.getActivity().getApplicationContext());
    	_rewardManager = RewardManager.getInstance(fg.getActivity().getApplicationContext(), _rmListener);
		// Setup must run before start because startLocationServices uses the LocationManager that
		// setupLocationServices obtains.
		if(hasLocationPermission()) {
			setupLocationServices();
			startLocationServices();
		}
    }
    private Talletix(FragmentActivity fragactivity) {
    	fragment_activity = fragactivity;
        sdk_config = MainConfig.getInstance(fragactivity.getApplicationContext());
    	_rewardManager = RewardManager.getInstance(fragactivity.getApplicationContext(), _rmListener);
		if(hasLocationPermission()) {
			setupLocationServices();
			startLocationServices();
		}
    } 
    
	/**
     * Use this method to get the instance of the SDK
     * @param fg_activity The activity used to display the SDK dialogs
     * @return The instance of the SDK
     */
	public static Talletix getInstance(FragmentActivity fg_activity) {
    	// Rejected up front so the constructor and hasLocationPermission always get an activity.
    	if(fg_activity==null) {
    		throw new IllegalArgumentException("The activity cannot be null");
    	}
		if(instance == null) {
			instance = new Talletix(fg_activity);
		} else {
			// Later calls only swap the activity, so dialogs attach to the caller's current screen
			// while any pending reward and state are kept.
			instance.fragment_activity = fg_activity;
		}
		return instance;
	}

    /**
     * Use this method to display a reward.
     * <br>
     * If the reward is not preloaded this method will take care of fetching it and display it to the user.
     * 
     */
    public void showReward() {
    	// Clears any earlier event id so it does not carry into this reward; the listener is left
    	// as it was.
    	_eventId = -1;
    	doShowReward();
    }
    public void showReward(int eventId) {
    	// Zero or negative ids are logged and dropped without starting a fetch.
    	if(eventId>0) {
    		_eventId = eventId;
			doShowReward();
    	} else {
			Log.e(TAG,"Your EventID has to be and integer bigger then zero.");
    	}
    }
    public void showReward(Talletix.RewardListener listener) {
    	if(listener==null) {
			Log.e(TAG,"Please send a RewardListener.");
    	} else {
    		// The listener stays set until a completion or discard clears it, and while it is set
    		// onRewardReady reports the fetch instead of displaying.
    		_listener = listener;
			doShowReward();
    	}
    }
    public void showReward(Talletix.RewardListener listener, int eventId) {
    	if(listener==null) {
			Log.e(TAG,"Please send a RewardListener.");
    	} else {
    		_listener = listener;
    		// Delegates so the id gets the same positive check; the listener is already stored
    		// even if the id is then rejected.
    		showReward(eventId);
    	}
    }
    private void doShowReward() {
    	// A preloaded reward is shown at once only if RewardManager still reports it valid;
    	// otherwise the last branch fetches again.
    	if(current_sdk_state == STATE_PRELOADED && _rewardManager.isRewardLoadedAndValid()) {
        	_activeReward = _rewardManager.getReward();
			displayReward();
    	} else if(current_sdk_state == STATE_DISPLAYING) {
    		Log.e(TAG, "showReward was called while SDK is already displaying a reward");
    	}
    	else if(current_sdk_state == STATE_FETCHING) {
    		Log.e(TAG,"The SDK is already fetching a reward and will display it as soon as possible. This request will be ignored.");
    	} else {
    		// Reached when idle or when the preloaded reward is no longer valid
    		current_sdk_state = STATE_FETCHING;
    		// The same _rmListener is passed, so its onPreloadReady sees STATE_FETCHING and
    		// continues into onRewardReady.
    		_rewardManager.requestLoadReward(_rmListener);
    	}
    }

	/**
	 * Displays the active reward once all of its artwork has been loaded.
     * 
     */
	public void displayReward() {
		// Only a preloaded state may display, so a call while fetching or displaying just logs; a
		// missing reward resets to idle.
		if(current_sdk_state != STATE_PRELOADED) {
			Log.i(TAG,"The SDK is trying to display a reward, but all the artwork has not been loaded.");
		} else if(_activeReward==null){
			Log.e(TAG,"There was a problem displaying your reward");
			cleanUp(null);
		} else if(_activeReward.isRewardAvailable()){
	    	current_sdk_state = STATE_DISPLAYING;
			_ribbonStartTime = System.nanoTime();
			// With the ribbon on, the reward dialog opens only after the ribbon is touched;
			// otherwise it opens now and the measured time is near zero.
			if(_activeReward.getRibbonConfig().showRibbon()) {
				showRibbon(_activeReward);
			}
			else {
				showRewardDialog();
			}
		}
	}

	/**
	 * True only while a reward is held and the state is not idle; cleanUp clears both.
	 */
	public boolean isRewardActive() {
		return ((_activeReward!=null) && (current_sdk_state!=STATE_IDLE));
	}

	public int getStatus() {
		return current_sdk_state;
	}

	private void showRibbon(TalletixReward reward) {
		
		FragmentManager fm;
		// The activity from getInstance is preferred, and the fragment's activity is the fallback.
		if(fragment_activity!=null) {
			fm = fragment_activity.getSupportFragmentManager();			
		} else {
			fm = fragment.getActivity().getSupportFragmentManager();
		}
		_ribbonDialog = new TalletixRibbonDialog();
		_ribbonDialog.setListener(ribbon_listener);
		_ribbonDialog.setReward(_activeReward);
		_ribbonDialog.show(fm, "fragment_ribbon_dialog");
	}
	
	private void showRewardDialog() {
		
		FragmentManager fm;
		if(fragment_activity!=null) {
			fm = fragment_activity.getSupportFragmentManager();			
		} else {
			fm = fragment.getActivity().getSupportFragmentManager();
		}
		long ribbonEndTime = System.nanoTime();
		// Converts nanoseconds to seconds: for example 2,500,000,000 ns since the start gives 2.5.
		TalletixMetrics metrics = new TalletixMetrics(((float)(ribbonEndTime-_ribbonStartTime))/1000000000.0f);
		_rewardDialog = new TalletixRewardDialog();
		_rewardDialog.setReward(_activeReward);
		_rewardDialog.setEventId(_eventId);
		_rewardDialog.setMetrics(metrics);
		_rewardDialog.show(fm, "fragment_reward_dialog");
	}

	private TalletixRibbonDialog.RibbonDialogListener ribbon_listener = new TalletixRibbonDialog.RibbonDialogListener() {

		@Override
		public void onRibbonTouch() {
			// The reward dialog is shown before the ribbon is dismissed, so the reward is on
			// screen when the ribbon goes.
			showRewardDialog();
			_ribbonDialog.dismiss();
		}

		@Override
		public void onRibbonDismiss(boolean dismissed, float timeuntiltouch) {
			// Only a dismissal counts as a discard; the metrics record the time reported by the
			// ribbon and that no overlay was shown, then onRewardDiscarded resets state and loads
			// another reward.
			if(dismissed) {
				TalletixMetrics metrics = new TalletixMetrics(timeuntiltouch);
				metrics.setOverlayShown(false);
				_rewardManager.discardReward(_activeReward, _eventId, metrics);
				_rmListener.onRewardDiscarded();
			}
		}
		
	};

    private RewardManager.RewardManagerListener _rmListener = new RewardManager.RewardManagerListener() {
		@Override
		public void onRewardManagerError(String errorDescription, String developerMessage) {
			// Errors reach the listener as a completion, and cleanUp drops the cached reward and
			// returns to idle.
			if(_listener != null) {
				_listener.onRewardComplete();
			}
			cleanUp(errorDescription);
		}

		@Override
		public void onPreloadReady() {
			if(current_sdk_state == STATE_FETCHING) { // this mean this callback was called as a result of calling showReward
				current_sdk_state = STATE_PRELOADED;
				onRewardReady();
			} else {
				// A preload that arrives while no showReward is waiting only marks the reward
				// ready for the next call.
				current_sdk_state = STATE_PRELOADED;
			}
		}

		@Override
		public void onRewardReady() {
			_activeReward = _rewardManager.getReward();
			// With a listener, the caller decides when to call displayReward after
			// onRewardFetched; without one, an available reward is shown straight away.
			if(_activeReward!=null) {
				if(_listener!=null) {
					if(_activeReward.isRewardAvailable()) {
						_listener.onRewardFetched();
					} else {
						onRewardNotAvailable();
					}
				} else {
					if(_activeReward.isRewardAvailable()) {
						displayReward();
					} else {
						Log.e(TAG, "Talletix can't serve a reward to your device. Please set it to Sandbox Mode on the Talletix dashboard.");
						cleanUp(null);
					}	
				}
			} else {
				Log.e(TAG,"There was an internal problem while processing the reward. Please contact Talletix if you keep getting this error.");
				cleanUp(null);
			}
		}

		@Override
		public void onRewardNotAvailable() {
			Log.e(TAG,"The SDK could not load a reward at this time. Check Internet connection and try again");
			if(_listener != null) {
				_listener.onRewardNotAvailable();
			}
			cleanUp(null);
		}

		@Override
		public void onRewardCompleted() {
			// Ignored when already idle, so a repeated callback neither reloads nor notifies
			// twice.
			if(current_sdk_state != STATE_IDLE) {
				cleanUp(null);
				// Starts loading the next reward right after cleanUp cleared the cached one.
				_rewardManager.loadReward(false);
				if(_listener != null) {
					_listener.onRewardComplete();
					// Cleared after one use, so the next showReward without a listener displays
					// directly.
					_listener = null;
				}
			}
		}

		@Override
		public void onRewardDiscarded() {
			if(current_sdk_state != STATE_IDLE) {
				cleanUp(null);
				_rewardManager.loadReward(false);
				if(_listener != null) {
					_listener.onRewardDiscard();
					_listener = null;
				}
			}
		}
	};

	LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Called when a new location is found.
			if (LocationUtils.isBetterLocation(location, mCurrentLocation)) {
				mCurrentLocation = location;
				_rewardManager.updateLocation(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onProviderDisabled(String provider) {}
	};

	private void startLocationServices() {
		if(hasLocationPermission()) {
			// Network updates are preferred; GPS is used only when the network provider is off and
			// LocationUtils reports GPS permission for the activity. Zero time and distance
			// request every update.
			if(_locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				_locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
			} else if(LocationUtils.gpsPermissionGranted(fragment_activity) && _locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				_locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
			}
		}
	}

	private void cleanUp(String error){
		// The manager is null when permission was missing at construction, so there is nothing to
		// unregister.
		if(_locationManager!=null) {
			_locationManager.removeUpdates(locationListener);
		}
		_activeReward = null;
		_rewardDialog = null;
		_eventId = -1;
		_rewardManager.cleanCachedReward();
    	current_sdk_state = STATE_IDLE;
	}

	private void setupLocationServices() {
		_locationManager = (LocationManager) fragment_activity.getSystemService(Context.LOCATION_SERVICE);
		Location latestLocation;
		// Takes the network provider's last fix when it is enabled; otherwise builds a fixed
		// location so mCurrentLocation has a starting value.
		if(_locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			latestLocation = _locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} else {
			latestLocation = new Location("TEST PROVIDER");
			latestLocation.setLatitude(51.5123909);
			latestLocation.setLongitude(-0.0933306);
		}

		if(LocationUtils.isBetterLocation(latestLocation, mCurrentLocation)){
			mCurrentLocation = latestLocation;
		}
	}

	private boolean hasLocationPermission() {
		String permission = android.Manifest.permission.ACCESS_COARSE_LOCATION;
		// Checked against the activity passed to getInstance, and called both before setup and
		// again when updates start.
		int res = fragment_activity.checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}
}
