/*
 * Called by the adapter with a position as an Integer. In single-choice mode it sends that item's
 * id as a code and hides the overlay; otherwise it does nothing.
 */
package com.WelreNex.webview;

final class SelectionCallback implements Callback {

	private ChoicePanel panel;
	private WebViewCoreBridge listener;

	SelectionCallback(ChoicePanel panel, WebViewCoreBridge listener) {
		this.panel = panel;
		this.listener = listener;
	}

	@Override
	public final Object call(Object callee) {
		Integer at = (Integer) callee;
		if (!panel.adapter.isMultiple()) {
			listener.sendCodeMessage((int) panel.adapter.getItemId(at.intValue()));
			panel.overlay.hide();
		}
		return null;
	}

}
