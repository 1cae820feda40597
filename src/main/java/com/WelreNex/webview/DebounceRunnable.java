/*
 * Waits up to the debouncer's delay on its lock, then hands the callback to the executor and
 * clears pending so that the next trigger can schedule again.
 */
package com.WelreNex.webview;

final class DebounceRunnable implements Runnable {

	final Debouncer debouncer;

	DebounceRunnable(Debouncer debouncer) {
		this.debouncer = debouncer;
	}

	@Override
	public final void run() {
		synchronized (debouncer.lock) {
			if (debouncer.delayMillis != 0) {
				try {
					debouncer.lock.wait(debouncer.delayMillis);
				} catch (InterruptedException e) {
				}
			}
		}
		debouncer.executor.execute(new CallbackRunnable(this));
		synchronized (debouncer) {
			debouncer.pending = false;
		}
	}

}
