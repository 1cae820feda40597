/*
 * The operations a choice overlay offers: fill it, show it, dismiss it.
 */
package com.WelreNex.webview;

import java.util.List;

public interface OverlayPanel {

	void setItems(List items, boolean showButtons);
	void dismiss();

	void show();

}
