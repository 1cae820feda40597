/*
 * Runnable that replaces the web view's private message handler with a ListBoxMessageHandler. It
 * scans WebView's fields for mPrivateHandler, taking it from the view itself or, through
 * mProvider, from the provider object. It then needs an mWebViewCore field on that holder to build
 * the ChoicePanel overlay. The original handler is saved in view.handler before the new one is
 * installed, because the new handler forwards to it. Any throwable is swallowed.
 */
package com.WelreNex.webview;

import android.os.Handler;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class WebViewReflector implements Runnable {

	final AdvancedWebView view;

	WebViewReflector(final AdvancedWebView view) {
		this.view = view;
	}

	@Override
	public void run() {
		try {
			final Collection<Field> topFields = AdvancedWebView.collectFields(
					WebView.class).values();
			for (final Field f : topFields) {
				if (f.getName().equals("mPrivateHandler")) {
					view.handlerField = f;
					view.handlerOwner = view;
				} else if (f.getName().equals("mProvider")) {
					f.setAccessible(true);
					view.handlerOwner = f.get(view);
					view.handlerField = (Field) AdvancedWebView
							.collectFields(view.handlerOwner.getClass()).get(
									"mPrivateHandler");
				} else {
					continue;
				}
				final Map<String, Field> fields = AdvancedWebView
						.collectFields(view.handlerOwner.getClass());
				final List<Field> list = new ArrayList<Field>(fields.values());
				Collections.sort(list, new FieldNameComparator(this));
				final Field webViewCoreField = fields.get("mWebViewCore");
				// Without mWebViewCore there is no core to send replies to, so the search moves on
				// to the next field.
				if (webViewCoreField == null) {
					continue;
				}
				webViewCoreField.setAccessible(true);
				WebViewCoreBridge core = new WebViewCoreBridge(webViewCoreField.get(view.handlerOwner));
				view.overlay = new ChoicePanel(view.getContext(), core);
				view.handlerField.setAccessible(true);
				view.handler = (Handler) view.handlerField.get(view.handlerOwner);
				final ListBoxMessageHandler newHandler = new ListBoxMessageHandler(this);
				view.handlerField.set(view.handlerOwner, newHandler);
				break;
			}
		} catch (final Throwable t) {
		}
	}
}
