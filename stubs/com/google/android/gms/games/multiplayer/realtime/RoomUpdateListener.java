/*
 * Stand-in for Play Games' room callbacks.
 */
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomUpdateListener {
    void onRoomCreated(int pStatusCode, Room pRoom);

    void onJoinedRoom(int pStatusCode, Room pRoom);

    void onLeftRoom(int pStatusCode, String pRoomId);

    void onRoomConnected(int pStatusCode, Room pRoom);
}
