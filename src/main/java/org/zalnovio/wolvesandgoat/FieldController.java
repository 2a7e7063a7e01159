/*
 * Holds the board state for the goat-and-wolves game and answers move and win questions about it.
 * Six chips live in one array: index 0 is the goat and 1 to 5 are the wolves. The board has 7 rows
 * of 5 columns, but even rows use only columns 0 to 3, which gives an offset layout where each
 * cell touches its own column and one neighbouring column in the adjacent rows. Move legality is
 * split: isStepAllowed checks adjacency, isCellAllowed checks bounds and occupancy, and moveChip
 * writes without checking either.
 */
package org.zalnovio.wolvesandgoat;

public class FieldController
{
	public static int FIELD_WIDTH = 5;
	public static int FIELD_HEIGHT = 7;
	public static int NUM_CHIPS = 6;

	/**
	 * Evaluated once at class initialisation, so it holds 3 for the default width of 5; later
	 * changes to FIELD_WIDTH do not update it.
	 */
	private static int EVEN_MAX_FIELD_INDEX = FIELD_WIDTH - 2; // minus 1 and minus another 1

	public FieldController()
	{
		// Placeholder coordinates only; newGame at once replaces every element with a fresh
		// FieldCoord.
		mChipCoords = new FieldCoord[ NUM_CHIPS ];
		for( int i = 0; i < NUM_CHIPS; ++i )
			mChipCoords[ i ] = new FieldCoord( 0, 0 );

		newGame();
	}

	public void newGame()
	{
		int wolvesRow = FIELD_HEIGHT - 1;
		// The goat starts at column 2, row 1. The wolves fill row 6 (columns 0 to 3, all allowed
		// in an even row) plus one at column 2, row 5; FieldCoord takes the column first.
		mChipCoords[ 0 ] = new FieldCoord( 2, 1 );
		
		mChipCoords[ 1 ] = new FieldCoord( 0, wolvesRow );
		mChipCoords[ 2 ] = new FieldCoord( 1, wolvesRow );
		mChipCoords[ 3 ] = new FieldCoord( 2, wolvesRow - 1 );
		mChipCoords[ 4 ] = new FieldCoord( 2, wolvesRow );
		mChipCoords[ 5 ] = new FieldCoord( 3, wolvesRow );
	}
	
	public FieldCoord[] chipCoords()
	{
		// Returns the live array, so callers see later moves, but newGame swaps in new element
		// objects, so element references held across it go stale.
		return mChipCoords;
	}
	
	public void moveChip( int pChipNum, int pRow, int pCol )
	{
		// Mutates the existing coordinate in place without any legality check.
		mChipCoords[ pChipNum ].row = pRow;
		mChipCoords[ pChipNum ].col = pCol;
	}

	public boolean isCellAllowed( int pRow, int pCol )
	{
		boolean result;
		
		// Example: row 4, column 4 is rejected because even rows stop at column 3, while row 5,
		// column 4 passes on to the occupancy check.
		if( pRow < 0 || pRow >= FIELD_HEIGHT 
			|| pCol < 0 || pCol >= FIELD_WIDTH 
				|| ( pRow % 2 == 0 && pCol > EVEN_MAX_FIELD_INDEX ) )
		{
			result = false;
		}
		else
		{
			result = isEmptyCell( pRow, pCol );
		}
		
		return result;
	}
	
