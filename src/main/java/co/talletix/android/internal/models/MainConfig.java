/*
 * Holds the SDK's visual settings (colors and image URLs) in one shared object, loaded from the
 * app's default SharedPreferences when first created and replaced from server JSON. getInstance
 * builds the single instance with a context, and that context backs every later preferences read
 * and write; getInstanceNoContext only returns what getInstance already built. sendNewConfig
 * merges a JSON update into the fields and then calls saveNewConfig, which persists them only when
 * the update carried a positive version. The color getters turn the stored hex strings into packed
 * ARGB ints for views.
 */
package co.talletix.android.internal.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONObject;

public class MainConfig {
	/**
	 * Version of the settings now in use: read from preferences by loadNewConfig, and set by
	 * saveNewConfig to the new version once one is persisted.
	 */
	private int _currentConfig;
	/**
	 * Version carried by the last accepted update; it is not loaded from preferences, so it stays
	 * 0 until sendNewConfig runs with UpdateConfig true and a NewConfigVersion.
	 */
	private int _newConfigVersion;
	/**
	 * Last value of the UpdateConfig flag seen by sendNewConfig; false before any call.
	 */
	private boolean _updateConfig;
	private String _ribbonUrl;
	private String _ribbonLine1TextColor;
	private String _ribbonLine2TextColor;
	private String _closeButtonUrl;
	private String _locationButtonUrl;
	private String _merchantTextColor;
	private String _merchantPanelColor;
	private String _optionTextColor;
	private String _optionPanelColor;
	private String _optionButtonTextColor;
	private String _optionButtonPanelColor;
	private String _optionRedeemEmailPanelColor;
	private String _optionErrorTextColor;
	private String _giftButtonUrl;
	private String _talletixLogoUrl;
	/**
	 * Shared instance, created on the first getInstance call and never replaced.
	 */
	private static MainConfig instance;
	private Context sdk_context;

	// * -------------------------------------------------------- * //
	// * Constructors :
	// * -------------------------------------------------------- * //

	private MainConfig(Context context) {
		// The context must be set before loadNewConfig runs, because that method needs it to open
		// the default preferences.
		sdk_context = context;
		loadNewConfig();
	}

	// * -------------------------------------------------------- * //
	// * Statics :
	// * -------------------------------------------------------- * //

	public static MainConfig getInstance(Context context) {
		// Only the first call's context is used; later calls return the existing object and ignore
		// their argument.
		if (instance == null) {
			instance = new MainConfig(context);
		}
		return instance;
	}

	/**
	 * Returns null until getInstance has been called once with a context.
	 */
	public static MainConfig getInstanceNoContext() {
		return instance;
	}

	// * -------------------------------------------------------- * //
	// * Public Methods :
	// * -------------------------------------------------------- * //

	/**
	 * Parse the JSON config data and save - if an update is required.
	 * 
	 * @param config
	 *            The JSON object with the config data.
	 */
	public void sendNewConfig(JSONObject config) {
		// When the flag is false or absent, only this field changes and nothing is saved.
		_updateConfig = config.optBoolean("UpdateConfig", false);

		if (_updateConfig) {
			// A missing version yields 0, which saveNewConfig treats as nothing to save; a missing
			// key keeps the value the field already holds.
			_newConfigVersion = config.optInt("NewConfigVersion");
			_ribbonUrl = config.optString("RibbonUrl", _ribbonUrl);
			_ribbonLine1TextColor = config.optString("RibbonLine1TextColor", _ribbonLine1TextColor);
			_ribbonLine2TextColor = config.optString("RibbonLine2TextColor", _ribbonLine2TextColor);

			_closeButtonUrl = config.optString("CloseButtonUrl", _closeButtonUrl);
			_locationButtonUrl = config.optString("LocationButtonUrl", _locationButtonUrl);
			_merchantTextColor = config.optString("MerchantTextColor", _merchantTextColor);
			_merchantPanelColor = config.optString("MerchantPanelColor", _merchantPanelColor);

			_optionTextColor = config.optString("OptionTextColor", _optionTextColor);
			_optionPanelColor = config.optString("OptionPanelColor", _optionPanelColor);
			_optionButtonTextColor = config.optString("OptionButtonTextColor", _optionButtonTextColor);
			_optionButtonPanelColor = config.optString("OptionButtonPanelColor", _optionButtonPanelColor);
			_optionRedeemEmailPanelColor = config.optString("OptionRedeemEmailPanelColor", _optionRedeemEmailPanelColor);
			_optionErrorTextColor = config.optString("OptionErrorTextColor", _optionErrorTextColor);
			_giftButtonUrl = config.optString("GiftButtonUrl", _giftButtonUrl);
			_talletixLogoUrl = config.optString("TalletixLogoUrl", _talletixLogoUrl);

			// Example: UpdateConfig true with NewConfigVersion 3 sets the fields, persists them
			// and makes getCurrentConfig return 3. With NewConfigVersion missing, the new values
			// stay in memory only, and a later loadNewConfig restores the stored ones.
			saveNewConfig();
		}
	}

