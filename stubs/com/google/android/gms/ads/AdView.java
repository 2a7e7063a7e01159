/*
 * Stand-in for AdMob's banner view: no ad network can be reached here, so every load tells its
 * listener that it failed with a network error.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdListener mAdListener;

    public AdView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void setAdListener(AdListener pAdListener) {
        mAdListener = pAdListener;
    }

    public void loadAd(AdRequest pAdRequest) {
        if (mAdListener != null) mAdListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
    }
}
