/*
 * Four named touch modes; the enum carries no behavior of its own.
 */
package com.WelreNex.webview;

public enum TouchMode {
	TOUCHABLE_NOT_TRANSPARENT, TOUCHABLE_NOT_TRANSPARENT_BEHIND, NOT_TOUCHABLE_CLEAR, NOT_TOUCHABLE_NOT_TRANSPARENT_BEHIND
}
