/*
 * Stand-in for a Play Games event: its id and how often the player has had it.
 */
package com.google.android.gms.games.event;

public class Event {
    private final String mEventId;
    private final long mValue;

    Event(String pEventId, long pValue) {
        mEventId = pEventId;
        mValue = pValue;
    }

    public String getEventId() {
        return mEventId;
    }

    public long getValue() {
        return mValue;
    }
}
