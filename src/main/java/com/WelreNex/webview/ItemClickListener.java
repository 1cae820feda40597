/*
 * Handles a tap on a list item. In single-choice mode it sends the item's id as a code and hides
 * the overlay. In multiple mode it toggles the checked state of the tapped position in the
 * adapter.
 */
package com.WelreNex.webview;

import android.view.View;
import android.widget.AdapterView;

import java.util.Set;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	private ChoicePanel panel;
	private WebViewCoreBridge listener;

	ItemClickListener(ChoicePanel panel, WebViewCoreBridge listener) {
		this.panel = panel;
		this.listener = listener;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Set checkedIds = panel.adapter.getCheckedIds();
		if (!panel.adapter.isMultiple()) {
			listener.sendCodeMessage((int) id);
			panel.overlay.hide();
		} else {
			if (!checkedIds.contains(position)) {
				panel.adapter.checkItem(position);
			} else {
				panel.adapter.uncheckItem(position);
			}
		}
	}

}
