/*
 * Request bean naming a camera by id and a square by int id; both fields are reachable only
 * through getters.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A square share to delete.
 */
public class DeleteSquareShare extends BaseInfo {
    private String cameraId;
    private int squareId;

    public String getCameraId() {
        return cameraId;
    }

    public int getSquareId() {
        return squareId;
    }
}
