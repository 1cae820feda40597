/*
 * Adapts a ModuleRegistry and one AdUnit key to AdConfig. Most getters read straight from the
 * registry; getSettings builds new settings on every call, and getModuleSupplier returns a new
 * ModuleLoadTask that loads this key's module only when asked.
 */
package com.WelreNex.mopub.sdk;

final class ModuleDescriptor implements AdConfig {
    final ModuleRegistry module;
    final AdUnit key;

    ModuleDescriptor(ModuleRegistry module, AdUnit key) {
        this.module = module;
        this.key = key;
    }

    @Override
    public final Supplier getModuleSupplier() {
        return new ModuleLoadTask(this);
    }

    @Override
    public final Class getModuleClass() {
        return this.module.moduleClass;
    }

    @Override
    public final AdSettings getSettings() {
        return this.module.settingsFactory.create();
    }

    @Override
    public final Supplier getDefaultSupplier() {
        return this.module.defaultSupplier;
    }

    @Override
    public final AdTracker getTracker() {
        return this.module.tracker;
    }
}
