package com.videogo.camera;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of cameras of the account and the state of its loading: j the serials of the devices being
 * loaded, f the page status (a idle), n the lock its loaders wait on, i the request running, h loading,
 * g the cameras loaded, m more pages wanted, k the last load worked, l its error code.
 */
public class CameraGroupEx {

    /** Page status of a group that loads nothing. */
    public static final int a = 0;
    /** The camera type of the default group. */
    public static final int e = 1;

    private final int id;

    public final List<String> j = new ArrayList<String>();
    public volatile int f = a;
    public final Object n = new Object();
    public Object i;
    public boolean h;
    public int g;
    public boolean m;
    public boolean k;
    public int l;

    public CameraGroupEx(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
