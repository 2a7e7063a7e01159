/*
 * Stand-in for AppBrain's start-up call: there is no ad service here to set up.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {
    public static void init(Context pContext) {
    }
}
