// Stand-in for the ad service's request (play-services-ads is not served here): it carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

	/**
	 * Only build() here; the real Builder also takes keywords and extras.
	 */
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
