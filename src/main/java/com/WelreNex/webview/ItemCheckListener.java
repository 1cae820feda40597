/*
 * Keeps the adapter's checked set in step with one row's checkbox by adding or removing that row's
 * position, then reports the position to the adapter's shared callback.
 */
package com.WelreNex.webview;

import android.widget.CompoundButton;

final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {

	private MultiChoiceAdapter owner;
	private int position;

	ItemCheckListener(final MultiChoiceAdapter owner, final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		if (isChecked) {
			owner.checkedIds.add(position);
		} else {
			owner.checkedIds.remove(position);
		}
		owner.listener.call(position);
	}
}
