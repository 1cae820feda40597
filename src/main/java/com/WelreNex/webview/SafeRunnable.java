package com.WelreNex.webview;

/**
 * Encapsulates a runnable and swallows its exceptions.
 */
final class SafeRunnable implements Runnable {

	/**
	 * Exceptions from task are swallowed; the executor argument is unused.
	 */
	private Runnable task;

	@SuppressWarnings("unused")
	SafeRunnable(SafeExecutorService s, Runnable r) {
		task = r;
	}

	@Override
	public final void run() {
		try {
			task.run();
		} catch (Throwable t) {
		}
	}

}
