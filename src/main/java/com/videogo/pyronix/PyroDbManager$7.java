package com.videogo.pyronix;

import android.content.ContentValues;
import android.content.Context;

import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.List;

import unnamed.LocalInfo;
import unnamed.MessageManager;
import rx.Observable;
import unnamed.PyroMsgDbHelper;

public final class PyroDbManager$7
        implements Observable.OnSubscribe {

    final PyroDbManager manager;
    final List msgList;
    final Context appContext;

    /**
     * Inserts all messages under the manager lock, closes the database, then refreshes the main
     * tab. An empty list still runs that refresh.
     */
    public final void call(Object obj) {
        synchronized (manager) {
            manager.dbHelper = new PyroMsgDbHelper(appContext, "PyroMsg.DB");
            manager.database = manager.dbHelper.getWritableDatabase();
            for (int i = 0; i < msgList.size(); i++) {
                ContentValues contentvalues = new ContentValues();
                obj = (PyroMsgInfo) msgList.get(i);
                contentvalues.put("messageId", ((PyroMsgInfo) (obj)).messageId);
                contentvalues.put("areaName", ((PyroMsgInfo) (obj)).areaName);
                contentvalues.put("panelId", ((PyroMsgInfo) (obj)).panelId);
                contentvalues.put("eventInfo", ((PyroMsgInfo) (obj)).eventInfo);
                contentvalues.put("time", ((PyroMsgInfo) (obj)).time);
                contentvalues.put("isRead", Integer.valueOf(((PyroMsgInfo) (obj)).isRead));
                // userName is always the current access token, never the message's own field. This
                // lets queryMessages find these rows under that token.
                contentvalues.put("userName", LocalInfo.getInstance().getAccessToken());
                contentvalues.put("inputName", ((PyroMsgInfo) (obj)).inputName);
                contentvalues.put("deviceName", ((PyroMsgInfo) (obj)).deviceName);
                contentvalues.put("alarmType", Integer.valueOf(((PyroMsgInfo) (obj)).alarmType));
                // No id is put here. insert returns -1 on failure, and that result is ignored, so
                // a failed row is skipped silently.
                manager.database.insert("pyromsg", null, contentvalues);
            }

            manager.database.close();
            MessageManager.getInstance().updateMainTab(appContext);
        }
    }

    public PyroDbManager$7(PyroDbManager manager, List msgList, Context appContext) {
        this.manager = manager;
        this.msgList = msgList;
        this.appContext = appContext;
    }
}
