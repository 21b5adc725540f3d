/*
 * Produces image and video thumbnails on one background thread and caches them by path through
 * soft references, so the garbage collector may drop them under memory pressure. loadThumb returns
 * a cached bitmap at once. Otherwise, for file types 2 and 3 only, it queues a ThumbTask and
 * returns null, and the worker later decodes the file and calls the task's listeners. The manager
 * hands itself to each task, and its onThumbLoaded fills the cache. The queue's monitor guards it:
 * loadThumb adds and notifies, and the worker waits while it is empty and takes tasks oldest
 * first.
 */
package com.hikvision.hikconnect.fileupdate.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.videogo.util.LogUtil;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.ThumbLoadListener;
import unnamed.ThumbTask;

public class ThumbManager implements ThumbLoadListener {
    /**
     * Cleared by the worker after its one-second pause before the first task.
     */
    private boolean loading = true;
    private ArrayList<ThumbTask> taskQueue = new ArrayList<ThumbTask>();
    private HashMap<String, SoftReference<Bitmap>> thumbCache = new HashMap<String, SoftReference<Bitmap>>();
    private boolean firstRequest = true;

    public ThumbManager() {
        (new ThumbWorker()).start();
    }

    /**
     * Returns null until a listener reports the bitmap; only the cache is checked, so a path still
     * in the queue is queued again on each call.
     */
    public final Bitmap loadThumb(String path, int fileType, Object tag, ThumbLoadListener listener) {
        SoftReference<Bitmap> cachedBitmap;
        synchronized (thumbCache) {
            cachedBitmap = thumbCache.get(path);
        }

        // A cleared soft reference counts as a miss, so the file is decoded again.
        if ((cachedBitmap != null) && (cachedBitmap.get() != null)) {
            return cachedBitmap.get();
        }

        // The first uncached request sleeps two seconds on the caller's thread before queuing.
        if (firstRequest) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
            }
            firstRequest = false;
        }
        if (fileType == 2 || fileType == 3) {
            ThumbTask task = new ThumbTask(path, fileType, tag, this, listener);
            // Adding and notifying under the same monitor wakes a worker waiting on an empty
            // queue; other file types return null without being queued.
            synchronized (taskQueue) {
                taskQueue.add(task);
                synchronized (taskQueue) {
                    taskQueue.notify();
                }
            }
        }
        return null;
    }

    @Override
    public final void onThumbLoaded(String key, Bitmap bitmap, Object tag) {
        if (thumbCache != null)
            synchronized (thumbCache) {
                thumbCache.put(key, new SoftReference<Bitmap>(bitmap));
            }
    }

    final class ThumbWorker extends Thread {
        private ThumbTask currentTask;
        private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        private Date lastTime = new Date();
        private boolean stopped = false;

        @Override
        public final void run() {
            while (!stopped) {
                synchronized (taskQueue) {
                    if (taskQueue.size() == 0) {
                        try {
                            taskQueue.wait();
                        } catch (InterruptedException e) {
                            LogUtil.error("ThumbThread", "", e);
                        }
                    }

                    // Checked again because wait can return on interruption with the queue still
                    // empty.
                    if (taskQueue.size() == 0) {
                        continue;
                    }

                    currentTask = taskQueue.get(0);
                    taskQueue.remove(0);
                }
                try {
                    if (loading) {
                        Thread.sleep(1000);
                        loading = false;
                    }
                } catch (InterruptedException e) {
                }

                // Videos: a micro-kind frame is cut down to 180×100 and the frame is recycled;
                // nothing is delivered if no frame can be made.
                if (currentTask.fileType == 3) {
                    Bitmap frame = ThumbnailUtils.createVideoThumbnail(
                            currentTask.path,
                            MediaStore.Images.Thumbnails.MICRO_KIND);
                    if (frame != null) {
                        Bitmap bitmap = ThumbnailUtils.extractThumbnail(
                                frame, 180, 100,
                                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        // The caller's listener is reached only when a cacheListener is set, and
                        // both run on this worker thread.
                        if (currentTask.cacheListener != null) {
                            currentTask.cacheListener.onThumbLoaded(currentTask.path, bitmap,
                                    currentTask.tag);
                            if (currentTask.listener != null)
                                currentTask.listener.onThumbLoaded(currentTask.path, bitmap,
                                        currentTask.tag);
                        }
                    }
                }

                // Images go through ImageUtil's sampled decode; a null result skips both
                // listeners.
                if (currentTask.fileType == 2) {
                    Bitmap bitmap = ImageUtil
                            .loadSampledBitmap(currentTask.path);
                    if (bitmap != null)
                        if (currentTask.cacheListener != null) {
                            currentTask.cacheListener.onThumbLoaded(currentTask.path, bitmap,
                                    currentTask.tag);
                            if (currentTask.listener != null)
                                currentTask.listener.onThumbLoaded(currentTask.path, bitmap,
                                        currentTask.tag);
                        }
                }
            }
        }
    }
}
