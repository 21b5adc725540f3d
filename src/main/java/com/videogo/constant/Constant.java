package com.videogo.constant;

/** App-wide constants. */
public class Constant {
    /** Threads per pool unit; the default pool holds THREAD_POOL_BASE * THREAD_POOL_FACTOR threads. */
    public static final int THREAD_POOL_BASE = 3;
    public static final int THREAD_POOL_FACTOR = 2;
}
