/*
 * Works out which known app process the code runs in by finding the current pid among the running
 * processes that ActivityManager reports. The answer is computed once, on the first
 * getCurrentProcess call, and is then cached. A process name that matches no entry, or a pid that
 * is not found, falls back to MAIN.
 */
package com.videogo.constant

import android.app.ActivityManager
import android.content.Context
import unnamed.AppManager

enum class AppProcess(
    private val processName: String,
) {
    MAIN("be.quanovik.accesscontrol");


    companion object {
        private val processLazy = lazy(::resolveCurrentProcess)

        // 当前进程
        @JvmStatic
        fun getCurrentProcess() = processLazy.value

        // 判断当前进程的算法
        private fun resolveCurrentProcess(): AppProcess {
            val myPid = android.os.Process.myPid()    // 获取当前进程id
            // This needs AppManager to already hold the Application, so it must not run before
            // that is set.
            val context = AppManager.getInstance().getApplication()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // 获取所有正在运行的进程
            val runningAppProcessInfoList = am.runningAppProcesses
            runningAppProcessInfoList.forEach {
                if (it.pid == myPid) {
                    val processName = it.processName
                    return values().find { appProcess ->
                        appProcess.processName == processName
                    } ?: MAIN
                }
            }
            return MAIN
        }
    }
}
