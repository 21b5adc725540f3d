package com.videogo.pre.model.weakUser;

/**
 * A guest (weak) user of a camera.
 */
public class WeakCameraUser {
}
