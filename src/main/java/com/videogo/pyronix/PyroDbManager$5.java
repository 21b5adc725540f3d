package com.videogo.pyronix;

import android.content.Context;

import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.List;

import rx.functions.Action1;
import unnamed.PyroMsgDbHelper;

public final class PyroDbManager$5 implements Action1
{

    final PyroDbManager manager;
    final Context appContext;

    /**
     * Marks each listed message as read, one update per messageId, while holding the manager lock.
     * Every element must be a PyroMsgInfo. An empty list still opens and closes the database.
     */
    public final void call(Object obj)
    {
        List list = (List)obj;
        synchronized (manager)
        {
            manager.dbHelper = new PyroMsgDbHelper(appContext, "PyroMsg.DB");
            manager.database = manager.dbHelper.getWritableDatabase();
            for (int i = 0; i < list.size(); i++)
            {
                obj = (PyroMsgInfo)list.get(i);
                manager.database.execSQL("update pyromsg set isRead = 1 where messageId = ?", new String[] {
                    ((PyroMsgInfo) (obj)).messageId
                });
            }

            manager.database.close();
        }
    }

    public PyroDbManager$5(PyroDbManager manager, Context appContext)
    {
        this.manager = manager;
        this.appContext = appContext;
    }
}
