/*
 * The request params are read from the Request under the rewardRequest key. The resulting reward
 * goes into the Bundle under the reward key, the same key RewardManager.onRequestFinished reads
 * when a reward-type request completes.
 */
package co.talletix.android.internal.data.operations;

import android.content.Context;
import android.os.Bundle;

import co.talletix.android.internal.data.Request;
import co.talletix.android.internal.data.exceptions.ConnectionException;
import co.talletix.android.internal.data.exceptions.DataException;
import co.talletix.android.internal.models.TalletixReward;
import co.talletix.android.internal.models.TalletixRewardRequestParams;
import co.talletix.android.internal.network.NetworkConnection;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Posts the reward request as JSON and turns the body into a TalletixReward tied to the location that
 * was sent.
 */
public class RewardGetOperation implements Operation {
	
	@Override
	public Bundle execute(Context context, Request request) 
			throws ConnectionException, DataException {
		NetworkConnection networkConnection = new NetworkConnection(context, getUrl());
    	TalletixRewardRequestParams rewardRequest = (TalletixRewardRequestParams) request.getParcelable("co.talletix.android.sdk.extra.rewardRequest");
    	
    	String postText = null;
    	try {
    		postText = rewardRequest.toJsonString();
    	} catch (JSONException e1) {
    		throw new DataException(e1.getMessage());
		}
    	networkConnection.setPostText(postText, NetworkConnection.Method.POST);
    	HashMap<String, String> headerMap = new HashMap<String, String>();
    	headerMap.put("Content-Type", "application/json");
    	networkConnection.setHeaderList(headerMap);
    	NetworkConnection.ConnectionResult result = networkConnection.execute();
    	
    	TalletixReward reward = null; 
		try {
			// A reply that TalletixReward cannot parse becomes a DataException that keeps the
			// JSONException as its cause.
			reward = new TalletixReward(result.body, rewardRequest.getLocation());
		} catch (JSONException e) {
			throw new DataException(e);
		}
    	return buildRewardBundle(reward);
	}
	
	
	protected String getUrl() {
    	return "https://api.service.example/reward/request/v/2";
    }
	
	/**
	 * Renaming this key requires the same change in RewardManager.onRequestFinished, or the reward
	 * read back there is null.
	 */
	protected Bundle buildRewardBundle(TalletixReward reward) {
		Bundle bundle = new Bundle();
        bundle.putParcelable("co.talletix.android.sdk.extra.reward", reward);
        return bundle;
	}
}
