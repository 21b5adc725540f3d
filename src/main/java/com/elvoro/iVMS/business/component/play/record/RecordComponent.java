package com.elvoro.iVMS.business.component.play.record;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import java.io.File;

import unnamed.RecordCallbacks;
import unnamed.RecordManager;

/**
 * Recording of a player port: the port hands its stream to PreRecordCallback while recording is on,
 * and the stream goes to recordFile.
 */
public class RecordComponent {
    public boolean recording = false;
    public int errorCode = 0;
    /** Whether any stream reached the file since the recording started. */
    public boolean dataReceived = false;
    public File recordFile;
    public final StreamSaver streamSaver = new StreamSaver();
    public final RecordInfo recordInfo = new RecordInfo();
    public RecordCallbacks.RecordListener listener;
    private int port = -1;
    private boolean writeFailed = false;

    /** The recording as RecordManager keeps it. */
    public class RecordInfo {
        public File getFile() {
            return recordFile;
        }
    }

    /** Takes the stream the port hands on while recording. */
    public class PreRecordCallback implements PlayerCallBack.PlayerPreRecordCB {
        @Override
        public void onPreRecord(int nPort, byte[] data, int dataLength) {
            port = nPort;
            if (!recording || writeFailed || data == null || dataLength <= 0) {
                return;
            }
            if (streamSaver.write(data, dataLength)) {
                dataReceived = true;
            } else {
                writeFailed = true;
                errorCode = streamSaver.errorCode;
                if (listener != null) {
                    listener.onRecordError(errorCode);
                }
            }
        }
    }

    /** Ends the recording; a file that got no stream is deleted. */
    public boolean stop() {
        if (!recording) {
            errorCode = 5607;
            return false;
        }
        recording = false;
        writeFailed = false;
        if (port != -1) {
            Player.getInstance().setPreRecordFlag(port, false);
            Player.getInstance().setPreRecordCallBack(port, null);
        }
        streamSaver.close();
        RecordManager.getInstance().removeRecord(recordInfo);
        if (!dataReceived && recordFile != null) {
            recordFile.delete();
        }
        return true;
    }
}
