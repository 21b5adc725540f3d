/*
 * Sends a user rating and turns the reply into a success flag.
 */
package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.IUserRatingBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.functions.Func1;
import rx.Observable;

public class UserRatingBiz implements IUserRatingBiz {

    @Override
    public Observable<Boolean> commitUserRating(int score, int ratingtype) {
        return RetrofitFactory.getDefaultRetrofit().create(UserApi.class).commitUserRating(score, ratingtype).map(new Func1<BaseResp, Boolean>() {
            @Override
            public Boolean call(BaseResp baseResp) {
                // resultCode is compared as text, so only a code of 0 yields true; any other code,
                // such as 1001, yields false.
                return String.valueOf(baseResp.resultCode).equals("0") ? true : false;
            }
        });
    }
}
