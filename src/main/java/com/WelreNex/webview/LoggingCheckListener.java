/*
 * Applies the same checked-set bookkeeping and callback as ItemCheckListener, then calls
 * notifyDataSetInvalidated so the rows are rebuilt; MultiChoiceAdapter attaches it when multiple
 * is true.
 */
package com.WelreNex.webview;

import android.widget.CompoundButton;

final class LoggingCheckListener implements CompoundButton.OnCheckedChangeListener {

	private MultiChoiceAdapter owner;
	private int position;

	LoggingCheckListener(final MultiChoiceAdapter owner, final int position) {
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
		owner.notifyDataSetInvalidated();
	}
}