	public boolean isEmptyCell( int pRow, int pCol )
	{
		for( int i = 0; i < mChipCoords.length; ++i )
		{
			if( mChipCoords[ i ].row == pRow && mChipCoords[ i ].col == pCol )
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * The goat is locked when none of its neighbours is free. The checks cover the same column one
	 * row up and down, the cells left and right, and then the diagonal column in the adjacent
	 * rows, which is column+1 from an even row and column-1 from an odd row, matching
	 * isStepAllowed.
	 */
	public boolean isGoatLocked()
	{
		boolean locked;
	
		int col = mChipCoords[ 0 ].col;
		
		if( isCellAllowed( mChipCoords[ 0 ].row - 1, col ) || isCellAllowed( mChipCoords[ 0 ].row + 1, col ) )
		{
			locked = false;
		}
		else 
		{
			int row = mChipCoords[ 0 ].row;
			
			if( isCellAllowed( row, mChipCoords[ 0 ].col - 1 ) || isCellAllowed( row, mChipCoords[ 0 ].col + 1 ) )
			{
				locked = false;
			}
			else
			{
				int dir;
				if( mChipCoords[ 0 ].row % 2 == 0 )
				{
					dir = 1;
				}
				else
				{
					dir = -1;
				}
				
				col = mChipCoords[ 0 ].col + dir;
				
				if( isCellAllowed( mChipCoords[ 0 ].row - 1, col ) || isCellAllowed( mChipCoords[ 0 ].row + 1, col ) )
				{
					locked = false;
				}
				else
				{
					locked = true;
				}
			}
		}
		
	
		return locked;
	}
	
	/**
	 * Checks only that the target is adjacent in the offset layout, not whether it lies inside the
	 * row range or is occupied. Any chip may step to row-1, and only the goat may also step to
	 * row+1 or sideways within its row.
	 */
	public boolean isStepAllowed( int pChipNum, int pRow, int pCol )
	{
		boolean isAllowed;
		boolean isOddRow;
		
		if( pRow % 2 != 0 )
		{
			isOddRow = true;
		}
		else
		{
			isOddRow = false;
		}

		if( !isOddRow && pCol > EVEN_MAX_FIELD_INDEX )
		{
			isAllowed = false;
		}
		else
		{
			isAllowed =false;
			// each chip can go down
			if( mChipCoords[ pChipNum ].row - pRow == 1 )
			{
				if( mChipCoords[ pChipNum ].col == pCol )
				{
					isAllowed = true;
				}
				else if( isOddRow )
				{
					// Example: from even row 6, column 2 to odd row 5, the allowed columns are 2
					// and 3; from odd row 5, column 2 to even row 4, they are 2 and 1.
					if( pCol - mChipCoords[ pChipNum ].col == 1 )
					{
						isAllowed = true;
					}
					else
					{
						isAllowed = false;
					}
				}
				else
				{
					if( mChipCoords[ pChipNum ].col - pCol == 1 )
					{
						isAllowed = true;
					}
					else
					{
						isAllowed = false;
					}
				}
			}
			
			// only goat can go up
			if( !isAllowed && pChipNum == 0 )
			{
				
				if( pRow - mChipCoords[ pChipNum ].row == 1 )
				{
					if( mChipCoords[ pChipNum ].col == pCol )
					{
						isAllowed = true;
					}
					else if( isOddRow )
					{
						if( pCol - mChipCoords[ pChipNum ].col == 1 )
						{
							isAllowed = true;
						}
						else
						{
							isAllowed = false;
						}
					}
					else
					{
						if( mChipCoords[ pChipNum ].col - pCol == 1 )
						{
							isAllowed = true;
						}
						else
						{
							isAllowed = false;
						}
					}
				}
				
				if( !isAllowed ) // now check horizontals
				{
					if( pRow == mChipCoords[ pChipNum ].row )
					{
						if( pCol - mChipCoords[ pChipNum ].col == 1 
								|| mChipCoords[ pChipNum ].col - pCol == 1 )
						{
							isAllowed = true;
						}
						else
						{
							isAllowed = false;
						}
					}
					else
					{
						isAllowed = false;
					}
				}
			}
		}
		
		return isAllowed;
	}

	public boolean isGoatWinner()
	{
		return isGoatPosWinner( mChipCoords[ 0 ] );
	}

	/**
	 * Only the row of the given position is used, and the goat wins when no wolf has a larger row
	 * number; for example, a goat on row 5 wins if every wolf is on row 5 or below.
	 */
	public boolean isGoatPosWinner( FieldCoord pGoatCoord )
	{
		int goatRow = pGoatCoord.row;
		
		for( int i = 1; i < mChipCoords.length; ++i )
		{
			if( mChipCoords[ i ].row > goatRow )
			{
				return false;
			}
		}
		
		return true;
	}

	private FieldCoord[] mChipCoords; 

}
