// Stand-in for the native PlayM4 player SDK, which can't be had here: the callbacks a port reports to.
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {
    public interface PlayerDisplayCB {
        void onDisplay(int port, byte[] data, int dataLength, int width, int height, int timeStamp, int frameType, int reserved);
    }

    public interface PlayerPlayEndCB {
        void onPlayEnd(int port);
    }

    public interface PlayerFileRefCB {
        void onFileRefDone(int port);
    }

    public interface PlayerEncryptTypeCB {
        void onEncrypt(int port, int encryptType, int keyLength, int encryptState);
    }

    public interface PlayerPreRecordCB {
        void onPreRecord(int port, byte[] data, int dataLength);
    }
}
