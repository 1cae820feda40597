package com.WelreNex.mopub.sdk;

/**
 * Creates a module by class name and hands it to the waiting ResultHolder.
 */
final class ModuleLoader implements Runnable {
    private ModuleRegistry factory;
    private AdUnit key;
    private AdModuleFactory context;
    private AdConfig loaderSpec;
    private ResultHolder result;

    ModuleLoader(ModuleRegistry factory, AdUnit key, AdModuleFactory context, AdConfig loaderSpec, ResultHolder result) {
        this.factory = factory;
        this.key = key;
        this.context = context;
        this.loaderSpec = loaderSpec;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            Logger logger = ModuleRegistry.LOG;
            String str = "loading module from classpath:" + this.key.getClassName();
            AdModuleFactory moduleFactory = this.context;
            // createModule is static, so the AdModuleFactory instance is not used here.
            AdModule createModule = AdModuleFactory.createModule(this.key.getClassName(), this.factory.context, this.loaderSpec);
            this.result.value = createModule;
        } finally {
            // Always signal completion, even when loading failed.
            this.result.release();
        }
    }
}
