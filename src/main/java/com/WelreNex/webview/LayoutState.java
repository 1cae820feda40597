package com.WelreNex.webview;

/**
 * Fields are volatile so writes from one thread are visible to readers on other threads.
 */
final class LayoutState {

	volatile int rawWidth;
	volatile int rawHeight;
	volatile int touchX;
	volatile int touchY;
	volatile boolean ready;
}
