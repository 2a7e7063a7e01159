/*
 * Stand-in for Play Games real-time multiplayer: rooms are kept in memory within this process.
 * Auto-matching puts a caller into the room that waits for players, or opens a new one; callbacks
 * and messages reach the listeners on the main thread. The waiting-room screen is not rebuilt.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RealTimeMultiplayer {
    public static final int REAL_TIME_MESSAGE_FAILED = -1;
    public static final String ACTION_WAITING_ROOM = "com.google.android.gms.games.stand_in.WAITING_ROOM";

    private final Map<String, Room> mRooms = new HashMap<>();
    private Room mWaitingRoom = null;
    private int mRoomCount = 0,
                mTokenCount = 0;

    public void create(GoogleApiClient pApiClient, final RoomConfig pConfig) {
        if (mWaitingRoom == null) {
            mWaitingRoom = new Room("room" + (++mRoomCount),
                                    pConfig.mAutoMatchCriteria.getInt(RoomConfig.KEY_MAX_OPPONENTS) + 1);
            mRooms.put(mWaitingRoom.getRoomId(), mWaitingRoom);
        }
        final Room room = mWaitingRoom;
        String playerId = pApiClient.getPlayer().getPlayerId();
        String participantId = room.getRoomId() + ":" + playerId;
        room.mParticipantIds.put(playerId, participantId);
        room.mConfigs.put(participantId, pConfig);
        post(() -> pConfig.mRoomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room));
        if (room.mConfigs.size() == room.mSize) {
            mWaitingRoom = null;
            for (final RoomConfig config : room.mConfigs.values()) {
                post(() -> config.mRoomUpdateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room));
            }
        }
    }

    public Intent getWaitingRoomIntent(GoogleApiClient pApiClient, Room pRoom, int pMinParticipantsToStart) {
        return new Intent(ACTION_WAITING_ROOM);
    }

    /** Returns the message's token, or REAL_TIME_MESSAGE_FAILED when the room or the participant is not there. */
    public int sendReliableMessage(GoogleApiClient pApiClient, Object pCallback, final byte[] pMessageData,
                                   String pRoomId, String pRecipientParticipantId) {
        Room room = mRooms.get(pRoomId);
        final RoomConfig recipient = (room == null) ? null : room.mConfigs.get(pRecipientParticipantId);
        if (recipient == null) return REAL_TIME_MESSAGE_FAILED;
        // pCallback is never called, unlike Play Games, which reports each reliable message's
        // delivery to it.
        post(() -> recipient.mMessageReceivedListener.onRealTimeMessageReceived(new RealTimeMessage(pMessageData)));
        return ++mTokenCount;
    }

    /** The others in the room hear that the player left. */
    public void leave(GoogleApiClient pApiClient, final RoomUpdateListener pListener, final String pRoomId) {
        final Room room = mRooms.get(pRoomId);
        String participantId = (room == null) ? null : room.mParticipantIds.remove(pApiClient.getPlayer().getPlayerId());
        if (participantId == null) return;
        room.mConfigs.remove(participantId);
        if (room.mConfigs.isEmpty()) {
            mRooms.remove(pRoomId);
            if (room == mWaitingRoom) mWaitingRoom = null;
        }
        final ArrayList<String> left = new ArrayList<>(Collections.singletonList(participantId));
        for (final RoomConfig config : room.mConfigs.values()) {
            post(() -> config.mRoomStatusUpdateListener.onPeerLeft(room, left));
        }
        if (pListener != null) post(() -> pListener.onLeftRoom(GamesStatusCodes.STATUS_OK, pRoomId));
    }

    /** A client that disconnects leaves each room it is in. */
    public void leaveRooms(GoogleApiClient pApiClient) {
        for (Room room : new ArrayList<>(mRooms.values())) {
            String participantId = room.getParticipantId(pApiClient.getPlayer().getPlayerId());
            if (participantId != null) leave(pApiClient, room.mConfigs.get(participantId).mRoomUpdateListener, room.getRoomId());
        }
    }

    private static void post(Runnable pRunnable) {
        new Handler(Looper.getMainLooper()).post(pRunnable);
    }
}
