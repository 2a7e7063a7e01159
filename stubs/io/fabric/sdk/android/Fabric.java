/*
 * Stand-in for Fabric's kit loader: there is no crash service here, so the kits are not started
 * and nothing is sent.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Returns nothing here, unlike Fabric's, which returns the Fabric instance.
     */
    public static void with(Context pContext, Object... pKits) {
    }
}
