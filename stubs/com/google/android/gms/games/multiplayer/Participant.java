/*
 * Stand-in for a Play Games room participant.
 */
package com.google.android.gms.games.multiplayer;

public class Participant {
    public static final int STATUS_JOINED = 2;

    private final String mParticipantId;

    public Participant(String pParticipantId) {
        mParticipantId = pParticipantId;
    }

    public String getParticipantId() {
        return mParticipantId;
    }

    /** A participant stays in its room's list only while it has joined. */
    public int getStatus() {
        return STATUS_JOINED;
    }
}
