package com.videogo.camera;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of cameras of the account and the state of its loading: the serials of the devices being
 * loaded, the page status, the lock its loaders wait on, the request running, whether it is loading,
 * the cameras loaded, whether more pages are wanted, whether the last load worked and its error code.
 */
public class CameraGroupEx {

    /** Page status of a group that loads nothing. */
    public static final int PAGE_STATUS_IDLE = 0;
    /** The camera type of the default group. */
    public static final int DEFAULT_GROUP_TYPE = 1;

    private final int id;

    public final List<String> loadingDevices = new ArrayList<String>();
    public volatile int pageStatus = PAGE_STATUS_IDLE;
    public final Object statusLock = new Object();
    public Object request;
    public boolean loading;
    public int loadedCount;
    public boolean moreWanted;
    public boolean lastLoadSucceeded;
    public int errorCode;

    public CameraGroupEx(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
