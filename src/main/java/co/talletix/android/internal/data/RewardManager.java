/*
 * Keeps one process-wide reward. getInstance builds or reuses the single RewardManager and reloads
 * the reward last saved in default SharedPreferences; if there is none or it has expired, it posts
 * a reward request through RequestManager with this object as the listener. The RequestListener
 * callbacks store and cache the new reward, start its dialog image preload, and report readiness,
 * absence or errors to the one current RewardManagerListener. Expired rewards are sent back to the
 * service with a discard request. _requestList holds each request from execute until a callback
 * removes it, and isFetchingFromAPI keeps a single reward fetch in flight.
 */
package co.talletix.android.internal.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;

import co.talletix.android.internal.models.TalletixMetrics;
import co.talletix.android.internal.models.TalletixReward;
import co.talletix.android.internal.models.TalletixRewardDiscardParams;
import co.talletix.android.internal.models.TalletixRewardRequestParams;
import co.talletix.android.internal.models.MainConfig;

import java.util.ArrayList;

public class RewardManager implements RequestManager.RequestListener, TalletixReward.OnRewardImagesPreloaded {
    private Context _context;
    private static RewardManager _instance;
    private RewardManagerListener _rmListener;
    private Location _latestLocation;
    private TalletixReward _reward;
    private RequestManager _requestManager;
    private boolean isFetchingFromAPI = false;
    /**
     * Filled right after each execute call and emptied by the finished, connection-error and
     * data-error callbacks, whichever request type they report.
     */
    private ArrayList<Request> _requestList;

    public interface RewardManagerListener {
        public void onRewardReady();
        public void onPreloadReady();
        public void onRewardManagerError(String msg, String extras);
        public void onRewardCompleted();
        public void onRewardDiscarded();
        public void onRewardNotAvailable();
    }

    private RewardManager(Context ct) {
        _context = ct.getApplicationContext();
        _requestList = new ArrayList<Request>();
        if(_requestManager == null) {
            _requestManager = RequestManager.from(_context);
        }
    }

    /**
     * Each call swaps in the new context's application context and the listener and then reloads
     * the cached reward, so a second caller takes over all later callbacks from the first.
     */
    public static RewardManager getInstance(Context context, RewardManagerListener rml) {
        if(_instance == null) {
            _instance = new RewardManager(context);
        } else {
            _instance._context = context.getApplicationContext();
        }
        _instance.setRewardManagerListener(rml);
        // loadReward(false) drops the in-memory reward and rereads the cache, so each getInstance
        // call either starts a fetch or starts a preload that ends in onPreloadReady.
        _instance.loadReward(false);
        return _instance;
    }

    private void setRewardManagerListener(RewardManagerListener rml) {
        _rmListener = rml;
    }

    public static RewardManager getInstanceNoActivity() {
        return _instance;
    }

    /**
     * Unlike getInstance, this keeps the in-memory reward. A still-valid one is reported at once
     * through onRewardReady with no preload; otherwise a fetch starts.
     */
    public void requestLoadReward(RewardManagerListener listener) {
        _rmListener = listener;
        loadReward(true);
    }

    /**
     * With false, the reward is reloaded from the cache and a valid one is preloaded. With true,
     * the current reward is kept and a valid one goes straight to onRewardReady, or is preloaded
     * if no listener is set. In both cases a missing or expired reward starts a fetch with the
     * last location passed to updateLocation, which is null until then.
     */
    public void loadReward(boolean callback_listener) {
        if(!callback_listener) {
            _reward = null;
            loadCachedReward();
        }

        if(!isRewardLoadedAndValid()) {
            fetchReward(_latestLocation, false);
        } else {
            if(callback_listener && _rmListener != null) {
                _rmListener.onRewardReady();
            } else {
                _reward.preloadDialogImages(_context, this);
            }
        }
    }
    
    public void rewardCompleted() {
        _rmListener.onRewardCompleted();
    }
    
    public void rewardDiscarded() {
        _rmListener.onRewardDiscarded();
    }
    
