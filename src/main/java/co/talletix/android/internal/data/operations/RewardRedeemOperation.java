/*
 * Posts a TalletixRedeemRequestParams, read from the Request under the rewardRedeem key, as JSON
 * with a JSON content type. It hands the parsed reply to updateContentProvider and then returns it
 * in a Bundle under the rewardResult key. Failures to build the body or parse the reply become
 * DataException, so neither the hook nor the bundle sees a half-built result.
 */
package co.talletix.android.internal.data.operations;

import android.content.Context;
import android.os.Bundle;

import co.talletix.android.internal.data.Request;
import co.talletix.android.internal.data.exceptions.ConnectionException;
import co.talletix.android.internal.data.exceptions.DataException;
import co.talletix.android.internal.models.TalletixRedeemRequestParams;
import co.talletix.android.internal.models.TalletixRewardResult;
import co.talletix.android.internal.network.NetworkConnection;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Posts a redeem request and parses the body into a TalletixRewardResult before the bundle is built.
 */
public class RewardRedeemOperation implements Operation {
	
	@Override
	public Bundle execute(Context context, Request request) 
			throws ConnectionException, DataException {
		NetworkConnection networkConnection = new NetworkConnection(context, getUrl());
    	// The cast needs the Request to hold a TalletixRedeemRequestParams under exactly this key.
    	TalletixRedeemRequestParams rewardRedeem = (TalletixRedeemRequestParams) request.getParcelable("co.talletix.android.sdk.extra.rewardRedeem");
    	String postText = null;
    	try {
    		postText = rewardRedeem.toJsonString();
    	} catch (JSONException e1) {
    		throw new DataException(e1.getMessage());
		}
    	networkConnection.setPostText(postText, NetworkConnection.Method.POST);
  
    	HashMap<String, String> headerMap = new HashMap<String, String>();
    	headerMap.put("Content-Type", "application/json");
    	networkConnection.setHeaderList(headerMap);
    	NetworkConnection.ConnectionResult result = networkConnection.execute();
    	
    	TalletixRewardResult rewardResult = null; 
		try {
			rewardResult = new TalletixRewardResult(result.body);
		} catch (JSONException e) {
			throw new DataException(e);
		}
		
		// Runs only after the reply parsed, and before the bundle is built; in this class the
		// method body is empty.
		updateContentProvider(context, rewardResult);
    	return buildRewardResultBundle(rewardResult);
	}
	
	
	protected String getUrl() {
    	return "https://api.service.example/reward/redeem/v/2";
    }
	
	protected Bundle buildRewardResultBundle(TalletixRewardResult rewardResult) {
		Bundle bundle = new Bundle();
        // The discard operation uses this same key for a boolean, so readers must know which
        // operation produced the bundle.
        bundle.putParcelable("co.talletix.android.sdk.extra.rewardResult", rewardResult);
        return bundle;
	}
	
	public void updateContentProvider(Context context, TalletixRewardResult rewardResult) {
	}
}
