/*
 * Hands out 0, 1, 2 and onward, one per get(), under a lock.
 */
package com.WelreNex.mopub.sdk;

final class Counter implements Supplier {

	private int count;
	
	private synchronized Integer nextValue() {
		return(count++);
	}
	
	@Override
	public final Object get() {
		return(nextValue());
	}
}
