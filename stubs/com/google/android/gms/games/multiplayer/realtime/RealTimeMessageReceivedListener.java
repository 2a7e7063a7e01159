/*
 * Stand-in for Play Games' real-time message callback.
 */
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(RealTimeMessage pMessage);
}
