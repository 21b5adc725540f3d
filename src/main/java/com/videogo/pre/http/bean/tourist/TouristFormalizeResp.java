/*
 * Adds a user id and two Integer flags to BaseResp's fields; the flags are boxed and may stay
 * null.
 */
package com.videogo.pre.http.bean.tourist;

import com.videogo.pre.http.bean.BaseResp;

public class TouristFormalizeResp extends BaseResp {
    public String userId;
    public Integer isOpenTerminal;
    public Integer isBindTerminal;
}
