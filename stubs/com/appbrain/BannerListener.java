/*
 * Stand-in for AppBrain's banner callbacks.
 */
package com.appbrain;

public interface BannerListener {
    void onAdRequestDone(boolean pSuccess);

    void onClick();
}
