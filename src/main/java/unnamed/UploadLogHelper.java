package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The upload log database: table uploadlog keeps, per device, the path and upload status of each file
 * queued for upload, so the list survives a restart.
 */
public class UploadLogHelper {

    private static final int VERSION = 1;

    public final SQLiteOpenHelper openHelper;

    public UploadLogHelper(Context context, String name) {
        openHelper = new SQLiteOpenHelper(context, name, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS uploadlog (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " deviceId TEXT, path TEXT, status INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS uploadlog");
                onCreate(db);
            }
        };
    }

    public long insert(String table, ContentValues values) {
        return openHelper.getWritableDatabase().insert(table, null, values);
    }
}
