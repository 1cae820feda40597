package co.talletix.android.internal.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TalletixRewardResult defines the result of a redeem reward operation.
 * 
 * <p>
 * This object has Parcelable implemented so it can be passed in an Intent to a
 * calling class.
 * </p>
 */
public class TalletixRewardResult implements Parcelable {
	private String _userTitle;
	private String _userMessage;
	private boolean _requestSuccessful;
	private boolean _requestNewReward = false;

	/**
	 * Construct a Talletix reward result from a Parcelable.
	 * 
	 * @param in parcelable
	 */
	public TalletixRewardResult(Parcel in) {
		_userTitle = in.readString();
		_userMessage = in.readString();
		_requestSuccessful = in.readInt() == 1;
		_requestNewReward = in.readInt() == 1;
	}

	/**
	 * Construct a Talletix reward result from a JSON data string.
	 * 
	 * @param jsonDataString a JSON data string.
	 * @throws JSONException
	 */
	public TalletixRewardResult(String jsonDataString) throws JSONException {
		JSONObject resultJson = new JSONObject(jsonDataString);
		// optString returns an empty string for a missing key, so the title and message are never
		// null when built from JSON.
		_userTitle = resultJson.optString("RewardRedeemUserTitle");
		_userMessage = resultJson.optString("RewardRedeemUserMessage");
		// A missing or non-boolean "RewardRedeemed" gives false, so an absent key reads as a
		// failed request.
		_requestSuccessful = resultJson.optBoolean("RewardRedeemed");

		JSONObject actions = resultJson.optJSONObject("Action");

		// "Action" is optional; when it is absent or not an object, _requestNewReward keeps its
		// false default.
		if (actions != null)
			_requestNewReward = actions.optBoolean("RequestNewReward", false);
	}

	/**
	 * Check the status of the reward request.
	 * <p>Although the request may be successful, there may be no reward to loyalty user.</p>
	 * 
	 * @return true if successful.
	 */
	public boolean isRequestSuccessful() {
		return _requestSuccessful;
	}

	/**
	 * Lets a caller override the parsed outcome, for example to mark a local failure.
	 */
	public void setRequestSuccessful(boolean successfulRequest) {
		_requestSuccessful = successfulRequest;
	}

	/**
	 * The message to display to the loyalty user.
	 * 
	 * @return The user message.
	 */
	public String getUserMessage() {
		return _userMessage;
	}

	/**
	 * Custom message title for your own alert Dialog.
	 * 
	 * @return The user title.
	 */
	public String getUserTitle() {
		return _userTitle;
	}
	
	/**
	 * True only when the server's "Action" object asked for a new reward.
	 */
	public boolean shouldTryAgain() {
		return _requestNewReward;
	}

	public void setUserMessage(String userMessage) {
		_userMessage = userMessage;
	}

	/**
	 * Required for Percelable implementation.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Used to persist this object as Percelable.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getUserTitle());
		dest.writeString(getUserMessage());
		// The order of these writes must match the reads in the Parcel constructor: title,
		// message, then the success and new-reward flags as 1 or 0.
		dest.writeInt(isRequestSuccessful() ? 1 : 0);
		dest.writeInt(shouldTryAgain() ? 1 : 0);
	}

	/**
	 * Creator of Percelable objects.
	 */
	public static final Parcelable.Creator<TalletixRewardResult> CREATOR = new Parcelable.Creator<TalletixRewardResult>() {
		public TalletixRewardResult createFromParcel(Parcel in) {
			return new TalletixRewardResult(in);
		}

		public TalletixRewardResult[] newArray(int size) {
			return new TalletixRewardResult[size];
		}
	};
}
