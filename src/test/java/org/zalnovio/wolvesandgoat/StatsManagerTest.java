/*
 * Checks the rows StatsManager builds from recorded players and results on Robolectric's
 * application context, then checks that clearing leaves none.
 */
package org.zalnovio.wolvesandgoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {

    @Test
    public void winsAndLossesAreCountedAndOrderedByPercent() {
        StatsManager stats = new StatsManager(RuntimeEnvironment.getApplication());
        stats.savePlayers(3);
        stats.savePlayers(1);
        stats.savePlayers(3);
        stats.saveStats(0, 3);
        stats.saveStats(3, 0);
        stats.saveStats(3, 0);
        ArrayList<StatsManager.StatRow> rows = stats.getStats();
        assertEquals(3, rows.size());
        // Rows are type, wins and losses, ordered by win percent: saveStats(0, 3) counts a win for
        // type 0 and a loss for type 3, and type 1 gets its empty row from savePlayers alone.
        int[][] expected = {{3, 2, 1}, {0, 1, 2}, {1, 0, 0}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], rows.get(i).playerType);
            assertEquals(expected[i][1], rows.get(i).victoriesCount);
            assertEquals(expected[i][2], rows.get(i).lostCount);
        }
        // Type 3 won 2 of 3 games, 66.666…, and the 0.001 tolerance passes only if the percent is
        // rounded to 66.67.
        assertEquals(66.67f, rows.get(0).victoriesPercent, 0.001f);
        assertEquals(33.33f, rows.get(1).victoriesPercent, 0.001f);

        stats.clearStats();
        assertTrue(stats.getStats().isEmpty());
    }
}
