/*
 * Shows a banner ad chosen at random between an AdMob banner and the AppBrain banner held by a
 * BaseAdsManager, and shows interstitials from AdMob when one is loaded or from AppBrain
 * otherwise. Both ad views are looked up in the activity's layout, so the constructor needs that
 * layout already set. This object listens to its own AdMob banner: a failed load switches to the
 * AppBrain banner, and an opened ad hides the banner and notifies the click listener.
 */
package org.zalnovio.xbalib;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.zalnovio.wolvesandgoat.R;

public class AdsManager extends AdListener {
	protected Activity mActivity;
	protected AdView mAdView = null;
	InterstitialAd mInterstitialAd = null;
	protected BaseAdsManager.AdClickListener mAdClickListener;
	private BaseAdsManager mBaseAdsManager; 

	public AdsManager(Activity mainActivity,
			BaseAdsManager.AdClickListener pAdClickListener) {
		mActivity = mainActivity;
		mAdClickListener = pAdClickListener;
		
		mBaseAdsManager = new BaseAdsManager(mainActivity, pAdClickListener);
		
		mAdView = (AdView) mainActivity.findViewById(R.id.adMobView);
		mInterstitialAd = new InterstitialAd(mainActivity);
		      mInterstitialAd.setAdUnitId(mainActivity.getString(R.string.interstitial_ad_unit_id));
	}

	public static void initialize(Activity pActivity, String pInitString) {
		BaseAdsManager.initialize(pActivity);
		MobileAds.initialize(pActivity, pInitString);
	}

	public void showAds() {
		// About one call in five (random value at most 0.2) goes straight to the AppBrain banner,
		// and the rest request an AdMob banner.
		if (Math.random() <= 0.2) {
			mBaseAdsManager.showAds();
		} else {
			mAdView.setVisibility(View.VISIBLE);
			// Registering this object lets onAdFailedToLoad and onAdOpened react to this request.
			mAdView.setAdListener(this);

			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
	}

	public boolean isAdsVisible() {
		// True when either banner is shown.
		return mBaseAdsManager.isAdsVisible() || mAdView.getVisibility() == View.VISIBLE;
	}

	public boolean showInterstitialAd() {
		boolean result;
		
		// The AdMob interstitial is used only once an earlier loadInterstitialAd request has
		// finished loading; otherwise AppBrain's result decides the return value.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			result = true;
		} else {
			result = mBaseAdsManager.showInterstitialAd();
		}		
		
		return result;
	}

	public void loadInterstitialAd() {
		// About a quarter of calls load nothing, which leaves later shows to the AppBrain
		// interstitial.
		if (Math.random() > 0.25) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}
	
	@Override
	public void onAdLoaded() {

	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// The listener is detached before falling back, so no later AdMob callback reaches this
		// object.
		mAdView.setAdListener(null);
		mAdView.setVisibility(View.GONE);
		mBaseAdsManager.showAds();
	}

	@Override
	public void onAdOpened() {
		// The banner is hidden and the listener detached, so each showAds call reports at most one
		// click, always as false.
		mAdView.setVisibility(View.GONE);
		mAdView.setAdListener(null);

		if (mAdClickListener != null)
			mAdClickListener.onAdClick(false);
	}

	@Override
	public void onAdLeftApplication() {

	}

	@Override
	public void onAdClosed() {
	}

}
