/*
 * Handles the Ok button by copying the adapter's checked positions into a SparseBooleanArray,
 * sending it with the item count through the bridge, and hiding the overlay. Unchecked positions
 * are absent from the array rather than stored as false.
 */
package com.WelreNex.webview;

import android.util.SparseBooleanArray;
import android.view.View;

import java.util.Set;

final class OkClickListener implements View.OnClickListener {

	private ChoicePanel panel;
	private WebViewCoreBridge listener;

	OkClickListener(ChoicePanel panel, WebViewCoreBridge listener) {
		this.panel = panel;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		SparseBooleanArray items = new SparseBooleanArray();
		for (Integer id : (Set<Integer>) panel.adapter.getCheckedIds()) {
			items.append(id, true);
		}
		listener.sendCheckedStates(panel.adapter.getCount(), items);
		panel.overlay.hide();
	}

}
