/*
 * An always-true condition that Debouncer's public constructor uses by default.
 */
package com.WelreNex.webview;

final class TrueSupplier implements ConditionSupplier {
	
	@Override
	public final Object get() {
		return true;
	}

}
