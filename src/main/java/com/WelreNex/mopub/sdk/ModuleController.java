/*
 * A delegating AdController. It passes null for every superclass argument except the context and
 * forwards each overridden call to the registry it was given. Its loading, dismissal and component
 * sets are therefore the registry's own.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Set;

/**
 * The controller a module hands out: it passes every ad call on to the module's registry (its
 * WebAdController).
 */
public class ModuleController extends AdController {
    private final AdController registry;

    /**
     * Only the context and registry are used; moduleSupplier, imageLoader and stateSupplier are
     * dropped. The registry must also be an AdController, or the cast throws ClassCastException.
     */
    public ModuleController(Context context, Supplier moduleSupplier, ImageLoader imageLoader, Supplier stateSupplier, ComponentRegistry registry) {
        super(context, null, null, null, null, null, null);
        this.registry = (AdController) registry;
    }

    @Override
    public final void dismiss() {
        this.registry.dismiss();
    }

    @Override
    public final void load(AdType adType, String slots, ViewGroup container, AdTracker callback) {
        this.registry.load(adType, slots, container, callback);
    }

    @Override
    public final Set getActivityFactories() {
        return this.registry.getActivityFactories();
    }

    @Override
    public final Set getWebViewListeners() {
        return this.registry.getWebViewListeners();
    }

    @Override
    public final Set getExtraFactories() {
        return this.registry.getExtraFactories();
    }

    @Override
    public final Set getExtraListeners() {
        return this.registry.getExtraListeners();
    }

    @Override
    public final boolean isLoaded() {
        // The loaded state is read from the registry on each call. This controller keeps no state
        // of its own.
        return this.registry.isLoaded();
    }
}
