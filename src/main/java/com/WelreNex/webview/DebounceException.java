package com.WelreNex.webview;

/**
 * Signals that a problem occurred obtaining a {@link ConditionSupplier}'s value.
 */
public final class DebounceException extends Exception {

	/**
	 * Fixed value keeps the serialized form stable.
	 */
	private static final long serialVersionUID = -9007563624704352499L;

}
