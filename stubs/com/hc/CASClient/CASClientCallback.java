// Stand-in for the native CAS client SDK, which can't be had here: the callback a session reports to.
package com.hc.CASClient;

public interface CASClientCallback {
    void onMessageCallBack(int sessionId, int msgType, int msgState, int errorCode, int param1, int param2);

    void onDataCallBack(int sessionId, int dataType, int dataSeq, byte[] data, int length);

    void onP2PStatus(int sessionId, int status);
}
