/*
 * Sends a discard request to the reward service. The TalletixRewardDiscardParams stored in the
 * Request under the rewardDiscard key are turned into JSON and posted with a JSON content type.
 * The reply's RewardDiscarded flag is returned in a Bundle under the rewardResult key. JSON
 * failures on the way out or back become DataException.
 */
package co.talletix.android.internal.data.operations;

import android.content.Context;
import android.os.Bundle;

import co.talletix.android.internal.data.Request;
import co.talletix.android.internal.data.exceptions.ConnectionException;
import co.talletix.android.internal.data.exceptions.DataException;
import co.talletix.android.internal.models.TalletixRewardDiscardParams;
import co.talletix.android.internal.network.NetworkConnection;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardDiscardOperation  implements Operation {
	
	@Override
	public Bundle execute(Context context, Request request) 
			throws ConnectionException, DataException {
		NetworkConnection networkConnection = new NetworkConnection(context, getUrl());
    	TalletixRewardDiscardParams params = (TalletixRewardDiscardParams) request.getParcelable("co.talletix.android.sdk.extra.rewardDiscard");
    	
    	String postText = null;
    	try {
    		postText = params.toJsonString();
    	} catch (JSONException e1) {
    		// Only the message is kept here, while the reply parse below wraps the whole exception
    		// as its cause.
    		throw new DataException(e1.getMessage());
		}
    	networkConnection.setPostText(postText, NetworkConnection.Method.POST);
    	HashMap<String, String> headerMap = new HashMap<String, String>();
    	headerMap.put("Content-Type", "application/json");
    	networkConnection.setHeaderList(headerMap);
    	NetworkConnection.ConnectionResult result = networkConnection.execute();

    	boolean rewardResult = false; 
		try {
			rewardResult = wasRewardDiscarded(result.body);
		} catch (JSONException e) {
			throw new DataException(e);
		}
    	return buildResponseBundle(rewardResult);
	}
	
	private boolean wasRewardDiscarded(String body) throws JSONException {
		
		JSONObject rewardDiscardObject = new JSONObject(body);
		// A missing RewardDiscarded field counts as false. A body that is not a JSON object throws
		// JSONException, which becomes DataException.
		return rewardDiscardObject.optBoolean("RewardDiscarded", false);
	}
	
	
	protected String getUrl() {
    	return "https://api.service.example/reward/discard/v/2";
    }
	
	protected Bundle buildResponseBundle(boolean discarded) {
		Bundle bundle = new Bundle();
        bundle.putBoolean("co.talletix.android.sdk.extra.rewardResult", discarded);
        return bundle;
	}
}
