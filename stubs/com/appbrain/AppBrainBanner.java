/*
 * Stand-in for AppBrain's banner: a plain placeholder banner with a word on it; a click on it
 * tells its listener.
 */
package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AppBrainBanner extends TextView {
    private BannerListener mBannerListener;

    public AppBrainBanner(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        // Fixed text and no ad request, so onAdRequestDone never fires.
        setText("Sponsor");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                if (mBannerListener != null) mBannerListener.onClick();
            }
        });
    }

    public void setBannerListener(BannerListener pBannerListener) {
        mBannerListener = pBannerListener;
    }
}
