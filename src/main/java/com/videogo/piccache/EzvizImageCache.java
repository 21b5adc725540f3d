/*
 * Reads channel cover pictures through one shared memory cache backed by files on disk. load turns
 * an ImageSource into its cache key, and get() uses that key both as the memory key and as the
 * file path. A successful file decode is stored in memory, so later MEMORY reads skip the disk
 * until the picture is evicted.
 */
package com.videogo.piccache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.videogo.piccache.base.Strategy;

import java.io.File;

import unnamed.CoverCacheKeys;
import unnamed.ImageSource;

/**
 * The cover pictures of channels: each is a file at CoverCacheKeys's cache key, kept in memory once read.
 */
public class EzvizImageCache {

    /**
     * The limit counts bytes, not entries, because sizeOf charges each picture its pixel byte
     * count. Two 1280x720 ARGB_8888 pictures (3,686,400 bytes each) fit, and a third evicts the
     * least recently used one.
     */
    private static final int MAX_BYTES = 8 * 1024 * 1024;
    private static EzvizImageCache instance;

    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(MAX_BYTES) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** One picture to read. */
    public final class Request {
        private final String key;
        private Strategy strategy = Strategy.MEMORY;

        Request(String key) {
            this.key = key;
        }

        public Request strategy(Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Request setStrategy(Strategy strategy) {
            return strategy(strategy);
        }

        /** The picture: from memory unless DISK asks for the file first; null when there is none. */
        public Bitmap get() {
            if (key == null) {
                return null;
            }
            if (strategy == Strategy.MEMORY) {
                Bitmap cached = memory.get(key);
                if (cached != null) {
                    return cached;
                }
            }
            // Reached after a memory miss or under DISK. A missing or zero-length file falls back
            // to whatever memory holds.
            File file = new File(key);
            if (!file.exists() || file.length() == 0) {
                return memory.get(key);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(key);
            if (bitmap != null) {
                memory.put(key, bitmap);
            }
            return bitmap;
        }

        public Bitmap getBitmap() {
            return get();
        }
    }

    private EzvizImageCache() {
    }

    public static synchronized EzvizImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new EzvizImageCache();
        }
        return instance;
    }

    public static EzvizImageCache getLoader(Context context) {
        return getInstance(context);
    }

    public static EzvizImageCache a(Context context) {
        return getInstance(context);
    }

    public Request load(ImageSource source) {
        // A null source gives a null key, and get() on that request returns null.
        return new Request(source == null ? null : CoverCacheKeys.getCacheKey(source));
    }
}
