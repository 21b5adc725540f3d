package com.elvoro.iVMS.business.play.command;

import android.view.SurfaceView;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.hikvision.netsdk.HCNetSDK;

/**
 * The live view of one local channel on one surface: the device and channel it plays, the network
 * SDK's live handle and the player port that shows the stream. target carries the device's commands.
 */
public class PCCmd {

    public final SurfaceView surfaceView;
    public final Target target;
    /** Live handle of the network SDK, -1 while not playing. */
    public volatile int realHandle = -1;
    /** Player port showing the stream, -1 until the stream's header came. */
    public volatile int port = -1;
    public byte[] header;
    /** Stream bytes received since the last read of the flow. */
    public long flowBytes;
    /** Set while the fisheye correction shows the picture. */
    public boolean fishEyeMode;

    public PCCmd(SurfaceView surfaceView, LocalDevice device, LocalChannel channel) {
        this.surfaceView = surfaceView;
        this.target = new Target(this, device, channel);
    }

    /** The device and channel of the view, and the PTZ and preset commands sent through its live handle. */
    public static final class Target {
        private final PCCmd cmd;
        private final LocalDevice device;
        private final LocalChannel channel;

        Target(PCCmd cmd, LocalDevice device, LocalChannel channel) {
            this.cmd = cmd;
            this.device = device;
            this.channel = channel;
        }

        public LocalDevice getDevice() {
            return device;
        }

        public LocalChannel getChannel() {
            return channel;
        }

        /** Preset command (set, clear or go to) on the preset index. */
        public boolean ptzPreset(int presetCommand, int presetIndex) {
            return cmd.realHandle != -1
                    && HCNetSDK.getInstance().NET_DVR_PTZPreset(cmd.realHandle, presetCommand, presetIndex);
        }

        /** PTZ command at the speed: stop false starts the movement, true ends it. */
        public boolean setDisplayRegion(boolean stop, int command, int speed) {
            return cmd.realHandle != -1
                    && HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(cmd.realHandle, command, stop ? 1 : 0, speed);
        }
    }
}
