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
    public boolean a;
    /** 命令类型 */
    public final CmdType b;
    /** 延时执行的毫秒数 */
    public long c;
    /** 执行命令的对象 */
    public final BaseLoopReceiver d;

    public LoopCommand(CmdType type, BaseLoopReceiver receiver) {
        this.b = type;
        this.d = receiver;
    }
}
