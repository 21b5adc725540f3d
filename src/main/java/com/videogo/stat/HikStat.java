/*
 * Gathers usage statistics in two ways. User actions and page visits live in static structures
 * guarded by the class lock. Actions merge by name into counters, and a visit opened by
 * onPageResume becomes a PageLog when onPagePause closes it. The get, add and clear methods copy
 * this data out, merge saved data back in and empty it. Core and network operations instead become
 * timestamped records appended to the MobileStatManager singleton's lists, and they are dropped
 * when no instance exists.
 */
package com.videogo.stat;

import com.videogo.stat.log.ActionLog;
import com.videogo.stat.log.CoreOptLog;
import com.videogo.stat.log.NetOptLog;
import com.videogo.stat.log.PageLog;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.MobileStatManager;

/**
 * Counts user actions and page visits, and hands network and core operations to MobileStatManager,
 * which saves and uploads them.
 */
public class HikStat {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Keyed by HikAction name; insertion order means counts come out in the order the actions were
     * first seen.
     */
    private static final Map<String, ActionLog> ACTIONS = new LinkedHashMap<String, ActionLog>();
    private static final List<PageLog> PAGES = new ArrayList<PageLog>();
    /**
     * Maps a page id to its resume time in ms; each page has at most one open visit, and a second
     * resume before a pause moves its start forward.
     */
    private static final Map<Integer, Long> PAGE_STARTS = new LinkedHashMap<Integer, Long>();

    // ------------------------------------------------------------ actions

    public static synchronized void onEvent(HikAction action) {
        if (action == null) {
            return;
        }
        ActionLog log = ACTIONS.get(action.name());
        if (log == null) {
            ACTIONS.put(action.name(), new ActionLog(action.name(), 1));
        } else {
            // Counts in place, so ActionLog objects already handed out by getActionLogs change
            // too; only the list itself is copied.
            log.c++;
        }
    }

    public static void logAction(HikAction action) {
        onEvent(action);
    }

    /** The action counts so far. */
    public static synchronized List<ActionLog> getActionLogs() {
        return new ArrayList<ActionLog>(ACTIONS.values());
    }

    /** Restores saved action counts. */
    public static synchronized void addActionLogs(List<ActionLog> logs) {
        if (logs == null) {
            return;
        }
        for (ActionLog log : logs) {
            ActionLog old = ACTIONS.get(log.k);
            if (old == null) {
                ACTIONS.put(log.k, new ActionLog(log.k, log.c));
            } else {
                old.c += log.c;
            }
        }
    }

    // ------------------------------------------------------------ pages

    public static synchronized void onPageResume(int pageId) {
        if (pageId >= 0) {
            PAGE_STARTS.put(pageId, System.currentTimeMillis());
        }
    }

    /** Ends the visit of pageId begun by onPageResume. */
    public static synchronized void onPagePause(int pageId) {
        // Removing the start means a pause without a resume, a second pause or a negative id adds
        // nothing.
        Long start = PAGE_STARTS.remove(pageId);
        if (start != null) {
            // Example: resumed at 10000 ms and paused at 11500 ms gives d = 1500, with st set to
            // the start formatted as TIME.
            PAGES.add(new PageLog(pageId, DateTimeUtil.formatDate(new Date(start), TIME), System.currentTimeMillis() - start));
        }
    }

    public static void onPageEnd(int pageId) {
        onPagePause(pageId);
    }

    public static synchronized List<PageLog> getPageLogs() {
        return new ArrayList<PageLog>(PAGES);
    }

    public static synchronized void addPageLogs(List<PageLog> logs) {
        if (logs != null) {
            PAGES.addAll(logs);
        }
    }

    /** Forgets what was counted, after an upload. */
    public static synchronized void clearLogs() {
        // Open visits in PAGE_STARTS are kept, so a page resumed before the clear still logs when
        // paused.
        ACTIONS.clear();
        PAGES.clear();
    }

    // ------------------------------------------------------------ operations

    /** A core operation: key, type (1 start, 0 stop), when, error code. */
    public static void onEvent(int key, int type, long time, int errorCode) {
        MobileStatManager manager = MobileStatManager.getInstance();
        if (manager != null) {
            synchronized (manager.coreOptLogs) {
                // CoreOptLog takes the error code before the time, and type goes into its ct
                // field; info is always empty here.
                manager.coreOptLogs.add(new CoreOptLog(key, errorCode, DateTimeUtil.formatDate(new Date(time), TIME), type, ""));
            }
        }
    }

    public static void onPlayEvent(int key, int type, long time, int errorCode) {
        onEvent(key, type, time, errorCode);
    }

    public static void logEvent(int key, int type, long time, int errorCode) {
        onEvent(key, type, time, errorCode);
    }

    /** A network operation from start to end, with its error code and information. */
    public static void reportNetOperation(int key, int errorCode, long start, long end, String info) {
        MobileStatManager manager = MobileStatManager.getInstance();
        if (manager != null) {
            // Network type is -1 when the manager has no context.
            int netType = manager.context == null ? -1 : ConnectionDetector.getConnectionType(manager.context);
            synchronized (manager.netOptLogs) {
                // Cost is end minus start cast to int: start 1000 and end 1350 give 350 ms.
                manager.netOptLogs.add(new NetOptLog(key, errorCode, DateTimeUtil.formatDate(new Date(start), TIME),
                        (int) (end - start), netType, info));
            }
        }
    }

    /** A call of a server API. */
    public static void reportApiCall(int key, String param, long start, long end) {
        // API calls are logged as network operations with error code 0 and param as their
        // information.
        reportNetOperation(key, 0, start, end, param);
    }
}