	public int getCurrentConfig() {
		return _currentConfig;
	}

	/**
	 * Load the config data from the application preferences.
	 */
	public void loadNewConfig() {
		// Each read falls back to the default shown when the key was never saved, so a fresh
		// install gets these colors and empty URLs. Calling this again replaces the in-memory
		// values with the stored ones, dropping any update that saveNewConfig did not persist.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(sdk_context);
		_currentConfig = prefs.getInt("talletix_configversion", 0);
		_ribbonUrl = prefs.getString("talletix_ribbonulr", "");
		_ribbonLine1TextColor = prefs.getString("talletix_ribbonline1textcolor", "#ffffff");
		_ribbonLine2TextColor = prefs.getString("talletix_ribbonline2textcolor", "#ffffff");
		_closeButtonUrl = prefs.getString("talletix_closebuttonurl", "");
		_locationButtonUrl = prefs.getString("talletix_locationbuttonurl", "");
		_merchantTextColor = prefs.getString("talletix_merchanttextcolor", "");
		_merchantPanelColor = prefs.getString("talletix_merchantpanelcolor", "#000000");
		_optionTextColor = prefs.getString("talletix_optiontextcolor", "#212121");
		_optionPanelColor = prefs.getString("talletix_optionpanelcolor", "#f7f6f2");
		_optionButtonTextColor = prefs.getString("talletix_optionbuttoncolor", "#FFFFFF");
		_optionButtonPanelColor = prefs.getString("talletix_optionbuttonpanelcolor", "#F26522");
		_optionRedeemEmailPanelColor = prefs.getString("talletix_optionredeememailpanelcolor", "#CCCCCC");
		_optionErrorTextColor = prefs.getString("talletix_optionerrortextcolor", "#f15f5f");
		_giftButtonUrl = prefs.getString("talletix_giftbuttonurl", "");
		_talletixLogoUrl = prefs.getString("talletix_dibbzlogourl", "");
	}

	/**
	 * Save the config data to the application preferences.
	 */
	public void saveNewConfig() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(sdk_context);
		final SharedPreferences.Editor editor = prefs.edit();

