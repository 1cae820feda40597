/*
 * Runs the debouncer's callback with a null argument after the DebounceRunnable's wait has ended.
 */
package com.WelreNex.webview;

final class CallbackRunnable implements Runnable {
	
	private DebounceRunnable debounceRunnable;

	CallbackRunnable(DebounceRunnable debounceRunnable) {
		this.debounceRunnable = debounceRunnable;
	}

	@Override
	public final void run() {
		debounceRunnable.debouncer.callback.call(null);
	}

}
