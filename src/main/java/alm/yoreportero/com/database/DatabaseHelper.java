/*
 * Owns the SQLite schema for stored posts: one RSSRow table with a uniqueness rule on ENLACE,
 * created on first open and dropped and rebuilt on any version change, plus deletion of a row by
 * its link.
 */
package alm.yoreportero.com.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public String createTableSql = "CREATE TABLE RSSRow (" +
            "TITULO varchar(255)," +
            "ENLACE varchar(255)," +
            "DESCRIPTION varchar(255)," +
            "PUBDATE TEXT," +
            "CONTENT varchar(255)," +
            "IMG varchar(255)," +
            "UNIQUE (ENLACE ASC))";


    public DatabaseHelper(Context context, String name) {

        // Version 1 with the default cursor factory; raising the version runs onUpgrade, which
        // discards every stored row.
        super(context, name, null, 1);
    }

    public final boolean deleteByLink(String enlace) {

        int deletedRow = getWritableDatabase().
                delete("RSSRow", "ENLACE=?", new String[]{enlace});

        // ENLACE is UNIQUE, so at most one row can match, and true means that single row was
        // removed.
        return deletedRow > 0;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

        db.execSQL(this.createTableSql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS RSSRow");
        onCreate(db);
    }
}
