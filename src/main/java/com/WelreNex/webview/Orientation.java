/*
 * Enum of portrait, landscape and a NONE value, with no behavior attached.
 */
package com.WelreNex.webview;

public enum Orientation {
	PORTRAIT, LANDSCAPE, NONE
}
