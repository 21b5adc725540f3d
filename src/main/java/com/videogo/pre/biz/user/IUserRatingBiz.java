/*
 * Declares sending a user rating with its target and reporting success as a boolean.
 */
package com.videogo.pre.biz.user;

import rx.Observable;

public interface IUserRatingBiz {
    Observable<Boolean> commitUserRating(int rating, int ratingTarget);
}
