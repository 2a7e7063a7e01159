package org.zalnovio.wolvesandgoat;

public class FieldCoord
{
	public int col;
	public int row;
	
	/**
	 * The first argument is the column and the second is the row.
	 */
	FieldCoord( int pX, int pY )
	{
		col = pX;
		row = pY;
	}
}
