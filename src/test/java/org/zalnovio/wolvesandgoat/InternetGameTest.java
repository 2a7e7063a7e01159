/*
 * Robolectric tests of an Internet game between two MainActivity instances in one process. Both
 * instances choose Internet and accept the waiting room, and the test then reads which side each
 * got from the private mPlayerController array. Moves are made by tapping one device's board and
 * are checked through the drawn pixels of both; the goat's device shows the board rotated. Other
 * tests cover a failed room connection and a peer leaving. Shown dialogs are matched to their
 * activity to read each device's messages.
 */
package org.zalnovio.wolvesandgoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InternetGameTest {
    /**
     * The controllers are kept so that a test can pause and stop one device.
     */
    private ActivityController<MainActivity> mFirst, mSecond;
    private MainActivity mWolves, mGoat;

    /** Both devices choose Internet, pass the waiting room, and the handshake gives out the sides. */
    @Before
    public void connect() throws Exception {
        mFirst = Robolectric.buildActivity(MainActivity.class).setup();
        mSecond = Robolectric.buildActivity(MainActivity.class).setup();
        for (MainActivity main : new MainActivity[] {mFirst.get(), mSecond.get()}) {
            Board.choose(main, StartGameDialog.GAME_OPPONENT_INTERNET);
        }
        for (MainActivity main : new MainActivity[] {mFirst.get(), mSecond.get()}) {
            // The waiting room is started for a result. Sending RESULT_OK back plays the user
            // passing it, and idle() runs the work it posts.
            Intent waitingRoom = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(RealTimeMultiplayer.ACTION_WAITING_ROOM, waitingRoom.getAction());
            shadowOf(main).receiveResult(waitingRoom, Activity.RESULT_OK, null);
            Board.idle();
        }
        // Slot 0 holds the local player. The device whose slot 0 is the goat plays the goat, and
        // the other one plays the wolves.
        boolean firstIsGoat = ((PlayerController[]) Board.field(mFirst.get(), "mPlayerController"))[0].isGoat();
        mWolves = firstIsGoat ? mSecond.get() : mFirst.get();
        mGoat = firstIsGoat ? mFirst.get() : mSecond.get();
        assertTrue(((PlayerController[]) Board.field(mGoat, "mPlayerController"))[0].isGoat());
    }

    private List<String> messages(MainActivity pMain) {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog's context may be wrapped, so base contexts are unwrapped until the chain
            // reaches pMain or stops. Only AlertDialogs of that activity that are still showing
            // are counted.
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != pMain) context = ((ContextWrapper) context).getBaseContext();
            if (context == pMain && dialog instanceof AlertDialog && dialog.isShowing()) {
                messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
            }
        }
        return messages;
    }

    /**
     * Picks a menu item on pMain and returns the Play Games screen it started; its extras carry
     * the scores and the unlocked achievements.
     */
    private Intent playGamesScreen(MainActivity pMain, int pMenuButton) {
        Board.menu(pMain, pMenuButton);
        return Board.nextStarted(pMain);
    }

    @Test
    public void movesAreRelayedAndTheEndIsRecordedOnBothSides() throws Exception {
        // Both devices show the same turn text. The goat at 1,2 is read unrotated on the wolves'
        // device and rotated on its own.
        String turnInfo = ((TextView) mWolves.findViewById(R.id.text_turn_info)).getText().toString();
        assertEquals(turnInfo, ((TextView) mGoat.findViewById(R.id.text_turn_info)).getText().toString());
        assertEquals(Board.GOAT, Board.colorAt(mWolves, 1, 2, false));
        assertEquals(Board.GOAT, Board.colorAt(mGoat, 1, 2, true));

        // Selecting a wolf is mirrored: the goat's device draws 6,0 in the selected colour.
        Board.tap(mWolves, 6, 0, false);
        assertEquals(Board.WOLF_SELECTED, Board.colorAt(mGoat, 6, 0, true));
        // Even steps of GOAT_WINS are wolf moves made on the wolves' unrotated board (tap from,
        // then to). Odd steps are goat moves made on the rotated goat board (target only). After
        // each step both boards must show the piece at its target.
        for (int i = 0; i < Board.GOAT_WINS.length; i++) {
            int[] step = Board.GOAT_WINS[i];
            boolean isWolf = i % 2 == 0;
            Board.move(isWolf ? mWolves : mGoat, step, isWolf, !isWolf);
            for (MainActivity main : new MainActivity[] {mWolves, mGoat}) {
                assertEquals(isWolf ? Board.WOLF : Board.GOAT, Board.colorAt(main, step[2], step[3], main == mGoat));
            }
            if (i == 0) {
                // the goat's turn: a wolf tapped on the goat's device is not selected
                Board.tap(mGoat, 5, 0, true);
                assertEquals(Board.WOLF, Board.colorAt(mGoat, 5, 0, true));
            }
        }
        // The last step wins for the goat, and both devices show the same goat-win message.
        String goatWins = mGoat.getString(R.string.game_over_goat_win);
        assertEquals(List.of(goatWins), messages(mWolves));
        assertEquals(List.of(goatWins), messages(mGoat));

        String achievement = mGoat.getString(R.string.achievement_first_network_victory);
        String games = mGoat.getString(R.string.leaderboard_total_network_games);
        String wins = mGoat.getString(R.string.leaderboard_network_wins);
        // Both sides count one network game. Only the goat's side adds a network win and unlocks
        // the first-victory achievement, while both sides unlock the first-network-game
        // achievement.
        Intent goatBoards = playGamesScreen(mGoat, R.id.bt_leaderboards);
        assertEquals(1, goatBoards.getLongExtra(games, 0));
        assertEquals(1, goatBoards.getLongExtra(wins, 0));
        Intent wolvesBoards = playGamesScreen(mWolves, R.id.bt_leaderboards);
        assertEquals(1, wolvesBoards.getLongExtra(games, 0));
        assertFalse(wolvesBoards.hasExtra(wins));
        ArrayList<String> goatAchievements = playGamesScreen(mGoat, R.id.bt_achievements)
                .getStringArrayListExtra(Games.Achievements.EXTRA_UNLOCKED);
        assertTrue(goatAchievements.contains(achievement));
        assertTrue(goatAchievements.contains(mGoat.getString(R.string.achievement_first_network_game)));
        assertEquals(List.of(mGoat.getString(R.string.achievement_first_network_game)),
                playGamesScreen(mWolves, R.id.bt_achievements).getStringArrayListExtra(Games.Achievements.EXTRA_UNLOCKED));
    }

    /**
     * The opponent sits in slot 1 of mPlayerController, and its transport is reached through that
     * PlayerControllerNetwork.
     */
    private GameTransportInternet transport(MainActivity pMain) throws Exception {
        PlayerController[] players = (PlayerController[]) Board.field(pMain, "mPlayerController");
        return (GameTransportInternet) ((PlayerControllerNetwork) players[1]).transport();
    }

    @Test
    public void anErrorBeforeTheRoomConnectsEndsTheGameAndLeavesTheRoom() throws Exception {
        MainActivity failing = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        Board.choose(failing, StartGameDialog.GAME_OPPONENT_INTERNET);
        // the service reports a failed connection: any status but STATUS_OK
        transport(failing).onRoomConnected(6, null);
        // The failure appears as a single network-error dialog on that device.
        assertEquals(List.of(failing.getString(R.string.network_error)), messages(failing));
        // the next player is alone in a new room, not matched with the one who failed
        Board.choose(next.get(), StartGameDialog.GAME_OPPONENT_INTERNET);
        assertEquals(1, ((List<?>) Board.field(transport(next.get()), "mParticipants")).size());
        next.pause().stop();
    }

    @Test
    public void aPeerLeavingEndsTheGameWithAMessage() {
        MainActivity staying = mFirst.get();
        // Stopping the second device makes it leave the game. idle() then delivers that to the
        // first device, which shows the peer-left message.
        mSecond.pause().stop();
        Board.idle();
        assertEquals(List.of(staying.getString(R.string.network_peer_left_game)), messages(staying));
    }
}
