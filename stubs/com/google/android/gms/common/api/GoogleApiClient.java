/*
 * Stand-in for Play services' API client: there is no account service here, so a client stands for
 * one local player, who is signed in while the client is connected.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

public class GoogleApiClient {
    private final Player mPlayer;
    private boolean mIsConnected = false;

    public GoogleApiClient(Player pPlayer) {
        mPlayer = pPlayer;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public void connect() {
        // Connected at once; Play services connects asynchronously.
        mIsConnected = true;
    }

    public void disconnect() {
        mIsConnected = false;
    }

    public boolean isConnected() {
        return mIsConnected;
    }
}
