/*
 * Start and end coordinates plus a finished flag, volatile so other threads see writes.
 */
package com.WelreNex.mopub.sdk;

final class ViewState {
	volatile int startX;
	volatile int startY;
	volatile int endX;
	volatile int endY;
	volatile boolean finished;
	
	ViewState() {
	}
}
