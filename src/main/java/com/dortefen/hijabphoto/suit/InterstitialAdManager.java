/*
 * Wraps one interstitial ad: the constructor starts loading it, and each showAd call displays it,
 * then immediately loads the next one with the same request.
 */
package com.dortefen.hijabphoto.suit;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdManager 
{
	AdRequest adRequest ;
	private InterstitialAd interstitialAd;
	
	public InterstitialAdManager(Context context)
	{
		this.adRequest = new AdRequest.Builder().build();
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getString(R.string.ADMOB_INTRESTITIAL_ADUNIT_ID));
		interstitialAd.loadAd(adRequest);
	}
	public final void showAd()
	{
		interstitialAd.show();
		// Reloading right after show() means the next showAd call has a fresh ad to display.
		interstitialAd.loadAd(adRequest);
	}
}
