package com.videogo.pre.model.wish;

/**
 * An entry of the wish list: what the user wished for and when.
 */
public class WishInfo {
    public String content;
    public String createTime;
}
