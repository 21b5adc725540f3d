package com.videogo.pre.model.wish;

/**
 * An entry of the wish list.
 */
public class WishInfo {
}
