/*
 * Produces a value on demand and may signal failure with DebounceException.
 */
package com.WelreNex.webview;

public interface Supplier {

	public Object get() throws DebounceException;

}
