/*
 * Raw size, offsets and ready flag; volatile makes each write visible to other threads.
 */
package com.WelreNex.webview;

final class LayoutState {

	volatile int rawWidth;
	volatile int rawHeight;
	volatile int left;
	volatile int top;
	volatile boolean ready;
}
