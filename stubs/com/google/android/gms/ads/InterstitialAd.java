// Stand-in for the ad service's interstitial: no network; show() only logs that it was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		Log.d("InterstitialAd", "loaded " + adUnitId);
	}

	/**
	 * Only logs; the real one shows a full-screen ad once loaded.
	 */
	public void show() {
		Log.d("InterstitialAd", "shown " + adUnitId);
	}
}
