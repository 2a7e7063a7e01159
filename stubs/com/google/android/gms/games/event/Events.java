/*
 * Stand-in for Play Games events: each player's event counts, kept in memory within this process.
 */
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Events {
    private final Map<String, Map<String, Long>> mCounts = new HashMap<>();

    public static class LoadEventsResult {
        private final EventBuffer mEvents;

        LoadEventsResult(EventBuffer pEvents) {
            mEvents = pEvents;
        }

        public EventBuffer getEvents() {
            return mEvents;
        }
    }

    public void increment(GoogleApiClient pApiClient, String pEventId, int pIncrement) {
        counts(pApiClient).merge(pEventId, (long) pIncrement, Long::sum);
    }

    /**
     * pForceReload is ignored here and in loadByIds; unlike Play Games, which loads all the game's
     * events, this loads only those already incremented for this player.
     */
    public PendingResult<LoadEventsResult> load(GoogleApiClient pApiClient, boolean pForceReload) {
        return loadByIds(pApiClient, pForceReload, counts(pApiClient).keySet().toArray(new String[0]));
    }

    public PendingResult<LoadEventsResult> loadByIds(GoogleApiClient pApiClient, boolean pForceReload,
                                                     String... pEventIds) {
        ArrayList<Event> events = new ArrayList<>();
        for (String eventId : pEventIds) {
            Long count = counts(pApiClient).get(eventId);
            if (count != null) events.add(new Event(eventId, count));
        }
        return new PendingResult<>(new LoadEventsResult(new EventBuffer(events)));
    }

    private Map<String, Long> counts(GoogleApiClient pApiClient) {
        return mCounts.computeIfAbsent(pApiClient.getPlayer().getPlayerId(), k -> new HashMap<>());
    }
}
