/*
 * Reads the overlay's texts, URLs and display switches from one JSON object in the constructor and
 * exposes them through read-only getters. Every field is final, so an instance never changes after
 * construction and a new config needs a new object. Missing string keys become empty strings, and
 * missing flags take the per-key defaults set in the constructor.
 */
package co.talletix.android.internal.models;

import org.json.JSONObject;

public class OverlayConfig {

	/**
	 * String fields hold "" rather than null when their key is absent, since optString without a
	 * fallback returns an empty string.
	 */
	private final String _rewardImgUrl;
	private final String _topMessage;
	private final String _merchantImgUrl;
	private final String _rewardTitleString;
	private final String _rewardTeaserString;
	private final String _privacyMessage;
	private final String _personalMessage;
	private final boolean _giftDisplay;
	private final String _rewardDescriptionString;
	private final boolean _showMerchantBand;
	private final String _legalUrl;
	private final String _legalString;
	private final boolean _rewardRedeemDialog;
	private final String _rewardRedeemButtonString;
	private final String _rewardRedeemEmailDefaultString;
	private final String _redeemingMessage;
	private final String _emailErrorString;
	private final String _errorMessage;
	private final boolean _rewardAppStoreDialog;
	private final String _rewardAppStoreSting;
	private final String _rewardAppStoreAppId;
	private final boolean _rewardCloseButton;
	private final String _rewardCloseButtonString;
	private final boolean _rewardBrowserButtonDialog;
	private final String _rewardBrowserButtonString;
	private final String _rewardBrowserButtonUrl;
	private final boolean _rewardWebViewDialog;
	private final String _rewardWebViewURL;
	private final String _rewardWebViewLoadingMessage;
	private final String _rewardWebViewErrorMessage;
	private final boolean _rewardWebViewShowLoading;
	private final String _mapString;
	private final String _BackString;
	private final String _contactPickerString;

	/**
	 * config must not be null. Each listed key is read once, and any other keys in the object are
	 * ignored.
	 */
	public OverlayConfig(final JSONObject config) {
		_rewardImgUrl = config.optString("RewardImgUrl");
		_topMessage = config.optString("TopMessage");
		_merchantImgUrl = config.optString("MerchantImgUrl");
		_rewardTitleString = config.optString("RewardTitleString");
		_rewardTeaserString = config.optString("RewardTeaserString");
		_privacyMessage = config.optString("PrivacyMessage");
		_personalMessage = config.optString("PersonalMessage");
		// This flag defaults to true, as do ShowMerchantBand, RewardRedeemDialog and
		// WebViewShowLoading, so those parts show unless the JSON turns them off.
		_giftDisplay = config.optBoolean("GiftDisplay", true);
		_rewardDescriptionString = config.optString("RewardDescriptionString");
		_showMerchantBand = config.optBoolean("ShowMerchantBand", true);
		_legalUrl = config.optString("LegalUrl");
		_legalString = config.optString("LegalString");
		_rewardRedeemDialog = config.optBoolean("RewardRedeemDialog", true);
		_rewardRedeemButtonString = config.optString("RewardRedeemButtonString");
		_rewardRedeemEmailDefaultString = config.optString("RewardRedeemEmailDefaultString");
		_redeemingMessage = config.optString("RedeemingMessage");
		_emailErrorString = config.optString("EmailErrorString");
		_errorMessage = config.optString("ErrorMessage");
		// The app store, close button, browser button and web view flags default to false and turn
		// on only when the JSON enables them.
		_rewardAppStoreDialog = config.optBoolean("RewardAppStoreDialog", false);
		_rewardAppStoreSting = config.optString("RewardAppStoreString");
		_rewardAppStoreAppId = config.optString("RewardAppStoreAppId");
		_rewardCloseButton = config.optBoolean("RewardCloseButton", false);
		_rewardCloseButtonString = config.optString("RewardCloseButtonString");
		_rewardBrowserButtonDialog = config.optBoolean("RewardBrowserButtonDialog", false);
		_rewardBrowserButtonString = config.optString("RewardBrowserButtonString");
		_rewardBrowserButtonUrl = config.optString("RewardBrowserButtonUrl");
		// The web view group reads keys without the Reward prefix: WebViewDialog, WebViewURL,
		// WebViewLoadingMessage, WebViewErrorMessage and WebViewShowLoading.
		_rewardWebViewDialog = config.optBoolean("WebViewDialog", false);
		_rewardWebViewURL = config.optString("WebViewURL");
		_rewardWebViewLoadingMessage = config.optString("WebViewLoadingMessage");
		_rewardWebViewErrorMessage = config.optString("WebViewErrorMessage");
		_rewardWebViewShowLoading = config.optBoolean("WebViewShowLoading", true);
		_mapString = config.optString("MapString");
		_BackString = config.optString("BackString");
		_contactPickerString = config.optString("ContactPickerString");
	}

