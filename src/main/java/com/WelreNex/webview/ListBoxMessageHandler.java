/*
 * Intercepts messages bound for the web view's private handler. A message whose callback class
 * name ends in InvokeListBox is not run: its choice list is read by reflection and shown in the
 * replacement overlay. Reflection reads mMultiple from the callback and mString, mEnabled and mId
 * from each entry of mContainers, building one ListItem per entry. Every other message is
 * forwarded unchanged to the original handler saved in owner.view.handler. Any throwable escaping
 * either path is swallowed, so a failed dispatch never propagates to the looper.
 */
package com.WelreNex.webview;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class ListBoxMessageHandler extends Handler {

	private WebViewReflector owner;

	ListBoxMessageHandler(final WebViewReflector owner) {
		this.owner = owner;
	}
	
	@Override
	public void dispatchMessage(final Message msg) {
		try {
		// Matching on a class-name suffix avoids any compile-time reference to the callback's
		// class.
		if (msg.getCallback() != null
				&& msg.getCallback().getClass().getName()
				.endsWith("InvokeListBox")) {
			final Runnable invoker = msg.getCallback();
            final List<ListItem> items = new ArrayList<ListItem>();
            final boolean multiple;
            try {
                final java.lang.reflect.Field multipleField = invoker.getClass().getDeclaredField("mMultiple");
                multipleField.setAccessible(true);
                multiple = multipleField.getBoolean(invoker);
                final java.lang.reflect.Field containersField = invoker.getClass().getDeclaredField("mContainers");
                containersField.setAccessible(true);
                for (final Object container : (Object[]) containersField.get(invoker)) {
                    final java.lang.reflect.Field stringField = container.getClass().getDeclaredField("mString");
                    final java.lang.reflect.Field enabledField = container.getClass().getDeclaredField("mEnabled");
                    final java.lang.reflect.Field idField = container.getClass().getDeclaredField("mId");
                    stringField.setAccessible(true);
                    enabledField.setAccessible(true);
                    idField.setAccessible(true);
                    final String text = (String) stringField.get(container);
                    // The casts expect boxed ints; a ClassCastException is not among the caught
                    // types, so it reaches the outer catch and the message is neither shown nor
                    // forwarded.
                    final int enabled = (Integer) enabledField.get(container);
                    final int id = (Integer) idField.get(container);
                    final ListItem item = new ListItem(text, enabled, id);
                    items.add(item);
                }
            } catch (final NoSuchFieldException e) {
                // If any expected field is missing or unreadable, the message goes on to the old
                // handler, which shows the web view's own list.
                owner.view.handler.dispatchMessage(msg);
                return;
            } catch (final SecurityException e) {
                owner.view.handler.dispatchMessage(msg);
                return;
            } catch (final IllegalArgumentException e) {
                owner.view.handler.dispatchMessage(msg);
                return;
            } catch (final IllegalAccessException e) {
                owner.view.handler.dispatchMessage(msg);
                return;
            }
            // Reached only when every container was read, so the overlay never receives a partial
            // list.
            owner.view.overlay.setItems(items, multiple);
            owner.view.overlay.show();
		} else {
			try {
			// Forwarding through the saved original handler lets non-list messages keep their
			// normal effect.
			owner.view.handler.dispatchMessage(msg);
			} catch (final Throwable t) { }
		}
		} catch (final Throwable t) { }
	}
}
