/*
 * Turns a person's taps into moves. yourTurn opens the turn, checkPlayerTaped picks one of the
 * player's own chips, and checkFieldTaped accepts a target cell the field controller allows for
 * that chip, which ends the turn. opponentTurn and newGame close the turn and clear the selection.
 */
package org.zalnovio.wolvesandgoat;

public class PlayerHumanController extends PlayerController {

	static protected int sUNSELECTED = -1;
	protected int mSelectedChip = sUNSELECTED;
	protected boolean mIsMyTurn;

	public PlayerHumanController(String pName, int pPlayerType, FieldController pFieldController,
			GameEventsListener pListener) {
		super(pName, pPlayerType, pFieldController, pListener);
		newGame();
	}

	@Override
	public void newGame() {
		super.newGame();
		mIsMyTurn = false;
		mSelectedChip = sUNSELECTED;
	}
	
	@Override
	public void yourTurn() {
		super.yourTurn();
		mSelectedChip = sUNSELECTED;
		mIsMyTurn = true;
	}
	
	@Override
	public void opponentTurn() {
		super.opponentTurn();
		mSelectedChip = sUNSELECTED;
		mIsMyTurn = false;
	}
	
	@Override
	public int selectedChip() {
		return mSelectedChip;
	}
	
	@Override
	public boolean checkFieldTaped(int row, int col) {
		
		boolean result = false;
		// Example: a wolf player who tapped chip 2 and then an allowed cell gets true once; a
		// second tap returns false because the turn flag was cleared.
		if (mIsMyTurn && 
				mSelectedChip != sUNSELECTED && 
				mFieldController.isStepAllowed(mSelectedChip, row, col)) {
			mIsMyTurn = false;
			result = true;
		}
		return result;
	}
	
	@Override
	public boolean checkPlayerTaped(int chipNum) {
		
		boolean result = false;
		if (mIsMyTurn) {
			// Chip 0 belongs to the goat and every higher chip number to the wolves.
			if ((mPlayerType == PLAYER_GOAT && chipNum == 0) ||
					(mPlayerType == PLAYER_WOLF && chipNum > 0)) {
				mSelectedChip = chipNum;
				result = true;
			}
		}
		return result;
	}
	
}
