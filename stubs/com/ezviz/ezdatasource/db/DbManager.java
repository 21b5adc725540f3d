// Stand-in for the data-source library's database manager: it hands out the one in-memory session.
package com.ezviz.ezdatasource.db;

import android.content.Context;

public final class DbManager {
    private static volatile DbSession session;

    private DbManager() {
    }

    public static synchronized void init(Context context) {
        if (session == null) {
            session = new DbSession();
        }
    }

    public static DbSession getSession() {
        if (session == null) {
            throw new IllegalStateException("DbManager.init has not been called");
        }
        return session;
    }
}
