package com.WelreNex.webview;

/**
 * Supplies the condition a {@link Debouncer} checks before it schedules its callback.
 */
public interface ConditionSupplier extends Supplier {

}
