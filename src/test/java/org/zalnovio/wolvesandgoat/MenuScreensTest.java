/*
 * Robolectric tests of the screens reached through MenuActivity. Each menu button finishes the
 * menu with its own result code, and MainActivity turns that result into the rules, stats, about,
 * leaderboards or achievements screen. Each test builds that screen from the started intent and
 * checks what it shows. They also check what stats, rating and signing out change.
 */
package org.zalnovio.wolvesandgoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private MainActivity mMain;

    @Before
    public void start() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(ListAdapter pAdapter, int pPosition, int pViewId) {
        return ((TextView) pAdapter.getView(pPosition, null, null).findViewById(pViewId)).getText().toString();
    }

    @Test
    public void menuReturnsTheChosenItem() {
        int[] buttons = {R.id.bt_rules, R.id.bt_stats, R.id.bt_leaderboards, R.id.bt_achievements, R.id.bt_about};
        // Result codes run from 1 to 5 in the order of the buttons array. A fresh MenuActivity is
        // built for each button because a click finishes it.
        for (int i = 0; i < buttons.length; i++) {
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            menu.findViewById(buttons[i]).performClick();
            assertEquals(i + 1, shadowOf(menu).getResultCode());
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void rulesShowTheRulesText() {
        Board.menu(mMain, R.id.bt_rules);
        Intent intent = Board.nextStarted(mMain);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // HelpActivity has no layout, so the content view's first child is the ScrollView and the
        // ScrollView's first child is the rules TextView.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.rules_text), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void statsListThePlayerAndTheAILevelAndClearEmptiesThem() {
        // the goat AI of level 2 won a game
        new StatsManager(mMain).saveStats(3, 0);
        Board.menu(mMain, R.id.bt_stats);
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class, Board.nextStarted(mMain)).setup().get();
        ListAdapter adapter = ((ListView) stats.findViewById(R.id.statsListView)).getAdapter();
        // Position 0 remains even when the stats are empty (the count drops to 1), so the data
        // starts at 1. The AI's 1 of 1 gives 100.0, and the player's loss as the wolves gives 0.0.
        assertEquals(3, adapter.getCount());
        assertEquals("Goat AI: normal", text(adapter, 1, R.id.textName));
        assertEquals("1", text(adapter, 1, R.id.textWin));
        assertEquals("100.0", text(adapter, 1, R.id.textPercent));
        assertEquals("You (wolves)", text(adapter, 2, R.id.textName));
        assertEquals("1", text(adapter, 2, R.id.textLost));
        assertEquals("0.0", text(adapter, 2, R.id.textPercent));

        // Clear empties both the list and the stored stats.
        stats.findViewById(R.id.bt_clear).performClick();
        assertEquals(1, adapter.getCount());
        assertTrue(new StatsManager(mMain).getStats().isEmpty());
    }

    @Test
    public void aboutShowsVersionAndYearRatesAndOpensMoreGames() {
        Board.menu(mMain, R.id.bt_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, Board.nextStarted(mMain)).setup().get();
        // The about screen shows version 1.0 and the current year.
        assertTrue(((TextView) about.findViewById(R.id.about_title_full)).getText().toString().contains("version 1.0"));
        assertTrue(((TextView) about.findViewById(R.id.about_content)).getText().toString()
                .contains(Integer.toString(Calendar.getInstance().get(Calendar.YEAR))));

        // The first rating shows rating_new. Accepting it opens the store page and unlocks
        // achievement_game_rated, and a second press shows rating_old instead.
        about.findViewById(R.id.button_rate).performClick();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(about.getString(R.string.rating_new), shadowOf(rating).getMessage().toString());
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Board.idle();
        assertEquals("https://play.google.com/store/apps/details?id=org.zalnovio.wolvesandgoat",
                Board.nextStarted(about).getDataString());
        Board.menu(mMain, R.id.bt_achievements);
        assertTrue(Board.nextStarted(mMain).getStringArrayListExtra(Games.Achievements.EXTRA_UNLOCKED)
                .contains(mMain.getString(R.string.achievement_game_rated)));

        about.findViewById(R.id.button_rate).performClick();
        assertEquals(about.getString(R.string.rating_old),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        about.findViewById(R.id.button_more_games).performClick();
        assertEquals(Intent.ACTION_VIEW, Board.nextStarted(about).getAction());
    }

    @Test
    public void leaderboardsAndAchievementsShowWhenSignedInAndSignInWhenNot() {
        // While signed in, both screens open directly. After the Play Games button signs out,
        // leaderboards start nothing but bring the button back to 0.8, and achievements then open
        // again.
        Board.menu(mMain, R.id.bt_leaderboards);
        assertEquals(Games.Leaderboards.ACTION_SHOW, Board.nextStarted(mMain).getAction());
        Board.menu(mMain, R.id.bt_achievements);
        assertEquals(Games.Achievements.ACTION_SHOW, Board.nextStarted(mMain).getAction());

        mMain.findViewById(R.id.bt_google_games).performClick();
        Board.menu(mMain, R.id.bt_leaderboards);
        assertNull(Board.nextStarted(mMain));
        assertEquals(0.8f, mMain.findViewById(R.id.bt_google_games).getAlpha(), 0.01f);
        Board.menu(mMain, R.id.bt_achievements);
        assertEquals(Games.Achievements.ACTION_SHOW, Board.nextStarted(mMain).getAction());
    }
}
