/*
 * Supplies a new empty LinkedList on each get; the factory argument is ignored.
 */
package com.WelreNex.mopub.sdk;

import java.util.LinkedList;

final class ConfigListSupplier implements Supplier {
    ConfigListSupplier(ConfigUpdateJobFactory configUpdateJobFactory) {
    }

    @Override
    public final Object get() {
        return new LinkedList();
    }
}
