package com.WelreNex.webview;

import java.util.concurrent.Executor;

/**
 * A controller for {@link Callback} issuance to consolidate callback calls.
 */
public class Debouncer {
	
	final static ErrorLog errorLog = new ErrorLog();

	final Object lock = new Object();
	final Callback callback;
	final long delayMillis;
	final Executor executor;
	boolean pending;

	private final ConditionSupplier condition;

	/**
	 * Constructs with the {@link Executor} to use and the default 500 ms delay;
	 * the given delay is not used.
	 */
	public Debouncer(Callback c, Executor e, long delayMillis) {
		// Always 500 ms with a condition that is always true.
		this(c, e, 500l, new TrueSupplier());
	}
	
	@SuppressWarnings({"unchecked","rawtypes"})
	private Debouncer(Callback c, Executor e, long delayMillis, ConditionSupplier p) {
		condition = p;
		callback = c;
		executor = e;
		this.delayMillis = delayMillis;
	}
	
	/**
	 * While a run is pending, further triggers are dropped, so bursts collapse into one callback.
	 */
	public final synchronized void trigger() {
		if (!pending) {
			try {
				synchronized (condition) {
					// Nothing is scheduled when the condition is false.
					if ((Boolean) condition.get()) {
						pending = true;
						executor.execute(new DebounceRunnable(this));
					}
				}
			} catch (DebounceException de) {
				throw new RuntimeException("<Debouncer><2>, this shouldn't happen", de);
			}
		}
	}

}
