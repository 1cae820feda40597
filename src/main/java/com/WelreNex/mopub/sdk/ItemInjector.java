package com.WelreNex.mopub.sdk;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes an implementation of an interface that forwards every call to impl, as long as the
 * holder's activity is not finishing.
 */
public class ItemInjector implements InvocationHandler {
    private final ActivityHolder holder;
    private final Object impl;
    private final Class iface;

    public ItemInjector(ActivityHolder holder, Object impl, Class iface) {
        this.holder = holder;
        this.impl = impl;
        this.iface = iface;
    }

    public Object inject() {
        return Proxy.newProxyInstance(this.iface.getClassLoader(), new Class[] { this.iface }, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (this.holder.activity.isFinishing()) {
            return null;
        }
        try {
            return method.invoke(this.impl, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
