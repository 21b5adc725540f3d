// Stand-in for the native fisheye player, which can't be had here: it keeps the correction ports and their parameters.
package com.ez.player;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.ez.stream.EZStreamClientManager;
import com.ez.stream.InitParam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Correction ports here are only numbers from a counter, each holding the surface last set for it
 * and a stored rotation value. setParamFEC only checks that the port exists and ignores every
 * correction argument, whereas the native call applies them.
 */
public class EZFECMediaPlayer extends EZMediaPlayer {
    public static class EZFECTransformElement {
        public float fValue;
    }

    public static class EZPTZParam {
        public float fPTZPositionX;
        public float fPTZPositionY;
    }

    private final AtomicInteger nextPort = new AtomicInteger(1);
    private final Map<Integer, Object> subDisplays = new ConcurrentHashMap<>();
    private final Map<Integer, Float> rotations = new ConcurrentHashMap<>();
    private int outlineMode;

    public EZFECMediaPlayer(EZStreamClientManager clientManager, InitParam initParam) {
        super(clientManager, initParam);
    }

    public int createFEC(int placeType, int correctType) {
        int port = nextPort.getAndIncrement();
        subDisplays.put(port, Boolean.FALSE);
        return port;
    }

    public boolean destroyFEC(int port) {
        rotations.remove(port);
        return subDisplays.remove(port) != null;
    }

    public boolean setParamFEC(int port, int updateType, float zoom, float wideScanOffset, float x, float y, float angle,
                               float startAngle, float endAngle, float reserved) {
        return subDisplays.containsKey(port);
    }

    public boolean setPTZoutLineShowMode(int mode) {
        outlineMode = mode;
        return true;
    }

    public EZFECTransformElement getFish3DRotate(int port) {
        Float value = rotations.get(port);
        if (value == null) {
            return null;
        }
        EZFECTransformElement element = new EZFECTransformElement();
        element.fValue = value;
        return element;
    }

    public boolean setFish3DRotate(int port, EZFECTransformElement element) {
        if (!subDisplays.containsKey(port) || element == null) {
            return false;
        }
        rotations.put(port, element.fValue);
        return true;
    }

    public boolean setDisplay(int port, SurfaceHolder holder) {
        return subDisplay(port, holder);
    }

    public boolean setDisplayEx(int port, SurfaceTexture texture) {
        return subDisplay(port, texture);
    }

    private boolean subDisplay(int port, Object display) {
        if (!subDisplays.containsKey(port)) {
            return false;
        }
        subDisplays.put(port, display == null ? Boolean.FALSE : display);
        return true;
    }
}
