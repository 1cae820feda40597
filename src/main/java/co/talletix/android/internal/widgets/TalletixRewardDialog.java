package co.talletix.android.internal.widgets;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import co.talletix.android.internal.data.Request;
import co.talletix.android.internal.data.RequestManager;
import co.talletix.android.internal.data.RewardManager;
import co.talletix.android.internal.data.TalletixRequestFactory;
import co.talletix.android.internal.models.MainConfig;
import co.talletix.android.internal.models.OverlayConfig;
import co.talletix.android.internal.models.TalletixMetrics;
import co.talletix.android.internal.models.TalletixRedeemRequestParams;
import co.talletix.android.internal.models.TalletixReward;
import co.talletix.android.internal.models.TalletixRewardResult;
import co.talletix.android.sdk.R;

import com.androidquery.AQuery;

/**
 * Reward dialog shown after the ribbon: the reward with its merchant, and either the e-mail form
 * (redeem, or gift to a contact), a single button (app store, browser or close) or a web form.
 * Map and terms open in sliders over it. A redeem reports completion, closing reports a discard,
 * each with the metrics recorded here.
 */
public class TalletixRewardDialog extends DialogFragment implements View.OnClickListener, RequestManager.RequestListener {

	private TalletixReward _reward;
	private int _eventId = -1;
	private TalletixMetrics _metrics;

	private OverlayConfig _config;
	private MainConfig _sdkConfig;
	private FrameLayout _rootView;
	private AQuery _aq;
	private long _startTime;

	/**
	 * Set when a contact's address is picked, so the redeem is sent as a gift.
	 */
	private boolean _isGift = false;
	/**
	 * Set once the reward is redeemed or discarded, so it is reported only once.
	 */
	private boolean _finished = false;

	private View _contactsView;
	private View _mapView;
	private View _termsView;
	private ContactPicker _contactPicker;

	public void setReward(TalletixReward reward) {
		_reward = reward;
	}

	public void setEventId(int eventId) {
		_eventId = eventId;
	}

	public void setMetrics(TalletixMetrics metrics) {
		_metrics = metrics;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Retained like the ribbon, so the reward and metrics survive a configuration change.
		setRetainInstance(true);
		setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog_Translucent);
		super.onCreate(savedInstanceState);
		_startTime = System.nanoTime();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_rootView = (FrameLayout) inflater.inflate(R.layout.dialog, container, false);
		_contactsView = _mapView = _termsView = null;
		_contactPicker = null;
		_config = _reward.getOverlayConfig();
		_sdkConfig = MainConfig.getInstance(getActivity());
		_aq = new AQuery(getActivity(), _rootView);
		_metrics.setOverlayShown(true);

		if (_config.showWebView())
			configureWebView();
		else
			configureMainContent();
		return _rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	private void configureMainContent() {
		int textColor = _sdkConfig.getColorAlmostBlack();
		_aq.id(R.id.dialogTopMessage).text(_config.getTopMessage());
		_aq.id(R.id.main_dialog_panel).backgroundColor(_sdkConfig.getColorSnowWhite());
		_aq.id(R.id.dialogRewardImage).image(_config.getRewardImgUrl());
		image(R.id.dialogCloseButton, _sdkConfig.getCloseButtonUrl()).clicked(this);
		if (_reward.hasLocation())
			image(R.id.dialogMapButton, _sdkConfig.getLocationButtonUrl()).visible().clicked(this);
		if (_config.showMerchantBand()) {
			_aq.id(R.id.dialogMerchantImageFrame).backgroundColor(_sdkConfig.getColorMerchantBg()).visible();
			_aq.id(R.id.dialogRewardLogo).image(_config.getMerchantImgUrl());
		}
		_aq.id(R.id.dialogRewardTeaser).text(_config.getRewardTeaserString()).textColor(textColor);
		_aq.id(R.id.dialogRewardTitle).text(_config.getRewardTitleString()).textColor(textColor);
		_aq.id(R.id.dialogRewardDescription).text(_config.getRewardDescriptionString()).textColor(textColor);
		_aq.id(R.id.dialogBottomMessage).text(_config.getPersonalMessage());
		_aq.id(R.id.dialogPrivacyAndTerms).text(_config.getLegalString()).textColor(textColor).clicked(this);
		_aq.id(R.id.dialogCongratsTitle).textColor(_sdkConfig.getColorTalletixOrange());
		image(R.id.dialogTalletixLogo, _sdkConfig.getTalletixLogoUrl());

		if (_config.rewardRedeemDialog()) {
			_aq.id(R.id.dialogRedeemSection).visible();
			_aq.id(R.id.dialogRedeemEmailField).backgroundColor(_sdkConfig.getColorLightGray());
			_aq.id(R.id.dialogEmailEditText).text(_reward.getUserEmail()).textColor(textColor).getEditText()
					.setHint(_config.getRewardRedeemEmailDefaultString());
			label(R.id.dialogRedeemButton, _config.getRewardRedeemButtonString()).clicked(this);
			_aq.id(R.id.dialogFormHelpText).text(_config.getPrivacyMessage()).textColor(textColor);
			if (_config.displayGift())
				image(R.id.dialogGiftButton, _sdkConfig.getGiftButtonUrl()).visible().clicked(this);
		} else {
			String label = _config.showRewardAppStoreDialog() ? _config.getRewardAppStoreSting()
					: _config.showRewardBrowserButtonDialog() ? _config.getRewardBrowserButtonString()
					: _config.getRewardCloseButtonString();
			_aq.id(R.id.dialogSingleButtonSection).visible();
			label(R.id.dialogSingleButton, label).clicked(this);
			_aq.id(R.id.dialogSingleButtonHelperText).text(_config.getPrivacyMessage()).textColor(textColor);
		}
	}

