/*
 * Base player with the turn and tap hooks a game calls; each hook here does nothing or returns a
 * fixed answer, and subclasses override the ones they need. It holds the player's name, side, and
 * the shared field controller and event listener for them.
 */
package org.zalnovio.wolvesandgoat;

public class PlayerController {

	public static int PLAYER_WOLF = 0;
	public static int PLAYER_GOAT = 1;
	
	protected String mName;
	protected int mPlayerType;
	protected FieldController mFieldController;
	protected GameEventsListener mGameEventsListener;

	public PlayerController(String pName, int pPlayerType, FieldController pFieldController,
			GameEventsListener pListener) {
		mName = pName;
		mPlayerType = pPlayerType;
		mFieldController = pFieldController;
		mGameEventsListener = pListener;
	}

	public String name() {
		return mName;
	}

	public void setPlayerInformation(String pName, int pPlayerType) {
		mName = pName;
		mPlayerType = pPlayerType;
	}
	
	public boolean isGoat() {
		return mPlayerType == PLAYER_GOAT;
	}

	public void newGame() {
	}

	public void yourTurn() {
	}

	public void opponentTurn() {
	}

	/**
	 * Chip 0 is the goat, so the default answer points at the goat chip.
	 */
	public int selectedChip() {
		return 0;
	}

	public void opponentSelectedChip(int pChip) {
	}

	public void opponentMadeTurn(int pChip, int pRow, int pCol) {
	}

	public boolean checkFieldTaped(int row, int col) {
		return false;
	}

	public boolean checkPlayerTaped(int playerNum) {
		return false;
	}

}
