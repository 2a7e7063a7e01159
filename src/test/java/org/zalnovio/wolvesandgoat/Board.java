package org.zalnovio.wolvesandgoat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives MainActivity as a player does: taps on the board's cells, the menu and its results. */
class Board {
    /** The shortest game that the goat wins: from and to cells, wolves and goat in turn. */
    static final int[][] GOAT_WINS = {{6, 0, 5, 0}, {1, 2, 2, 1}, {6, 1, 5, 1}, {2, 1, 3, 1},
            {5, 1, 4, 1}, {3, 1, 4, 0}, {6, 2, 5, 3}, {4, 0, 5, 1}, {6, 3, 5, 4}};

    /**
     * ARGB colours as read back by colorAt; they must match the colours GameView draws with.
     */
    static final int CELL = 0xFFD2A66A, GOAT = 0xFFFAFAFA, WOLF = 0xFF455A64, WOLF_SELECTED = 0xFFE53935,
            FOOTPRINT = 0xFF43A047;

    /**
     * Follows GameView's layout: five cells across, cell height width / 1.15, seven rows centred
     * vertically, even rows shifted half a cell right. Example: width 500 gives cells 100 by 86,
     * and column 0 centred at x 100 on even rows, 50 on odd. pRotated turns the rows upside down,
     * as the goat's device shows them.
     */
    private static float[] centre(GameView pView, int pRow, int pCol, boolean pRotated) {
        int width = pView.getWidth();
        int cellWidth = width / 5;
        float floatHeight = cellWidth / 1.15f;
        int cellHeight = (int) floatHeight;
        int offsetY = (int) ((pView.getHeight() - 7 * floatHeight) / 2);
        // Integer division: when the width is not a multiple of 5, the leftover pixels are split
        // on both sides.
        float x = (width - cellWidth * 5) / 2 + (pRow % 2 == 0 ? width / 10 : 0) + cellWidth * (pCol + 0.5f);
        float y = offsetY + cellHeight * ((pRotated ? 6 - pRow : pRow) + 0.5f);
        return new float[] {x, y};
    }

    static GameView view(Activity pActivity) {
        return (GameView) pActivity.findViewById(R.id.view_game_field);
    }

    static void tap(Activity pActivity, int pRow, int pCol, boolean pRotated) {
        float[] c = centre(view(pActivity), pRow, pCol, pRotated);
        long now = SystemClock.uptimeMillis();
        view(pActivity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        // Runs the work the tap posted, such as the AI's answer or a relayed move, before the next
        // assertion.
        idle();
    }

    /** Moves a wolf (tapped, then its target) or the goat (selected for its player: only the target). */
    static void move(Activity pActivity, int[] pMove, boolean pIsWolf, boolean pRotated) {
        if (pIsWolf) tap(pActivity, pMove[0], pMove[1], pRotated);
        tap(pActivity, pMove[2], pMove[3], pRotated);
    }

    static int colorAt(Activity pActivity, int pRow, int pCol, boolean pRotated) {
        GameView view = view(pActivity);
        // A fresh bitmap is drawn on each call, so the pixel shows the current state.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        float[] c = centre(view, pRow, pCol, pRotated);
        return bitmap.getPixel((int) c[0], (int) c[1]);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a menu item: opens MenuActivity from MainActivity and hands its result back. */
    static void menu(MainActivity pMain, int pButtonId) {
        pMain.findViewById(R.id.bt_menu).performClick();
        Intent request = nextStarted(pMain);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, request).setup().get();
        menu.findViewById(pButtonId).performClick();
        // The menu's choice travels in the result code, not in the data.
        shadowOf(pMain).receiveResult(request, shadowOf(menu).getResultCode(), null);
    }

    /** Opens the new-game dialog and picks an opponent by its place in the list. */
    static void choose(MainActivity pMain, int pItem) {
        pMain.findViewById(R.id.bt_new_game).performClick();
        idle();
        // pItem is the list index, which is also the GAME_OPPONENT_ value.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pItem);
        idle();
    }

    static Intent nextStarted(Activity pActivity) {
        return shadowOf(pActivity).getNextStartedActivity();
    }

    /** Reads a private field of the app's, to check the state that a screen shows. */
    static Object field(Object pObject, String pName) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field field = pObject.getClass().getDeclaredField(pName);
        field.setAccessible(true);
        return field.get(pObject);
    }

    static FieldController field(MainActivity pMain) throws Exception {
        return (FieldController) field(pMain, "mFieldController");
    }
}
