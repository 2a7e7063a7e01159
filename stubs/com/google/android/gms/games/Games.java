/*
 * Stand-in for Play Games: there is no game service here, so players, leaderboards, achievements,
 * events and rooms are kept in memory within this process. The Play Games screens are not
 * rebuilt: their intents carry what the screens would show.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final Events Events = new Events();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

    public static final class Players {
        public static Player getCurrentPlayer(GoogleApiClient pApiClient) {
            return pApiClient.getPlayer();
        }
    }

    /** Each player's best score on each leaderboard. */
    public static final class Leaderboards {
        public static final String ACTION_SHOW = "com.google.android.gms.games.stand_in.LEADERBOARDS";
        private static final Map<String, Map<String, Long>> sScores = new HashMap<>();

        public static Intent getAllLeaderboardsIntent(GoogleApiClient pApiClient) {
            Intent intent = new Intent(ACTION_SHOW);
            for (Map.Entry<String, Long> score : scores(pApiClient).entrySet()) {
                intent.putExtra(score.getKey(), score.getValue().longValue());
            }
            return intent;
        }

        public static void submitScore(GoogleApiClient pApiClient, String pLeaderboardId, long pScore) {
            Long best = scores(pApiClient).get(pLeaderboardId);
            // Only a higher score replaces the stored one here, whereas a Play Games leaderboard
            // can be set to rank lower scores first.
            if (best == null || best < pScore) scores(pApiClient).put(pLeaderboardId, pScore);
        }

        private static Map<String, Long> scores(GoogleApiClient pApiClient) {
            return sScores.computeIfAbsent(pApiClient.getPlayer().getPlayerId(), k -> new HashMap<>());
        }
    }

    /** Each player's unlocked achievements. */
    public static final class Achievements {
        public static final String ACTION_SHOW = "com.google.android.gms.games.stand_in.ACHIEVEMENTS";
        public static final String EXTRA_UNLOCKED = "unlocked";
        private static final Map<String, ArrayList<String>> sUnlocked = new HashMap<>();

        public static Intent getAchievementsIntent(GoogleApiClient pApiClient) {
            return new Intent(ACTION_SHOW).putStringArrayListExtra(EXTRA_UNLOCKED, unlocked(pApiClient));
        }

        public static void unlock(GoogleApiClient pApiClient, String pAchievementId) {
            if (!unlocked(pApiClient).contains(pAchievementId)) unlocked(pApiClient).add(pAchievementId);
        }

        private static ArrayList<String> unlocked(GoogleApiClient pApiClient) {
            return sUnlocked.computeIfAbsent(pApiClient.getPlayer().getPlayerId(), k -> new ArrayList<>());
        }
    }
}
