// Stand-in for the ad service's AdListener (no ad server here): the callbacks that MainActivity overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
