/*
 * Creates one ad module from the key's class name, the registry's context and the config, and
 * leaves it in the ResultHolder. release in the finally block runs even when creation throws; then
 * value stays unset and the exception still leaves run.
 */
package com.WelreNex.mopub.sdk;

final class ModuleLoader implements Runnable {
    private ModuleRegistry registry;
    private AdUnit key;
    private AdModuleFactory moduleFactory;
    private AdConfig config;
    private ResultHolder result;

    ModuleLoader(ModuleRegistry registry, AdUnit key, AdModuleFactory moduleFactory, AdConfig config, ResultHolder result) {
        this.registry = registry;
        this.key = key;
        this.moduleFactory = moduleFactory;
        this.config = config;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            this.result.value = AdModuleFactory.createModule(this.key.getClassName(), this.registry.context, this.config);
        } finally {
            // Always signal completion, even when loading failed.
            this.result.release();
        }
    }
}
