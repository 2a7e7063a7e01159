/*
 * Custom board view that draws seven alternating rows of wooden cells, with even rows shifted half
 * a cell right, then the goat (chip 0) and the wolves (chips 1 and up) on top, and turns taps into
 * board row and column for a listener. onSizeChanged derives cell size, margins and scaled
 * bitmaps, and onDraw depends on it having run with a nonzero size. Chip positions live in
 * mPlayerCoords and change through newGame and moveChip. When the field is rotated, rows are
 * mirrored vertically for both drawing and hit-testing. A selected wolf shows footprints on
 * forward cells that the FieldController accepts, so setFieldController must be called before a
 * wolf is selected.
 */
package org.zalnovio.wolvesandgoat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GameView extends View {
	public interface GameViewListener {
		public void playerTaped(int pChipNum);

		public void fieldTaped(int pNewRow, int pNewCol);
	}

	/**
	 * Sentinel for "no chip": it is the selection after newGame or moveChip, and playerWithCoord
	 * returns it on a miss.
	 */
	private static int sUnselectedChip = -1;

	private GameViewListener mListener;
	private Bitmap mCellBitmap, mGoatBitmap, mWolfBitmap, mWolfSelectedBitmap,
			mWolfFootprint;

	private Context mContext;

	private int mFieldWidth = FieldController.FIELD_WIDTH;
	private int mFieldHeight = FieldController.FIELD_HEIGHT;

	/**
	 * Pixel shift that centres a chip bitmap inside its cell, plus the board margin, as x and then
	 * y.
	 */
	private int mPlayerCellOffset[] = {0, 0};
	private int cellWidth;
	private int cellHeight;
	/**
	 * Cell width divided by cell height, shared by onMeasure and onSizeChanged so the measured
	 * height and the drawn rows agree.
	 */
	private float mWidthHeightRatio = 1.15f;
	/**
	 * Horizontal row shift indexed by row parity: only entry 0 is set (half a cell), so even rows
	 * are shifted and odd rows start at the margin.
	 */
	private int[] mCellOffsets = {0, 0};
	private int offsetX = 0;
	private int offsetY = 0;
	private boolean mIsFieldRotated;
	private int screenWidth;
	private int screenHeight;

	/**
	 * Indexed by chip number; commonInit fills every entry.
	 */
	private FieldCoord mPlayerCoords[] = new FieldCoord[FieldController.NUM_CHIPS];

	private int mSelectedChip;
	private FieldController mFieldController;
	private boolean mIsGoatTurn;

	public GameView(Context context) {
		super(context);
		commonInit(context);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonInit(context);
	}

	public void initView(int pFieldWidth, int pFieldHeight) {
		this.mFieldWidth = pFieldWidth;
		this.mFieldHeight = pFieldHeight;

	}

	public void setFieldController(FieldController pFieldController) {
		this.mFieldController = pFieldController;
	}

	public void setListener(GameViewListener pListener) {
		this.mListener = pListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press is handled, so a drag doesn't send repeated taps.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int row = rowFromY((int) event.getY());
			int col = colFromPoints((int) event.getX(), row);
			// A negative column means the tap fell in the blank strip to the left of a shifted
			// row, and it is ignored.
			if (col >= 0) {
				int chip = playerWithCoord(row, col);
				if (chip >= 0) {
					mListener.playerTaped(chip);
					// While it is not the goat's turn, tapping a wolf also selects it, and the
					// redraw shows its footprints.
					if (!mIsGoatTurn && chip > 0) {
						mSelectedChip = chip;
                        invalidate();                        
					}
				} else {
					mListener.fieldTaped(row, col);
				}
			}
		}
		// The tap is consumed above, but the default View result is still returned.
		return super.onTouchEvent(event);
	}
	
	/**
	 * Copies coordinates into the existing entries, so the array passed in must hold no more chips
	 * than mPlayerCoords.
	 */
	public void newGame(FieldCoord pChipsCoords[]) {
		for (int i = 0; i < pChipsCoords.length; i++) {
			mPlayerCoords[i].row = pChipsCoords[i].row;
			mPlayerCoords[i].col = pChipsCoords[i].col;
        }
        // The reset to no selection and not the goat's turn happens for every new game.
        mSelectedChip = sUnselectedChip;
        mIsGoatTurn = false;
		invalidate();
	};

	public void setIsGoatTurn(boolean pIsGoatTurn) {
		mIsGoatTurn = pIsGoatTurn;		
	}
	
	public void setIsFieldRotated(boolean pIsRotated) {
		// The footprint is flipped vertically only when the rotation actually changes, so repeated
		// calls with the same value don't flip it back and forth.
		if (pIsRotated != mIsFieldRotated && mWolfFootprint != null) {
			Matrix matrix = new Matrix();
			matrix.preScale(1.0f, -1.0f);
			mWolfFootprint = Bitmap.createBitmap(mWolfFootprint, 0, 0, mWolfFootprint.getWidth(), mWolfFootprint.getHeight(), matrix, false);
		}
		mIsFieldRotated = pIsRotated;
	}

	public void selectChip(int pChip) {
		// Only wolves (chips above 0) can be selected; the goat and the sentinel are ignored.
		if (pChip > 0) {
			mSelectedChip = pChip;
			invalidate();
		}
	}

	public void moveChip(int pChipNum, int pNewRow, int pNewCol) {
		mPlayerCoords[pChipNum].col = pNewCol;
		mPlayerCoords[pChipNum].row = pNewRow;
		// Moving a chip clears the selection, which also stops the footprints from being drawn.
		mSelectedChip = sUnselectedChip;
        invalidate();
    }

	@Override
	protected void onSizeChanged(int pNewWidth, int pNewHeight, int pOldWidth,
			int pOldHeight) {
		super.onSizeChanged(pNewWidth, pNewHeight, pOldWidth, pOldHeight);
		screenWidth = pNewWidth;
		screenHeight = pNewHeight;
		if (screenWidth != 0 && screenHeight != 0) {
			// With a width of 1000 and a field width of 5: cellWidth 200, cell height 173.9, row
			// shift 100 and offsetX 0, and offsetY centres the rows vertically.
			this.cellWidth = screenWidth / mFieldWidth;
			float floatHeight = cellWidth / mWidthHeightRatio;
			this.mCellOffsets[0] = screenWidth / (mFieldWidth * 2);
			this.cellHeight = (int) floatHeight;
			this.offsetX = (screenWidth - this.cellWidth * mFieldWidth) / 2;
			this.offsetY = (int) ((screenHeight - mFieldHeight * floatHeight) / 2.0f);
			Resources r = mContext.getResources();


			ImageResizer imageResizer = new ImageResizer();
			mCellBitmap = BitmapFactory.decodeResource(r,
					R.drawable.hex_wooden2);
			imageResizer.init(mCellBitmap.getWidth(), mCellBitmap.getHeight(), cellWidth, cellHeight);
			mCellBitmap = imageResizer.resize(mCellBitmap);
			
			// Chips are scaled to 85% of the cell height; the wolf, selected-wolf and footprint
			// images get no new init call, so they are resized with the settings made for the
			// goat.
			floatHeight *= 0.85f;		
			mGoatBitmap = BitmapFactory.decodeResource(r, R.drawable.goat);
			imageResizer.init(mGoatBitmap.getWidth(), mGoatBitmap.getHeight(), floatHeight, floatHeight);
			mGoatBitmap = imageResizer.resize(mGoatBitmap);
			
			mWolfBitmap = BitmapFactory.decodeResource(r, R.drawable.wolf);
			mWolfBitmap = imageResizer.resize(mWolfBitmap);

			mWolfSelectedBitmap = BitmapFactory.decodeResource(r, R.drawable.wolf_sel);
			mWolfSelectedBitmap = imageResizer.resize(mWolfSelectedBitmap);

			mWolfFootprint = BitmapFactory.decodeResource(r, R.drawable.wolf_foorprint);
			mWolfFootprint = imageResizer.resize(mWolfFootprint);
			// The footprint is loaded unflipped, so a rotated board flips it again.
			if (mIsFieldRotated) {
				mIsFieldRotated = false;
				setIsFieldRotated(true);
			}
			
			// The centring offset is based on the goat bitmap and is used for every chip and
			// footprint.
			mPlayerCellOffset[0] = (mCellBitmap.getWidth() - mGoatBitmap.getWidth()) / 2 + offsetX;
			mPlayerCellOffset[1] = (mCellBitmap.getHeight() - mGoatBitmap.getHeight()) / 2 + offsetY;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = this.getMeasuredWidth();
		float cw;
		float ch;
		// Height is the row count times the cell height derived from the width; for example, width
		// 1000, field width 5 and 7 rows give 7 × 173.9, or 1217 pixels.
		cw = (float) width / mFieldWidth;
		ch = cw / mWidthHeightRatio;
		setMeasuredDimension(width, (int) (mFieldHeight * ch));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x, y;

		y = offsetY;
		// Draws three pairs of rows, a shifted 4-cell row then a 5-cell row, and then a final
		// shifted 4-cell row.
		for (int j = 0; j < 3; j++) {
			x = mCellOffsets[0];
			for (int i = 0; i < 4; i++) {
				canvas.drawBitmap(mCellBitmap, x, y, null);
				x += cellWidth;
			}
			x = offsetX;
			y += cellHeight;
			for (int i = 0; i < 5; i++) {
				canvas.drawBitmap(mCellBitmap, x, y, null);
				x += cellWidth;
			}
			y += cellHeight;
		}
		x = mCellOffsets[0];
		for (int i = 0; i < 4; i++) {
			canvas.drawBitmap(mCellBitmap, x, y, null);
			x += cellWidth;
		}		
		
		
		canvas.drawBitmap(mGoatBitmap, XFromFieldCoord(mPlayerCoords[0].col, mPlayerCoords[0].row),
				YFromFieldCoord(mPlayerCoords[0].row), null);
		for (int i = 1; i < mPlayerCoords.length; i++) {
			canvas.drawBitmap(i == mSelectedChip ? mWolfSelectedBitmap : mWolfBitmap, XFromFieldCoord(mPlayerCoords[i].col,
					mPlayerCoords[i].row), YFromFieldCoord(mPlayerCoords[i].row),
					null);
		}
		if (mSelectedChip > 0) {
			showPossibleMoves(canvas);
		}
	}

	private void commonInit(Context context) {
		mContext = context;
		mIsFieldRotated = false;
		for (int i = 0; i < FieldController.NUM_CHIPS; i++) {
			mPlayerCoords[i] = new FieldCoord(0, 0);
        }
	}

	private int XFromFieldCoord(int col, int row) {
		// Column parity comes from the unflipped row, while only the y-coordinate is mirrored when
		// the field is rotated.
		return cellWidth * col + mCellOffsets[row % 2] + mPlayerCellOffset[0];
	}

	private int YFromFieldCoord(int row) {
		int i = row;
		if (mIsFieldRotated) {
			i = mFieldHeight - row - 1;
		}
		return cellHeight * i + mPlayerCellOffset[1];
    }

	private int colFromPoints(int x, int row) {
		int off = mCellOffsets[row % 2];
		// For example, with x 250 on row 0, a shift of 100 and cellWidth 200, (250 - 0 - 100) /
		// 200 gives column 0.
		return x < off ? -1 : (x - offsetX - off) / cellWidth;
	}

	private int rowFromY(int y) {
		// For example, y 400 with offsetY 0 and cellHeight 173 gives row 2; on a rotated 7-row
		// field that becomes 4.
		int row = (y - offsetY) / cellHeight;
		if (mIsFieldRotated) {
			row = mFieldHeight - row - 1;
		}
		return row;
	}

	private int playerWithCoord(int row, int col) {
		int chipNum = sUnselectedChip;

		// Returns the first chip index on that cell.
		for (int i = 0; i < mPlayerCoords.length; i++) {
			if (row == mPlayerCoords[i].row && col == mPlayerCoords[i].col) {
				chipNum = i;
				break;
			}
		}

		return chipNum;
	}

	private void showPossibleMoves(Canvas canvas) {
		int row, col;

		// Forward moves go one row up in board coordinates, to the same column and to one
		// neighbour: from row 4, col 2 the targets are (3,2) and (3,3), and from row 3, col 2 they
		// are (2,2) and (2,1).
		row = mPlayerCoords[mSelectedChip].row - 1;
		col = mPlayerCoords[mSelectedChip].col;
		if (mFieldController.isCellAllowed(row, col)
				&& (mFieldController.isStepAllowed(mSelectedChip, row, col))) {
			canvas.drawBitmap(mWolfFootprint, XFromFieldCoord(col, row), YFromFieldCoord(row), null);
		}
		col += mPlayerCoords[mSelectedChip].row % 2 == 0 ? 1 : -1;
		if (mFieldController.isCellAllowed(row, col)
				&& (mFieldController.isStepAllowed(mSelectedChip, row, col))) {
			canvas.drawBitmap(mWolfFootprint, XFromFieldCoord(col, row), YFromFieldCoord(row), null);
		}
	}
}
