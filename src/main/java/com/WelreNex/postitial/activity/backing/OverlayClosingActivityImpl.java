/*
 * Supplies a BaseActivity with ad settings, blocked types and components, each read from the
 * configuration of the Postitial instance that Postitial.initialize returns for this activity.
 * When that instance is null, the settings and blocked types are null and the component set is
 * empty.
 */
package com.WelreNex.postitial.activity.backing;

import com.WelreNex.mopub.sdk.AdSettings;
import com.WelreNex.mopub.sdk.BaseActivity;
import com.WelreNex.mopub.sdk.LoadException;
import com.WelreNex.mopub.sdk.Logger;
import com.WelreNex.mopub.sdk.ModuleFactory;
import com.WelreNex.postitial.Postitial;

import java.util.HashSet;
import java.util.Set;

public class OverlayClosingActivityImpl extends BaseActivity {
	
	private static final Logger LOG = new Logger();

	@Override
	protected final AdSettings getSettings() {
		final Postitial p = Postitial.initialize(this);
		return p == null ? null : p.getConfiguration().getSettings();
	}
	
	@Override
	protected final Set getBlockedTypes() {
		final Postitial p = Postitial.initialize(this);
		return p == null ? null : p.getConfiguration().getBlockedTypes();
	}
	
	@Override
	protected final Set getComponents() {
		final Postitial p = Postitial.initialize(this);
		// A new set is built on every call, and it stays empty when there is no instance or no
		// factory set.
		final Set result = new HashSet();
		if (p != null) {
			final Set configurationFactories = p.getConfiguration().getFactories();
			if (configurationFactories != null) {
				for (final ModuleFactory factory : (Set<ModuleFactory>) configurationFactories) {
					try {
						result.add(factory.create(this));
					} catch (final LoadException e) {
						// a factory that fails to load is skipped
					}
				}
			}
		}
		return result;
	}

}
