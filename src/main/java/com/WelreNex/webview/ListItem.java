/*
 * Text and id of one list entry; the enabled argument is discarded.
 */
package com.WelreNex.webview;

public final class ListItem {

	String text;
	int itemId;

	public ListItem(final String text, final int enabled, final int itemId) {
		this.text = text;
		this.itemId = itemId;
	}
}
