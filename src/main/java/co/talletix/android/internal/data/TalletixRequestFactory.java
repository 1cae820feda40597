package co.talletix.android.internal.data;

import co.talletix.android.internal.models.TalletixRedeemRequestParams;
import co.talletix.android.internal.models.TalletixRewardDiscardParams;
import co.talletix.android.internal.models.TalletixRewardRequestParams;

/**
 * Builds the requests of the SDK; the type picks the Operation in RequestManager and the key is the
 * one that Operation reads its parameters from.
 */
public class TalletixRequestFactory {
	public static final int REQUEST_TYPE_REWARD = 0;
	public static final int REQUEST_TYPE_DISCARD = 1;
	public static final int REQUEST_TYPE_REDEEM = 2;

	public static Request getRewardRequest(TalletixRewardRequestParams params) {
		Request request = new Request(REQUEST_TYPE_REWARD);
		request.put("co.talletix.android.sdk.extra.rewardRequest", params);
		return request;
	}

	public static Request getDiscardRequest(TalletixRewardDiscardParams params) {
		Request request = new Request(REQUEST_TYPE_DISCARD);
		request.put("co.talletix.android.sdk.extra.rewardDiscard", params);
		return request;
	}

	public static Request getRedeemRequest(TalletixRedeemRequestParams params) {
		Request request = new Request(REQUEST_TYPE_REDEEM);
		request.put("co.talletix.android.sdk.extra.rewardRedeem", params);
		return request;
	}
}
