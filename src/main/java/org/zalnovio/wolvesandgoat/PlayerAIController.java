/*
 * Chooses the goat's move for a computer player. yourTurn collects the goat's free neighbouring
 * cells and scores each one with a bounded depth-first search for winning goat positions. It then
 * reports the best cell to the game events listener as a move of chip 0. When no search finds a
 * win, findNextCoord prefers a cell in a higher row, then a lower row, then the same row, picking
 * randomly among ties. The three two-slot cell arrays and their counters are scratch state reused
 * by every call to findNextCoord.
 */
package org.zalnovio.wolvesandgoat;

import java.util.ArrayList;
import java.util.Random;

public class PlayerAIController extends PlayerController {

	/**
	 * Two slots per direction are enough because findFreeCells yields at most two neighbours with
	 * a higher row, two with a lower row and two in the same row.
	 */
	private FieldCoord[] mForwardCells = new FieldCoord[2];
	private FieldCoord[] mBackwardCells = new FieldCoord[2];
	private FieldCoord[] mRowCells = new FieldCoord[2];
	private Random mRandom = new Random();
	private int mForwardFreeCellsCount;
	private int mBackwardFreeCellsCount;
	private int mRowFreeCellsCount;
	private int mSearchDepth;

	public PlayerAIController(String pName, int pPlayerType,
			FieldController pFieldController,
			GameEventsListener pListener) {
		super(pName, pPlayerType, pFieldController, pListener);
		mForwardCells[0] = new FieldCoord(0, 0);
		mForwardCells[1] = new FieldCoord(0, 0);
		mBackwardCells[0] = new FieldCoord(0, 0);
		mBackwardCells[1] = new FieldCoord(0, 0);
		mRowCells[0] = new FieldCoord(0, 0);
		mRowCells[1] = new FieldCoord(0, 0);
		// default search depth
		mSearchDepth = 5;
	}

	/**
	 * Level 0 gives depth 3 and level 2 gives depth 5; each extra level multiplies the search work
	 * by up to six, the most neighbours a cell can have.
	 */
	public void setAILevel(int pAILevel) {
		// the chosen level is shifted to get the search depth
		mSearchDepth = pAILevel + 3;
	}

	@Override
	public void yourTurn() {
		super.yourTurn();

		FieldCoord goatCoord = mFieldController.chipCoords()[0];
		ArrayList<FieldCoord> variants = findFreeCells(goatCoord);
		FieldCoord fc;

		// The score is the remaining step count at which a win was first reached, so a larger
		// score means a shallower win. With depth 5, a win on the candidate cell itself scores 5
		// and a win two moves later scores 3. Ties keep the earlier candidate because the
		// comparison is strict.
		int stCount = -1;
		int bestIndex = -1;
		for (int i = 0; i < variants.size(); i++) {
			ArrayList<Integer> paths = new ArrayList<Integer>();
			findBestStep(variants.get(i), mSearchDepth, paths);

			if (paths.size() > 0 && paths.get(0) > stCount) {
				stCount = paths.get(0);
				bestIndex = i;
			}
		}

		if (bestIndex >= 0)
			fc = variants.get(bestIndex);
		else
			fc = findNextCoord(goatCoord, variants);

		// chip 0 is the goat
		mGameEventsListener.playerMadeTurn(0, fc.row,
				fc.col);
	}

