package com.WelreNex.mopub.sdk;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps an implementation in a proxy of the given interface; the holder stays reachable as long
 * as the proxy is.
 */
public final class ItemInjector implements InvocationHandler {
    final Object holder;
    private final Object impl;
    private final Class iface;

    public ItemInjector(Object holder, Object impl, Class iface) {
        this.holder = holder;
        this.impl = impl;
        this.iface = iface;
    }

    public Object inject() {
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class[] {iface}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // A null args array, which a no-argument method gets, is accepted by Method.invoke.
            return method.invoke(impl, args);
        } catch (InvocationTargetException e) {
            // Rethrows the implementation's own exception, not the reflective wrapper, so callers
            // see what impl threw.
            throw e.getCause();
        }
    }
}
