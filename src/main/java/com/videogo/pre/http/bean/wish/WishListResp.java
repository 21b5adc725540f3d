package com.videogo.pre.http.bean.wish;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.wish.WishInfo;

import java.util.List;

/**
 * Body of the wish list: one page of wishes.
 */
public class WishListResp extends BaseResp {
    public List<WishInfo> wishes;
}
