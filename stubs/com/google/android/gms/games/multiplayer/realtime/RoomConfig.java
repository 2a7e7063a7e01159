/*
 * Stand-in for a Play Games room configuration: its listeners and auto-match criteria.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public class RoomConfig {
    static final String KEY_MAX_OPPONENTS = "max_opponents";

    final RoomUpdateListener mRoomUpdateListener;
    RealTimeMessageReceivedListener mMessageReceivedListener;
    RoomStatusUpdateListener mRoomStatusUpdateListener;
    Bundle mAutoMatchCriteria = new Bundle();

    private RoomConfig(RoomUpdateListener pRoomUpdateListener) {
        mRoomUpdateListener = pRoomUpdateListener;
    }

    /**
     * Only pMaxOpponents is kept; pMinOpponents and pExclusiveBitMask are ignored here, whereas
     * Play Games keeps all three in the criteria bundle.
     */
    public static Bundle createAutoMatchCriteria(int pMinOpponents, int pMaxOpponents, long pExclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(KEY_MAX_OPPONENTS, pMaxOpponents);
        return criteria;
    }

    public static Builder builder(RoomUpdateListener pRoomUpdateListener) {
        return new Builder(new RoomConfig(pRoomUpdateListener));
    }

    public static class Builder {
        private final RoomConfig mConfig;

        private Builder(RoomConfig pConfig) {
            mConfig = pConfig;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener pListener) {
            mConfig.mMessageReceivedListener = pListener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener pListener) {
            mConfig.mRoomStatusUpdateListener = pListener;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle pCriteria) {
            mConfig.mAutoMatchCriteria = pCriteria;
            return this;
        }

        public RoomConfig build() {
            return mConfig;
        }
    }
}
