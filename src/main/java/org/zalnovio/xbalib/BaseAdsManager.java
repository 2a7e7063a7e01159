/*
 * Wraps the AppBrain banner found in the activity's layout and the AppBrain interstitial;
 * AdsManager uses it as its fallback. showAds makes the banner visible and listens for a click,
 * which hides it again and reports to the AdClickListener.
 */
package org.zalnovio.xbalib;

import android.app.Activity;
import android.view.View;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.appbrain.InterstitialBuilder;

import org.zalnovio.wolvesandgoat.R;

public class BaseAdsManager implements BannerListener {
	protected Activity mActivity;
	protected AppBrainBanner mAppBrainBanner = null;
	protected AdClickListener mAdClickListener;

	public BaseAdsManager(Activity mainActivity,
			AdClickListener pAdClickListener) {
		mActivity = mainActivity;
		mAdClickListener = pAdClickListener;

		mAppBrainBanner = (AppBrainBanner) mainActivity.findViewById(R.id.adView);
	}

	public static void initialize(Activity pActivity) {
		AppBrain.init(pActivity);
	}

	public void showAds() {
		// The listener is set before the banner appears so an early click is caught.
		mAppBrainBanner.setBannerListener(this);
		mAppBrainBanner.setVisibility(View.VISIBLE);
	}

	public boolean isAdsVisible() {
		return mAppBrainBanner.getVisibility() == View.VISIBLE;
	}

	public boolean showInterstitialAd() {
		// Returns whether AppBrain showed an interstitial for the default ad id.
		return InterstitialBuilder.create().setAdId(AdId.DEFAULT).show(mActivity);
	}
	
	@Override
	public void onAdRequestDone(boolean pSuccess) {

	}

	@Override
	public void onClick() {

		// After a click, isAdsVisible reports false until showAds runs again.
		mAppBrainBanner.setVisibility(View.GONE);
		mAppBrainBanner.setBannerListener(null);

		if (mAdClickListener != null)
			mAdClickListener.onAdClick(false);
	}
	
    /**
     * Both managers call this with false.
     */
    public interface AdClickListener {
    	void onAdClick(boolean pClicked);
    }	
}
