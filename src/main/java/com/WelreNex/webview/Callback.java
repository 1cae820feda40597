package com.WelreNex.webview;

/**
 * A callback that takes one argument and returns a result.
 */
public interface Callback {

	/**
	 * The argument may be null, as CallbackRunnable passes.
	 */
	public Object call(Object context);

}
