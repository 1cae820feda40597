/*
 * Handles the choice panel's Cancel button by sending a dismiss message through the bridge and
 * then hiding the panel's overlay.
 */
package com.WelreNex.webview;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	private ChoicePanel panel;
	private WebViewCoreBridge listener;

	CancelClickListener(ChoicePanel panel, WebViewCoreBridge listener) {
		this.panel = panel;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		listener.sendDismissMessage();
		panel.overlay.hide();
	}

}
