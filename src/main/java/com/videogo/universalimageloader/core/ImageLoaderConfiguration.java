/*
 * Builds the library's configuration from a wrapped library builder and carries a second DiskCache
 * beside it, which ImageLoader.init reads from the package-private fields. Every Builder setter
 * except decryptDiskCache forwards to the library builder.
 */
package com.videogo.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * The library's configuration, with a second disk cache for decrypted images.
 */
public final class ImageLoaderConfiguration {
    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;
    final DiskCache decryptDiskCache;

    /**
     * The library configuration is built right here, so later changes to the Builder do not reach
     * this object.
     */
    private ImageLoaderConfiguration(Builder builder) {
        this.configuration = builder.builder.build();
        this.decryptDiskCache = builder.decryptDiskCache;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder;
        /**
         * Never given to the library builder; stays null unless decryptDiskCache is called.
         */
        private DiskCache decryptDiskCache;

        /**
         * The context goes only to the library builder.
         */
        public Builder(Context context) {
            builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        }

        public Builder threadPoolSize(int threadPoolSize) {
            builder.threadPoolSize(threadPoolSize);
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public Builder diskCache(DiskCache cache) {
            builder.diskCache(cache);
            return this;
        }

        public Builder decryptDiskCache(DiskCache cache) {
            decryptDiskCache = cache;
            return this;
        }

        public Builder imageDownloader(ImageDownloader downloader) {
            builder.imageDownloader(downloader);
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
