/*
 * Stand-in for AppBrain's full-screen ad: there is no ad service here, so there is none to show.
 */
package com.appbrain;

import android.content.Context;

public class InterstitialBuilder {
    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId pAdId) {
        return this;
    }

    public boolean show(Context pContext) {
        // Always false: nothing is shown, unlike AppBrain, which can show an ad.
        return false;
    }
}
