package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Body of the account deletion.
 */
public class CancellationRespV3 extends BaseRespV3 {
}
