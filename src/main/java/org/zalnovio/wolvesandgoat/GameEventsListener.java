/*
 * Callback reporting a player's move as chip index, target row and column.
 */
package org.zalnovio.wolvesandgoat;

public interface GameEventsListener
{
	void playerMadeTurn( int pSelectedChip, int pRow, int pCol );
}
