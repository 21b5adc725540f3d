/*
 * Adds one public boolean, guest, to BaseResp's fields; it is false when never assigned.
 */
package com.videogo.pre.http.bean.tourist;

import com.videogo.pre.http.bean.BaseResp;

public class TouristEnableResp extends BaseResp {
    public boolean guest;
}
