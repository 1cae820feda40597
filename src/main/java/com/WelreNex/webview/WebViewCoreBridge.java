/*
 * Wraps a web view core object and calls its private sendMessage method by reflection. The
 * three-int form sends message 124 with either -2 or a caller's code. The four-argument form sends
 * message 123 with a code and a SparseBooleanArray of checked states. Each call looks the method
 * up again. Every reflection failure is caught and ignored, so a missing method makes the call a
 * silent no-op.
 */
package com.WelreNex.webview;

import android.util.SparseBooleanArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewCoreBridge {

	private static final ErrorLog log = new ErrorLog();
	private final Class targetClass;
	private final Object target;

	public WebViewCoreBridge(final Object webViewCore) {
		target = webViewCore;
		targetClass = webViewCore.getClass();
	}

	public final void sendDismissMessage() {
		try {
			final Method m = targetClass.getDeclaredMethod("sendMessage", new Class[] {
					int.class, int.class, int.class });
			m.setAccessible(true);
			// The fixed -2 in the second slot is the only difference from sendCodeMessage, which
			// passes the caller's code there.
			m.invoke(target, 124, -2, 0);
		} catch (final NoSuchMethodException e) {
		} catch (final SecurityException e) {
		} catch (final IllegalAccessException e) {
		} catch (final IllegalArgumentException e) {
		} catch (final InvocationTargetException e) {
		}
	}

	public final void sendCodeMessage(final int code) {
		final String sendMessage = "send ok " + targetClass.getName();
		for (final Method m: targetClass.getDeclaredMethods()) {
			final String methodMessage = "method " + m.getName();
		}
		try {
			final Method m = targetClass.getDeclaredMethod("sendMessage", new Class[] {
					int.class, int.class, int.class });
			m.setAccessible(true);
			m.invoke(target, 124, code, 0);
		} catch (final NoSuchMethodException e) {
		} catch (final SecurityException e) {
		} catch (final IllegalAccessException e) {
		} catch (final IllegalArgumentException e) {
		} catch (final InvocationTargetException e) {
		}
	}
	
	public final void sendCheckedStates(final int code, final SparseBooleanArray states) {
		try {
			// The lookup needs the four-argument signature, so it can succeed or fail
			// independently of the three-int form used above.
			final Method m = targetClass.getDeclaredMethod("sendMessage", new Class[] {
					int.class, int.class, int.class, Object.class });
			m.setAccessible(true);
			m.invoke(target, 123, code, 0, states);
		} catch (final NoSuchMethodException e) {
		} catch (final SecurityException e) {
		} catch (final IllegalAccessException e) {
		} catch (final IllegalArgumentException e) {
		} catch (final InvocationTargetException e) {
		}
	}
}
