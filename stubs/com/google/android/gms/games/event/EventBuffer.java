/*
 * Stand-in for Play Games' buffer of loaded events.
 */
package com.google.android.gms.games.event;

import java.util.ArrayList;

public class EventBuffer {
    private final ArrayList<Event> mEvents;

    EventBuffer(ArrayList<Event> pEvents) {
        mEvents = pEvents;
    }

    public int getCount() {
        return mEvents.size();
    }

    public Event get(int pIndex) {
        return mEvents.get(pIndex);
    }

    public void close() {
        mEvents.clear();
    }
}
