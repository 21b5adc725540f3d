package com.videogo.piccache.base;

/** Where a cached picture is read from first: the file on disk, or memory. */
public enum Strategy {
    DISK,
    MEMORY
}
