package com.elvoro.iVMS.base.loop;

/**
 * 调度队列中的一个命令：execute 执行命令并返回是否成功
 */
public abstract class BaseLoopReceiver {

    public abstract boolean execute();
}
