/*
 * Fetches pages of the wish list and posts new wishes through UserApi, copying each page into a
 * new list.
 */
package com.videogo.pre.biz.wishList.impl;

import com.videogo.pre.biz.wishList.IWishListBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.wish.WishListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.wish.WishInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WishListBiz implements IWishListBiz {

    @Override
    public Observable<List<WishInfo>> getWishList(int offset, int limit) {
        // offset and limit go unchanged as query parameters; the paging arithmetic is left to the
        // caller.
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).getWishList(offset, limit).map(new Func1<WishListResp, List<WishInfo>>() {
            @Override
            public List<WishInfo> call(WishListResp wishListResp) {
                // Never null: a reply without wishes yields an empty list, so an empty page and a
                // missing field look the same.
                List<WishInfo> list = new ArrayList<WishInfo>();
                if (wishListResp.wishes != null) {
                    list.addAll(wishListResp.wishes);
                }
                return list;
            }
        });
    }

    @Override
    public Observable<BaseResp> addWish(String content) {
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).addWish(content);
    }
}
