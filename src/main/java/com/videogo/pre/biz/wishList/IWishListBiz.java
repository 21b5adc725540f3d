package com.videogo.pre.biz.wishList;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.wish.WishInfo;

import java.util.List;

import rx.Observable;

/**
 * The wish list.
 */
public interface IWishListBiz {

    /**
     * 分页获取心愿单
     */
    Observable<List<WishInfo>> getWishList(int offset, int limit);

    /**
     * 提交心愿
     */
    Observable<BaseResp> addWish(String content);
}
