/*
 * Plain JUnit tests of FieldController's board rules: which cells exist and are free, how wolves
 * and the goat may step, when the goat is locked and when it has won. Each board is either the
 * starting layout of a new FieldController or comes from board(), which places the goat (chip 0)
 * and then the wolves (chips 1 to 5) on the given cells in argument order. Row parity decides on
 * which side a cell's diagonal neighbours lie.
 */
package org.zalnovio.wolvesandgoat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FieldControllerTest {

    /** A board with the goat, then the five wolves, at the given rows and columns. */
    private static FieldController board(int[]... pChips) {
        FieldController field = new FieldController();
        // Chip i takes the i-th pair, so the first pair passed is always the goat.
        for (int i = 0; i < pChips.length; i++) field.moveChip(i, pChips[i][0], pChips[i][1]);
        return field;
    }

    private static void assertSteps(FieldController pField, int pChip, int[][] pAllowed, int[][] pRefused) {
        // The cell serves as the assertion message, so a failure names the row,column that broke.
        for (int[] cell : pAllowed) assertTrue(cell[0] + "," + cell[1], pField.isStepAllowed(pChip, cell[0], cell[1]));
        for (int[] cell : pRefused) assertFalse(cell[0] + "," + cell[1], pField.isStepAllowed(pChip, cell[0], cell[1]));
    }

    @Test
    public void wolvesStepOneRowForwardToTheirNeighbours() {
        // In the starting layout wolf 3 at 5,2 may reach only the row above: its own column and
        // its left diagonal. Sideways (5,1 and 5,3), backwards (6,2) and two rows up (3,2) are all
        // refused.
        FieldController field = new FieldController();
        // wolf 3 stands on odd row 5, column 2; wolf 2 on even row 6, column 1
        assertSteps(field, 3, new int[][] {{4, 2}, {4, 1}}, new int[][] {{4, 3}, {6, 2}, {5, 1}, {5, 3}, {3, 2}});
        // Wolf 2 on even row 6 reaches its own column and the right diagonal, 5,1 and 5,2. The
        // left cell 5,0 and the sideways cell 6,0 are refused.
        assertSteps(field, 2, new int[][] {{5, 1}, {5, 2}}, new int[][] {{5, 0}, {6, 0}, {4, 1}});
    }

    @Test
    public void theGoatStepsUpDownAndSideways() {
        FieldController field = new FieldController();
        // the goat stands on odd row 1, column 2
        assertSteps(field, 0, new int[][] {{0, 2}, {0, 1}, {2, 2}, {2, 1}, {1, 1}, {1, 3}},
                new int[][] {{0, 3}, {2, 3}, {1, 0}, {1, 4}, {3, 2}});
        // moveChip is used to place the goat directly rather than through a legal step, so the
        // same checks can run on an even row.
        field.moveChip(0, 2, 3);
        // on even row 2 the diagonal neighbours lie one column to the right, and column 4 is off the board
        assertSteps(field, 0, new int[][] {{1, 3}, {1, 4}, {3, 3}, {3, 4}, {2, 2}}, new int[][] {{1, 2}, {3, 2}, {2, 4}});
    }

    @Test
    public void cellsOffTheBoardOrTakenAreNotAllowed() {
        FieldController field = new FieldController();
        // Odd rows have five columns (1,4 exists) and even rows have four (0,3 exists, 0,4 does
        // not).
        assertTrue(field.isCellAllowed(1, 4));
        assertTrue(field.isCellAllowed(0, 3));
        assertFalse(field.isCellAllowed(0, 4));
        assertFalse(field.isCellAllowed(-1, 0));
        assertFalse(field.isCellAllowed(7, 0));
        assertFalse(field.isCellAllowed(1, -1));
        assertFalse(field.isCellAllowed(1, 5));
        // 5,2 lies on the board but wolf 3 holds it at the start, so a taken cell counts as not
        // allowed.
        assertFalse(field.isCellAllowed(5, 2));
    }

    @Test
    public void theGoatIsLockedOnlyWhenEveryNeighbourIsTaken() {
        // The goat in corner 0,0 of even row 0 has only three neighbours: 1,0 and 1,1 below, and
        // 0,1 beside it. The far wolves only fill the remaining wolf slots.
        int[] goat = {0, 0};
        int[] below = {1, 0}, side = {0, 1}, diagonal = {1, 1}, far1 = {6, 0}, far2 = {6, 1};
        // Cells off the board count as blocked, so three wolves lock the goat in a corner. Leaving
        // the diagonal or the side cell free in the next two boards unlocks it.
        assertTrue(board(goat, below, side, diagonal, far1, far2).isGoatLocked());
        assertFalse(board(goat, below, side, far1, far2, new int[] {6, 2}).isGoatLocked());
        assertFalse(board(goat, below, diagonal, far1, far2, new int[] {6, 2}).isGoatLocked());
        // on odd row 1 the diagonal neighbours lie one column to the left
        assertTrue(board(new int[] {1, 0}, new int[] {0, 0}, new int[] {2, 0}, new int[] {1, 1}, far1, far2)
                .isGoatLocked());
        // At the start the goat has free neighbours.
        assertFalse(new FieldController().isGoatLocked());
    }

    @Test
    public void theGoatWinsOnceNoWolfIsBehindIt() {
        // The goat stands at 5,0, and every wolf is on row 5 or row 4, none below it.
        FieldController field = board(new int[] {5, 0}, new int[] {5, 1}, new int[] {4, 1}, new int[] {5, 2},
                new int[] {5, 3}, new int[] {5, 4});
        assertTrue(field.isGoatWinner());
        assertFalse(field.isGoatPosWinner(new FieldCoord(0, 4)));
        // At the start all wolves are on rows 5 and 6, below the goat, so it has not won.
        assertFalse(new FieldController().isGoatWinner());
    }
}
