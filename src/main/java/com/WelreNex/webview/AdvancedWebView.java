/*
 * A WebView that, on devices below API 19, uses reflection to point Context fields inside WebView
 * internals at a given Activity. collectFields gathers a class's fields by name, and setAllContext
 * and setContext walk object graphs with it, sharing a set of visited classes. When the
 * constructor is not given an Activity, it makes the view focusable with a touch listener and runs
 * a WebViewReflector on the main thread. setActivity later swaps the contexts and sets the handler
 * through the handlerField and handlerOwner fields.
 */
package com.WelreNex.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdvancedWebView extends WebView {
	
	final static ErrorLog errorLog = new ErrorLog();
	
	Object handlerOwner;
	Field handlerField;
	
	Handler handler;
	OverlayPanel overlay;

	/**
	 * Recurses up to Object, and a subclass field shadows a superclass field of the same name. For
	 * example, an mContext declared in both maps to the subclass's Field.
	 */
	static Map collectFields(Class clazz) {
		Map declared = new HashMap();
		for (Field field : clazz.getDeclaredFields()) {
			declared.put(field.getName(), field);
		}
		if (clazz.getSuperclass() != null) {
			Map inherited = collectFields(clazz.getSuperclass());
			for (Map.Entry entry : ((Set<Map.Entry>) inherited.entrySet())){
				if (!declared.containsKey(entry.getKey())) {
					declared.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return declared;
	}

	public static void setAllContext(Object o, Context context, HashSet walked) throws IllegalAccessException {
		Class clazz = o.getClass();
		// The class is marked visited before the loop, so any later value of an already visited
		// class is skipped, not only this instance. This stops cycles.
		walked.add(clazz);
		for (Field field : ((Collection<Field>) collectFields(clazz).values())) {
			field.setAccessible(true);
			Object value = field.get(o);
			if (value != null && value.getClass() != null &&
					!walked.contains(value.getClass())) {
				if (value instanceof Context) {
					field.set(o, context);
				} else {
					setAllContext(value, context, walked);
				}
			}
		}
	}
	
	/**
	 * Walks the fields of an object and replaces the Context fields of the instances
	 * whose class name contains the filter with the given context.
	 * @param filter part of the class name to look for; with null only the direct Context fields are replaced
	 */
	public static void setContext(String filter, Object o, Context context, HashSet walked) throws IllegalAccessException {
		Class clazz = o.getClass();
		walked.add(clazz);
		for (Field field : ((Collection<Field>) collectFields(clazz).values())) {
			field.setAccessible(true);
			Object value = field.get(o);
			// With a filter, null values and values of visited classes are skipped, and values
			// whose class name lacks the filter are searched deeper. A matching value that is a
			// Context is replaced, and any other matching value has only its direct Context fields
			// replaced by a call with a null filter.
			if (filter != null && value == null ||
					filter != null && value.getClass() == null ||
					filter != null && walked.contains(value.getClass())) {
			} else if (filter != null && !value.getClass().toString().contains(filter)) {
				setContext(filter, value, context, walked);
			} else if (value instanceof Context) {
				field.set(o, context);
			} else if (filter != null) {
				setContext(null, value, context, walked);
			}
		}
	}
	
	public AdvancedWebView(Context context) {
		super(context);
		if (!(context instanceof Activity)) {
			setFocusable(true);
			setOnTouchListener(new TouchFocusListener(this));
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				Runnable runnable = new WebViewReflector(this);
				// Runs at once when already on the main thread and is posted to it otherwise, so
				// the reflector always runs on the main looper's thread.
				if (Looper.getMainLooper() == Looper.myLooper()) {
					runnable.run();
				} else {
					new Handler(Looper.getMainLooper()).post(runnable);
				}
			}
		}
	}
	
	/**
	 * Replaces the context held by the WebView internals with the given activity on devices before API 19.
	 */
	@SuppressWarnings("rawtypes")
	public void setActivity(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			try {
				setContext("CallbackProxy", this, activity, new HashSet());
			} catch (Throwable e) {
			}
			try {
				Object object = null;
				Field field = null; 
				Map fields = collectFields(WebView.class);
				field = (Field) fields.get("mContext");
				if (field != null) {
					field.setAccessible(true);
					field.set(this, activity);
					handlerField.set(handlerOwner, this.handler);
				}
				// The first mProvider or mPrivateHandler field found picks the object whose
				// mContext, and whose mWebViewCore's mContext, are replaced next. That object is
				// the provider's value or this view itself.
				for (Field f : ((Collection<Field>) fields.values())) {
					if (f.getName().equals("mProvider")) {
						f.setAccessible(true);
						object = f.get(this);
					} else if (f.getName().equals("mPrivateHandler")) {
						object = this;
					}
					if (object != null) {
						break;
					}
				} 
				if (object != null) {
					Map objectFields = collectFields(object.getClass());
					field = (Field) objectFields.get("mContext");
					field.setAccessible(true);
					field.set(object, activity);
					handlerField.set(handlerOwner, this.handler);
					field = (Field) objectFields.get("mWebViewCore");
					field.setAccessible(true);
					Object mWebViewCore = field.get(object);
					objectFields = collectFields(mWebViewCore.getClass());
					field = (Field) objectFields.get("mContext");
					field.setAccessible(true);
					field.set(mWebViewCore, activity);
				}
			} catch (Throwable e) {
			}
		}
	}
	
}
