/*
 * Builds the ad controller for a BaseAdModule and keeps the WebAdController it creates as a
 * ComponentRegistry. The display controllers, display factories, viewing controllers and
 * back-override flag are then all read from that registry. createController must therefore run
 * before any of the other methods.
 */
package com.WelreNex.postitial.configuration.module;

import android.content.Context;
import android.os.Handler;

import com.WelreNex.mopub.sdk.AdConfig;
import com.WelreNex.mopub.sdk.AdController;
import com.WelreNex.mopub.sdk.AdTracker;
import com.WelreNex.mopub.sdk.BaseAdModule;
import com.WelreNex.mopub.sdk.ComponentRegistry;
import com.WelreNex.mopub.sdk.ImageLoader;
import com.WelreNex.mopub.sdk.ModuleController;
import com.WelreNex.mopub.sdk.Supplier;
import com.WelreNex.mopub.sdk.WebAdController;

import java.util.Set;

public class WebAdModule extends BaseAdModule {
	
	/**
	 * Stays null until createController runs, so each getter below throws NullPointerException if
	 * it is called earlier.
	 */
	private ComponentRegistry registry = null;

	public WebAdModule(Context context, AdConfig config) {
		super(context, config);
	}

	@Override
	protected final AdController createController(Context context, Handler handler, Supplier moduleSupplier, ImageLoader imageLoader, AdTracker bidTracker, AdTracker impressionTracker, AdTracker clickTracker, AdTracker activityDismissTracker, AdTracker webViewDismissTracker, Supplier defaultSupplier) {
		// The WebAdController receives the trackers and the handler, and the ModuleController
		// wraps it together with the suppliers and the image loader.
		this.registry = new WebAdController(context, bidTracker, impressionTracker, clickTracker, activityDismissTracker, webViewDismissTracker, handler);
		return new ModuleController(context, moduleSupplier, imageLoader, defaultSupplier, registry);
	}

	@Override
	public Set createDisplayControllers() {
		return this.registry.getDisplayControllers();
	}

	@Override
	public Set createDisplayFactories() {
		return this.registry.getDisplayFactories();
	}

	@Override
	public Set getAdViewingControllers() {
		return this.registry.getViewingControllers();
	}

	@Override
	public Set getAdViewingDisplayFactory() {
		return this.registry.getViewingDisplayFactory();
	}

	@Override
	public boolean isBackOverriden() {
		return this.registry.isBackOverriden();
	}

}
