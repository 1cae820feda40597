package com.WelreNex.mopub.sdk;

public abstract class AbstractSupplier implements Supplier {
    @Override
    public abstract Object get() throws SupplierException;
}
