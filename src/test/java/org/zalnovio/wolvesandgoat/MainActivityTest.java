/*
 * Robolectric tests of MainActivity played through its UI. Board taps cells at computed screen
 * points and reads the colour drawn at a cell's centre, while private fields such as
 * mFieldController are read by reflection. The tests cover the start screen, the goat AI answering
 * wolf moves, the end-of-game dialog and stats, the new-game dialog and its long-press repeat, two
 * players on one device, settings, the Play Games button and the ad banner.
 */
package org.zalnovio.wolvesandgoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    @Before
    public void start() {
        // setup() takes the activity from create through resume and makes it visible, so the board
        // has a size that Board can turn into tap points.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
    }

    private String turnInfo() {
        return ((TextView) mMain.findViewById(R.id.text_turn_info)).getText().toString();
    }

    /**
     * Chip 0 in chipCoords is the goat.
     */
    private FieldCoord goat() throws Exception {
        return Board.field(mMain).chipCoords()[0];
    }

    @Test
    public void startShowsTitleBoardTurnAndButtons() {
        assertEquals("Wolves and Goat", ((TextView) mMain.findViewById(R.id.view_title)).getText().toString());
        assertEquals("Now moving: Wolves", turnInfo());
        // Starting layout: the goat at 1,2, wolves at 6,0, 6,1, 5,2, 6,2 and 6,3, and 3,2 an empty
        // cell.
        assertEquals(Board.GOAT, Board.colorAt(mMain, 1, 2, false));
        for (int[] wolf : new int[][] {{6, 0}, {6, 1}, {5, 2}, {6, 2}, {6, 3}}) {
            assertEquals(Board.WOLF, Board.colorAt(mMain, wolf[0], wolf[1], false));
        }
        assertEquals(Board.CELL, Board.colorAt(mMain, 3, 2, false));
        // All four buttons must be visible and carry a non-empty label.
        for (int id : new int[] {R.id.bt_new_game, R.id.bt_settings, R.id.bt_menu, R.id.bt_google_games}) {
            assertEquals(View.VISIBLE, mMain.findViewById(id).getVisibility());
            assertFalse(((Button) mMain.findViewById(id)).getText().toString().isEmpty());
        }
    }

    @Test
    public void tappedWolfShowsItsStepsAndTheGoatAIAnswers() throws Exception {
        // Wolf 5,2 is on odd row 5, so footprints mark 4,2 and its left diagonal 4,1, while 4,3
        // stays plain.
        Board.tap(mMain, 5, 2, false);
        assertEquals(Board.WOLF_SELECTED, Board.colorAt(mMain, 5, 2, false));
        assertEquals(Board.FOOTPRINT, Board.colorAt(mMain, 4, 2, false));
        assertEquals(Board.FOOTPRINT, Board.colorAt(mMain, 4, 1, false));
        assertEquals(Board.CELL, Board.colorAt(mMain, 4, 3, false));

        // The default opponent is the goat AI. It has already answered within the idle() that tap
        // runs, so the goat has moved and it is the wolves' turn again.
        for (int[] step : new int[][] {{5, 2, 4, 2}, {6, 0, 5, 0}}) {
            FieldCoord before = goat();
            int goatRow = before.row, goatCol = before.col;
            Board.move(mMain, step, true, false);
            assertEquals(Board.WOLF, Board.colorAt(mMain, step[2], step[3], false));
            assertTrue(goat().row != goatRow || goat().col != goatCol);
            assertEquals(Board.GOAT, Board.colorAt(mMain, goat().row, goat().col, false));
            assertEquals("Now moving: Wolves", turnInfo());
        }
    }

    @Test
    public void gameEndShowsDialogSavesStatsAndStartsNextGame() throws Exception {
        FieldController field = Board.field(mMain);
        FieldCoord[] chips = field.chipCoords();
        // Plays up to 40 wolf moves until a dialog appears. Each turn the wolf with the largest
        // row that has a free forward neighbour moves, trying its own column before the diagonal
        // (right on even rows, left on odd rows). On a tie the lower-numbered wolf and its first
        // step are kept, because the comparison is strict.
        for (int turn = 0; turn < 40 && ShadowAlertDialog.getLatestAlertDialog() == null; turn++) {
            // the lowest wolf that can step moves
            int[] step = null;
            for (int wolf = 1; wolf <= 5; wolf++) {
                int row = chips[wolf].row - 1;
                for (int col : new int[] {chips[wolf].col, chips[wolf].col + (chips[wolf].row % 2 == 0 ? 1 : -1)}) {
                    if (field.isCellAllowed(row, col) && field.isStepAllowed(wolf, row, col)
                            && (step == null || step[0] < chips[wolf].row)) {
                        step = new int[] {chips[wolf].row, chips[wolf].col, row, col};
                    }
                }
            }
            Board.move(mMain, step, true, false);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The outcome depends on the AI, so the expected message, icon and stats are derived from
        // isGoatWinner instead of being fixed.
        boolean goatWon = field.isGoatWinner();
        assertEquals(mMain.getString(goatWon ? R.string.game_over_goat_win : R.string.game_over_wolves_win),
                shadowOf(dialog).getMessage().toString());
        assertEquals(goatWon ? R.drawable.goat_small : R.drawable.wolf_small, shadowOf(dialog).getIconId());
        // Each stats row holds exactly one game. The row with playerType 0 has won exactly when
        // the wolves won, and every other row exactly when the goat won.
        for (StatsManager.StatRow row : new StatsManager(mMain).getStats()) {
            assertEquals(row.playerType == 0 ? !goatWon : goatWon, row.victoriesCount == 1);
            assertEquals(1, row.victoriesCount + row.lostCount);
        }

        // The positive button starts the next game: the start layout returns and the wolves are to
        // move.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Board.idle();
        assertFalse(dialog.isShowing());
        assertEquals(Board.GOAT, Board.colorAt(mMain, 1, 2, false));
        assertEquals(Board.WOLF, Board.colorAt(mMain, 5, 2, false));
        assertEquals("Now moving: Wolves", turnInfo());
    }

    @Test
    public void newGameDialogStartsTheChosenOpponentAndLongPressRepeatsIt() throws Exception {
        // Against a local opponent nothing answers the wolf move, so the goat is to move and stays
        // on row 1.
        Board.choose(mMain, StartGameDialog.GAME_OPPONENT_LOCAL);
        Board.move(mMain, new int[] {5, 2, 4, 2}, true, false);
        assertEquals("Now moving: Goat", turnInfo());
        assertEquals(1, goat().row);

        // Cancelling the new-game dialog leaves the current game unchanged: the moved wolf stays
        // at 4,2 and the goat is still to move.
        mMain.findViewById(R.id.bt_new_game).performClick();
        Board.idle();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Board.idle();
        assertEquals(Board.WOLF, Board.colorAt(mMain, 4, 2, false));
        assertEquals("Now moving: Goat", turnInfo());

        // A long press restarts at once with the last opponent and shows no dialog: the wolf is
        // back at 5,2, and after a wolf move the goat is to move, as in a local game.
        mMain.findViewById(R.id.bt_new_game).performLongClick();
        assertEquals(Board.WOLF, Board.colorAt(mMain, 5, 2, false));
        Board.move(mMain, new int[] {5, 2, 4, 2}, true, false);
        assertEquals("Now moving: Goat", turnInfo());

        // After Internet is chosen and the waiting room opens, a long press starts a game in which
        // the goat answers at once and the wolves move again.
        Board.choose(mMain, StartGameDialog.GAME_OPPONENT_INTERNET);
        Intent waitingRoom = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals(RealTimeMultiplayer.ACTION_WAITING_ROOM, waitingRoom.getAction());
        mMain.findViewById(R.id.bt_new_game).performLongClick();
        Board.move(mMain, new int[] {5, 2, 4, 2}, true, false);
        assertEquals("Now moving: Wolves", turnInfo());
        assertTrue(goat().row != 1 || goat().col != 2);
        mController.pause().stop();
    }

    @Test
    public void twoPlayersOnOneDeviceTakeTurnsWithTheGoatSelected() throws Exception {
        Board.choose(mMain, StartGameDialog.GAME_OPPONENT_LOCAL);
        // Both sides play GOAT_WINS on one unrotated board. The turn text alternates until the
        // last step, which ends the game.
        for (int i = 0; i < Board.GOAT_WINS.length; i++) {
            int[] step = Board.GOAT_WINS[i];
            Board.move(mMain, step, i % 2 == 0, false);
            assertEquals(i % 2 == 0 ? Board.WOLF : Board.GOAT, Board.colorAt(mMain, step[2], step[3], false));
            if (i < Board.GOAT_WINS.length - 1) {
                assertEquals(i % 2 == 0 ? "Now moving: Goat" : "Now moving: Wolves", turnInfo());
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mMain.getString(R.string.game_over_goat_win), shadowOf(dialog).getMessage().toString());
        // A local two-player game adds no games to any stats row.
        for (StatsManager.StatRow row : new StatsManager(mMain).getStats()) {
            assertEquals(0, row.victoriesCount + row.lostCount);
        }

        // Cancelling the end dialog still resets the board. The local opponent is kept, so after a
        // wolf move it is the goat's turn.
        dialog.cancel();
        Board.idle();
        assertEquals(Board.GOAT, Board.colorAt(mMain, 1, 2, false));
        Board.move(mMain, Board.GOAT_WINS[0], true, false);
        assertEquals("Now moving: Goat", turnInfo());
    }

    @Test
    public void settingsAreShownStoredAndUsedByTheNextGame() throws Exception {
        // Settings open PrefsActivity, which shows the defaults: sound off and AI level "2". The
        // changes below go through the preference widgets.
        mMain.findViewById(R.id.bt_settings).performClick();
        Intent intent = Board.nextStarted(mMain);
        assertEquals(PrefsActivity.class.getName(), intent.getComponent().getClassName());
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, intent).setup().get();
        CheckBoxPreference sound = (CheckBoxPreference) prefs.findPreference("pr_sound");
        ListPreference level = (ListPreference) prefs.findPreference("pr_ai_level");
        assertFalse(sound.isChecked());
        assertEquals("2", level.getValue());
        sound.setChecked(true);
        level.setValue("0");

        // pause/resume makes MainActivity read the new values in onResume. The long-press game
        // then records a stats row of playerType 1, and the wolf move plays the step sound.
        mController.pause().resume();
        mMain.findViewById(R.id.bt_new_game).performLongClick();
        boolean hasLevel0 = false;
        for (StatsManager.StatRow row : new StatsManager(mMain).getStats()) hasLevel0 |= row.playerType == 1;
        assertTrue(hasLevel0);
        Board.move(mMain, new int[] {5, 2, 4, 2}, true, false);
        // The sound check reaches the SoundPool through mSoundManager by reflection.
        SoundPool pool = (SoundPool) Board.field(Board.field(mMain, "mSoundManager"), "mSoundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.step));
    }

    @Test
    public void playGamesButtonSignsOutAndIn() {
        // The button's alpha shows the sign-in state. It is 0.8 at start and 0.2 after a click,
        // which also stores pr_gg_sign_out as true. A new activity that reads the stored flag
        // shows 1.0, and a click there brings it to 0.8. The first activity's next click returns
        // to 0.8 and clears the flag.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mMain);
        View button = mMain.findViewById(R.id.bt_google_games);
        assertEquals(0.8f, button.getAlpha(), 0.01f);
        button.performClick();
        assertEquals(0.2f, button.getAlpha(), 0.01f);
        assertTrue(settings.getBoolean("pr_gg_sign_out", false));

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        View laterButton = later.findViewById(R.id.bt_google_games);
        assertEquals(1.0f, laterButton.getAlpha(), 0.01f);
        laterButton.performClick();
        assertEquals(0.8f, laterButton.getAlpha(), 0.01f);

        button.performClick();
        assertEquals(0.8f, button.getAlpha(), 0.01f);
        assertFalse(settings.getBoolean("pr_gg_sign_out", true));
    }

    @Test
    public void clickedBannerHidesAdsForADayAndCountsAtNextSignIn() {
        // Clicking the banner hides it and stores nextAdTime one day (86400000 ms) ahead; the
        // check allows one minute of slack.
        View banner = mMain.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        long nextAdTime = PreferenceManager.getDefaultSharedPreferences(mMain).getLong("nextAdTime", 0);
        assertEquals(System.currentTimeMillis() + 86400000, nextAdTime, 60000);

        // After resume both ad views stay hidden because nextAdTime lies in the future.
        mController.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, mMain.findViewById(R.id.adMobView).getVisibility());

        // Signing out and back in reports the banner click, so the sponsors leaderboard shows a
        // score of 1.
        mMain.findViewById(R.id.bt_google_games).performClick();
        mMain.findViewById(R.id.bt_google_games).performClick();
        Board.menu(mMain, R.id.bt_leaderboards);
        Intent leaderboards = Board.nextStarted(mMain);
        assertEquals(Games.Leaderboards.ACTION_SHOW, leaderboards.getAction());
        assertEquals(1, leaderboards.getLongExtra(mMain.getString(R.string.leaderboard_sponsors), 0));
    }
}
