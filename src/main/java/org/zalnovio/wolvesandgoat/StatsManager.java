/*
 * Keeps per-player-type win and loss counts in a single SQLite table. savePlayers makes sure rows
 * exist for type 0 and the given AI type, and saveStats adds a win and a loss. getStats reads all
 * rows with a computed win percent, and clearStats deletes them. Each call opens the database and
 * closes the helper again. SQLite errors are swallowed, leaving the call without effect or with
 * only the rows read so far.
 */
package org.zalnovio.wolvesandgoat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class StatsManager {

	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, "StatsDB", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// UNIQUE with ON CONFLICT IGNORE makes a second insert for the same player type a
			// silent no-op, so there is at most one row per type.
			db.execSQL("CREATE TABLE Stats (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "PlayerType INTEGER, Win INTEGER, Lost INTEGER, "
					+ "UNIQUE(PlayerType) ON CONFLICT IGNORE);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * playerName is not read from the database; the caller fills it in.
	 */
	public class StatRow {
		
		public String playerName;
		public int playerType;
		public int victoriesCount;
		public int lostCount;
		public float victoriesPercent;
	
		public StatRow(int pPlayerType, int pVictoriesCount, int pLostCount, float pVictoriesPercent) {
			playerType = pPlayerType;
			victoriesCount = pVictoriesCount;
			lostCount = pLostCount;
			victoriesPercent = pVictoriesPercent;
		}
	}
	
	private SQLiteDatabase _db;
	private final Context _context;
	private DatabaseHelper _DBHelper;

	public StatsManager(Context ctx) {
		_context = ctx;
		_DBHelper = new DatabaseHelper(_context);
	}

	/**
	 * Must run before saveStats for these types, since the UPDATE statements change nothing when
	 * the row is absent, for example after clearStats.
	 */
	public void savePlayers(int pAIType) {
		try {

			_db = _DBHelper.getWritableDatabase();

			Cursor c = _db.rawQuery("SELECT * FROM Stats WHERE PlayerType=?",
					new String[] { "0" });
			if (c.getCount() == 0)
				insertNewRow(0, 0, 0);
			c.close();

			c = _db.rawQuery("SELECT * FROM Stats WHERE PlayerType=?",
					new String[] { Integer.toString(pAIType) });
			// When pAIType is 0 this row was already found or inserted above, so nothing is added.
			if (c.getCount() == 0)
				insertNewRow(0, 0, pAIType);
			c.close();

			_DBHelper.close();
		} catch (SQLiteException ex) {
		}
	}

	public void saveStats(int winner, int loser) {
		try {
			_db = _DBHelper.getWritableDatabase();
			_db.execSQL("UPDATE Stats SET Win = Win + 1 WHERE PlayerType=?",
					new Long[] { new Long(winner) });
			// winner and loser are player types; each matches at most one row.
			_db.execSQL("UPDATE Stats SET Lost = Lost + 1 WHERE PlayerType=?",
					new Long[] { new Long(loser) });
			_DBHelper.close();
		} catch (SQLiteException ex) {
		}
	}
	
	public ArrayList<StatRow> getStats(){

		ArrayList<StatRow> stats = new ArrayList<StatRow>();

		try {
			_db = _DBHelper.getWritableDatabase();


			// CAST to REAL avoids integer division: Win 2, Lost 1 gives 66.67 rather than 66. With
			// no games played, the division by zero yields NULL in SQLite, and such rows sort
			// after all others in descending order.
			Cursor cursor = _db.query("Stats", new String[] {"_id", "PlayerType", "Win", "Lost", 
					"ROUND((CAST(Win as REAL) * 100.0)/(Win+Lost), 2) as Percent"}, null, null, null, null,
					"Percent DESC, Win DESC");

			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				// Indices follow the projection: 1 PlayerType, 2 Win, 3 Lost, 4 Percent; the _id
				// column is not read.
				stats.add(new StatRow(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getFloat(4)));
			}

			cursor.close();
			_DBHelper.close();

		} catch (SQLiteException ex) {
		}

		return stats;
	}
	
	public void clearStats() {
		try {
			_db = _DBHelper.getWritableDatabase();
			_db.delete("Stats", null, null);

			_DBHelper.close();

		} catch (SQLiteException ex) {
		}
	}

	/**
	 * Uses the database opened by the caller, so it is only valid inside savePlayers while _db is
	 * open.
	 */
	private void insertNewRow(int win, int lost, int pPlayerType) {
		ContentValues cv = new ContentValues();
		cv.put("Win", win);
		cv.put("Lost", lost);
		cv.put("PlayerType", pPlayerType);
		try {
			_db.insert("Stats", null, cv);
		} catch (SQLiteException ex) {
		}
	}

}