	public String getRewardImgUrl() {
		return _rewardImgUrl;
	}

	/**
	 * Returns the RewardBrowserButtonDialog flag, false unless the JSON set it.
	 */
	public boolean showRewardBrowserButtonDialog() {
		return _rewardBrowserButtonDialog;
	}

	public boolean showMerchantBand() {
		return _showMerchantBand;
	}

	/**
	 * Returns the WebViewDialog flag; getWebViewURL, getWebViewLoading and getWebViewError return
	 * the matching texts, which are empty if absent.
	 */
	public boolean showWebView() {
		return _rewardWebViewDialog;
	}

	public String getWebViewURL() {
		return _rewardWebViewURL;
	}

	public String getWebViewLoading() {
		return _rewardWebViewLoadingMessage;
	}

	public String getWebViewError() {
		return _rewardWebViewErrorMessage;
	}

	/**
	 * Returns the WebViewShowLoading flag, which defaults to true.
	 */
	public boolean getWebViewShowLoading() {
		return _rewardWebViewShowLoading;
	}

	public String getTopMessage() {
		return _topMessage;
	}

	/**
	 * Returns the RewardRedeemDialog flag, true by default.
	 */
	public boolean rewardRedeemDialog() {
		return _rewardRedeemDialog;
	}

	public String getMerchantImgUrl() {
		return _merchantImgUrl;
	}

	public String getEmailErrorString() {
		return _emailErrorString;
	}

	public String getRewardRedeemButtonString() {
		return _rewardRedeemButtonString;
	}

	public String getRewardTitleString() {
		return _rewardTitleString;
	}

	public String getRewardTeaserString() {
		return _rewardTeaserString;
	}

	public String getPrivacyMessage() {
		return _privacyMessage;
	}

	public String getErrorMessage() {
		return _errorMessage;
	}

	public String getRewardRedeemEmailDefaultString() {
		return _rewardRedeemEmailDefaultString;
	}

	public String getRedeemingMessage() {
		return _redeemingMessage;
	}

	public String getPersonalMessage() {
		return _personalMessage;
	}

	public String getLegalString() {
		return _legalString;
	}

	/**
	 * Returns the GiftDisplay flag, true unless the JSON sets it to false.
	 */
	public boolean displayGift() {
		return _giftDisplay;
	}

	public boolean showRewardAppStoreDialog() {
		return _rewardAppStoreDialog;
	}

	public String getLegalUrl() {
		return _legalUrl;
	}

	/**
	 * Returns the RewardCloseButton flag; getRewardCloseButtonString gives its text.
	 */
	public boolean showRewardCloseButton() {
		return _rewardCloseButton;
	}

	public String getRewardDescriptionString() {
		return _rewardDescriptionString;
	}

	public String getRewardBrowserButtonString() {
		return _rewardBrowserButtonString;
	}

	public String getRewardBrowserButtonUrl() {
		return _rewardBrowserButtonUrl;
	}

	public String getRewardCloseButtonString() {
		return _rewardCloseButtonString;
	}

	/**
	 * Returns the text read from the RewardAppStoreString key; getRewardAppStoreAppId returns the
	 * RewardAppStoreAppId value.
	 */
	public String getRewardAppStoreSting() {
		return _rewardAppStoreSting;
	}

	public String getRewardAppStoreAppId() {
		return _rewardAppStoreAppId;
	}

	/**
	 * Returns the BackString value, which is empty when the key is absent, like the other string
	 * getters through the end of the class.
	 */
	public String getBackString() {
		return _BackString;
	}

	public String getMapString() {
		return _mapString;
	}

	public String getContactPickerString() {
		return _contactPickerString;
	}

}
