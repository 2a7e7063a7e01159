/*
 * Stand-in for a Play Games real-time room: the players who have joined it and their configurations.
 */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Room {
    private final String mRoomId;
    final int mSize;
    /** Participant ids by player id, and configurations by participant id. */
    final Map<String, String> mParticipantIds = new LinkedHashMap<>();
    final Map<String, RoomConfig> mConfigs = new LinkedHashMap<>();

    Room(String pRoomId, int pSize) {
        mRoomId = pRoomId;
        mSize = pSize;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public ArrayList<Participant> getParticipants() {
        ArrayList<Participant> participants = new ArrayList<>();
        for (String participantId : mConfigs.keySet()) {
            participants.add(new Participant(participantId));
        }
        return participants;
    }

    public String getParticipantId(String pPlayerId) {
        return mParticipantIds.get(pPlayerId);
    }
}
