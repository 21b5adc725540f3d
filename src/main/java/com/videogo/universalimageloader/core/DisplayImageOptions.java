/*
 * Pairs built library DisplayImageOptions with the decrypt settings the library doesn't know
 * about. Builder forwards cache and placeholder calls to a library builder and keeps needDecrypt,
 * method, the decrypt-fail image and the app's extra itself. build() then installs the wrapper as
 * the library options' extra, so a downloader reading that extra gets back the decrypt settings
 * and the app's own extra via getExtraForDownloader.
 */
package com.videogo.universalimageloader.core;

/**
 * The library's display options, with whether the image must be decrypted. The library hands
 * these options to the downloader as its extra, so the downloader sees the decrypt settings and
 * the extra set here.
 */
public final class DisplayImageOptions {
    private final com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private final boolean needDecrypt;
    private final boolean method;
    private final int imageOnDecryptFail;
    private final Object extraForDownloader;

    /**
     * The four plain fields are set before the library options are built, so the wrapper handed to
     * the library already carries them.
     */
    private DisplayImageOptions(Builder builder) {
        this.needDecrypt = builder.needDecrypt;
        this.method = builder.method;
        this.imageOnDecryptFail = builder.imageOnDecryptFail;
        this.extraForDownloader = builder.extraForDownloader;
        // The library builder's extra is always this wrapper; the app's extra stays only in
        // extraForDownloader.
        this.options = builder.builder.extraForDownloader(this).build();
    }

    public com.nostra13.universalimageloader.core.DisplayImageOptions getOptions() {
        return options;
    }

    public boolean isNeedDecrypt() {
        return needDecrypt;
    }

    public boolean getMethod() {
        return method;
    }

    public int getImageOnDecryptFail() {
        return imageOnDecryptFail;
    }

    public Object getExtraForDownloader() {
        return extraForDownloader;
    }

    public static class Builder {
        /**
         * Collects every library setting and is built each time build() is called, after the
         * wrapper's own fields are copied.
         */
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        private boolean needDecrypt;
        private boolean method;
        private int imageOnDecryptFail;
        private Object extraForDownloader;

        public Builder cacheInMemory(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        public Builder considerExifParams(boolean consider) {
            builder.considerExifParams(consider);
            return this;
        }

        public Builder showImageForEmptyUri(int res) {
            builder.showImageForEmptyUri(res);
            return this;
        }

        public Builder showImageOnFail(int res) {
            builder.showImageOnFail(res);
            return this;
        }

        public Builder showImageOnDecryptFail(int res) {
            // Stored here, not on the library builder; it is 0 unless set.
            imageOnDecryptFail = res;
            return this;
        }

        public Builder needDecrypt(boolean decrypt) {
            needDecrypt = decrypt;
            return this;
        }

        /** The downloader's request method flag, handed to it with the options. */
        public Builder method(boolean method) {
            this.method = method;
            return this;
        }

        public Builder extraForDownloader(Object extra) {
            extraForDownloader = extra;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
