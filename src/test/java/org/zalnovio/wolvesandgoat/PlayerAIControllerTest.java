/*
 * Sets up a board with six chips, runs the goat AI at level 0 twenty times, and checks through the
 * turn listener that every run moves chip 0 from (3, 2) to (4, 1).
 */
package org.zalnovio.wolvesandgoat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlayerAIControllerTest {

    @Test
    public void theGoatTakesTheStepOfTheFastestWin() {
        FieldController field = new FieldController();
        int[][] chips = {{3, 2}, {5, 2}, {5, 3}, {0, 0}, {0, 1}, {0, 2}};
        for (int i = 0; i < chips.length; i++) field.moveChip(i, chips[i][0], chips[i][1]);
        // both forward cells, (4, 1) and (4, 2), bring the goat nearer; only (4, 1) wins next turn
        for (int game = 0; game < 20; game++) {
            // A fresh array for each run means that a run which never calls the listener leaves
            // zeros, and then fails on the row check, 0 against 4.
            final int[] step = new int[3];
            PlayerAIController goat = new PlayerAIController("Goat", PlayerController.PLAYER_GOAT, field,
                    new GameEventsListener() {
                        public void playerMadeTurn(int pChip, int pRow, int pCol) {
                            step[0] = pChip;
                            step[1] = pRow;
                            step[2] = pCol;
                        }
                    });
            goat.setAILevel(0);
            goat.yourTurn();
            assertEquals(0, step[0]);
            assertEquals(4, step[1]);
            assertEquals(1, step[2]);
        }
    }
}
