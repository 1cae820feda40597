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

/**
 * WebView that, on API levels below 19, can re-point internal Context fields to a given Activity
 * by reflection.
 */
public class SafeWebView extends WebView {
    private static final Logger log = new Logger();

    /**
     * Maps field name to Field across the class hierarchy. A subclass field wins over a superclass
     * field of the same name.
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
     * Walks object fields recursively. searched stops revisiting classes, and limit selects which
     * subtree has its Context fields replaced.
     */
    private static void injectContext(String limit, Object s, Context c, HashSet searched) throws IllegalAccessException {
        Class cls = s.getClass();
        searched.add(cls);
        for (Field f : (Collection<Field>) collectFields(cls).values()) {
            f.setAccessible(true);
            Object oth = f.get(s);
            // With a limit, null values and classes already searched are skipped. Without a limit,
            // every field is processed.
            if (limit == null || (oth != null && oth.getClass() != null && !searched.contains(oth.getClass()))) {
                // Once a field's class name contains limit, recursion continues with limit null.
                // That rewrites every Context field below it.
                if (limit == null || oth.getClass().toString().contains(limit)) {
                    if (oth instanceof Context) {
                        f.set(s, c);
                    } else if (limit != null) {
                        injectContext(null, oth, c, searched);
                    }
                } else {
                    injectContext(limit, oth, c, searched);
                }
            }
        }
    }

    // Replaces the Context held by the WebView internals with the given activity on API levels below 19
    public final void attachActivity(Activity a) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Failures are swallowed so the direct field writes below still run when the tree walk
            // throws.
            try {
                injectContext("CallbackProxy", this, a, new HashSet());
            } catch (Throwable th) {
                // ignored
            }
            // Any missing field or type mismatch aborts the rest of this block silently. Fields
            // already set stay changed.
            try {
                Map wvFields = collectFields(WebView.class);
                Field f = (Field) wvFields.get("mContext");
                if (f != null) {
                    f.setAccessible(true);
                    f.set(this, a);
                }
                for (Field q : (Collection<Field>) wvFields.values()) {
                    Object wvp = null;
                    // The mProvider value and this WebView itself are both searched for mContext
                    // and mWebViewCore.
                    if (q.getName().equals("mProvider")) {
                        q.setAccessible(true);
                        wvp = q.get(this);
                    } else if (q.getName().equals("mPrivateHandler")) {
                        wvp = this;
                    }
                    if (wvp != null) {
                        Map wvpFields = collectFields(wvp.getClass());
                        Field contx = (Field) wvpFields.get("mContext");
                        contx.setAccessible(true);
                        contx.set(wvp, a);
                        Field wvca = (Field) wvpFields.get("mWebViewCore");
                        wvca.setAccessible(true);
                        Object core = wvca.get(wvp);
                        Field contxC = (Field) collectFields(core.getClass()).get("mContext");
                        contxC.setAccessible(true);
                        contxC.set(core, a);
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
