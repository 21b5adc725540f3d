/*
 * Drives fisheye correction on an EZFECMediaPlayer from player-listener callbacks. onPlayerInfo
 * picks a correction mode, the surface callbacks supply up to four view surfaces, and onPlayStart
 * and onPlayStop create or tear down correction sub-ports, moving output between the full-frame
 * display and those sub-ports. Callbacks record state on the caller's thread and hand player work
 * to the default ThreadManager pool, where each task re-checks its conditions while holding the
 * instance lock. Once onPlayError sets released, no new player work is scheduled.
 */
package com.videogo.realplay;

import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.ez.player.EZFECMediaPlayer;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import unnamed.AppManager;
import unnamed.PlayerListener;

public class FECMediaPlayer implements PlayerListener {
    private static final String TAG = "FECMediaPlayer";
    /**
     * Supplied by onPlayerEvent; every method that uses the player returns early while it is null.
     */
    EZFECMediaPlayer player;
    private int width;
    private int height;
    private Object display;
    private int playerType = -1;
    /**
     * Active correction mode, -1 meaning none; mode 0 uses four sub-ports, while 1, 2, 3 and 8 use
     * one. getPlayState returns it.
     */
    int correctType = -1;
    private int streamType = 3;
    /**
     * Index i of surfaces, subPorts, surfaceWidths, surfaceHeights and points all refer to the
     * same view; subPorts holds -1 for a view with no sub-port.
     */
    private Object[] surfaces = new Object[4];
    private int[] subPorts = new int[4];

    private int viewCount = 2;
    private int[] surfaceWidths = new int[4];
    private int[] surfaceHeights = new int[4];

    /**
     * volatile because onPlayError may set it on one thread while pool tasks read it; nothing here
     * ever clears it.
     */
    volatile boolean released = false;

    private PointF[] points = new PointF[4];
    private float offsetY = 0f;
    private float offsetX = 0f;
    private EZFECMediaPlayer.EZPTZParam ptzParam = new EZFECMediaPlayer.EZPTZParam();
    private float rotateValue = 0;
    private AppManager surfaceBinder = AppManager.getInstance();

    public FECMediaPlayer() {
        initPoints();
    }

    @Override
    public final void onPlayerEvent(EZFECMediaPlayer player,int playerType) {
        this.player = player;
        this.playerType = playerType;
    }

    @Override
    public final void onData(Object data) {
        display = data;
    }

    @Override
    public final void onVideoSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Marks every sub-port as absent and gives each of the four views one point inside its own
     * quadrant of the unit square, later passed to setParamFEC in mode 0.
     */
    private void initPoints() {
        for (int i = 0; i < subPorts.length; i++) {
            subPorts[i] = -1;
            points[i] = new PointF();
            if (i == 0) {
                points[i].x = 0.3f;
                points[i].y = 0.3f;
            } else if (i == 1) {
                points[i].x = 0.7f;
                points[i].y = 0.3f;
            } else if (i == 2) {
                points[i].x = 0.3f;
                points[i].y = 0.7f;
            } else if (i == 3) {
                points[i].x = 0.7f;
                points[i].y = 0.7f;
            } else {
                points[i].x = 0.4999f;
                points[i].y = 0.4999f;
            }
        }
    }

    /**
     * Mode 0 draws into four views and so needs all four surfaces; every other value, -1 included,
     * needs only the first.
     */
    private boolean allSurfacesSet() {
        if(correctType != 0) {
            return surfaces[0] != null;
        }
        return surfaces[0] != null && surfaces[1] != null && surfaces[2] != null && surfaces[3] != null;
    }

    /**
     * A -1 handle is ignored, so callers need not check createFEC's result; a null surface clears
     * both the SurfaceHolder and the SurfaceTexture binding, since either kind may be attached.
     */
    private void setPlayerDisplay(int constantView, Object surface) {
        if (player == null || constantView == -1) {
            return;
        }
        if (surface != null) {
            if (surface instanceof SurfaceTexture) {
                player.setDisplayEx(constantView, (SurfaceTexture) surface);
            } else if (surface instanceof SurfaceHolder) {
                player.setDisplay(constantView, (SurfaceHolder) surface);
            }
        } else {
            player.setDisplay(constantView, null);
            player.setDisplayEx(constantView, null);
        }
    }

