/*
 * Mutable board position; the constructor takes column before row.
 */
package org.zalnovio.wolvesandgoat;

public class FieldCoord
{
	public int col;
	public int row;
	
	FieldCoord( int pCol, int pRow )
	{
		col = pCol;
		row = pRow;
	}
}
