/*
 * Reads the ribbon's display settings from JSON once at construction, with a default for each
 * missing key, and exposes them through getters. The direction and persistence getters map
 * free-form strings onto the class constants.
 */
package co.talletix.android.internal.models;

import org.json.JSONObject;

public class RibbonConfig {

	public static final String NOTIFICATION_DIRECTION_LEFT = "left";
	public static final String NOTIFICATION_DIRECTION_RIGHT = "right";
	public static final String RIBBON_PERSISTENCE_STATIC = "static";
	public static final String RIBBON_PERSISTENCE_DYNAMIC = "dynamic";

	private final boolean _showRibbon;
	private final String _ribbonImgUrl;
	private final int _numberTextLines;
	private final String _orientation;
	private final String _textLine1;
	private final String _textLine2;
	private final String _persistance;

	public RibbonConfig(final JSONObject config) {
		_showRibbon = config.optBoolean("ShowRibbon", true);
		_ribbonImgUrl = config.optString("RibbonImgUrl");
		// Missing keys give two text lines, left orientation, dynamic persistence and the default
		// texts below; ShowRibbon defaults to true.
		_numberTextLines = config.optInt("NumberTextLines", 2);
		_orientation = config.optString("Orientation", NOTIFICATION_DIRECTION_LEFT);
		_textLine1 = config.optString("TextLine1", "You just earned a Talletix reward");
		_textLine2 = config.optString("TextLine2", "Tap to redeem");
		_persistance = config.optString("Persistance", RIBBON_PERSISTENCE_DYNAMIC);
	}

	public String getNotificationDirection() {
		// The match is exact and case-sensitive: only "left" yields left, and any other value,
		// such as "Left" or "", yields right.
		return _orientation.equals(NOTIFICATION_DIRECTION_LEFT) ? NOTIFICATION_DIRECTION_LEFT : NOTIFICATION_DIRECTION_RIGHT;
	}

	public String getRibbonPersistence() {
		// Only "dynamic" yields dynamic; any other value yields static.
		return _persistance.equals(RIBBON_PERSISTENCE_DYNAMIC) ? RIBBON_PERSISTENCE_DYNAMIC : RIBBON_PERSISTENCE_STATIC;
	}

	public boolean showRibbon() {
		return _showRibbon;
	}

	public String getRibbonImgUrl() {
		return _ribbonImgUrl;
	}

	public int getNumberOfTextLines() {
		return _numberTextLines;
	}

	public String getTextLine1() {
		return _textLine1;
	}

	public String getTextLine2() {
		return _textLine2;
	}

}
