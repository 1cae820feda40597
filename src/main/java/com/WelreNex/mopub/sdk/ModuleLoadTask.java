/*
 * Supplier that loads the descriptor's module through the registry's loader with the descriptor's
 * key on every get call.
 */
package com.WelreNex.mopub.sdk;

final class ModuleLoadTask extends AbstractSupplier {
    private ModuleDescriptor descriptor;

    ModuleLoadTask(ModuleDescriptor moduleDescriptor) {
        this.descriptor = moduleDescriptor;
    }

    @Override
    public final Object get() throws SupplierException {
        return this.descriptor.module.loader.load(this.descriptor.key);
    }
}