    /**
     * Stores the surface even when it cannot be bound yet, so a later sub-port creation picks it
     * up; a live bind is scheduled only while this view has a sub-port and a mode is active.
     */
    private void bindSurface(final int index, final Object surface) {
        if (index < 0 || index >= surfaces.length) {
            LogUtil.warn(TAG, "setFECPlayerView return index:" + index);
            return;
        }
        LogUtil.debug(TAG, "setFECPlayerView index:" + index + ",holder:" + surface);
        surfaces[index] = surface;
        if (released) {
            return;
        }
        if (player == null || subPorts[index] == -1 || correctType == -1) {
            return;
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FECMediaPlayer.this) {
                    if (released) {
                        return;
                    }
                    // Re-checked under the lock because onPlayStop or onPlayError may have run
                    // between scheduling and execution.
                    if (player == null || subPorts[index] == -1 || correctType == -1) {
                        return;
                    }
                    if (surfaces[index] != null) {
                        // When this view's surface is also the full-frame display, the main output
                        // is detached first so the surface ends up bound to the sub-port alone.
                        if (surfaces[index] == display) {
                            applyDisplay(null);
                        }
                        setPlayerDisplay(subPorts[index], surfaces[index]);
                    } else if (surfaces[index] == null) {
                        setPlayerDisplay(subPorts[index], null);
                    }
                }
            }
        });
    }

    @Override
    public final void onSurfaceReady(int index, SurfaceHolder holder) {
        bindSurface(index,holder);
    }

    @Override
    public final void onSurfaceTextureReady(int index, SurfaceTexture surfaceTexture) {
        bindSurface(index,surfaceTexture);
    }

    @Override
    public final void onPlayStart() {
        if (player == null) {
            LogUtil.warn(TAG, "resumeFECPlay mEZFECMediaPlayer is null");
            return;
        }
        if(released) {
            return;
        }
        if (!allSurfacesSet() || correctType == -1) {
            return;
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FECMediaPlayer.this) {
                    if (!(player == null || !allSurfacesSet() || correctType == -1|| released)) {
                        // Tearing down first lets createFirstSubPort, which refuses to run while
                        // sub-port 0 exists, start afresh; released is checked again because
                        // onPlayError does not take the lock.
                        destroySubPorts();
                        if(released) {
                            return;
                        }
                        applyDisplay(null);
                        createFirstSubPort();
                    }
                }
            }
        });

    }

    @Override
    public final void onPlayerInfo(int playType,int streamType) {
        if (player == null) {
            LogUtil.warn(TAG, "openFECPlay mEZFECMediaPlayer is null");
            return;
        }
        if(released) {
            return;
        }
        // A mode of -1 is handled as a stop.
        if (playType == -1) {
            onPlayStop();
            return;
        }
        // Stored before scheduling so other callbacks see the new mode at once; the task then
        // rebuilds the sub-ports as onPlayStart does.
        correctType = playType;
        this.streamType = streamType;
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FECMediaPlayer.this) {
                    if (player == null || correctType == -1 || released) {
                        return;
                    }
                    destroySubPorts();
                    if(released) {
                        return;
                    }
                    applyDisplay(null);
                    createFirstSubPort();
                }
            }
        });
    }

    /**
     * The new value is getFishRatio minus the current one: with view 0 near square the ratio is
     * 1.55, so a current 0.3 becomes 1.25, and with no current value the result is 1.55 - 2 =
     * -0.45. The second read only logs the outcome.
     */
    private void applyFish3DRotate(int index) {
        if (player == null || subPorts[index] == -1) {
            LogUtil.warn(TAG, "setFish3DRotate mPlayerSubPorts:" + subPorts[index]);
            return;
        }
        EZFECMediaPlayer.EZFECTransformElement fish3DRotate = player.getFish3DRotate(subPorts[index]);
        EZFECMediaPlayer.EZFECTransformElement eLValue = new EZFECMediaPlayer.EZFECTransformElement();
        if (fish3DRotate != null) {
            LogUtil.info(TAG, "setFish3DRotate srtransElement.fValue 1 = " + fish3DRotate.fValue);
            eLValue.fValue = getFishRatio() - fish3DRotate.fValue;
        } else {
            eLValue.fValue = getFishRatio() - 2;
        }

        if (!player.setFish3DRotate(subPorts[index], eLValue)) {
            LogUtil.debug(TAG, "setFish3DRotate return fail");
        }
        fish3DRotate = player.getFish3DRotate(subPorts[index]);
        if (fish3DRotate != null) {
            LogUtil.info(TAG, "setFish3DRotate srtransElement.fValue 2 = " + fish3DRotate.fValue);
        }
    }

    /**
     * Used for mode 0: creates one sub-port per view and configures each with its own point; a
     * creation returning -1 leaves that slot empty, and the outline mode is set once after the
     * loop.
     */
    private void createSubPorts() {
        for (int i = 0; i < subPorts.length; i++) {
            subPorts[i] = player.createFEC(streamType, correctType);
            LogUtil.info(TAG, "createFECSubPorts mPlayerSubPorts[" + i + "]:" + subPorts[i]);
            if (subPorts[i] != -1) {
                if (!player.setParamFEC(subPorts[i], 8, 0f, 0f, points[i].x, points[i].y, 0.0f, 0.0f, 0.0f, 0f)) {
                    LogUtil.debug(TAG, "setParamFEC return fail");
                }
                setPlayerDisplay(subPorts[i], surfaces[i]);
            }
        }
        if (!player.setPTZoutLineShowMode(0)) {
            LogUtil.debug(TAG, "setPTZoutLineShowMode return fail");
        }
    }

    @Override
    public final void onPlayStop() {
        if (player == null) {
            LogUtil.warn(TAG, "closeFECPlay mEZFECMediaPlayer is null");
            return;
        }
        if(released) {
            return;
        }
        // Cleared on the caller's thread so queued tasks for the old mode return early; the stop
        // task itself runs only if no new mode was chosen before it executes.
        correctType = -1;
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FECMediaPlayer.this) {
                    if (!(player == null || correctType != -1 || released)) {
                        destroySubPorts();
                        if(released) {
                            return;
                        }
                        // Output returns to the full-frame display; with playerType 2 the display
                        // is also passed to the shared AppManager instance.
                        if(display != null) {
                            applyDisplay(display);
                            updateSurfaceBinder(display);
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onProgressChanged(final int index, int width, int height) {
        // Zero sizes and out-of-range views are ignored; valid sizes are stored even when no
        // rotate follows, for later getFishRatio calls.
        if (index < 0 || index >= surfaces.length || width == 0 || height == 0) {
            LogUtil.warn(TAG, "setFECSurfaceSize return index:" + index);
            return;
        }
        LogUtil.debug(TAG, "setFECSurfaceSize index:" + index + ",width:" + width + ",height:" + height);
        surfaceWidths[index] = width;
        surfaceHeights[index] = height;
        if (player == null || correctType != 8 || released) {
            return;
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (FECMediaPlayer.this) {
                    if (!(player == null || correctType != 8|| released)) {
                        applyFish3DRotate(index );
                    }
                }
            }
        });
    }

    /**
     * Only view 0 counts: a width within 50 of the height gives 1.55, otherwise 1.25. So 1080x1080
     * gives 1.55, 1920x1080 (difference 840) gives 1.25, and 0x0 before any size arrives gives
     * 1.55.
     */
    private float getFishRatio() {
        if (surfaceWidths == null
                || surfaceWidths.length <= 0
                || surfaceHeights == null
                || surfaceHeights.length <= 0) {
            return 1.55f;
        }
        if (Math.abs(surfaceWidths[0] - surfaceHeights[0]) < 50) {
            return 1.55f;
        }
        return 1.25f;
    }

    @Override
    public final void onPlayError() {
        // Every callback and scheduled task checks this flag and stops issuing player calls;
        // nothing resets it.
        released = true;
    }

    @Override
    public final int getPlayState() {
        return correctType;
    }

    private void applyDisplay(Object surfaceView) {
        if (player == null) {
            return;
        }

        if (surfaceView != null) {
            if (surfaceView instanceof SurfaceTexture) {
                player.setDisplayEx((SurfaceTexture) surfaceView);
            } else if (surfaceView instanceof SurfaceHolder) {
                player.setDisplay((SurfaceHolder) surfaceView);
            }
        } else {
            player.setDisplay(null);
            player.setDisplayEx(null);
        }
    }

    /**
     * Each destroyed slot goes back to -1, which createFirstSubPort and setPlayerDisplay rely on
     * to tell created ports from absent ones.
     */
    private void destroySubPorts() {
        if (player == null) {
            return;
        }
        LogUtil.info(TAG, "destoryFECSubPorts mFECCorrectType:" + correctType);
        int i = 0;
        while (i < subPorts.length) {
            if (subPorts[i] != -1) {
                player.destroyFEC(subPorts[i]);
                subPorts[i] = -1;
            }
            i++;
        }
    }

    private void createFirstSubPort() {
        // Needs a free slot 0 and a first surface; a mode other than 0, 1, 2, 3 or 8 creates
        // nothing.
        if (player == null || subPorts[0] != -1 || surfaces[0] == null) {
            LogUtil.warn(TAG, "createFECSubPorts mPlayerSubPorts" + subPorts[0] + ",mFecSurfaces:" + surfaces[0]);
            return;
        }
        LogUtil.info(TAG, "createFECSubPorts mFECCorrectType:" + correctType);
        switch (correctType) {
            case 0:
                createSubPorts();
                break;
            case 1:
            case 2:
                subPorts[0] = player.createFEC(streamType, correctType);
                LogUtil.info(TAG, "createFECSubPorts mPlayerSubPorts[0]:" + subPorts[0]);
                setPlayerDisplay(subPorts[0], surfaces[0]);
                break;
            case 3:
                subPorts[0] = player.createFEC(streamType, correctType);
                LogUtil.info(TAG, "createFECSubPorts mPlayerSubPorts[0]:" + subPorts[0]);
                setPlayerDisplay(subPorts[0], surfaces[0]);
                break;
            case 8:
                subPorts[0] = player.createFEC(streamType, correctType);
                LogUtil.info(TAG, "createFECSubPorts mPlayerSubPorts[0]:" + subPorts[0]);
                // The rotate is applied before the display is bound, and the 100 ms sleep runs on
                // the pool thread while holding the instance lock, so tasks waiting for that lock
                // wait too.
                applyFish3DRotate(0);
                try {
                    Thread.sleep(100);//等待100毫秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                setPlayerDisplay(subPorts[0], surfaces[0]);
                break;
        }
    }

    private void updateSurfaceBinder(Object display) {
        if (playerType == 2) {
            surfaceBinder.setSurface(display, true);
        }
    }

}
