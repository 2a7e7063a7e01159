/*
 * Connects game results and ad clicks to Google Play Games services and opens the leaderboard and
 * achievement screens. After a network game or an ad click it increments the matching event, then
 * reloads event totals asynchronously and submits them as leaderboard scores. Game and win totals
 * also unlock milestone achievements. Every call goes through the GameHelper's API client, and for
 * most calls a sign-in check comes first.
 */
package org.zalnovio.wolvesandgoat;

import android.app.Activity;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.example.games.basegameutils.GameHelper;

public class GlobalStatsManager {
	/**
	 * Each field holds the latest pending event load, so it stays reachable until its callback
	 * runs.
	 */
	PendingResult<Events.LoadEventsResult> mGameResults;
	PendingResult<Events.LoadEventsResult> mAdsResults;

	private Activity mActivity;
	private GameHelper mHelper;

	public GlobalStatsManager(Activity pActivity, GameHelper pGameHelper) {
		mActivity = pActivity;
		mHelper = pGameHelper;
	}

	public void showLeaderboards() {

		if (mHelper != null) {
			if (mHelper.isSignedIn()) {
				mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()),
						10002);
			}
		}
	}

	public void showAchievements() {
		if (mHelper != null) {
			if (mHelper.isSignedIn()) {
				mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper
						.getApiClient()), 10002);
			}
		}
	}

	public void saveStats(final boolean isMyVictory) {

		// Leaderboard and event ids come from string resources.
		final String gamesBoardId = mActivity.getResources().getString(R.string.leaderboard_total_network_games);
		final String winsBoardId = mActivity.getResources().getString(R.string.leaderboard_network_wins);

		final String eventWinId = mActivity.getResources().getString(R.string.event_network_games_won);
		if (isMyVictory) {
			// Events are incremented before any sign-in check; the check in the callback only
			// decides whether scores are submitted.
			Games.Events.increment(mHelper.getApiClient(), eventWinId, 1);
		}

		final String eventTotalId = mActivity.getResources().getString(R.string.event_total_network_games);
		Games.Events.increment(mHelper.getApiClient(), eventTotalId, 1);

		// Passing true forces a fresh load, so the totals should include the increments just sent.
		mGameResults = Games.Events.load(mHelper.getApiClient(), true);
        mGameResults.setResultCallback(new ResultCallback<Events.LoadEventsResult>() {
			public void onResult(Events.LoadEventsResult result) {
				if (mHelper.isSignedIn()) {
					EventBuffer eb = result.getEvents();
					// Totals stay 0 when their event is missing, and after a loss wins stays 0, so
					// no victory achievement can unlock then.
					int totalGames = 0;
					int wins = 0;

					for (int i = 0; i <eb.getCount(); i++) {
						Event event = eb.get(i);
						if (event.getEventId().equalsIgnoreCase(eventTotalId)) {
							totalGames = (int)event.getValue();
							Games.Leaderboards.submitScore(GlobalStatsManager.this.mHelper.getApiClient(),
									gamesBoardId, totalGames);
						} else if (isMyVictory) {
							if (event.getEventId().equalsIgnoreCase(eventWinId)) {
								wins = (int)event.getValue();
								Games.Leaderboards.submitScore(GlobalStatsManager.this.mHelper.getApiClient(),
										winsBoardId, wins);
							}
						}
					}
					
					// The buffer is closed on both branches so its data is released.
					eb.close();
					unlockAchievements(totalGames, wins);
				} else {
					result.getEvents().close();
				}
			}
        });
	}

	public void saveSponsorStat() {
		if (mHelper.isSignedIn()) {
			final String eventId = mActivity.getResources().getString(R.string.event_ad_clicked);
			final String sponsorsLeaderBoardId = mActivity.getResources().getString(R.string.leaderboard_sponsors);

			Games.Events.increment(mHelper.getApiClient(), eventId, 1);

			// Loads only the ad-click event, so its first entry, if any, is the sponsor total.
			mAdsResults = Games.Events.loadByIds(mHelper.getApiClient(), true, eventId);
			mAdsResults.setResultCallback(new ResultCallback<Events.LoadEventsResult>() {
				public void onResult(Events.LoadEventsResult result) {
					EventBuffer eb = result.getEvents();

					if (eb.getCount() > 0) {
						Event event = eb.get(0);
						Games.Leaderboards.submitScore(GlobalStatsManager.this.mHelper.getApiClient(),
								sponsorsLeaderBoardId,
								(int)event.getValue());
					}
					eb.close();
				}

			});
		}
	}
	
	public void unlockRatedAchievement() {
		if (mHelper.isSignedIn()) {
			Games.Achievements.unlock(mHelper.getApiClient(),
					mActivity.getResources().getString(R.string.achievement_game_rated));
		}
	}

	private void unlockAchievements(int pTotalGames, int pWins) {
		// -1 marks that no milestone was reached.
		int achievementId = -1;

		// Achievements unlock only when the total equals a milestone exactly: the 10th game
		// unlocks the ten-games achievement, while the 11th unlocks nothing.
		switch(pTotalGames) {
		case 1: achievementId = R.string.achievement_first_network_game;
			break;
		case 10: achievementId = R.string.achievement_ten_network_games;
			break;
		case 50: achievementId = R.string.achievement_50_network_games;
			break;
		case 100: achievementId = R.string.achievement_100_network_games;
			break;
		}

		if (achievementId != -1) {
			Games.Achievements.unlock(mHelper.getApiClient(),
					mActivity.getResources().getString(achievementId));
		};
		
		achievementId = -1;
		// Win milestones are checked separately, so one game can unlock both a games achievement
		// and a wins achievement.
		switch (pWins) {
		case 1: achievementId = R.string.achievement_first_network_victory;
			break;
		case 10: achievementId = R.string.achievement_ten_network_victories;
			break;
		}

		if (achievementId != -1) {
			Games.Achievements.unlock(mHelper.getApiClient(),
					mActivity.getResources().getString(achievementId));
		};
	}
}
