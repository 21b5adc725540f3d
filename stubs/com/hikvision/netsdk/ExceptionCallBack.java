// Stand-in for the native network SDK, which can't be had here: the callback for connection exceptions.
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int type, int userId, int handle);
}
