/*
 * Opens the SQLite file holding the two result tables at schema version 1, and creates the tables
 * the first time the file is used.
 */
package app.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The old results database: one row per finished game (gameResults, result "win" or another word
 * for a loss) and per finished hand (handResults). StatisticsDatabase copies the game counts into
 * GameStatistics and deletes what it copied; a new install starts with empty tables.
 */
public final class GameResultsDbHelper extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "gameResults.db";
    public static final int DATABASE_VERSION = 1;

    public GameResultsDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // IF NOT EXISTS keeps onCreate from failing when the tables are already in the file.
        db.execSQL("CREATE TABLE IF NOT EXISTS gameResults (type TEXT, level TEXT, result TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS handResults (type TEXT, level TEXT)");
    }

    /**
     * Left empty, so raising DATABASE_VERSION would change the stored version without touching the
     * tables or their rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