	/**
	 * Returns the allowed cells among the goat's up to six neighbours: the same column one row up
	 * and down, the left and right cells in its row, and two diagonal cells whose column side
	 * depends on row parity.
	 */
	protected ArrayList<FieldCoord> findFreeCells(FieldCoord pGoatCoord) {
		// Проверяем свободные координаты вокруг козы

		int r, c;

		ArrayList<FieldCoord> variants = new ArrayList<FieldCoord>(
				6);

		c = pGoatCoord.col;
		r = pGoatCoord.row + 1;
		if (mFieldController.isCellAllowed(r, c)) {
			variants.add(new FieldCoord(c, r));
		}
		r = pGoatCoord.row - 1;
		if (mFieldController.isCellAllowed(r, c)) {
			variants.add(new FieldCoord(c, r));
		}
		r = pGoatCoord.row;
		c = pGoatCoord.col - 1;
		if (mFieldController.isCellAllowed(r, c)) {
			variants.add(new FieldCoord(c, r));
		}
		r = pGoatCoord.row;
		c = pGoatCoord.col + 1;
		if (mFieldController.isCellAllowed(r, c)) {
			variants.add(new FieldCoord(c, r));
		}

		// Проверяем диагональные
		c = pGoatCoord.col + ((pGoatCoord.row % 2 == 0) ? 1 : -1);

		r = pGoatCoord.row + 1;
		if (mFieldController.isCellAllowed(r, c)) {
			variants.add(new FieldCoord(c, r));
		}
		r = pGoatCoord.row - 1;
		if (mFieldController.isCellAllowed(r, c)) {
			variants.add(new FieldCoord(c, r));
		}
		return variants;
	}

	/**
	 * The returned object is one of the shared scratch slots, so its contents change on the next
	 * call.
	 */
	protected FieldCoord findNextCoord(FieldCoord pGoatCoord,
			ArrayList<FieldCoord> variants) {
		mForwardFreeCellsCount = 0;
		mBackwardFreeCellsCount = 0;
		mRowFreeCellsCount = 0;
		// Распределяем свободные клетки вокруг козы по направлениям
		FieldCoord fc;
		for (int i = 0; i < variants.size(); i++) {
			fc = variants.get(i);
			if (fc.row > pGoatCoord.row) {
				mForwardCells[mForwardFreeCellsCount].row = fc.row;
				mForwardCells[mForwardFreeCellsCount].col = fc.col;
				mForwardFreeCellsCount++;
			} else if (fc.row == pGoatCoord.row) {
				mRowCells[mRowFreeCellsCount].row = fc.row;
				mRowCells[mRowFreeCellsCount].col = fc.col;
				mRowFreeCellsCount++;
			} else {
				mBackwardCells[mBackwardFreeCellsCount].row = fc.row;
				mBackwardCells[mBackwardFreeCellsCount].col = fc.col;
				mBackwardFreeCellsCount++;
			}
		}

		// если можно двигаться вперед
		if (mForwardFreeCellsCount > 1)
			return mForwardCells[mRandom.nextInt(mForwardFreeCellsCount)];
		else if (mForwardFreeCellsCount == 1)
			return mForwardCells[0];
		else if (mBackwardFreeCellsCount > 1)
			return mBackwardCells[mRandom.nextInt(mBackwardFreeCellsCount)];
		else if (mBackwardFreeCellsCount == 1)
			return mBackwardCells[0];
		else if (mRowFreeCellsCount > 1)
			return mRowCells[mRandom.nextInt(mRowFreeCellsCount)];
		else
			return mRowCells[0];
	}

	/**
	 * Walks every path of free cells up to pStepCount more moves from pInitialCoord, moving only
	 * the goat on the current field. It keeps in pPath[0] the highest remaining step count at
	 * which isGoatPosWinner held. Paths may revisit cells, and a winning cell does not stop the
	 * search below it.
	 */
	private void findBestStep(FieldCoord pInitialCoord, int pStepCount,
			ArrayList<Integer> pPath) {
		if (mFieldController.isGoatPosWinner(pInitialCoord)) {
			if (pPath.size() == 0)
				pPath.add(pStepCount);
			else if (pPath.get(0) < pStepCount)
				pPath.set(0, pStepCount);
		}

		if (pStepCount > 0) {
			final ArrayList<FieldCoord> variants = findFreeCells(pInitialCoord);
			final int leftSteps = pStepCount - 1;
			for (int i = 0; i < variants.size(); i++) {
				findBestStep(variants.get(i), leftSteps, pPath);
			}
		}
	}
}
