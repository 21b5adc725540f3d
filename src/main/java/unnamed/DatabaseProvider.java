package unnamed;

import android.content.Context;

/**
 * Hands out the one AppDatabase of the process, opened on the application context.
 */
public final class DatabaseProvider {
    private static AppDatabase database;

    private DatabaseProvider() {
    }

    public static synchronized AppDatabase getDatabase() {
        if (database == null) {
            Context context = LocalInfo.getInstance().getContext();
            database = new AppDatabase(context);
        }
        return database;
    }
}
