/*
 * Keeps named, lazily created, fixed-size thread pools in a static map, so every caller asking for
 * the same name shares one pool object. Each pool builds its ThreadPoolExecutor on its first task
 * and builds it again after a shutdown, so stopping a pool is never final. The public getters are
 * aliases over a few names (default, short, long, network, alternate, stat and single), with sizes
 * taken from Constant. stopAll stops the executors but keeps the pool objects; shutdown also
 * empties the map.
 */
package com.videogo.util;

import com.videogo.constant.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's shared thread pools, created on first use and kept by name. */
public class ThreadManager {

    private static final String DEFAULT = "DEFAULT";
    private static final String SHORT = "SHORT";
    private static final String LONG = "LONG";
    private static final String NETWORK = "NETWORK";
    private static final String ALTERNATE = "ALTERNATE";
    private static final String STAT = "STAT";
    private static final String SINGLE = "SINGLE";

    /**
     * Guarded by the ThreadManager class lock, because pool, stopAll and shutdown are all static
     * synchronized.
     */
    private static final Map<String, ThreadPool> POOLS = new HashMap<String, ThreadPool>();

    /** A pool that runs tasks and can be stopped. */
    public static class TaskPool {
        private final String name;
        private final int size;
        private ExecutorService executor;

        TaskPool(String name, int size) {
            this.name = name;
            this.size = size;
        }

        /**
         * Rebuilt whenever it is absent or shut down. Core and maximum size are both size and the
         * queue is unbounded, so at most size threads run and extra tasks wait. With core time-out
         * on, idle threads end after 30 seconds.
         */
        protected synchronized ExecutorService executor() {
            if (executor == null || executor.isShutdown()) {
                final AtomicInteger count = new AtomicInteger();
                ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 30L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                // Threads are named after the pool plus a counter, e.g.
                                // "NETWORK-1", "NETWORK-2". The counter restarts with each rebuilt
                                // executor. Daemon threads do not keep the process alive.
                                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                                thread.setDaemon(true);
                                return thread;
                            }
                        });
                pool.allowCoreThreadTimeOut(true);
                executor = pool;
            }
            return executor;
        }

        public synchronized void execute(Runnable task) {
            if (task != null) {
                executor().execute(task);
            }
        }

        /**
         * A null task gives a null Future here, and execute silently ignores one, so callers must
         * check before calling get.
         */
        public synchronized Future<?> submit(Runnable task) {
            return task == null ? null : executor().submit(task);
        }

        /** The pool as an Executor, for AsyncTask.executeOnExecutor; each task goes through execute, so a stopped pool starts again. */
        public Executor getExecutor() {
            return this::execute;
        }

        public synchronized void shutdown() {
            if (executor != null) {
                // shutdownNow interrupts running tasks and drops queued ones. Nulling the field
                // lets the next execute or submit build a fresh executor.
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    public static class ThreadPool extends TaskPool {
        ThreadPool(String name, int size) {
            super(name, size);
        }
    }

    /**
     * size counts only when the name is first seen. A later call with another size returns the
     * existing pool unchanged.
     */
    private static synchronized ThreadPool pool(String name, int size) {
        ThreadPool pool = POOLS.get(name);
        if (pool == null) {
            pool = new ThreadPool(name, size);
            POOLS.put(name, pool);
        }
        return pool;
    }

    private static int defaultSize() {
        // The product of two constants, e.g. a base of 2 and a factor of 3 would give 6 threads.
        // The default and alternate pools share this size but are separate pools.
        return Constant.THREAD_POOL_BASE * Constant.THREAD_POOL_FACTOR;
    }

    public static ThreadPool getDefaultPool() {
        return pool(DEFAULT, defaultSize());
    }

    public static ThreadPool getPool() {
        return getDefaultPool();
    }

    public static ThreadPool getDefaultThreadPool() {
        return getDefaultPool();
    }

    public static ThreadPool getShortPool() {
        return pool(SHORT, Constant.THREAD_POOL_BASE);
    }

    public static ThreadPool getTaskExecutor() {
        return getShortPool();
    }

    public static ThreadPool getExecutor() {
        return getShortPool();
    }

    public static ThreadPool getLongPool() {
        return pool(LONG, Constant.THREAD_POOL_BASE);
    }

    public static ThreadPool getBackgroundPool() {
        return getLongPool();
    }

    public static ThreadPool getIoExecutor() {
        return getLongPool();
    }

    public static ThreadPool getNetworkPool() {
        return pool(NETWORK, Constant.THREAD_POOL_BASE);
    }

    public static ThreadPool getAlternatePool() {
        return pool(ALTERNATE, defaultSize());
    }

    /**
     * One thread, so stat tasks run one after another in the order they were submitted.
     */
    public static ThreadPool getStatPool() {
        return pool(STAT, 1);
    }

    /** A one-thread pool of its own name, so tasks under that name run in order. */
    public static ThreadPool getSinglePool(String name) {
        // The map key is "SINGLE-" plus name, so getSinglePool("db") uses "SINGLE-db", kept apart
        // from getSingleThreadPool's "SINGLE". Each distinct name adds a pool that stays in the
        // map.
        return pool(SINGLE + "-" + name, 1);
    }

    public static ThreadPool getSingleThreadPool() {
        return pool(SINGLE, 1);
    }

    /** Stops every pool; the next use of a pool starts it again. */
    public static synchronized void stopAll() {
        // Entries stay in the map, so the same objects are reused and start again on their next
        // task.
        for (ThreadPool pool : POOLS.values()) {
            pool.shutdown();
        }
    }

    public static synchronized void shutdown() {
        stopAll();
        // After clearing, the getters create new pool objects. References that callers already
        // hold keep running on their own executors, which later stopAll calls no longer reach.
        POOLS.clear();
    }
}
