/*
 * Maps each AdLaunchType ordinal to a case number: AFTER_EXIT_HOME to 1 and AFTER_EXIT_BACK to 2.
 * Every other entry stays 0.
 */
package com.WelreNex.mopub.sdk;

import com.WelreNex.configuration.AdLauncher;

final class AdLaunchTypeSwitchMap {

	final static int[] CASE_NUMBERS = new int[AdLauncher.AdLaunchType
			.values().length];

	static {
		try {
			CASE_NUMBERS[AdLauncher.AdLaunchType.AFTER_EXIT_HOME
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			CASE_NUMBERS[AdLauncher.AdLaunchType.AFTER_EXIT_BACK
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
	}
}
