/*
 * WebView subclass that, on API levels below 19, uses reflection to point Context references held
 * by WebView and its internal objects at a given Activity. collectFields maps field names to
 * fields across a class hierarchy. injectContext walks object fields to find an object whose class
 * name contains CallbackProxy and replaces its Context fields. attachActivity then sets mContext
 * on the WebView, on its provider and on the WebViewCore it reaches. Reflection failures are
 * swallowed, so any changes made before a failure stay in place and the rest are skipped.
 */
package com.WelreNex.mopub.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SafeWebView extends WebView {
    private static final Logger log = new Logger();

    /**
     * Builds a map from field name to Field for c and every superclass. A subclass field hides a
     * superclass field with the same name, because keys that already exist are never overwritten.
     */
    private static Map collectFields(Class c) {
        Map ret = new HashMap();
        for (Field f : c.getDeclaredFields()) {
            ret.put(f.getName(), f);
        }
        if (c.getSuperclass() != null) {
            for (Map.Entry entry : (Set<Map.Entry>) collectFields(c.getSuperclass()).entrySet()) {
                if (!ret.containsKey(entry.getKey())) {
                    ret.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return ret;
    }

    /**
     * Walks the object graph from object, adding each class it visits to searched so cycles stop.
     * With a limit it keeps descending until a value's class name contains limit. That value's own
     * Context fields are then replaced through a call with limit null, which does not recurse
     * further.
     */
    private static void injectContext(String limit, Object object, Context context, HashSet searched) throws IllegalAccessException {
        Class cls = object.getClass();
        searched.add(cls);
        for (Field f : (Collection<Field>) collectFields(cls).values()) {
            f.setAccessible(true);
            Object value = f.get(object);
            // With a limit, null values and already visited classes are skipped; with limit null
            // every field is looked at, but only Context values are replaced.
            if (limit == null || (value != null && value.getClass() != null && !searched.contains(value.getClass()))) {
                // A value whose class name contains limit is the target. It is either replaced
                // directly if it is itself a Context, or has its Context fields set. Other values
                // are searched further with the same limit.
                if (limit == null || value.getClass().toString().contains(limit)) {
                    if (value instanceof Context) {
                        f.set(object, context);
                    } else if (limit != null) {
                        injectContext(null, value, context, searched);
                    }
                } else {
                    injectContext(limit, value, context, searched);
                }
            }
        }
    }

    // Replaces the Context held by the WebView internals with the given activity on API levels below 19
    public final void attachActivity(Activity activity) {
        // On API 19 and above the method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                // This pass has its own catch, so a failure in it does not skip the direct field
                // updates below.
                injectContext("CallbackProxy", this, activity, new HashSet());
            } catch (Throwable th) {
                // ignored
            }
            try {
                Map wvFields = collectFields(WebView.class);
                // If WebView has no mContext field, the lookup yields null and the step is
                // skipped.
                Field f = (Field) wvFields.get("mContext");
                if (f != null) {
                    f.setAccessible(true);
                    f.set(this, activity);
                }
                for (Field field : (Collection<Field>) wvFields.values()) {
                    Object target = null;
                    // The value of mProvider becomes the target, while a field named
                    // mPrivateHandler makes the WebView itself the target.
                    if (field.getName().equals("mProvider")) {
                        field.setAccessible(true);
                        target = field.get(this);
                    } else if (field.getName().equals("mPrivateHandler")) {
                        target = this;
                    }
                    if (target != null) {
                        Map targetFields = collectFields(target.getClass());
                        // These lookups are not null-checked. A missing mContext or mWebViewCore
                        // throws, and the outer catch ends the loop, leaving later fields
                        // untouched.
                        Field contextField = (Field) targetFields.get("mContext");
                        contextField.setAccessible(true);
                        contextField.set(target, activity);
                        Field coreField = (Field) targetFields.get("mWebViewCore");
                        coreField.setAccessible(true);
                        Object core = coreField.get(target);
                        Field coreContextField = (Field) collectFields(core.getClass()).get("mContext");
                        coreContextField.setAccessible(true);
                        coreContextField.set(core, activity);
                    }
                }
            } catch (Throwable th2) {
                // ignored
            }
        }
    }

    protected SafeWebView() {
        super(null);
    }

    public SafeWebView(Context context) {
        super(context);
    }
}
