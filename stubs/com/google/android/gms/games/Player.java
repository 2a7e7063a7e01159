/*
 * Stand-in for a Play Games player: a local player of this process.
 */
package com.google.android.gms.games;

public class Player {
    private final String mPlayerId;
    private final String mDisplayName;

    public Player(String pPlayerId, String pDisplayName) {
        mPlayerId = pPlayerId;
        mDisplayName = pDisplayName;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
