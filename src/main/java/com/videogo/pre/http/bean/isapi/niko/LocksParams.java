/*
 * Carries one lock's settings as serializable mutable fields: a lock id, an enable flag and an
 * open duration.
 */
package com.videogo.pre.http.bean.isapi.niko;

import java.io.Serializable;

public class LocksParams implements Serializable {
    /**
     * All three fields are boxed, so each reads null until its setter runs.
     */
    private Integer lockId;
    private Boolean enable;
    private Integer openDuration;

    public Integer getLockId() {
        return lockId;
    }

    public void setLockId(Integer lockId) {
        this.lockId = lockId;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Integer getOpenDuration() {
        return openDuration;
    }

    public void setOpenDuration(Integer openDuration) {
        this.openDuration = openDuration;
    }
}
