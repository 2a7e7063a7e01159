/*
 * Human player whose accepted local taps are also forwarded through a GameTransport. Its turn and
 * opponent notifications are sent to the remote side instead of changing local state. setTransport
 * must be called before any of these methods, since mTransport starts as null.
 */
package org.zalnovio.wolvesandgoat;

public class PlayerControllerNetwork extends PlayerHumanController {

	protected GameTransport mTransport = null;

	public PlayerControllerNetwork(String pName, int pPlayerType, FieldController pFieldController,
			GameEventsListener pListener) {
		super (pName, pPlayerType, pFieldController, pListener);
	}

	@Override
	public boolean checkFieldTaped(int row, int col) {
		
		boolean result = false;
		// Only moves the superclass accepts are sent, so the remote side never gets a rejected
		// step.
		if(super.checkFieldTaped(row, col)) {
			mTransport.sendMovedCmd(mSelectedChip, row, col);
			result = true;
		}
		return result;
	}
	
	@Override
	public boolean checkPlayerTaped(int chipNum) {
		
		boolean result = false;
		if(super.checkPlayerTaped(chipNum)) {
			mTransport.sendChipSelectedCmd(chipNum);
			result = true;
		}
		return result;
	}

	public void setTransport(GameTransport pTransport) {
		mTransport = pTransport;
	}

	public GameTransport transport() {
		return mTransport;
	}
	
	@Override
	public void yourTurn() {
		// The superclass is not called, so the local turn flag and selection keep their previous
		// values.
		mTransport.sendYouTurnCmd();
	}
	
	@Override
	public void opponentSelectedChip(int pChip) {
		mTransport.sendChipSelectedCmd(pChip);
	}
	
	@Override
	public void opponentMadeTurn(int pChip, int pRow, int pCol) {
		mTransport.sendMovedCmd(pChip, pRow, pCol);
	}
	
}
