/*
 * A Handler that discards any Throwable from dispatch. Because dispatchMessage is guarded, a
 * subclass's handleMessage or a posted Runnable that throws is also caught there, before it
 * reaches the Looper.
 */
package com.WelreNex.webview;

import android.os.Handler;
import android.os.Message;

/**
 * A safe version of Handler that swallows all exceptions.
 */
public class SafeHandler extends Handler {
	
	private static final ErrorLog errorLog = new ErrorLog();

	@Override
	public void dispatchMessage(Message msg) {
		try {
			super.dispatchMessage(msg);
		} catch (Throwable t) {
		}
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
		} catch (Throwable t) {
		}
	}
	
}
