/*
 * Stand-in for AdMob's start-up call: no ad network can be reached here, so there is nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context pContext, String pAppId) {
    }
}
