/*
 * A Unity player activity that initializes Postitial on create, then calls initialize again on
 * each pause and resume to report that event to the Postitial monitor. It skips the report when
 * initialize returns null.
 */
package com.WelreNex.postitial.unity;

import android.os.Bundle;

import com.WelreNex.postitial.Postitial;
import com.unity3d.player.UnityPlayerNativeActivity;

public class UnityActivity extends UnityPlayerNativeActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Postitial.initialize(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		final Postitial p = Postitial.initialize(this);
		if (p != null) {
			p.getMonitor().onPaused(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		final Postitial p = Postitial.initialize(this);
		if (p != null) {
			p.getMonitor().onResumed(this);
		}
	}
	
}