	private void configureWebView() {
		_aq.id(R.id.dialogMainContent).gone();
		_aq.id(R.id.dialogWebViewContainer).visible();
		label(R.id.dialogWebViewCancelButton, _config.getBackString()).clicked(this);
		if (_config.getWebViewShowLoading()) {
			_aq.id(R.id.dialogWebViewLoading).visible();
			_aq.id(R.id.dialogWebViewLoadingMessage).text(_config.getWebViewLoading());
		}
		WebView webView = (WebView) _rootView.findViewById(R.id.dialogWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				_aq.id(R.id.dialogWebViewLoading).gone();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				_aq.id(R.id.dialogWebViewLoading).visible();
				_aq.id(R.id.dialogWebViewLoadingMessage).text(_config.getWebViewError());
			}
		});
		webView.loadUrl(_config.getWebViewURL());
	}

	/**
	 * Shows the server's artwork for a button or logo; without a URL the layout's own image stays.
	 */
	private AQuery image(int id, String url) {
		if (!"".equals(url))
			_aq.id(id).image(url);
		return _aq.id(id);
	}

	/**
	 * Sets a button's word from the server; without one the layout's own word stays.
	 */
	private AQuery label(int id, String text) {
		if (!"".equals(text))
			_aq.id(id).text(text);
		return _aq.id(id).textColor(_sdkConfig.getColorWhite());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dialogRedeemButton) {
			redeem();
		} else if (id == R.id.dialogCloseButton || id == R.id.dialogWebViewCancelButton) {
			close();
		} else if (id == R.id.dialogSingleButton) {
			if (_config.showRewardAppStoreDialog()) {
				_metrics.setButtonUrlTouched(true);
				open("market://details?id=" + _config.getRewardAppStoreAppId());
			} else if (_config.showRewardBrowserButtonDialog()) {
				_metrics.setButtonUrlTouched(true);
				open(_config.getRewardBrowserButtonUrl());
			}
			close();
		} else if (id == R.id.dialogGiftButton) {
			_metrics.setGiftShown(true);
			_contactsView = openSlider(_contactsView, R.layout.contact_slider, R.id.contact_slider_title,
					_config.getContactPickerString(), R.id.contact_dialogTalletixLogo, R.id.dialogContactsCloseButton);
			if (_contactPicker == null) {
				_contactPicker = new ContactPicker(getActivity(), (ListView) _contactsView.findViewById(R.id.contactListView));
				_contactPicker.setListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
						_aq.id(R.id.dialogEmailEditText).text(_contactPicker.getContactEmail(position));
						_isGift = true;
						_metrics.setGiftAutofilled(true);
						closeSlider(_contactsView);
					}
				});
			}
		} else if (id == R.id.dialogMapButton) {
			_metrics.setLocationTouched(true);
			_mapView = openSlider(_mapView, R.layout.map_slider, R.id.map_slider_title,
					_config.getMapString(), R.id.map_dialogTalletixLogo, R.id.dialogMapCloseButton);
			Address address = _reward.getNearestLocation();
			_aq.id(R.id.mapSliderTextLine1).text(address.getAddressLine(0));
			_aq.id(R.id.mapSliderTextLine2).text(address.getAddressLine(1));
			// Without the device's position the server sends no distance; the third line is shown instead.
			_aq.id(R.id.mapSliderTextLine3).text(Double.isNaN(_reward.getDistanceInMinutes())
					? address.getAddressLine(2) : _reward.getWalkingDistance());
			_aq.id(R.id.dialogMapImage).clicked(this);
		} else if (id == R.id.dialogMapImage) {
			Address address = _reward.getNearestLocation();
			open("geo:" + address.getLatitude() + "," + address.getLongitude() + "?q=" + address.getLatitude() + "," + address.getLongitude());
		} else if (id == R.id.dialogPrivacyAndTerms) {
			_metrics.setLegalShown(true);
			_termsView = openSlider(_termsView, R.layout.terms_slider, R.id.terms_slider_title,
					_config.getLegalString(), R.id.terms_dialogTalletixLogo, R.id.dialogTermsCloseButton);
			((WebView) _termsView.findViewById(R.id.dialogTermsWebView)).loadUrl(_config.getLegalUrl());
		} else if (id == R.id.dialogContactsCloseButton) {
			closeSlider(_contactsView);
		} else if (id == R.id.dialogMapCloseButton) {
			closeSlider(_mapView);
		} else if (id == R.id.dialogTermsCloseButton) {
			closeSlider(_termsView);
		}
	}

	private View openSlider(View slider, int layout, int titleId, String title, int logoId, int closeId) {
		if (slider == null) {
			slider = LayoutInflater.from(getActivity()).inflate(layout, _rootView, false);
			_rootView.addView(slider);
			_aq.id(titleId).text(title);
			image(logoId, _sdkConfig.getTalletixLogoUrl());
			label(closeId, _config.getBackString()).clicked(this);
		}
		slider.setVisibility(View.VISIBLE);
		slider.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom));
		return slider;
	}

	private void closeSlider(View slider) {
		slider.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom));
		slider.setVisibility(View.GONE);
	}

	private void open(String uri) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (ActivityNotFoundException e) {
			// Nothing on the device opens it; the reward stays on screen.
		}
	}

	private void redeem() {
		String email = _aq.id(R.id.dialogEmailEditText).getEditText().getText().toString().trim();
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			_aq.id(R.id.dialogFormHelpText).text(_config.getEmailErrorString()).textColor(_sdkConfig.getColorError());
			return;
		}
		_metrics.setTimeUntilRedeem((System.nanoTime() - _startTime) / 1000000000.0f);
		TalletixRedeemRequestParams params = new TalletixRedeemRequestParams(getActivity(), _reward, email, _isGift, _metrics, _eventId);
		RequestManager.from(getActivity()).execute(TalletixRequestFactory.getRedeemRequest(params), this);
		_aq.id(R.id.dialogRedeemSection).gone();
		_aq.id(R.id.dialogRedeemSpinner).visible();
		_aq.id(R.id.dialogRedeemingText).text(_config.getRedeemingMessage()).visible();
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		TalletixRewardResult result = resultData.getParcelable("co.talletix.android.sdk.extra.rewardResult");
		if (!result.isRequestSuccessful()) {
			showRedeemError(result.getUserMessage());
			return;
		}
		_finished = true;
		_aq.id(R.id.dialogRedeemSpinner).gone();
		_aq.id(R.id.dialogRedeemingText).gone();
		_aq.id(R.id.dialogCongratsSection).visible();
		_aq.id(R.id.dialogCongratsTitle).text(result.getUserTitle());
		_aq.id(R.id.dialogCongratsMessage).text(result.getUserMessage());
		RewardManager.getInstanceNoActivity().rewardCompleted();
	}

	@Override
	public void onRequestConnectionError(Request request, int statusCode) {
		showRedeemError(_config.getErrorMessage());
	}

	@Override
	public void onRequestDataError(Request request) {
		showRedeemError(_config.getErrorMessage());
	}

	private void showRedeemError(String message) {
		_aq.id(R.id.dialogRedeemSpinner).gone();
		_aq.id(R.id.dialogRedeemingText).gone();
		_aq.id(R.id.dialogRedeemSection).visible();
		_aq.id(R.id.dialogFormHelpText).text(message).textColor(_sdkConfig.getColorError());
	}

	private void close() {
		discard();
		dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		discard();
		super.onCancel(dialog);
	}

	private void discard() {
		if (!_finished) {
			_finished = true;
			RewardManager manager = RewardManager.getInstanceNoActivity();
			manager.discardReward(_reward, _eventId, _metrics);
			manager.rewardDiscarded();
		}
	}

	@Override
	public void onDestroyView() {
		// As in the ribbon: a retained dialog is not dismissed when its view is torn down on rotation.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
}
