/*
 * Caches one AdModule per AdUnit in a map guarded by the instance lock. On a miss, load builds a
 * ModuleLoader. It runs the loader directly when already on the main thread, or posts it there
 * otherwise, then waits up to ten seconds on a ResultHolder for the module.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the ad module of each ad source once, on the main thread, and keeps it. The registry is
 * its own settings factory and loader.
 */
public class ModuleRegistry {
    /**
     * A load that yields no module within these ten seconds fails with SupplierException.
     */
    private static final long LOAD_TIMEOUT_MILLIS = 10000;

    final Context context;
    final Class moduleClass = AdModule.class;
    /**
     * This field and loader both point back at this object, so helpers given the registry find
     * their settings factory and loader on it.
     */
    final ModuleRegistry settingsFactory = this;
    // No module state has a default supplier.
    final Supplier defaultSupplier = null;
    final AdTracker tracker;
    final ModuleRegistry loader = this;
    private final Settings settings;
    private final Map<AdUnit, AdModule> modules = new HashMap<AdUnit, AdModule>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ModuleRegistry(Context context, Settings settings, AdTracker tracker) {
        this.context = context;
        this.settings = settings;
        this.tracker = tracker;
    }

    final AdSettings create() {
        return this.settings;
    }

    public final synchronized Object load(AdUnit unit) throws SupplierException {
        AdModule module = this.modules.get(unit);
        if (module == null) {
            ResultHolder result = new ResultHolder();
            Runnable loader = new ModuleLoader(this, unit, new AdModuleFactory(), new ModuleDescriptor(this, unit), result);
            // Running inline on the main thread avoids posting to the very thread that would then
            // be blocked waiting for the result.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                loader.run();
            } else {
                this.handler.post(loader);
            }
            try {
                module = (AdModule) result.await(LOAD_TIMEOUT_MILLIS);
            } catch (InterruptedException e) {
                module = null;
            }
            // Failures are not cached, so the next load for the same unit tries again.
            if (module == null) {
                throw new SupplierException("<ModuleRegistry>, no module " + unit.getClassName());
            }
            // The map is keyed by AdUnit, whose equality is its sourceId, so units that share a
            // source share one module.
            this.modules.put(unit, module);
        }
        return module;
    }
}
