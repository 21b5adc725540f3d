/*
 * A command pairs a CmdType with the receiver that does the work, both fixed at construction.
 * onUiThread and delayMillis are set afterwards and start as false and 0.
 */
package com.elvoro.iVMS.base.loop;

/**
 * 交给 Invoker 调度的命令
 */
public class LoopCommand {

    public enum CmdType {
        PTZ,
        CAPTURE,
        CHANNEL_ENABLE_CHANGE,
        UPDATE_CLOUD_MSG
    }

    /** 命令要求在 UI 线程执行 */
    public boolean onUiThread;
    /** 命令类型 */
    public final CmdType type;
    /** 延时执行的毫秒数 */
    public long delayMillis;
    /** 执行命令的对象 */
    public final BaseLoopReceiver receiver;

    public LoopCommand(CmdType type, BaseLoopReceiver receiver) {
        this.type = type;
        this.receiver = receiver;
    }
}
