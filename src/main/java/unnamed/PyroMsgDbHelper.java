/*
 * Opens a SQLite database under the given file name and, on first use, creates its pyromsg table
 * for stored message records; the schema version is fixed at 1.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PyroMsgDbHelper extends SQLiteOpenHelper {
    private Context mContext;

    public PyroMsgDbHelper(Context context, String name) {
        super(context, name, null, 1);
        this.mContext = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Called by the framework only when the file holds no database yet; existing files keep
        // their table.
        db.execSQL("create table pyromsg (id integer primary key autoincrement, messageId text, userName text, panelId text, areaName text, eventInfo text, isRead integer, time text, inputName text, deviceName text,alarmType integer, nReserve1 integer, chReserve1 text)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int i, int i2) {
    }
}
