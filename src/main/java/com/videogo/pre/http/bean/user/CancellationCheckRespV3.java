package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Body of the check whether the account may be deleted; meta carries the answer.
 */
public class CancellationCheckRespV3 extends BaseRespV3 {
}