    /**
     * The expiry path in isRewardLoadedAndValid calls this with eventId -1 and null metrics.
     */
    public void discardReward(TalletixReward reward, int eventId, TalletixMetrics metrics) {
    	TalletixRewardDiscardParams params = new TalletixRewardDiscardParams(_context, reward, metrics, eventId);
    	Request discardRequest = TalletixRequestFactory.getDiscardRequest(params);
    	_requestManager.execute(discardRequest, this);
    	_requestList.add(discardRequest);
    }

    public void updateLocation(Location location) {
        _latestLocation = location;
    }

    public TalletixReward getReward() {
        return _reward;
    }

    /**
     * This is not a pure check. An expired reward is sent for discard and dropped from memory, so
     * a second call returns false without discarding again. The copy saved in preferences is left
     * as it is.
     */
    public boolean isRewardLoadedAndValid() {
        if(_reward != null) {
        	
            if(!_reward.isExpired()) {
                return true;
            } else {
            	// Discard the expired reward
            	discardReward(_reward, -1, null);
                _reward = null;
                
                return false;
            }
        } else {
            return false;
        }
    }

    private void fetchReward(Location currentLocation, boolean initiatedByUser) {
        // Only one fetch runs at a time; the flag is cleared when the fetch finishes or fails.
        if(!isFetchingFromAPI) {
            isFetchingFromAPI = true;
            MainConfig sdk_config = MainConfig.getInstanceNoContext();
        	// Every caller in this class passes false for initiatedByUser.
        	TalletixRewardRequestParams params = new TalletixRewardRequestParams(_context, currentLocation, initiatedByUser, sdk_config.getCurrentConfig());
    		Request request = TalletixRequestFactory.getRewardRequest(params);
    		_requestManager.execute(request, this);
            _requestList.add(request);
        }
    }

    /**
     * Runs for every request type, discard included: the request is removed from the list
     * whichever request finished, but only the fetch resets the fetch flag.
     */
    @Override
	public void onRequestFinished(Request request, Bundle resultData) {
        if(request.getRequestType() == TalletixRequestFactory.REQUEST_TYPE_REWARD) {
			_reward = resultData
					.getParcelable("co.talletix.android.sdk.extra.reward");

            // The reward is persisted through its toString form, which loadCachedReward later
            // passes to the TalletixReward string constructor, so the two must stay in step.
            saveCachedReward(_reward.toString());
            // An unavailable reward is still cached and held in _reward; only an available one
            // goes on to the preload and onPreloadReady.
            if(_reward.isRewardAvailable()) {
                _reward.preloadDialogImages(_context, this);
            } else {
                _rmListener.onRewardNotAvailable();
            }
            isFetchingFromAPI = false;
		}

        _requestList.remove(request);
	}

    @Override
    public void onImagesPreloaded() {
        _rmListener.onPreloadReady();
    }

    public void saveCachedReward(String jsonreward) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("talletix_reward_raw", jsonreward);
        // commit writes synchronously on the calling thread, so the saved reward is on disk before
        // this returns.
        editor.commit();
    }

    public void cleanCachedReward() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        // An empty string is what loadCachedReward reads as no cached reward.
        editor.putString("talletix_reward_raw", "");
        editor.commit();
    }

    private void loadCachedReward() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context.getApplicationContext());
        String saved_reward = prefs.getString("talletix_reward_raw","");
        if("".equals(saved_reward)) {
            _reward = null;
        } else {
            _reward = new TalletixReward(saved_reward);
        }
    }

    /**
     * This checks only for a non-null reward, not expiry or the reward's own availability flag.
     */
    public boolean isRewardAvailable() {
    	return (_reward != null);
    }

	@Override
	public void onRequestConnectionError(Request request, int statusCode) {
		if(request.getRequestType() == TalletixRequestFactory.REQUEST_TYPE_REWARD)
			isFetchingFromAPI = false;
		_requestList.remove(request);
		// Every failed request, discard included, reaches the listener as onRewardManagerError.
		_rmListener.onRewardManagerError("Connection Error: " + statusCode, "Connection error");
	}

	@Override
	public void onRequestDataError(Request request) {
		if(request.getRequestType() == TalletixRequestFactory.REQUEST_TYPE_REWARD)
			isFetchingFromAPI = false;
		_requestList.remove(request);
		_rmListener.onRewardManagerError("Data Error", "Data Error");
	}
}
