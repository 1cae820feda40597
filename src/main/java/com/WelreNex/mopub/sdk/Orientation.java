/*
 * Enum of three orientation values, in ordinal order PORTRAIT, LANDSCAPE, NONE.
 */
package com.WelreNex.mopub.sdk;

public enum Orientation {
	PORTRAIT, LANDSCAPE, NONE
}
