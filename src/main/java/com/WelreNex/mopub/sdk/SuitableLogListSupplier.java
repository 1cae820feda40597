/*
 * Supplies a new empty LinkedList for each get; the factory argument is not kept.
 */
package com.WelreNex.mopub.sdk;

import java.util.LinkedList;

final class SuitableLogListSupplier extends AbstractSupplier {
    SuitableLogListSupplier(SuitableLogQueueFactory suitableLogQueueFactory) {
    }

    @Override
    public final Object get() {
        return new LinkedList();
    }
}
