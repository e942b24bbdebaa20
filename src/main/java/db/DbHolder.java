/*
 * Process-wide singleton that opens one SQLite file through the SQLiteOpenHelper built in init.
 * getDatabase then hands out that helper's writable database, whose version-1 schema is a single
 * table of three text columns.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the gesture database: table swipe keeps one action per gesture type.
 */
public final class DbHolder {
    public static final DbHolder INSTANCE = new DbHolder();

    private Context context;
    private SQLiteOpenHelper helper;

    private DbHolder() {
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        // Comparing application contexts means repeated init calls from different activities keep
        // the same helper. Only a different application context replaces it.
        if (this.context != app) {
            this.context = app;
            this.helper = new SQLiteOpenHelper(app, "gestures.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE swipe(type TEXT, value TEXT, cna TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /**
     * init must have run first, because helper stays null until then. The first call opens the
     * file and runs onCreate, which creates the table.
     */
    public SQLiteDatabase getDatabase() {
        return this.helper.getWritableDatabase();
    }
}