		// A version of 0 or less writes nothing and leaves _currentConfig unchanged, though the
		// empty edit below is still committed.
		if (_newConfigVersion > 0) {
			_currentConfig = _newConfigVersion;
			editor.putInt("talletix_configversion", _newConfigVersion);

			// Empty values are not stored, so an update that omits a key keeps the previously
			// saved value in preferences, as sendNewConfig keeps it in memory.
			if (!"".equals(_ribbonUrl))
				editor.putString("talletix_ribbonulr", _ribbonUrl);

			if (!"".equals(_ribbonLine1TextColor))
				editor.putString("talletix_ribbonline1textcolor", _ribbonLine1TextColor);

			if (!"".equals(_ribbonLine2TextColor))
				editor.putString("talletix_ribbonline2textcolor", _ribbonLine2TextColor);

			if (!"".equals(_closeButtonUrl))
				editor.putString("talletix_closebuttonurl", _closeButtonUrl);

			if (!"".equals(_locationButtonUrl))
				editor.putString("talletix_locationbuttonurl", _locationButtonUrl);

			if (!"".equals(_merchantTextColor))
				editor.putString("talletix_merchanttextcolor", _merchantTextColor);

			if (!"".equals(_merchantPanelColor))
				editor.putString("talletix_merchantpanelcolor", _merchantPanelColor);

			if (!"".equals(_optionTextColor))
				editor.putString("talletix_optiontextcolor", _optionTextColor);

			if (!"".equals(_optionPanelColor))
				editor.putString("talletix_optionpanelcolor", _optionPanelColor);

			if (!"".equals(_optionButtonTextColor))
				editor.putString("talletix_optionbuttoncolor", _optionButtonTextColor);

			if (!"".equals(_optionButtonPanelColor))
				editor.putString("talletix_optionbuttonpanelcolor", _optionButtonPanelColor);

			if (!"".equals(_optionRedeemEmailPanelColor))
				editor.putString("talletix_optionredeememailpanelcolor", _optionRedeemEmailPanelColor);

			if (!"".equals(_optionErrorTextColor))
				editor.putString("talletix_optionerrortextcolor", _optionErrorTextColor);

			if (!"".equals(_giftButtonUrl))
				editor.putString("talletix_giftbuttonurl", _giftButtonUrl);

			if (!"".equals(_talletixLogoUrl))
				editor.putString("talletix_dibbzlogourl", _talletixLogoUrl);

			Log.i("Talletix::MainConfig", "Updated SDK to Config " + _newConfigVersion);
		}
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded; that result is not checked here.
		editor.commit();
	}

	/**
	 * Each color getter parses the stored string with Color.parseColor, which accepts forms such
	 * as #RRGGBB or #AARRGGBB and throws IllegalArgumentException for anything else, including an
	 * empty string.
	 */
	public int getColorWhite() {
		return Color.parseColor(_optionButtonTextColor);
	}

	public int getColorSnowWhite() {
		return Color.parseColor(_optionPanelColor);
	}

	public int getColorAlmostBlack() {
		return Color.parseColor(_optionTextColor);
	}

	public int getColorLightGray() {
		return Color.parseColor(_optionRedeemEmailPanelColor);
	}

	public int getColorTalletixOrange() {
		return Color.parseColor(_optionButtonPanelColor);
	}

	public int getColorMerchantBg() {
		// Keeps the stored red, green and blue but replaces the alpha with 165 of 255, about 65%
		// opaque; the default #000000 becomes 0xA5000000.
		int tcolor = Color.parseColor(_merchantPanelColor);
		return Color.argb(165, Color.red(tcolor), Color.green(tcolor), Color.blue(tcolor));
	}

	public int getColorRibbonLine1() {
		return Color.parseColor(_ribbonLine1TextColor);
	}

	public int getColorRibbonLine2() {
		return Color.parseColor(_ribbonLine2TextColor);
	}

	public int getColorError() {
		return Color.parseColor(_optionErrorTextColor);
	}

	/**
	 * Reports the UpdateConfig flag from the last sendNewConfig call, not whether a save happened.
	 */
	public boolean updateConfig() {
		return _updateConfig;
	}

	public int getNewConfigVersion() {
		return _newConfigVersion;
	}

	/**
	 * The URL getters return the stored strings as they are, which is empty when neither
	 * preferences nor an update supplied a value.
	 */
	public String getRibbonUrl() {
		return _ribbonUrl;
	}

	public String getRibbonLine1TextColor() {
		return _ribbonLine1TextColor;
	}

	public String getRibbonLine2TextColor() {
		return _ribbonLine2TextColor;
	}

	public String getCloseButtonUrl() {
		return _closeButtonUrl;
	}

	public String getLocationButtonUrl() {
		return _locationButtonUrl;
	}

	public String getGiftButtonUrl() {
		return _giftButtonUrl;
	}

	public String getTalletixLogoUrl() {
		return _talletixLogoUrl;
	}

}
