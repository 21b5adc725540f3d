/*
 * Runs the leave-message feature. It uploads recorded clips to cloud storage over CAS sessions,
 * downloads stored clips into the LeaveMessage folder, and streams voice through per-task audio
 * engines or video through the shared player. It also records new voice clips and calls the REST
 * endpoints for lists, read state, save and delete. Each long operation fills an ExecuteItem,
 * registers it in mExecuteItemMap under its message id and runs on the shared thread pool, while
 * CAS and player callbacks find the item again by session handle or player port. The volatile
 * running flag is the handshake between them: worker tasks poll it, and callbacks or stop methods
 * clear it to end a task. Results go back to the caller's Handler as Messages whose what is an
 * MSG_ constant, arg1 a result code and obj usually the item; recording is a separate state
 * machine on mRecordStatus driven by one RecordLeaveVoiceThread at a time.
 */
package com.videogo.leavemessage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.SurfaceHolder;

import com.hc.CASClient.CASClient;
import com.hc.CASClient.CASClientCallback;
import com.hc.CASClient.ST_CLOUDFILE_INFO;
import com.hc.CASClient.ST_CLOUDREPLAY_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.mediaplayer.audio.AudioCodecParam;
import com.mediaplayer.audio.AudioEngine;
import com.mediaplayer.audio.AudioEngineCallBack;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.PlaySDKException;
import com.videogo.restful.bean.req.GetLeavesBySerialInfo;
import com.videogo.restful.bean.req.GetSingleMsg;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.bean.resp.LeavesMsgBySerialInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.msgmgr.GetLeavesBySerialReq;
import com.videogo.restful.model.msgmgr.GetLeavesBySerialResp;
import com.videogo.restful.model.msgmgr.GetSingleMsgReq;
import com.videogo.restful.model.msgmgr.GetSingleMsgResp;
import com.videogo.util.ByteUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.StorageUtils;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import unnamed.CasClientManager;
import unnamed.CloudFileClient;
import unnamed.AppManager;
import unnamed.LeaveMessageCache;
import unnamed.MessageManager;
import unnamed.DeviceManager;
import unnamed.LocalInfo;

/**
 * 留言帮助类
 */
public class LeaveMessageHelper {

    private static final String TAG = "LeaveMessageHelper";
    
    /**
     * Lazily created single instance returned by getInstance; every caller shares the task map,
     * the engines and the recording state held below.
     */
    private static LeaveMessageHelper mLeaveMessageHelper;
    
    /**
     * CAS client taken from AppManager; each upload or download task creates its own session on it
     * with mCASClientCallback and destroys that session when the task ends.
     */
    private CASClient mCASClient = null;
    private Context mContext = null;
    private CASClientCallback mCASClientCallback = null;
    /**
     * Registry of running tasks keyed by message id; a second request for an id already present is
     * refused with MSG_MESSAGE_EXECUTING. Every access in this class holds the map's own monitor,
     * and the callbacks scan it to find an item by session handle or player port.
     */
    public Map<String, ExecuteItem> mExecuteItemMap = null;

    private CloudFileClient mVideoGoNetSDK = null;
    private String mSDcardPicturePath = "";
    /**
     * Busy markers for getLeaveMessageList: a non-null thread means a list request is in flight,
     * and the task clears both fields before it returns. getLeaveMessageListBySerial uses
     * mGetListHandler alone as its busy marker, so the two list methods block each other.
     */
    private Thread mGetListThread = null;
    private Handler mGetListHandler = null;
    private LeaveMessageCache mLeaveMessageManager = null;
    
    /**
     * Shared player from AppManager; a port is obtained per video playback and released again in
     * closePlayer.
     */
    private Player mPlaySDK = null;
    private PlayerCallBack.PlayerDisplayCB mPlayerDisplayCB = null;
    private PlayerCallBack.PlayerPlayEndCB mPlayerPlayEndCB = null;
    
    /**
     * Set while a clearFolder thread runs and cleared by that thread when it finishes.
     */
    private Thread mClearFolderThread = null;

    /**
     * Codec settings filled once in the constructor and shared by the recording engine and by
     * every voice playback engine.
     */
    private AudioCodecParam mAudioCodecParam = null;
    private AudioEngineCallBack.PlayDataCallBack mPlayDataCallBack = null;
    private AudioEngineCallBack.ErrorInfoCallBack mErrorInfoCallBack = null;
    private AudioEngineCallBack.RecordDataCallBack mRecordDataCallBack = null;
    private AudioEngineCallBack.CaptureDataCallBack mCaptureDataCallBack = null;
    /**
     * Engine used only for recording by RecordLeaveVoiceThread; each voice playback task builds
     * its own engine instead of using this one.
     */
    private AudioEngine mAudioEngine = null;
    /**
     * Source buffer size handed to openStream, 2 × 1024 × 1024 = 2097152 bytes.
     */
    private static final int PLAYBUF_SIZE = 2 * 1024 * 1024;

    /**
     * When true the capture callback also posts MSG_RECORD_UPDATE_PROGRESS for every captured
     * chunk.
     */
    private boolean mReportRecordProgress = false;
    /**
     * Recording state machine: EXIT becomes START in startRecordLeaveVoice; START becomes STOP or
     * CANCEL from the stop and cancel methods, STOP from the 20 s limit, or ERROR on a write
     * failure; the recording thread turns any of these back into EXIT when it finishes.
     */
    private int mRecordStatus = RECORD_EXIT;
    public static final int RECORD_STOP = 0;
    public static final int RECORD_START = 1;
    public static final int RECORD_CANCEL = 2;
    public static final int RECORD_ERROR = 3;
    public static final int RECORD_EXIT = 4;
    
    /**
     * Raw bytes captured since startRecord succeeded; divided by 32000 it gives whole seconds,
     * which drives the 20 s limit, the countdown, the too-short check and the saved duration.
     */
    private int mRecordedBufferLen = 0;
    
    /**
     * Temporary output for recorded data; opened and closed by the recording thread and written by
     * mRecordDataCallBack on the engine's callback thread.
     */
    private FileOutputStream mOutVoicemailFile = null;
    private RecordLeaveVoiceThread mRecordLeaveVoiceThread = null; // 录制留言线程
    private Handler mRecordHandler = null;
    
    /**
     * Recording stops once captured audio reaches this many seconds; the countdown covers the last
     * LEAVE_VOICE_REMAIN_DYRATION seconds, so it starts at 20 − 5 = 15 s.
     */
    public static final int LEAVE_VOICE_MAX_DURATION = 20;
    public static final int LEAVE_VOICE_REMAIN_DYRATION = 5;
    
    /**
     * Values for Message.what posted to caller handlers; arg1 carries an error, progress or
     * remaining-seconds value and obj usually the LeaveMessageItem.
     */
    public static final int MSG_UPLOAD_SUCCESS 					= 202;      // 上传留言成功
    public static final int MSG_UPLOAD_FAIL     				= 200;      // 上传留言失败
    public static final int MSG_UPLOADING       				= 201;      // 上传留言进度
    public static final int MSG_DOWNLOAD_FAIL 					= 203;      // 下载留言失败
    public static final int MSG_DOWNLOADING     				= 204;      // 下载留言进度
    public static final int MSG_DOWNLOAD_SUCCESS     			= 205;      // 下载留言成功
    public static final int MSG_GET_LIST_SUCCESS 				= 207;      // 获取留言列表成功
    public static final int MSG_GET_LIST_FAIL    				= 206;      // 获取留言列表失败
    public static final int MSG_SET_READ_SUCCESS 				= 209;      // 设置留言已读成功
    public static final int MSG_SET_READ_FAIL    				= 208;      // 设置留言已读失败
	public static final int MSG_SAVE_MESSAGE_FAIL               = 210;      // 保存消息失败
    public static final int MSG_SAVE_MESSAGE_SUCCESS            = 211;      // 保存消息成功
    public static final int MSG_DELETE_MESSAGE_FAIL             = 212;      // 删除消息失败
    public static final int MSG_DELETE_MESSAGE_SUCCESS          = 213;      // 删除消息成功
    public static final int MSG_PLAY_FILE_NOT_EXIST				= 214;		// 留言文件不存在
    public static final int MSG_PLAY_FILE_OPEN_FAIL 			= 215;		// 留言文件打开失败
    public static final int MSG_PLAY_FILE_READ_FAIL 			= 216;		// 留言文件读取失败
    public static final int MSG_PLAY_FILE_DONE					= 217;		// 留言播放完成
    public static final int MSG_PLAY_FILE_START 				= 218;		// 留言文件开始播放
    public static final int MSG_UNMOUNTED_FAIL                  = 219;      // SD卡不可用
    public static final int MSG_NO_NETWORK_FAIL                 = 220;      // 没有网络
    public static final int MSG_OPEN_PLAYER_FAIL                = 221;		// 打开播放器失败
    public static final int MSG_PLAY_OPEN_STREAM_FAIL           = 222;      // 播放留言失败
    public static final int MSG_PLAY_STREAM_START               = 223;      // 播放留言开始播放
    public static final int MSG_PLAY_STREAM_DONE                = 224;      // 播放留言结束
    public static final int MSG_GET_MESSAGE_INFO_FAIL           = 225;      // 获取留言信息失败
    public static final int MSG_MESSAGE_EXECUTING               = 226;      // 任务正在执行中
    public static final int MSG_PLAY_PAUSE_SUCCESS              = 227;      // 暂停播放留言成功
    public static final int MSG_PLAY_PAUSE_FAIL                 = 228;		// 暂停播放留言失败
    public static final int MSG_PLAY_RESUME_SUCCESS				= 229;		// 恢复播放留言成功
    public static final int MSG_PLAY_RESUME_FAIL				= 230;		// 恢复播放留言失败
    public static final int MSG_PLAY_UPDATE_VOLUME 				= 231;		// 更新留言音量
    public static final int MSG_GET_LIST_NO_DATA                = 232;      // 没有数据
    public static final int MSG_GET_MESSAGE_INFO_SUCCESS        = 233;      // 获取留言信息成功
    public static final int MSG_ENCRYPT_PASSWORD_ERROR          = 234;      // 加密密码无效
    public static final int MSG_RECORD_TIME_TOO_SHORT           = 235;      // 录音时间太短
    public static final int MSG_RECORD_FILE_CREATE_FAIL         = 236;      // 创建录音文件失败
    public static final int MSG_RECORD_FILE_WRITE_FAIL          = 237;      // 写入录音文件失败
    public static final int MSG_RECORD_VOICE_DONE 				= 238;		// 录制语音结束
    public static final int MSG_RECORD_START_FAIL               = 239;      // 未成功启动录音
    public static final int MSG_RECORD_UPDATE_PROGRESS 			= 240;		// 取得录音位置事件
    public static final int MSG_RECORD_UPDATE_REMAIN            = 241;      // 距结束还有多少秒
    public static final int MSG_PLAY_STREAM_DISPLAY             = 242;      // 留言开始显示画面，结束等待画面

    public static final String DAY_FORMAT = "yyyy-MM-dd kk:mm:ss";

    /**
     * Size of the ring of recent playback volume levels that getVolumeHeight averages.
     */
    public static final int VOICE_MAX_NUM = 2;
    
    private DeviceInfoEx mDeviceInfoEx = null;
    /**
     * Ring of the latest dB levels from setVoiceData and the next slot to write; both are touched
     * by the audio callback thread and read by getVolumeHeight.
     */
    private final int[] 	mVoiceValue = new int[VOICE_MAX_NUM];
    private int 				mVoiceIndex = 0;

    /**
     * Cache limits used by hasEnoughFreeSpaceOnSd: the LeaveMessage folder is trimmed when its
     * files exceed 30 MB or free space drops under 10 MB, and the check passes only while free
     * space stays above 10 MB.
     */
    private static final int MAX_CACHE_SIZE = 30 * 1024 * 1024;
    private static final int SD_FREE_SPACE_CACHE_SIZE = 10 * 1024 * 1024;
    
    private AudioManager mAudioManager;
    
    /**
     * Pool that runs upload, download, playback, pause, resume and most REST tasks; set to null by
     * shutDownExecutorService.
     */
    private ThreadManager.ThreadPool mExecutorService;
    
    /**
     * Builds every shared callback once; each looks up per-task state in mExecuteItemMap at call
     * time, so one instance serves all sessions and ports.
     */
    private LeaveMessageHelper(Application application) {
        mContext = application.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        
        mSDcardPicturePath = LocalInfo.getInstance().storageDir;
        mCASClient = AppManager.getInstance().casClient;
        mVideoGoNetSDK = CloudFileClient.getInstance();
        mExecuteItemMap = new HashMap<String, ExecuteItem>();
        
        // 16000 samples per second × 2 bytes × 1 channel = 32000 bytes per second, the same
        // divisor the capture callback and recording thread use to turn byte counts into seconds.
        mAudioCodecParam = new AudioCodecParam();
        mAudioCodecParam.nCodecType = 6;
        mAudioCodecParam.nBitWidth = 2;
        mAudioCodecParam.nSampleRate = 16000;
        mAudioCodecParam.nChannel = 1;
        mAudioCodecParam.nBitRate = 32000;
        mAudioCodecParam.nVolume = 100;
        
        // This one callback is passed to every createSession call in the class, so each event is
        // routed by its session handle; events for sessions no longer in the map, or whose item
        // has stopped running, are dropped.
        mCASClientCallback = new CASClientCallback() {
            
            @Override
            public void onP2PStatus(int arg0, int arg1) {
            }
            
            @Override
            public void onMessageCallBack(int session, int type, int userId, int errorCode, int arg0,
                                          int arg1) {
                LogUtil.logInfo(TAG, "onMessageCallBack:" + session + ", " + type + ", " + errorCode
                        + ", " + arg0 + ", " + arg1);
                ExecuteItem executeItem = getExecuteItemByHandle(session);
                if (executeItem == null || !executeItem.running) {
                    return;
                }
                
                // For message types 20 and 30 only error codes 101 to 103 are acted on, reported
                // as 382000 or 381000 plus the code; for example type 30 with code 102 gives arg1
                // 381102. With a player port open running stays set and playback continues;
                // otherwise clearing it releases the waiting task's loop.
                if (20 == type) {
                    if (errorCode == 101 || errorCode == 103 || errorCode == 102) {
                        if (executeItem.port == -1) {
                            executeItem.running = false;
                        }

                        sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, 382000 + errorCode,
                                executeItem.item);
                    }
                } else if (30 == type) {
                    if (errorCode == 101 || errorCode == 102 || errorCode == 103) {
                        if (executeItem.port == -1) {
                            executeItem.running = false;
                        }
                        sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, 381000 + errorCode,
                                executeItem.item);
                    }
                }
                
            }
            
            @Override
            public void onDataCallBack(int session, int reserved, int type, byte[] data, int length) {
                LogUtil.logInfo(TAG, "onDataCallBack:" + session + ", " + type + ", " + length);
                ExecuteItem executeItem = getExecuteItemByHandle(session);
                if (executeItem == null || !executeItem.running) {
                    return;
                } 
                
                // With a player port open, success is posted and needRename set while running
                // stays true, so the player keeps what it has and the video task stops the session
                // and renames the cached file. Without a port running is cleared, ending the wait
                // loop of the download or voice task; needRename and the success message then come
                // only when an output file was being written.
                if (200 == type) { // 传输结束
                    if (executeItem.port != -1) {
                    	executeItem.needRename = true;
                        sendMessage(executeItem.handler, MSG_DOWNLOAD_SUCCESS, 0,
                                executeItem.item);
                        return;
                    }
                    executeItem.running = false;
                    if (executeItem.outputStream != null) {
                    	executeItem.needRename = true;
                    	sendMessage(executeItem.handler, MSG_DOWNLOAD_SUCCESS, 0,
                                executeItem.item);
                        return;
                    }
                   return;
                } else if (100 == type || 102 == type) { // 传输出错
                    if (executeItem.port == -1) {
                        executeItem.running = false;
                    }
                    
                    sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, 382000 + type,
                            executeItem.item);
                } else {
                    // Ordinary data chunks; a null or empty chunk is skipped without ending the
                    // task.
                    if (data == null || length == 0) {
                        LogUtil.logDebug(TAG, "onDataCallBack data null");
                        return;
                    }
                    
                    // Content type 2 goes through the player: a type 1 chunk is the stream header
                    // used to open the player while no port is held, and type 2 chunks are media
                    // data pushed into the open port. A failed open resets port to -1, so arg1 of
                    // the failure message comes out as 320000 itself.
                    if (executeItem.item.getContentType() == 2) {
                        if (1 == type) {
                            LogUtil.logDebug(TAG, "data head");
                            if (executeItem.port == -1 && !openPlayerStream(executeItem, data, length)) {
                                sendMessage(executeItem.handler, MSG_PLAY_OPEN_STREAM_FAIL,
                                        320000 + (executeItem.port != -1 ? mPlaySDK.getLastError(executeItem.port) : 0), executeItem.item);
                            }
                            
                            openStreamConvert(executeItem, data, length);
                        } else if (2 == type) {
                            if (executeItem.port != -1) {
                                inputToPlayer(executeItem.port, data, length);
                            }
                            
                            if (executeItem.convertHandle >= 0) {
                                return;
                            }
                        }
                    } else {
                        // Other content types are voice: chunks are decoded by the item's audio
                        // engine when one is attached and appended to the output file when one is
                        // open. A streamed voice item has an engine and no file; a plain download
                        // has a file and no engine.
                        if (executeItem.audioEngine != null) {
                            int ret = executeItem.audioEngine.inputData(data, length);
                            if (ret != 0) {
                                LogUtil.logInfo(TAG,
                                        "startPlayLeaveVoice"
                                                + " processRemoteVoiceData fail");
                            }                     
                            executeItem.frameCount++;
                        }
                        
                        if (executeItem.outputStream != null) {
                            // Each chunk is flushed so the file on disk keeps pace with the
                            // transfer; an IO error ends the task and reports MSG_DOWNLOAD_FAIL
                            // with arg1 0.
                            synchronized (executeItem.outputStream) {
                                try {
                                    executeItem.outputStream.write(data, 0, length);
                                    executeItem.outputStream.flush();
                                } catch (IOException e) {
                                    executeItem.running = false;
                                    sendMessage(executeItem.handler, MSG_DOWNLOAD_FAIL, 0,
                                            executeItem.item);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    
                }
            }
            
            // Retries a rejected chunk up to 10 times with 20 ms pauses, about 200 ms at most,
            // then drops it without a message; while it retries the CAS callback thread is held
            // up.
            private void inputToPlayer(int port, byte[] data, int length) {
                boolean dataResult = false;
                for (int i = 0; i < 10; i++) {
                    dataResult = mPlaySDK.inputData(port, data, length);
                    if (dataResult) {
                        break;
                    } else {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        mExecutorService = ThreadManager.getDefaultThreadPool();
        mLeaveMessageManager = LeaveMessageCache.getInstance();
        mPlaySDK = AppManager.getInstance().player;
        
        // Registered on the stream port in openPlayerStream; the first decoded frame of an item
        // posts MSG_PLAY_STREAM_DISPLAY once, guarded by the displayed flag that
        // downloadAndPlayLeaveVideo resets to false.
        mPlayerDisplayCB =  new PlayerCallBack.PlayerDisplayCB() {
        
            @Override
            public void onDisplay(int port, byte[] pBuf, int nSize, int nWidth,
                                  int nHeight, int nStamp, int nType, int nReserved) {
                ExecuteItem item = getExecuteItemByPort(port);
                if (item == null || !item.running) {
                   return;
                }
                
                if (!item.displayed) {
                    item.displayed = true;
                    sendMessage(item.handler, MSG_PLAY_STREAM_DISPLAY, 0, item.item);
                }
            }
        };
        
        // Registered by startPlayLeaveVideo through setFileEndCB; clearing running at end of file
        // lets that task's wait loop close the player and post MSG_PLAY_FILE_DONE. Items without a
        // handler are left running.
        mPlayerPlayEndCB = new PlayerCallBack.PlayerPlayEndCB() {
            
            @Override
            public void onPlayEnd(int port) {
                ExecuteItem item = getExecuteItemByPort(port);
                if ((item == null) ||!item.running) {
                    return;
                }
                
                if (item.handler != null) {
                    item.running = false;
                }
            }
        };

        // Each decoded PCM buffer from a voice playback engine updates the volume ring that
        // getVolumeHeight reads.
        mPlayDataCallBack = new AudioEngineCallBack.PlayDataCallBack() {
            @Override
            public void onPlayDataCallBack(byte[] pcmData, int len) {
                LogUtil.logInfo(TAG, "onAudioDataCallBack: " + len);
                setVoiceData(pcmData, len);
            }
        };

        mErrorInfoCallBack = new AudioEngineCallBack.ErrorInfoCallBack() {
            @Override
            public void onErrorInfo(String s, String s1) {
            }
        };

        // Recording engine; each run of RecordLeaveVoiceThread opens and closes it rather than
        // this constructor.
        mAudioEngine = new AudioEngine(2);


        // Appends recorded data to the temporary file under the stream's monitor. A write failure
        // sets RECORD_ERROR, which ends the recording thread's wait loop; a missing file sets
        // RECORD_STOP.
        mRecordDataCallBack = new AudioEngineCallBack.RecordDataCallBack() {
            @Override
            public void onRecordDataCallBack(byte[] bytes, int i) {
                if (mOutVoicemailFile != null) {
                    synchronized (mOutVoicemailFile) {
                        if (bytes != null && i > 0) {
                            try {
                                mOutVoicemailFile.write(bytes, 0, i);
                                mOutVoicemailFile.flush();
                            } catch (IOException e) {
                                mRecordStatus = RECORD_ERROR; 
                                sendMessage(mRecordHandler, MSG_RECORD_FILE_WRITE_FAIL, 0, null);
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    LogUtil.logInfo(TAG, "RecordDataCallBack stop recording");
                    mRecordStatus = RECORD_STOP; 
                }
            }
        };

        // Counts captured bytes to measure elapsed time; the recorded data itself reaches the file
        // through mRecordDataCallBack.
        mCaptureDataCallBack = new AudioEngineCallBack.CaptureDataCallBack() {
            @Override
            public void onCaptureDataCallBack(byte[] bytes, int i) {
                LogUtil.logInfo(TAG, "CaptureDataCallBack len:" + i);
                // The cap is 20 × 32000 = 640000 bytes; reaching it sets RECORD_STOP so the
                // recording thread stops the engine on its next 100 ms poll, and later chunks are
                // ignored.
                if (mRecordedBufferLen >= LEAVE_VOICE_MAX_DURATION * 32000) {
                    LogUtil.logInfo(TAG, "CaptureDataCallBack stop recording");
                    mRecordStatus = RECORD_STOP;
                    return;
                }

                if (bytes != null && i > 0) {
                	mRecordedBufferLen += i;
					
					// The countdown starts after 15 s, that is 480000 bytes. Example: 544000 bytes
					// gives countdown 64000, and 64000 / 32000 = 2, so arg1 is 5 − 2 = 3 seconds
					// left; integer division repeats the same value for every chunk within a
					// second.
					int countdown = mRecordedBufferLen - (LEAVE_VOICE_MAX_DURATION - LEAVE_VOICE_REMAIN_DYRATION) * 32000;
            		if (countdown > 0) {
            			sendMessage(mRecordHandler, MSG_RECORD_UPDATE_REMAIN, LEAVE_VOICE_REMAIN_DYRATION - countdown / 32000, 0);
            		}

                    // arg1 is the running byte total and arg2 the chunk's volume from
                    // Utils.calculateVolume.
                    if (mReportRecordProgress) {
                        sendMessage(mRecordHandler, MSG_RECORD_UPDATE_PROGRESS, mRecordedBufferLen, Utils.calculateVolume(bytes, i));
                    }
                }
            }
        };
    }

    /**
     * <p>
     * 获取单例.
     * </p>
     * @param application Application
     * @return LeaveMessageHelper
     */
    public synchronized static LeaveMessageHelper getInstance( Application application) {
        // Created on the first call only; the application passed on later calls is ignored, and
        // the synchronized method keeps concurrent first calls from building two instances.
        if (mLeaveMessageHelper == null) {
            mLeaveMessageHelper = new LeaveMessageHelper(application);
        }
        return mLeaveMessageHelper;
    }

    /**
     * <p>
     * 上传指定留言信息.
     * </p>
     * 1.上传留言文件,成功后保存留言信息,<br>
     */
    public void uploadLeaveMessage(LeaveMessageItem leaveMessageItem, Handler handler) {
        // port and sessionHandle start at -1, the value every cleanup step treats as nothing to
        // release.
        ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.sessionHandle = -1;
        executeItem.audioEngine = null;
        final String messageId = leaveMessageItem.getMessageId();
        // Registers the item before the task is queued, so a second request for the same id is
        // refused at once by any operation that checks the map first.
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.logInfo(TAG, "uploadLeaveMessage: alreadly has " + messageId);
                sendMessage(executeItem.handler, MSG_MESSAGE_EXECUTING, 0, executeItem.item);
                return;
            } else {
                mExecuteItemMap.put(messageId, executeItem);
            }
        }
        
        Runnable task = new Runnable() {

            @Override
            public void run() {
                LogUtil.logInfo(TAG, "uploadLeaveMessage " + messageId + ": Thread start!");
                ExecuteItem item = null;
                // Re-reads the item by id: if disableAllLeaveMessage removed it before the task
                // ran, the task ends without posting anything.
                synchronized (mExecuteItemMap) {
                    item = mExecuteItemMap.get(messageId);
                    if (item == null) {
                        LogUtil.logInfo(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                        LogUtil.logInfo(TAG, "uploadLeaveMessage: not have " + messageId);
                        return;
                    }
                }
                
                // Every early exit below removes the map entry before posting its failure, so the
                // id can be retried at once; this task posts MSG_NO_NETWORK_FAIL with arg1 1,
                // where the other tasks use 0.
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.logInfo(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_NO_NETWORK_FAIL, 1, item.item);
                    return;
                }
                
                File file = null;
                if (item.item != null) {
                    String localFilePath = item.item.localFilePath;
                    if (localFilePath != null) {
                        LogUtil.logInfo(TAG, "uploadLeaveMessage localFilePath:" + localFilePath);
                        file = new File(localFilePath);
                    }
                }
                
                // A missing path, a missing file and a file that cannot be opened all end with
                // MSG_UPLOAD_FAIL and arg1 400017.
                FileInputStream inputStream = null;
                if (file != null && file.exists()) {
                    try {
                        inputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.logInfo(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_UPLOAD_FAIL, 400017, item.item);
                    return;
                }
                
                if (inputStream == null) {
                    LogUtil.logInfo(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_UPLOAD_FAIL, 400017, item.item);
                    return;
                }
                
                // running is set only once the file is open; stopAllPlayLeave, deleteLeaveMessage
                // or disableAllLeaveMessage can clear it later to cut the upload short.
                item.running = true;
                sendMessage(item.handler, MSG_UPLOADING, 0, item.item);
                
                // createSession returns -1 on failure; the open file is closed here because this
                // early return skips the common cleanup below.
                int ret = mCASClient.createSession(mCASClientCallback);
                if (ret == -1) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    item.running = false;
                    LogUtil.logInfo(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_UPLOAD_FAIL, 380000
                            + mCASClient.getLastError(), item.item);
                    return;
                }
                
                item.sessionHandle = ret;
                // The upload uses the server cached by AppManager directly, while downloads go
                // through getCloudServer; the message id becomes szFileID, the same field
                // createCloudReplayInfo fills for downloads.
                ST_SERVER_INFO casServer = AppManager.getInstance().getUploadServerInfo();
                ST_CLOUDFILE_INFO cloudFileInfo = new ST_CLOUDFILE_INFO();
                cloudFileInfo.szAuthorization = "";
                cloudFileInfo.szClientSession = "hik$shipin7#1#USK#" + mVideoGoNetSDK.getSessionId();
                cloudFileInfo.szFileID = item.item.getMessageId();
                cloudFileInfo.iFrontType = 2;
                cloudFileInfo.szFileName = item.item.getDeviceSerial() + "_1";
                cloudFileInfo.iFileType = 5;
                cloudFileInfo.szTimestamp = "";
                
                boolean uploadresult = false;// 上传结果
                int realErrorCode = 0;// 真正的错误码
                // running may already be false if a stop call arrived since it was set; then no
                // upload is tried, uploadresult stays false and nothing is posted.
                if (item.running) {
                    if (mCASClient.cloudUploadStart(item.sessionHandle, casServer,
                            cloudFileInfo)) {
                        // Streams the file in 4096-byte chunks: a 10000-byte file gives reads of
                        // 4096, 4096 and 1808 bytes, then -1, which marks success and ends the
                        // loop. A rejected chunk or a read error ends it with failure; an outside
                        // stop ends it with uploadresult still false and no message.
                        byte[] buffer = new byte[4096];
                        int length = 0;
                        while (item.running) {
                            try {
                                length = inputStream.read(buffer, 0, buffer.length);
                                if (length > 0) {
                                    if (!mCASClient.cloudInputData(item.sessionHandle, buffer,
                                            length)) {
                                        item.running = false;
                                        realErrorCode = mCASClient.getLastError();
                                        uploadresult = false;
                                        sendMessage(item.handler, MSG_UPLOAD_FAIL, 380000
                                                + realErrorCode, item.item);
                                    }
                                } else {
                                    uploadresult = true;
                                    item.running = false;
                                }
                            } catch (IOException e) {
                                uploadresult = false;
                                item.running = false;
                                sendMessage(item.handler, MSG_UPLOAD_FAIL,
                                        400018, item.item);
                                e.printStackTrace();
                            }
                        }
                        // Stopping the upload can fail even after every chunk was accepted, and
                        // that turns the result into failure, so MSG_UPLOAD_SUCCESS needs both the
                        // data and the stop call to succeed.
                        if (item.sessionHandle != -1) {
                            boolean stopResult = mCASClient.cloudUploadStop(item.sessionHandle);
                            if (!stopResult) {
                                uploadresult = false;
                                realErrorCode = mCASClient.getLastError();
                                sendMessage(item.handler, MSG_UPLOAD_FAIL, 380000
                                        + realErrorCode, item.item);
                            }
                        }
                    } else {
                        item.running = false;
                        realErrorCode = mCASClient.getLastError();
                        uploadresult = false;
                        sendMessage(item.handler, MSG_UPLOAD_FAIL, 380000 + realErrorCode,
                                item.item);
                    }
                }
                // The entry is removed before the session is destroyed, so late callbacks for this
                // session find no item and return.
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.remove(messageId);
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
                if (item.sessionHandle != -1) {
                    mCASClient.destroySession(item.sessionHandle);
                    item.sessionHandle = -1;
                }
                
                // Success is reported in two steps: MSG_UPLOAD_SUCCESS for the file, then the
                // metadata save on the server, reported as MSG_SAVE_MESSAGE_SUCCESS or as
                // MSG_SAVE_MESSAGE_FAIL with a Bundle holding resultCode and resultDes.
                if (uploadresult) {// 文件上传成功,保存留言信息
                    sendMessage(item.handler, MSG_UPLOAD_SUCCESS, realErrorCode, item.item);
                    try {
                        mVideoGoNetSDK.saveLeaveMessage(item.item);
                        sendMessage(item.handler, MSG_SAVE_MESSAGE_SUCCESS, realErrorCode,
                                item.item);
                        LogUtil.logInfo(TAG, "uploadLeaveMessage " + messageId + ": saveLeaveMessage SUCCESS");
                    } catch (VideoGoNetSDKException e) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("resultCode", e.getErrorCode());
                        bundle.putString("resultDes", e.getResultDes());
                        sendMessage(item.handler, MSG_SAVE_MESSAGE_FAIL, e.getErrorCode(), item.item, bundle);
                        LogUtil.logInfo(TAG, "uploadLeaveMessage " + messageId + ": saveLeaveMessage FAIL");
                    }
                }
                LogUtil.logInfo(TAG, "uploadLeaveMessage " + messageId + ": Thread exist!");
            }
        };
        
        // The handle returned by submit is only logged; the task is tracked through its map entry
        // alone.
        LogUtil.logInfo(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * Describes the stored file for download and replay: the message id as file id, the device
     * serial as camera, and file type 5 for content type 1, the type recorded voice clips get, or
     * 4 for anything else. Empty strings leave times and tokens unset.
     */
    private ST_CLOUDREPLAY_INFO createCloudReplayInfo(LeaveMessageItem item) {
        ST_CLOUDREPLAY_INFO cloudReplayInfo = new ST_CLOUDREPLAY_INFO();
        cloudReplayInfo.szAuthorization = "";
        cloudReplayInfo.szFileID = item.getMessageId();
        cloudReplayInfo.szOffsetTime = "";
        cloudReplayInfo.iFrontType = 2;
        cloudReplayInfo.szBeginTime = "";
        cloudReplayInfo.szEndTime = "";
        cloudReplayInfo.szCamera = item.getDeviceSerial();
        cloudReplayInfo.szClientSession = "hik$shipin7#1#USK#" + mVideoGoNetSDK.getSessionId();
        cloudReplayInfo.iFileType = item.getContentType() == 1 ? 5 : 4;
        cloudReplayInfo.iStreamType = 0;
        cloudReplayInfo.szTicketToken = "";

        return cloudReplayInfo;
    }
    
    /**
     * A non-empty URL must be exactly host and port separated by one colon: host:8080 yields port
     * 8080, a host that is not an IP is resolved through AppManager.resolveHostAddress, a
     * non-numeric port leaves nServerPort unset, and any other colon count returns null.
     */
    private ST_SERVER_INFO getCloudServer(final String url) {
        ST_SERVER_INFO casServer = null;
        if (!TextUtils.isEmpty(url)) {
            String[] urlSplit = url.split(":");
            if (urlSplit.length == 2) {
                casServer = new ST_SERVER_INFO();

                if (!Utils.isIpAddress(urlSplit[0])) {
                    casServer.szServerIP = AppManager.resolveHostAddress(urlSplit[0]);
                } else {
                    casServer.szServerIP = urlSplit[0];
                }

                if (Utils.isNumeric(urlSplit[1])) {
                    casServer.nServerPort = Integer.parseInt(urlSplit[1]);
                }
            }
        } else {
            // With no URL the cached upload server is used; if it is missing or has an empty IP or
            // port 0, the cache is cleared and fetched once more. Fetch errors are only printed,
            // so the result can still be null or incomplete.
            try {
                AppManager.getInstance().fetchServerInfo();
                casServer = AppManager.getInstance().getUploadServerInfo();
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }

            if (casServer == null || TextUtils.isEmpty(casServer.szServerIP) || casServer.nServerPort == 0) {
                try {
                    AppManager.getInstance().clearServerInfo();
                    AppManager.getInstance().fetchServerInfo();
                    casServer = AppManager.getInstance().getUploadServerInfo();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
        }
        return casServer;
    }
    
    /**
     * <p>
     * 根据留言信息,下载留言文件.
     * </p>
     * @param leaveMessageItem 留言信息.
     */
    public void downloadLeaveMessage(LeaveMessageItem leaveMessageItem, final Handler handler) {
        // convertHandle -1 and needRename false are set here because the CAS callback reads both
        // for this item.
        ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.sessionHandle = -1;
        executeItem.convertHandle = -1;
        executeItem.audioEngine = null;
        executeItem.needRename = false;
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.logInfo(TAG, "downloadLeaveMessage: alreadly has " + messageId);
                sendMessage(executeItem.handler, MSG_MESSAGE_EXECUTING, 0, executeItem.item);
                return;
            } else {
                mExecuteItemMap.put(messageId, executeItem);
            }
        }

        Runnable task = new Runnable() {

            @Override
            public void run() {
                LogUtil.logInfo(TAG, "downloadLeaveMessage " + messageId + ": Thread start!");
                ExecuteItem item = null;
                synchronized (mExecuteItemMap) {
                    item = mExecuteItemMap.get(messageId);
                    if (item == null) {
                        LogUtil.logInfo(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                        LogUtil.logInfo(TAG, "downloadLeaveMessage: not have " + messageId);
                        return;
                    }
                }
                
                // External storage must be mounted because the file is written under
                // mSDcardPicturePath/LeaveMessage.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    LogUtil.logInfo(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_UNMOUNTED_FAIL, 0, item.item);
                    return;
                }
                
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.logInfo(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_NO_NETWORK_FAIL, 0, item.item);
                    return;
                }
                
                // Data goes to LeaveMessage/<messageId> and is renamed to
                // LeaveMessage/#<messageId> only after a transfer-end event, so a plain-named file
                // there may be partial.
                File file = null;
                if (item.item != null) {
                    String localFilePath = mSDcardPicturePath + "/LeaveMessage/" + item.item.getMessageId();
                    file = new File(localFilePath);
                }
                
                if (file != null) {
                    // make sure file path exist
                    File dirFile = new File(file.getParent());
                    // Creates the LeaveMessage folder on first use; failure ends with
                    // MSG_DOWNLOAD_FAIL and arg1 400007.
                    if (!dirFile.exists()) {
                        boolean result = false;
                        try {
                            result = dirFile.mkdirs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        if (!result) {
                            LogUtil.logInfo(TAG, "RecordLeaveVoiceThread: create file folder fail");
                            LogUtil.logInfo(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                            synchronized (mExecuteItemMap) {
                                mExecuteItemMap.remove(messageId);
                            }
                            sendMessage(item.handler, MSG_DOWNLOAD_FAIL,
                                    400007, item.item);
                            return;
                        }
                    }
                } else {
                    LogUtil.logInfo(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_DOWNLOAD_FAIL, 400017, item.item);
                    return;
                }
                
                // FileOutputStream truncates any earlier partial file of the same name.
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (outputStream == null) {
                    LogUtil.logInfo(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_DOWNLOAD_FAIL, 400017, item.item);
                    return;
                }
                
                // The stream reaches the CAS callback through the item; the callback writes every
                // chunk to it and clears running when the transfer ends or fails.
                item.outputStream = outputStream;
                item.running = true;
                sendMessage(item.handler, MSG_DOWNLOADING, 0, item.item);
                
                int ret = mCASClient.createSession(mCASClientCallback);
                if (ret == -1) {
                    try {
                        item.outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    LogUtil.logInfo(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
                    
                    item.running = false;
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_DOWNLOAD_FAIL, 380000
                            + mCASClient.getLastError(), item.item);
                    return;
                }

                item.sessionHandle = ret;
                // The server comes from the item's own URL, falling back to the cached upload
                // server when that URL is empty.
                ST_SERVER_INFO casServer = getCloudServer(item.item.getCloudServerUrl());
                ST_CLOUDREPLAY_INFO cloudReplayInfo = createCloudReplayInfo(item.item);

                boolean downloadResult = false;
                int realErrorCode = 0;
                if (item.running) {
                    downloadResult = mCASClient.cloudDownloadStart(item.sessionHandle, casServer,
                            cloudReplayInfo);
                    if (downloadResult) {
                        // Waits in 200 ms steps while the callback thread does the work; the loop
                        // ends when a callback, stopAllPlayLeave, deleteLeaveMessage or
                        // disableAllLeaveMessage clears running.
                        while (item.running) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        item.running = false;
                        realErrorCode = mCASClient.getLastError();
                        sendMessage(item.handler, MSG_DOWNLOAD_FAIL, 380000 + realErrorCode, item.item);
                    }
                }
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.remove(messageId);
                }
                try {
                    if (item.outputStream != null) {
                        item.outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
                // The file is closed before the rename so all flushed data is in place; the # name
                // is then stored in localFilePath for later playback or deletion. No success
                // message is posted here, since MSG_DOWNLOAD_SUCCESS already came from the
                // callback.
                if (item.needRename) {
                    String name = mSDcardPicturePath + "/LeaveMessage/#" + item.item.getMessageId();
                    item.item.localFilePath = name;
                    File newFile = new File(name);
                    boolean renameResult = file.renameTo(newFile);
                    if (!renameResult) {
                        LogUtil.logError(TAG, "leaveVideoFile.renameTo fail");
                    }
                }
               
                // The session is stopped and destroyed last, after the map entry is gone, so
                // callbacks raised during teardown find no item.
                if (item.sessionHandle != -1) {
                	mCASClient.cloudDownloadStop(item.sessionHandle);
                    mCASClient.destroySession(item.sessionHandle);
                    item.sessionHandle = -1;
                }
                LogUtil.logInfo(TAG, "downloadLeaveMessage " + messageId + ": Thread exist!");
            }
        };
        
        LogUtil.logInfo(TAG, "executorService.submit ret:" + mExecutorService.submit(task));

    }
    
    /**
     * <p>
     * 停止所有消息任务.
     * </p>
     */
    public void disableAllLeaveMessage() {
        // Stops every registered task at once: running is cleared so worker loops exit, each
        // handler is detached so later sendMessage calls for the item are dropped, and the map is
        // emptied so callbacks and re-lookups find nothing. Tasks still release their own
        // sessions, ports and files as they exit, because they keep their item reference.
        LogUtil.logInfo(TAG, "stopAllLeaveMessage");
        synchronized (mExecuteItemMap) {
            Iterator<Map.Entry<String, ExecuteItem>> it = mExecuteItemMap.entrySet().iterator();
            ExecuteItem item = null;
            if (it != null) {
                while (it.hasNext()) {
                    item = it.next().getValue();
                    if (item != null) {
                        item.running = false;
                        if (item.handler != null) {
                            // Only queued messages whose what is 0 are removed; messages already
                            // posted with the MSG_ codes stay in the queue.
                            item.handler.removeMessages(0);
                            item.handler = null;
                        }
                    }
                }
            }
            mExecuteItemMap.clear();
        }
        
    }
    
    /**
     * Linear scan under the map lock that returns the first item whose session handle matches;
     * null makes the CAS callbacks ignore the event.
     */
    private ExecuteItem getExecuteItemByHandle(final int session) {
        synchronized (mExecuteItemMap) {
            Iterator<Map.Entry<String, ExecuteItem>> it = mExecuteItemMap.entrySet().iterator();
            ExecuteItem item = null;
            if (it != null) {
                while (it.hasNext()) {
                    item = it.next().getValue();
                    if (item != null) {
                        if (item.sessionHandle == session) {
                            return item;
                        }
                    }
                }
            }
        }
        LogUtil.logInfo(TAG, "getExecuteItemByHandle: not have " + session);
        return null;
    }
    
    /**
     * Same scan keyed by player port; items that hold no port carry -1.
     */
    private ExecuteItem getExecuteItemByPort(final int port) {
        synchronized (mExecuteItemMap) {
            Iterator<Map.Entry<String, ExecuteItem>> it = mExecuteItemMap.entrySet().iterator();
            ExecuteItem item = null;
            if (it != null) {
                while (it.hasNext()) {
                    item = it.next().getValue();
                    if (item != null) {
                        if (item.port == port) {
                            return item;
                        }
                    }
                }
            }
        }

        LogUtil.logInfo(TAG, "getExecuteItemByPort: not have " + port);
        return null;
    }

    /**
     * <p>
     * 获取留言消息消息列表.
     * </p>
     */
    public void getLeaveMessageList(String timestamp, int callID, final Handler handler) {
        // 请求正在进行中
        if (timestamp == null || mGetListThread != null) {
            // A null timestamp or a request still in flight is rejected at once with
            // MSG_GET_LIST_FAIL and arg1 0; there is no queueing.
            sendMessage(handler, MSG_GET_LIST_FAIL, 0, null);
        } else {
            Runnable task = new Runnable() {
                
                @Override
                public void run() {
                    LogUtil.logInfo(TAG,  "getLeaveMessageList: Thread start!");
                    // Messages go to mGetListHandler rather than the parameter, and both busy
                    // fields are cleared before each return so the next call is accepted; no
                    // network gives arg1 400012.
                    if (!ConnectionDetector.isNetworkAvailable(mContext)) {
                        LogUtil.logInfo(TAG,  "getLeaveMessageList: Thread exist!");
                        sendMessage(mGetListHandler, MSG_GET_LIST_FAIL, 400012, null);
                        mGetListThread = null;
                        mGetListHandler = null;
                        return;
                    }

                    // Refreshes the unread count before loading the page; a failure here is
                    // printed and does not stop the list request.
                    try {
                        MessageManager.getInstance().fetchUnreadMsgCount(mContext);
                    } catch (VideoGoNetSDKException e1) {
                        e1.printStackTrace();
                    }
                    
                    try {
                        // Requests a page of 10 from timestamp; an empty timestamp means the first
                        // page, which replaces the whole LeaveMessageCache instead of adding to
                        // it. An empty page is still posted as MSG_GET_LIST_SUCCESS with the empty
                        // list.
                        List<LeaveMessageItem> leaveMessageList = mVideoGoNetSDK.getLeaveMessageList(timestamp, 10, 0);
                        if (leaveMessageList.size() > 0) {
                            if (timestamp.isEmpty()) {//第一页， 清除本地的数据
                                mLeaveMessageManager.clear();
                            }
                            mLeaveMessageManager.addMessages(leaveMessageList);

                            sendMessage(mGetListHandler, MSG_GET_LIST_SUCCESS, 0, leaveMessageList);
                        } else {
                            sendMessage(mGetListHandler, MSG_GET_LIST_SUCCESS, 0, leaveMessageList);
                        }
                    } catch (VideoGoNetSDKException e) {
                        int errorCode = e.getErrorCode();
                        // Server error 99998 is posted as MSG_GET_LIST_NO_DATA; any other error as
                        // MSG_GET_LIST_FAIL with the code in arg1 and the description string in
                        // obj.
                        if (errorCode == 99998) {
                            sendMessage(mGetListHandler, MSG_GET_LIST_NO_DATA, 0, null);
                        } else {
                            sendMessage(mGetListHandler, MSG_GET_LIST_FAIL, errorCode,
                                    e.getResultDes());
                        }
                    }
                    mGetListThread = null;
                    mGetListHandler = null;
                    LogUtil.logInfo(TAG,  "getLeaveMessageList: Thread exist!");
                }
            };

            // Both fields are set before start, so the thread sees the handler and concurrent
            // calls see the busy marker.
            mGetListHandler = handler;
            mGetListThread = new Thread(task);
            mGetListThread.start();
        }
    }
    
    /**
     * <p>
     * 获取留言消息消息列表.
     * </p>
     */
    public void getLeaveMessageListBySerial(String serial, String timestamp, int callID,
                                            int leaveType, final Handler handler) {
        // 请求正在进行中
        if (timestamp == null || mGetListHandler != null) {
            // leaveType is echoed in arg2 of every message this method posts. The busy test uses
            // mGetListHandler, so a call is also refused while getLeaveMessageList is running.
            sendMessage(handler, MSG_GET_LIST_FAIL, 0, leaveType, null);
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    LogUtil.logInfo(TAG,  "getLeaveMessageList: Thread start!");
                    if (!ConnectionDetector.isNetworkAvailable(mContext)) {
                        LogUtil.logInfo(TAG,  "getLeaveMessageList: Thread exist!");
                        sendMessage(mGetListHandler, MSG_GET_LIST_FAIL, 400012, leaveType, null);
                        mGetListHandler = null;
                        return;
                    }

                    try {
                        CloudFileClient client = mVideoGoNetSDK;
                        // Builds the by-serial query with timestamp as the last time, page size 10
                        // and query, sender and message type all 0; the reply items are converted
                        // with CloudFileClient.toLeaveMessageItem and are not added to the cache.
                        GetLeavesBySerialInfo requestInfo = new GetLeavesBySerialInfo();
                        requestInfo.setSerial(serial);
                        requestInfo.setLastTime(timestamp);
                        requestInfo.setPageSize(10);
                        requestInfo.setQueryType(0);
                        requestInfo.setSenderType(0);
                        requestInfo.setLeaveMessageType(0);
                        LeavesMsgBySerialInfo info = (LeavesMsgBySerialInfo) client.restClient.postRequest(
                                new GetLeavesBySerialReq().buidParams(requestInfo),
                                "/api/message/leaves/getBySerial", new GetLeavesBySerialResp());
                        List<LeaveMessageItem> itemList = new ArrayList<LeaveMessageItem>();
                        if (info != null) {
                            List<LeaveItem> items = info.getLeaveItemList();
                            for (int i = 0; i < items.size(); i++) {
                                itemList.add(CloudFileClient.toLeaveMessageItem(items.get(i)));
                            }
                        }

                        // Unlike getLeaveMessageList, an empty page here is posted as
                        // MSG_GET_LIST_NO_DATA.
                        if (itemList.size() > 0) {
                            sendMessage(mGetListHandler, MSG_GET_LIST_SUCCESS, 0, leaveType, itemList);
                        } else {
                            sendMessage(mGetListHandler, MSG_GET_LIST_NO_DATA, 0, leaveType, null);
                        }
                    } catch (VideoGoNetSDKException e) {
                        int errorCode = e.getErrorCode();
                        if (errorCode == 99998) {
                            sendMessage(mGetListHandler, MSG_GET_LIST_NO_DATA, 0, leaveType, null);
                        } else {
                            sendMessage(mGetListHandler, MSG_GET_LIST_FAIL, errorCode, leaveType, e.getResultDes());
                        }
                    }
                    // Clearing the handler releases the busy marker for both list methods.
                    mGetListHandler = null;
                    LogUtil.logInfo(TAG,  "getLeaveMessageList: Thread exist!");
                }
            };

            // This variant runs on the shared pool rather than on its own thread.
            mGetListHandler = handler;
            LogUtil.logInfo(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
        }
    }
    
    /**
     * Deletes the direct children of dirPath on a new thread; File.delete fails on non-empty
     * subfolders, so nested content stays in place and each failure is only logged.
     */
    public void clearFolder(final String dirPath) {
        Runnable task = new Runnable() {
            
            @Override
            public void run() {
                LogUtil.logInfo(TAG,  "clearFolder: Thread start!");
                LogUtil.logInfo(TAG, "clearFolder: " + dirPath);
                deleteAllFiles(dirPath);
                mClearFolderThread = null;
                LogUtil.logInfo(TAG,  "clearFolder: Thread exist!");
            }
        };
        mClearFolderThread = new Thread(task);
        mClearFolderThread.start();
    }

    /**
     * <p>
     * 将留言设置为已读.
     * </p>
     * @param leaveMessageItem 留言信息
     */
    public void setLeaveMessageAlreadyRead(LeaveMessageItem leaveMessageItem, Handler handler) {
        // Not registered in mExecuteItemMap, so it runs alongside any other task for the same
        // message and the stop methods cannot reach it.
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.sessionHandle = -1;
        executeItem.audioEngine = null;
        
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String messageId = executeItem.item.getMessageId();
                LogUtil.logInfo(TAG, "setLeaveMessageAlreadyRead " + messageId + ": Thread start!");

                // 没有网络情况下,提示网络异常
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.logInfo(TAG,  "setLeaveMessageAlreadyRead " + messageId + ": Thread exist!");
                    sendMessage(executeItem.handler, MSG_NO_NETWORK_FAIL, 0, executeItem.item);
                    return;
                }

                try {
                    // Local state changes only after the server accepts the change: the unread
                    // count is lowered, the cached copy is set to status 1, and a broadcast
                    // carrying messageId is sent before MSG_SET_READ_SUCCESS.
                    mVideoGoNetSDK.setLeaveMessageRead(messageId);

                    // 减少未读留言数
                    MessageManager.getInstance().decreaseLeaveCount(mContext);

                    // 更新缓存中的留言状态
                    LeaveMessageItem item = mLeaveMessageManager.getMessageById(messageId);
                    // deleteLeaveMessage lowers the unread count only for items whose status is
                    // still 0, so the status written here matters to it.
                    if (item != null) {
                        item.setStatus(1);
                    }

                    // 广播留言已读
                    Intent intent = new Intent();
                    // Sent through the application context with a messageId extra;
                    // deleteLeaveMessage uses a second action with the same extra.
                    intent.setAction("com.vedeogo.action.LEAVE_MESSAGE_READ_ACTION");
                    intent.putExtra("messageId", messageId);
                    mContext.sendBroadcast(intent);

                    sendMessage(executeItem.handler, MSG_SET_READ_SUCCESS, 0, executeItem.item);
                } catch (VideoGoNetSDKException e) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("resultCode", e.getErrorCode());
                    bundle.putString("resultDes", e.getResultDes());
                    sendMessage(executeItem.handler, MSG_SET_READ_FAIL, e.getErrorCode(), executeItem.item, bundle);
                }
                LogUtil.logInfo(TAG,  "setLeaveMessageAlreadyRead " + messageId + ": Thread exist!");
            }
        };
        
        LogUtil.logInfo(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /** 将留言保存到服务器 */
    public void saveLeaveMessage(final LeaveMessageItem leaveMessageItem, final Handler handler) {
        // Saves the item's metadata on the server without registering in mExecuteItemMap;
        // uploadLeaveMessage makes the same save call after a successful file upload.
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.sessionHandle = -1;
        executeItem.audioEngine = null;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                String messageId = executeItem.item.getMessageId();
                LogUtil.logInfo(TAG, "saveLeaveMessage " + messageId + ": Thread start!");
                // 没有网络,提示网络异常
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.logInfo(TAG,  "saveLeaveMessage " + messageId + ": Thread exist!");
                    sendMessage(executeItem.handler, MSG_NO_NETWORK_FAIL, 0, executeItem.item);
                    return;
                }
                
                try {
                    mVideoGoNetSDK.saveLeaveMessage(executeItem.item);
                    sendMessage(executeItem.handler, MSG_SAVE_MESSAGE_SUCCESS, 0, executeItem.item);
                } catch (VideoGoNetSDKException e) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("resultCode", e.getErrorCode());
                    bundle.putString("resultDes", e.getResultDes());
                    sendMessage(executeItem.handler, MSG_SAVE_MESSAGE_FAIL, e.getErrorCode(), executeItem.item, bundle);
                }
                LogUtil.logInfo(TAG, "saveLeaveMessage " + messageId + ": Thread exist!");
            }
        };
        
        LogUtil.logInfo(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /** 将留言删除 */
    public void deleteLeaveMessage(final LeaveMessageItem leaveMessageItem, final Handler handler) {
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.sessionHandle = -1;
        executeItem.audioEngine = null;
        // Deletion waits for any task already running on this message instead of refusing as the
        // other operations do.
        final String messageId = leaveMessageItem.getMessageId();
        
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo(TAG, "deleteLeaveMessage" + messageId + ": Thread start!");
                ExecuteItem item = null;
                synchronized (mExecuteItemMap) {
                    item = mExecuteItemMap.get(messageId);
                }

                // Clears running on the registered item and polls every 200 ms until that task
                // removes its entry; since each pass re-reads the map, an item registered
                // meanwhile by another call for the same id is stopped as well.
                while (item != null) {
                    LogUtil.logInfo(TAG, "deleteLeaveMessage: alreadly has " + messageId);
                    item.running = false;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (mExecuteItemMap) {
                        item = mExecuteItemMap.get(messageId);
                    }
                }
                // Registers its own item so new requests for this id that check the map are
                // refused until the delete finishes; put overwrites any entry that appeared after
                // the wait.
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.put(messageId, executeItem);
                }

                // 没有网络,返回
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.logInfo(TAG,  "deleteLeaveMessage" + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(executeItem.handler, MSG_NO_NETWORK_FAIL, 0, executeItem.item);
                    return;
                }
                
                // Server deletion comes first; if it fails nothing local is touched, and the
                // message stays in the cache and on disk.
                try {
                    List<String> messageIds = new ArrayList<String>();
                    messageIds.add(messageId);
                    mVideoGoNetSDK.deleteLeaveMessages(messageIds);
                } catch (VideoGoNetSDKException e) {
                    LogUtil.logInfo(TAG,  "deleteLeaveMessage" + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("resultCode", e.getErrorCode());
                    bundle.putString("resultDes", e.getResultDes());
                    sendMessage(executeItem.handler, MSG_DELETE_MESSAGE_FAIL, e.getErrorCode(), executeItem.item, bundle);
                    return;
                }
                
                // The unread count is lowered only for a message whose status is 0, the status
                // setLeaveMessageAlreadyRead changes to 1.
                if (executeItem.item != null && executeItem.item.getStatus() == 0) {
                    MessageManager.getInstance().decreaseLeaveCount(mContext);
                }
                // Local cleanup runs in order: cache entry, broadcast with messageId, then the
                // local file when localFilePath names an existing one; a failed file delete is
                // only logged and still ends in MSG_DELETE_MESSAGE_SUCCESS.
                mLeaveMessageManager.removeMessageById(messageId);
				
                Intent intent = new Intent();
                intent.putExtra("messageId", messageId);
                intent.setAction("com.vedeogo.action.LEAVE_MESSAGE_DELETE_ACTION");            
                mContext.sendBroadcast(intent);
                
                File file = null;
                if (executeItem.item != null) {
                    String filePath = executeItem.item.localFilePath;
                    if (filePath != null) {
                        file = new File(filePath);
                    }
                }

                if (file != null && file.exists()) {
                    boolean result = file.delete();
                    if (!result) {
                        LogUtil.logInfo(TAG, "deleteLeaveMessage: delete file fail");
                    }
                }
                LogUtil.logInfo(TAG,  "deleteLeaveMessage" + messageId + ": Thread exist!");
                // The entry is removed before the success message, so a request made on receiving
                // that message is not refused.
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.remove(messageId);
                }
                sendMessage(executeItem.handler, MSG_DELETE_MESSAGE_SUCCESS, 0, executeItem.item);
            }
        };
        
        LogUtil.logInfo(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }

    /**
     * <p>
     * 边下载边播放留言语音.
     * </p>
     * @param leaveMessageItem 留言对象.
     */
    public void downloadAndPlayLeaveVoice(LeaveMessageItem leaveMessageItem, final Handler handler) {
        // outputStream stays null, so the CAS callback only feeds chunks to the audio engine and
        // nothing is saved to disk.
        ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.sessionHandle = -1;
        executeItem.convertHandle = -1;
        executeItem.audioEngine = null;
        executeItem.outputStream = null;

        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.logInfo(TAG, "downloadAndPlayLeaveVoice: alreadly has " + messageId);
                sendMessage(executeItem.handler, MSG_MESSAGE_EXECUTING, 0, executeItem.item);
                return;
            } else {
                mExecuteItemMap.put(messageId, executeItem);
            }
        }

        // Stops other voice items, content type 1; the new item is already in the map, so its own
        // running flag may be cleared too, and the task sets running to true again before it
        // starts work.
        stopAllPlayLeave(1);
        
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo(TAG, "downloadAndPlayLeaveVoice " + messageId
                        + ": Thread start!");
                ExecuteItem item = null;
                synchronized (mExecuteItemMap) {
                    item = mExecuteItemMap.get(messageId);
                    if (item == null) {
                        LogUtil.logInfo(TAG, "downloadAndPlayLeaveVoice " + messageId + ": Thread exist!");
                        LogUtil.logInfo(TAG, "downloadAndPlayLeaveVoice: not have " + messageId);
                        return;
                    }
                }

                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.logInfo(TAG,  "downloadAndPlayLeaveVoice " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_NO_NETWORK_FAIL, 0, item.item);
                    return;
                }

                // running must be true for the CAS callback to accept this item's events.
                item.running = true;
                sendMessage(item.handler, MSG_DOWNLOADING, 0, item.item);

                int ret = mCASClient.createSession(mCASClientCallback);
                if (ret == -1) {
                    LogUtil.logInfo(TAG,  "downloadAndPlayLeaveVoice " + messageId + ": Thread exist!");
                    item.running = false;
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_DOWNLOAD_FAIL, 380000
                            + mCASClient.getLastError(), item.item);
                    return;
                }

                item.sessionHandle = ret;

                // cas   
                ST_SERVER_INFO casServer = getCloudServer(item.item.getCloudServerUrl());
                
                // cloudreplayInfo
                ST_CLOUDREPLAY_INFO cloudReplayInfo = createCloudReplayInfo(item.item);

                boolean downloadResult = true;
                int realErrorCode = 0;

                // A fresh engine per playback, set up with the shared codec parameters and with
                // the PCM callback that feeds the volume ring; attaching it to the item lets the
                // CAS callback push chunks into it.
                item.audioEngine = new AudioEngine(1);
                item.audioEngine.open();
                item.audioEngine.setAudioParam(mAudioCodecParam, 2);
                item.audioEngine.setAudioCallBack(mPlayDataCallBack, 1);
                item.audioEngine.setAudioCallBack(mErrorInfoCallBack, 4);

                if (item.running) {
                    // An engine that fails to start ends the task with MSG_DOWNLOAD_FAIL before
                    // any download begins.
                    int audioRet = item.audioEngine.startPlay();
                    if (audioRet != 0) {
                        realErrorCode = 380000 + mCASClient.getLastError();
                        item.running = false;
                        downloadResult = false;
                    } else {
                        if (!mCASClient.cloudDownloadStart(item.sessionHandle, casServer,
                                cloudReplayInfo)) {
                            item.running = false;
                            realErrorCode = 380000 + mCASClient.getLastError();
                            downloadResult = false;
                        } else {
                            // MSG_PLAY_STREAM_START is posted once the download starts, before any
                            // audio arrives.
                            sendMessage(item.handler, MSG_PLAY_STREAM_START, 0, item.item);
                            
                            item.frameCount = 0;
                            // frameCount counts the chunks the callback feeds in; this loop only
                            // waits until the transfer end or a stop call clears running.
                            while (item.running) {
                                // 等待结束
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                       
                            item.audioEngine.stopPlay();
                            item.audioEngine.close();
                            item.audioEngine = null;
                        }   
                    }
                }

               
                // Closes the engine on the paths where playback never reached the loop above.
                if (item.audioEngine != null) {
                    item.audioEngine.close();
                    item.audioEngine = null;
                }
                
                // The task's last message is MSG_PLAY_STREAM_DONE with arg1 0, or
                // MSG_DOWNLOAD_FAIL with the 380000-based code; a stop from outside also ends as
                // MSG_PLAY_STREAM_DONE.
                int result = MSG_PLAY_STREAM_DONE;
                if (!downloadResult) {
                    result = MSG_DOWNLOAD_FAIL;
                }
                sendMessage(item.handler, result, downloadResult ? 0 : realErrorCode, item.item);
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.remove(messageId);
                }
                
                // The session is stopped and destroyed after the map entry is gone, so callbacks
                // fired during teardown are ignored.
                if (item.sessionHandle != -1) {
                    mCASClient.cloudDownloadStop(item.sessionHandle);
                    mCASClient.destroySession(item.sessionHandle);
                    item.sessionHandle = -1;
                }
                LogUtil.logInfo(TAG, "downloadAndPlayLeaveVoice " + messageId + ": Thread exist!");
            }
        };
        
        LogUtil.logInfo(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }
    
    /**
     * <p>
     * 播放本地存储的留言语音(开始播放).
     * </p>
     * @param leaveMessageItem 留言信息.
     * @param handler 留言播放后的回调函数
     */
    public void startPlayLeaveVoice(LeaveMessageItem leaveMessageItem, Handler handler) {
        // Plays a voice file already on disk from localFilePath through its own audio engine,
        // reading the file on the pool thread.
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.sessionHandle = -1;
        executeItem.audioEngine = null;
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.logInfo(TAG, "startPlayLeaveVoice: alreadly has " + messageId);
                sendMessage(executeItem.handler, MSG_MESSAGE_EXECUTING, 0, executeItem.item);
                return;
            } else {
                mExecuteItemMap.put(messageId, executeItem);
            }
        }
        
        // Stops other voice playbacks first; as in downloadAndPlayLeaveVoice the new item may be
        // hit too, and running is set again before reading starts.
        stopAllPlayLeave(1);
        
        // playState 1 is written on the caller's thread before the task runs; pauseLeaveVideo and
        // resumeLeaveVideo compare playState with 2 and 3.
        executeItem.item.playState = 1;
        
        Runnable task = new Runnable() {
            
            @Override
            public void run() {
                LogUtil.logInfo(TAG, "startPlayLeaveVoice " + messageId + ": Thread start!");

                ExecuteItem item =null;
                synchronized (mExecuteItemMap) {
                    item = mExecuteItemMap.get(messageId);
                    if (item == null) {
                        LogUtil.logInfo(TAG, "startPlayLeaveVoice: not have " + messageId);
                        LogUtil.logInfo(TAG, "startPlayLeaveVoice " + messageId + ": Thread exist!");
                        return;
                    }
                }
                
                File file = null;
                if (item.item != null) {
                    String filePath = item.item.localFilePath;
                    if (filePath != null) {
                        file = new File(filePath);
                    }
                }
                
                // A null path and a missing file both end in MSG_PLAY_FILE_NOT_EXIST.
                if (file != null && file.exists()) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    
                    if (inputStream == null) {
                        LogUtil.logInfo(TAG, "startPlayLeaveVoice: open file fail");
                        LogUtil.logInfo(TAG, "startPlayLeaveVoice " + messageId + ":Thread exist!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        sendMessage(item.handler, MSG_PLAY_FILE_OPEN_FAIL, 0, item.item);
                        return;
                    }
                    
                    item.audioEngine = new AudioEngine(1);
                    item.audioEngine.open();
                    item.audioEngine.setAudioParam(mAudioCodecParam, 2);
                    item.audioEngine.setAudioCallBack(mPlayDataCallBack, 1);
                    item.audioEngine.setAudioCallBack(mErrorInfoCallBack, 4);

                    // result starts as MSG_PLAY_FILE_READ_FAIL so an engine that fails to start
                    // reports that code; once playback starts it becomes MSG_PLAY_FILE_DONE, and
                    // only an IO error sets it back.
                    item.running = true;
                    int result = MSG_PLAY_FILE_READ_FAIL;
                    if (item.running) {
                        int audioRet = item.audioEngine.startPlay();
                        if (audioRet != 0) {
                            item.running = false;
                            LogUtil.logInfo(TAG,  "startPlayLeaveVoice: startPlay fail");
                        } else {
                            byte[] buffer = new byte[4096];
                            int length = 0;
                            result = MSG_PLAY_FILE_DONE;
                            sendMessage(item.handler, MSG_PLAY_FILE_START, 0, item.item);
                            item.frameCount = 0;
                            // Reads 4096-byte blocks into the engine until end of file or until
                            // running is cleared from outside; an outside stop still reports
                            // MSG_PLAY_FILE_DONE.
                            while (item.running) {
                                try {
                                    length = inputStream.read(buffer, 0, buffer.length);
                                    if (length > 0) {
                                        int engineData = item.audioEngine.inputData(buffer, length);
                                        if (engineData != 0) {
                                            LogUtil.logInfo(TAG,
                                                    "startPlayLeaveVoice"
                                                            + " processRemoteVoiceData fail");
                                        }  
                                        item.frameCount++;
                                    } else {
                                        result = MSG_PLAY_FILE_DONE;
                                        item.running = false;
                                    }
                                } catch (IOException e) {
                                    item.running = false;
                                    result = MSG_PLAY_FILE_READ_FAIL;
                                    e.printStackTrace();
                                }
                            }

                            // make sure all voice play
                            try {
                                // The 200 ms pause lets the engine play out buffered audio before
                                // stopPlay.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            item.audioEngine.stopPlay();
                            item.audioEngine.close();
                            item.audioEngine = null;
                        }
                    }
                    
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Covers the path where startPlay failed and the engine was not closed above.
                    if (item.audioEngine != null) {
                        item.audioEngine.close();
                        item.audioEngine = null;
                    }
                    // Unlike the download tasks, the final message is posted before the map entry
                    // is removed.
                    sendMessage(item.handler, result, 0, item.item);
                    LogUtil.logInfo(TAG,  "startPlayLeaveVoice " + messageId + ":Thread exited!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                } else {
                    LogUtil.logInfo(TAG, "startPlayLeaveVoice: file not exist");
                    LogUtil.logInfo(TAG, "startPlayLeaveVoice " + messageId + ":Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_PLAY_FILE_NOT_EXIST, 0,
                            item.item);
                }
            }
        };

        LogUtil.logInfo(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }
    
    /**
     * <p>
     * 停止播放留言.
     * </p>
     * @param messageId 留言id
     */
    public void stopPlayLeave(String messageId) {
        // Stops one task by id: running is cleared, and for a video item the surface is detached
        // from the player port by passing null to setVideoWindow. The task itself releases
        // sessions, ports and files once it sees the flag.
        LogUtil.logInfo(TAG, "stopPlayLeaveVoice start");
        
        ExecuteItem item = null;
        synchronized(mExecuteItemMap) {
            item = mExecuteItemMap.get(messageId);
        }
        
        if (item == null) {
            LogUtil.logInfo(TAG, "setPlaySurface: not have " + messageId);
            return;
        }
        
        if (item != null && item.item != null) {
            item.running = false;
            if (item.surfaceHolder != null) {
                LogUtil.logInfo(TAG, "stopPlayLeave: setVideoWindow start");
                item.surfaceHolder = null;
                if (mPlaySDK != null && item.port != -1
                        && !mPlaySDK.setVideoWindow(item.port, 0, null)) {
                    LogUtil.logInfo(TAG, "stopAllPlayLeave: setVideoWindow fail");
                }
            }
        }
        LogUtil.logInfo(TAG, "stopPlayLeaveVoice end");
    }

    /**
     * <p>
     * 边下载边播放留言视频
     * </p>
     * @param leaveMessageItem 留言信息.
     */
    public void downloadAndPlayLeaveVideo(LeaveMessageItem leaveMessageItem, String cryptKey, final Handler handler) {
        // The key passed in is only a candidate; the task checks it against the message's stored
        // digest before using it.
        final ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.sessionHandle = -1;
        
        executeItem.surfaceHolder = null;
        executeItem.secretKey = cryptKey;
        executeItem.needRename = false;
        executeItem.convertHandle = -1;
        
        executeItem.audioEngine = null;
        // displayed is reset so the display callback posts MSG_PLAY_STREAM_DISPLAY for the first
        // frame of this playback.
        executeItem.displayed = false;
        final String messageId = leaveMessageItem.getMessageId();
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo: alreadly has " + messageId);
                sendMessage(executeItem.handler, MSG_MESSAGE_EXECUTING, 0, executeItem.item);
                return;
            } else {
                mExecuteItemMap.put(messageId, executeItem);
            }
        }
        executeItem.item.playState = 1;		
       
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread start!");
                ExecuteItem item = null;
                synchronized (mExecuteItemMap) {
                    item = mExecuteItemMap.get(messageId);
                    if (item == null) {
                        LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                        LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo: not have " + messageId);
                        return;
                    }
                    else if (item.item == null){
                    	// A registered item without a LeaveMessageItem is removed and the task
                    	// ends without posting a message.
                    	LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo" + messageId + ": Thread exist!");
                    	LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo: leaveMessageItem is null");
                    	synchronized (mExecuteItemMap) {
                    		mExecuteItemMap.remove(messageId);
                    	}
                    	return;
                    }
                }
              
                // 没有网络,显示网络异常错误,返回
                if (ConnectionDetector.isNetworkUnavailable(mContext)) {
                    LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                     sendMessage(item.handler, MSG_NO_NETWORK_FAIL, 0, item.item);
                    return;
                }
                
                // 先从服务器获取留言详情
                if (item.item.localState == 8) {
                    // Items with localState 8 first fetch the full record from the single-message
                    // endpoint and copy it into the item, setting localState to 4 and posting
                    // MSG_GET_MESSAGE_INFO_SUCCESS; an empty reply or a different id ends the task
                    // with MSG_GET_MESSAGE_INFO_FAIL.
                    try {
                        CloudFileClient client = mVideoGoNetSDK;
                        GetSingleMsg singleMsg = new GetSingleMsg();
                        singleMsg.setMessageId(messageId);
                        LeaveItem leaveItem = (LeaveItem) client.restClient.postRequest(
                                new GetSingleMsgReq().buidParams(singleMsg), "/api/message/leave/get",
                                new GetSingleMsgResp());
                        List<LeaveMessageItem> leaveMessageList = new ArrayList<LeaveMessageItem>();
                        if (leaveItem != null) {
                            leaveMessageList.add(CloudFileClient.toLeaveMessageItem(leaveItem));
                        }
                        boolean exitByCloudMess = false;
                        int size = leaveMessageList.size();
                        for (int i = 0; i < size; i++) {
                            if (leaveMessageList.get(i).getMessageId().equalsIgnoreCase(messageId)) {
                                item.item.copy(leaveMessageList.get(i));
                                item.item.localState = 4;
                                sendMessage(item.handler, MSG_GET_MESSAGE_INFO_SUCCESS,
                                        0, item.item);
                                exitByCloudMess = true;
                                break;
                            }
                        }
                        if (!exitByCloudMess) {
                    		LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                    		synchronized (mExecuteItemMap) {
                                mExecuteItemMap.remove(messageId);
                            }
                    		sendMessage(item.handler, MSG_GET_MESSAGE_INFO_FAIL, 0, item.item);
                    		return;
                    	}
                    } catch (VideoGoNetSDKException e) {
                         LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                         synchronized (mExecuteItemMap) {
                             mExecuteItemMap.remove(messageId);
                         }
                         Bundle bundle = new Bundle();
                         bundle.putInt("resultCode", e.getErrorCode());
                         bundle.putString("resultDes", e.getResultDes());
                         sendMessage(item.handler, MSG_GET_MESSAGE_INFO_FAIL, e.getErrorCode(), item.item, bundle);
                         return;
                    }
                }
                
                String secretKey = null;
                // get secretKey
                String needCryptKey = item.item.getStrRev();
                // getStrRev is compared with MD5 applied twice to each candidate key; a null or
                // empty value means no key is set on the player.
                if (needCryptKey != null && (!needCryptKey.isEmpty())) {
                    // 用户输入的密码,两次加密和视频的比较
                    if (item.secretKey != null) {
                        if (needCryptKey.equals(MD5Util.getMD5(MD5Util.getMD5(item.secretKey)))) {
                            secretKey = item.secretKey;
                        }
                    }
                    
                    // 尝试用设备的密码
                    if (secretKey == null) {
                        // Candidates are tried in order: the caller's key, then the device's
                        // encrypt key and offline key, and the device keys only when the caller's
                        // key did not match. A later match overwrites an earlier one, so when both
                        // device keys match the offline key is used.
                        DeviceInfoEx mDevice = DeviceManager.getInstance().getDeviceBySerial(item.item.getDeviceSerial());
                        if (mDevice != null) {
                            if (needCryptKey.equals(MD5Util.getMD5(MD5Util.getMD5(mDevice.getEncryptKey())))) {
                                secretKey = mDevice.getEncryptKey();
                            }                   
                            
                            if (mDevice != null) {
                                if (needCryptKey.equals(MD5Util.getMD5(MD5Util.getMD5(mDevice.offlineEncryptKey)))) {
                                    secretKey = mDevice.offlineEncryptKey;
                                }                   
                            }
                        }               
                    }
                    
                    // No matching key ends the task with MSG_ENCRYPT_PASSWORD_ERROR before any
                    // session is opened.
                    if (secretKey == null) {
                        LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        sendMessage(item.handler, MSG_ENCRYPT_PASSWORD_ERROR, 0, item.item);
                        return;
                    }
                    
                    item.secretKey = secretKey;
                } else {
                    item.secretKey = null;
                }
                
                // 本地没有,下载,并在本地建立文件
                File file = null;
                // The space check may delete old files from LeaveMessage; when it reports too
                // little space, the folder is not prepared here and playback still goes on.
                if (hasEnoughFreeSpaceOnSd(mSDcardPicturePath + "/LeaveMessage")) {
                    String localFilePath = mSDcardPicturePath + "/LeaveMessage/" + item.item.getMessageId();
                    file = new File(localFilePath);
                    // make sure file path exist
                    File dirFile = new File(file.getParent());
                    if (!dirFile.exists()) {
                        boolean result = false;
                        try {
                            result = dirFile.mkdirs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!result) {
                            LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                            LogUtil.logInfo(TAG, "RecordLeaveVoiceThread: create file folder fail");
                            synchronized (mExecuteItemMap) {
                                mExecuteItemMap.remove(messageId);
                            }
                            sendMessage(item.handler, MSG_DOWNLOAD_FAIL,
                                    0, item.item);
                            return;
                        }
                    }
                }

                // playOnly false marks a streamed download; startPlayLeaveVideo sets it true for
                // local files.
                item.playOnly = false;
                item.running = true;
                // Waits in 100 ms steps for setPlaySurface to attach a surface, since
                // openPlayerStream refuses a null surface; a stop during the wait ends the task
                // with MSG_PLAY_STREAM_DONE.
                while (item.running && item.surfaceHolder == null) {
                    LogUtil.logInfo(TAG,  "downloadAndPlayLeaveVideo " + messageId
                            + ": playSurface is null");
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                
                if (!item.running) {
                    sendMessage(item.handler, MSG_PLAY_STREAM_DONE, 0, item.item);
                    LogUtil.logInfo(TAG,  "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    return;
                }
                
                boolean downloadResult = false;
                int realWebErrorCode = 0;
                if (item.running) {
                    // No player port is opened here: for content type 2 the CAS callback opens it
                    // from the stream header and feeds it data, using the surface and key stored
                    // on the item.
                    int papaerSession = mCASClient.createSession(mCASClientCallback);
                    realWebErrorCode = 380000 + mCASClient.getLastError();
                    if (papaerSession == -1) {
                        item.running = false;
                        closePlayer(item, false);
                        LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                        synchronized (mExecuteItemMap) {
                            mExecuteItemMap.remove(messageId);
                        }
                        sendMessage(item.handler, MSG_DOWNLOAD_FAIL, realWebErrorCode, item.item);
                        return;
                    }

                    item.sessionHandle = papaerSession;
                    
                    ST_SERVER_INFO casServer = getCloudServer(item.item.getCloudServerUrl());

                    // cloudreplayInfo
                    ST_CLOUDREPLAY_INFO cloudReplayInfo = createCloudReplayInfo(item.item);

                    // 播放视频
                    downloadResult = mCASClient.cloudReplayStart(item.sessionHandle, casServer,
                            cloudReplayInfo);
                    // Replay runs on this session, the same handle pausePlay and resumePlyer pass
                    // to playbackPause and playbackResume.
                    realWebErrorCode = 380000 + mCASClient.getLastError();
                    if (!downloadResult) {
                        item.running = false;
                        realWebErrorCode = 380000 + mCASClient.getLastError();
                    } else {
                        sendMessage(item.handler, MSG_DOWNLOADING, 0, item.item);
                        while (item.running) {
                            // 等待结束
                            try {
                                // When the callback reports the end of the transfer through
                                // needRename, the session is stopped and destroyed at once while
                                // the loop keeps waiting and the player keeps its buffered data;
                                // setting sessionHandle to -1 keeps this from running twice.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            if (item.needRename) {
                                if (item.sessionHandle != -1) {
                                    mCASClient.playbackStop(item.sessionHandle);
                                    mCASClient.destroySession(item.sessionHandle);
                                    item.sessionHandle = -1;
                                } 
                            }
                        }

                        if (item.sessionHandle != -1) {
                            mCASClient.playbackStop(item.sessionHandle);
                            mCASClient.destroySession(item.sessionHandle);
                            item.sessionHandle = -1;
                        }
                    }
                }   

                // Teardown order: stream conversion, then the player stream and port, then the
                // rename, then any session still held.
                closeStreamConvert(item);
                
                closePlayer(item, false);
                
                // The rename happens only when a transfer-end event arrived and the plain-named
                // file exists; localFilePath then points at the # name that startPlayLeaveVideo
                // reads.
                if (item.needRename) {
                    String localFilePath = mSDcardPicturePath + "/LeaveMessage/" + item.item.getMessageId();
                    File leaveVideoFile = new File(localFilePath);
                    if (leaveVideoFile.exists()) {
                        String name = mSDcardPicturePath + "/LeaveMessage/#" + item.item.getMessageId();
                        item.item.localFilePath = name;
                        boolean renameResult = leaveVideoFile.renameTo(new File(name));
                        if (!renameResult) {
                            LogUtil.logError(TAG, "leaveVideoFile.renameTo fail");
                        }
                    }   
                }

                if (item.sessionHandle != -1) {
                    mCASClient.destroySession(item.sessionHandle);
                    item.sessionHandle = -1;
                }

                // An outside stop after a successful start still reports MSG_PLAY_STREAM_DONE with
                // arg1 0; only a failed start reports MSG_DOWNLOAD_FAIL with the 380000-based
                // code.
                int stateCode = downloadResult ? MSG_PLAY_STREAM_DONE : MSG_DOWNLOAD_FAIL;
                sendMessage(item.handler, stateCode, downloadResult ? 0 : realWebErrorCode, item.item);   
                
                LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo " + messageId + ": Thread exist!");
                synchronized (mExecuteItemMap) {
                    mExecuteItemMap.remove(messageId);
                }
            }
        };
        
        LogUtil.logInfo(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }
    
    /**
     * <p>
     * 播放本地的留言视频
     * </p>
     * @param leaveMessageItem 留言信息.
     */
    public void startPlayLeaveVideo(LeaveMessageItem leaveMessageItem, final Handler handler) {
        // Plays a local video file through the shared player; the same map rules apply, so a
        // message being downloaded cannot be played from file at the same time.
        ExecuteItem executeItem = new ExecuteItem();
        executeItem.item = leaveMessageItem;
        executeItem.handler = handler;
        executeItem.port = -1;
        executeItem.sessionHandle = -1;
        executeItem.surfaceHolder = null;

        executeItem.audioEngine = null;
        final String messageId = leaveMessageItem.getMessageId();

        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                LogUtil.logInfo(TAG, "startPlayLeaveVideo: alreadly has " + messageId);
                sendMessage(executeItem.handler, MSG_MESSAGE_EXECUTING, 0, executeItem.item);
                return;
            } else {
                mExecuteItemMap.put(messageId, executeItem);
            }
        }

        executeItem.item.playState = 1;
        
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo(TAG, "startPlayLeaveVideo " + messageId + ": Thread start!");

                ExecuteItem item = null;
                synchronized (mExecuteItemMap) {
                    item = mExecuteItemMap.get(messageId);
                    if (item == null) {
                        LogUtil.logInfo(TAG, "startPlayLeaveVideo: not have " + messageId);
                        LogUtil.logInfo(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                        return;
                    }
                }
                
                // Mounted storage is required because local files live under mSDcardPicturePath.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    LogUtil.logInfo(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_UNMOUNTED_FAIL, 0, item.item);
                    return;
                }
                
                String filePath = null;
                File file = null;
                if (item.item != null) {
                    filePath = item.item.localFilePath;
                    if (filePath != null) {
                        file = new File(filePath);
                    }
                }
                
                if (file == null || (!file.exists())) {
                    LogUtil.logInfo(TAG, "startPlayLeaveVideo: file not exist");
                    LogUtil.logInfo(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    sendMessage(item.handler, MSG_PLAY_FILE_NOT_EXIST, 0, item.item);
                    return;
                }
                
                // As in the stream task, the player opens only after setPlaySurface supplies a
                // surface; a stop during the wait reports MSG_PLAY_FILE_DONE.
                item.playOnly = true;
                item.running = true;
                while (item.running && item.surfaceHolder == null) {
                    LogUtil.logInfo(TAG,  "startPlayLeaveVideo " + messageId
                            + ": playSurface is null");
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                
                if (!item.running) {
                    sendMessage(item.handler, MSG_PLAY_FILE_DONE, 0, item.item);
                    LogUtil.logInfo(TAG,  "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    return;
                }
                
                boolean playResult = true;
                
                // getPort returns -1 when no port is obtained; that case reports
                // MSG_OPEN_PLAYER_FAIL with a fixed arg1 of 329998.
                int port = mPlaySDK.getPort();
                if (-1 == port) {
                    LogUtil.logInfo(TAG,  "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    sendMessage(item.handler, MSG_OPEN_PLAYER_FAIL, 329998, item.item);
                    item.running = false;
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    return;
                }
                
                item.port = port;
                
                // The end-of-file callback is registered before opening so onPlayEnd can clear
                // running when playback finishes; the && chain runs each step only if the previous
                // one succeeded.
                playResult = mPlaySDK.setFileEndCB(item.port, mPlayerPlayEndCB);
                playResult = playResult && mPlaySDK.openFile(item.port, filePath);
                playResult = playResult && mPlaySDK.play(item.port, item.surfaceHolder);
                
                if (playResult) {
                    // A sound failure is only logged; the video still plays.
                    playResult = mPlaySDK.playSound(item.port);
                    if (!playResult) {
                        LogUtil.logInfo(TAG, "startPlayLeaveVideo: playSound fail:"
                                + mPlaySDK.getLastError(item.port));
                    }
                    
                    sendMessage(item.handler, MSG_PLAY_FILE_START, 0, item.item);
                    
                    // Ends when onPlayEnd, stopPlayLeave, stopAllPlayLeave or
                    // disableAllLeaveMessage clears running.
                    while (item.running) {
                        // 等待结束
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    
                    closePlayer(item, true);
                    
                    sendMessage(item.handler, MSG_PLAY_FILE_DONE, 0, item.item);
                    
                    LogUtil.logInfo(TAG,  "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    return;
                } else {
                    LogUtil.logInfo(TAG, "startPlayLeaveVideo " + messageId + ": Thread exist!");
                    // A file the player cannot open is deleted and localState set to 4, the value
                    // downloadAndPlayLeaveVideo sets after fetching details; arg1 is 320000 plus
                    // the player's error.
                    boolean deleteResult = file.delete();
                    if (!deleteResult) {
                        LogUtil.logInfo(TAG, "startPlayLeaveVideo: delete file fail");
                    }
                    item.item.localState = 4;
                    sendMessage(item.handler, MSG_OPEN_PLAYER_FAIL, mPlaySDK.getLastError(item.port) + 320000,
                            item.item);
                    item.running = false;
                    closePlayer(item, true);
                    synchronized (mExecuteItemMap) {
                        mExecuteItemMap.remove(messageId);
                    }
                    return;
                }
            }
        };
        
        LogUtil.logInfo(TAG, "executorService.submit ret:" + mExecutorService.submit(task));
    }
    
    /**
     * Called from the CAS callback with the stream header; it needs a surface and a port. A key is
     * applied first with its length in bits, so a 16-byte key gives 128. The stream is then opened
     * in mode 1 with the header and a 2 MB buffer, the display callback attached and play started
     * on the surface. Any failure releases the port and resets it to -1; a sound failure is only
     * logged.
     */
    private boolean openPlayerStream(ExecuteItem item, byte[] data, int length) {
        if (mPlaySDK == null || item.surfaceHolder == null) {
            return false;
        }
        
        int port = mPlaySDK.getPort();
        if (-1 == port) {
            return false;
        }

        item.port = port;

        if (item.secretKey != null) {
            byte[] secretKeyBytes = item.secretKey.getBytes();
            LogUtil.logDebug(TAG, "downloadAndPlayLeaveVideo PlaySDK.setSecretKey");
            boolean parseResult = mPlaySDK.setSecretKey(item.port, 1,
                    secretKeyBytes, secretKeyBytes.length * 8);
            if (!parseResult) {
            	closePlayer(item, true);               
            	item.port = -1;
            	return false;
            }
        }
        
        boolean playResult = mPlaySDK.setStreamOpenMode(item.port, 1);
        playResult = playResult && mPlaySDK.openStream(item.port, data, length, PLAYBUF_SIZE);
        playResult = playResult && mPlaySDK.setDisplayCB(item.port, mPlayerDisplayCB);
        playResult = playResult && mPlaySDK.play(item.port, item.surfaceHolder);
        if (playResult) {
            playResult = mPlaySDK.playSound(item.port);  
            if (!playResult) {
                LogUtil.logInfo(TAG, "downloadAndPlayLeaveVideo: playSound fail:" + mPlaySDK.getLastError(item.port));
            }

            sendMessage(item.handler, MSG_PLAY_STREAM_START, 0, item.item);
            return true;
        }
        
        closePlayer(item, true);        
        item.port = -1;
        return false;
    }
    
    public boolean openStreamConvert(ExecuteItem item, byte[] data, int length) {      
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        
        String desFile = mSDcardPicturePath + "/LeaveMessage/" + item.item.getMessageId();
        // 流转换未创建时直接失败
        if (-1 == item.convertHandle) {
            LogUtil.logDebug(TAG, "StreamConvert Create failed!");
            return false;
        }

        byte[] secretKey = null;
        if (item.secretKey != null) {
            secretKey = item.secretKey.getBytes();
        }
        
        return true;
    }

    /** 关闭流转换 */
    private boolean closeStreamConvert(ExecuteItem item) {
        return false;
    }
    
    /** 关闭播放器并释放端口 */
    private boolean closePlayer(ExecuteItem item, boolean isFile) {
        // Stops playback, closes the file or stream side chosen by isFile and frees the port; with
        // no port held it only logs. item.port is not reset here, so callers that reuse the item
        // set it to -1 themselves, and the return value is always false.
        if (item != null && item.item != null) {
            LogUtil.logInfo(TAG, "closePlayer: " + item.item.getMessageId());
        }
        
        if (item != null && item.port != -1 && mPlaySDK != null) {
            LogUtil.logInfo(TAG, "closePlayer start:" + isFile +", playSurface:" + item.surfaceHolder);
            mPlaySDK.stop(item.port);           
            if (isFile) {
                mPlaySDK.closeFile(item.port);
            } else {
                mPlaySDK.closeStream(item.port);
            }
            boolean freePort = mPlaySDK.freePort(item.port);
            LogUtil.logInfo(TAG, "closePlayer end:" + freePort);
        }
        return false;
    }
    
    /**
     * Resumes in two parts: the player port is unpaused with pause(port, 0), then the CAS session
     * is resumed; either failure throws with 320000 or 380000 added to the library error. A part
     * without a port or a session is skipped.
     */
    public void resumePlyer(ExecuteItem item) throws PlaySDKException, CASClientSDKException {
        if (mPlaySDK != null && item.port != -1 && (!mPlaySDK.pause(item.port, 0))) {
            int error = mPlaySDK.getLastError(item.port) + 320000;
            throw new PlaySDKException("player call resume method fail", error);
        }
        if (item.sessionHandle != -1 && (!mCASClient.playbackResume(item.sessionHandle))) {
            int error = mCASClient.getLastError() + 380000;
            LogUtil.logError(TAG, "mCASClient resume fail:" + error);
            throw new CASClientSDKException("mCASClient resume failed!", error);
        }
    }
    
    /**
     * Runs on the pool; a missing or stopped item is only logged, and an item whose playState is
     * not 3 gets MSG_PLAY_RESUME_FAIL with arg1 0.
     */
    public void resumeLeaveVideo(final String messageId) {
        Runnable pauseTask = new Runnable() {

            @Override
            public void run() {
                LogUtil.logInfo(TAG,  "resumeLeaveVideo: " + messageId);
                ExecuteItem item = null;
                synchronized (mExecuteItemMap) {
                    item = mExecuteItemMap.get(messageId);
                }

                if (item == null) {
                    LogUtil.logInfo(TAG,  "pausePlyer: not have " + messageId);
                    return;
                }
                
                if (!item.running) {
                    LogUtil.logInfo(TAG,  "pausePlyer:has stop " + messageId);
                    return;
                }
                
                if (item.item.playState != 3) {
                    sendMessage(item.handler, MSG_PLAY_RESUME_FAIL, 0, item.item);
                    return;
                }
                
                try {
                    resumePlyer(item);
                    sendMessage(item.handler, MSG_PLAY_RESUME_SUCCESS, 0, item.item);
                } catch (BaseException e) {
                    sendMessage(item.handler, MSG_PLAY_RESUME_FAIL, e.getErrorCode(), item.item);
                }
            }
        };
        
        LogUtil.logInfo(TAG, "pauseTask executorService.submit ret:" + mExecutorService.submit(pauseTask));
    }
    
    /**
     * Mirror of resumePlyer using pause(port, 1) and playbackPause; the player is paused before
     * the session.
     */
    public void pausePlay(ExecuteItem item) throws PlaySDKException, CASClientSDKException {
        if (mPlaySDK != null && item.port != -1 && !mPlaySDK.pause(item.port, 1)) {
            int error = mPlaySDK.getLastError(item.port) + 320000;
            throw new PlaySDKException("player call pause method fail", error);
        }
        if (item.sessionHandle != -1 && !mCASClient.playbackPause(item.sessionHandle)) {
            int error = mCASClient.getLastError() + 380000;
            LogUtil.logError(TAG, "mCASClient pause fail:" + error);
            throw new CASClientSDKException("mCASClient pause failed!", error);
        }
    }

    /**
     * Needs playState 2, with the same silent returns for missing or stopped items; errors thrown
     * by pausePlay arrive as arg1 of MSG_PLAY_PAUSE_FAIL.
     */
    public void pauseLeaveVideo(final String messageId) {
        Runnable pauseTask = new Runnable() {

            @Override
            public void run() {
                LogUtil.logInfo(TAG,  "pauseLeaveVideo: " + messageId);
                ExecuteItem item = null;
                synchronized (mExecuteItemMap) {
                    item = mExecuteItemMap.get(messageId);
                }

                if (item == null) {
                    LogUtil.logInfo(TAG,  "pausePlyer: not have " + messageId);
                    return;
                }
                
                if (!item.running) {
                    LogUtil.logInfo(TAG,  "pausePlyer:has stop " + messageId);
                    return;
                }
                
                if (item.item.playState != 2) {
                    sendMessage(item.handler, MSG_PLAY_PAUSE_FAIL, 0,
                            item.item);
                    return;
                }
                
                try {
                    pausePlay(item);
                    sendMessage(item.handler, MSG_PLAY_PAUSE_SUCCESS, 0, item.item);
                } catch (BaseException e) {
                    sendMessage(item.handler, MSG_PLAY_PAUSE_FAIL, e.getErrorCode(), item.item);
                }
            }
        };
        
        LogUtil.logInfo(TAG, "pauseTask executorService.submit ret:" + mExecutorService.submit(pauseTask));
    }
    
    /**
     * <p>
     * 停止指定类别的所有留言播放.
     * </p>
     * @param leaveMessageType 留言类别, 0 表示所有类别.
     */
    public void stopAllPlayLeave(int leaveMessageType)  { 
        // Type 0 stops every item and also calls stopSound on the player; any other type stops
        // only items of that content type. Items with localState 1, the state
        // RecordLeaveVoiceThread gives a freshly recorded clip, are left alone.
        LogUtil.logInfo(TAG, "stopPlayLeaveVoice start");
        if (mPlaySDK != null && leaveMessageType == 0) {
            mPlaySDK.stopSound();
        }
        synchronized (mExecuteItemMap) {
            Iterator<Map.Entry<String, ExecuteItem>> it = mExecuteItemMap.entrySet().iterator();
            ExecuteItem item = null;
            if (it != null) {
                while (it.hasNext()) {
                    item = it.next().getValue();
                    if (item != null && item.item != null) {                     
                        if (item.item.localState != 1
                                && (leaveMessageType == 0
                                || leaveMessageType == item.item.getContentType())) {
                            item.running = false;
                            // For items showing video the surface is detached at once, before the
                            // task notices the flag.
                            if (item.surfaceHolder != null) {
                                item.surfaceHolder = null;
                                LogUtil.logInfo(TAG, "stopAllPlayLeave: setVideoWindow start");
                                if (mPlaySDK != null && item.port != -1
                                        && !mPlaySDK.setVideoWindow(item.port, 0, null)) {
                                    LogUtil.logInfo(TAG, "stopAllPlayLeave: setVideoWindow fail");
                                }
                            }
                        }
                    }
                }
            }
        }
        LogUtil.logInfo(TAG, "stopPlayLeaveVoice end");
    }
    
    /**
     * Reads the player's system time for the item's port; Calendar months are zero-based, so month
     * 3 from the player becomes Calendar value 2. Returns null without a player, a port or a
     * readable time.
     */
    public Calendar getOSDTime(String messageId) {
        if (mPlaySDK == null) {
            return null;
        }
        
        Calendar result = null;
        ExecuteItem item = null;
        synchronized (mExecuteItemMap) {
            item = mExecuteItemMap.get(messageId);
        }
        
        if (item == null || item.port == -1) {
            LogUtil.logInfo(TAG, "getOSDTime: not have " + messageId);
            return null;
        }  
        
        Player.MPSystemTime time = new Player.MPSystemTime();
        boolean ret = mPlaySDK.getSystemTime(item.port, time);
        if (!ret) {
            return null;
        } 
        
        result = new GregorianCalendar();
        result.set(time.year, time.month - 1, time.day, time.hour, time.min, time.sec);
        return result;
    }
    
    /**
     * Unlike getOSDTime, the result of getSystemTime is not checked and the raw structure is
     * returned.
     */
    public Player.MPSystemTime getCurrentPlayTime(String messageId) {
        if (mPlaySDK == null) {
            return null;
        }
        
        ExecuteItem item = null;
        synchronized (mExecuteItemMap) {
            item = mExecuteItemMap.get(messageId);
        }

        if (item == null || item.port == -1) {
            LogUtil.logInfo(TAG, "getCurrentPlayTime: not have " + messageId);
            return null;
        }
        
        Player.MPSystemTime time = new Player.MPSystemTime();      
        mPlaySDK.getSystemTime(item.port, time);
        return time;
    }
    
    /**
     * Stores the surface on the item, which releases the wait loops of both video tasks, and
     * rebinds the player window when a port is already open; passing the same holder again does
     * nothing. Returns false only without a player or a registered item.
     */
    public boolean setPlaySurface(String messageId, SurfaceHolder playSurface) {
        if (mPlaySDK == null) {
            return false;
        }
        
        LogUtil.logInfo(TAG, "setPlaySurface: " + messageId + ", holder:" + playSurface);
        ExecuteItem item = null;
        synchronized (mExecuteItemMap) {
            item = mExecuteItemMap.get(messageId);
        }
        
        if (item == null) {
            LogUtil.logInfo(TAG, "setPlaySurface: not have " + messageId);
            return false;
        }
        
        if (item.surfaceHolder != playSurface) {
            LogUtil.logInfo(TAG, "setPlaySurface: setVideoWindow start");
            if (item.port != -1) {             		
                boolean playResult = mPlaySDK.setVideoWindow(item.port, 0, playSurface);
                if (!playResult) {
                    LogUtil.logInfo(TAG, "setPlaySurface: setVideoWindow fail");
                }
            }
            item.surfaceHolder = playSurface;   
        }
        return true;
    }

    /**
     * Like the two getters after it, returns -1 when there is no player or the item holds no port
     * yet, for example before the stream header has arrived.
     */
    public long getFileTime(String messageId) {
        if (mPlaySDK == null) {
            return -1;
        }
        ExecuteItem item = null;
        synchronized (mExecuteItemMap) {
            item = mExecuteItemMap.get(messageId);
        }
        
        if (item == null || item.port == -1) {
            LogUtil.logInfo(TAG, "getFileTime: not have " + messageId);
            return -1;
        }
        
        long timer = mPlaySDK.getFileTime(item.port);
        return timer;
    }
    
    public int getPlayTime(String messageId) {
        if (mPlaySDK == null) {
            return -1;
        }
        ExecuteItem item = null;
        synchronized (mExecuteItemMap) {
            item = mExecuteItemMap.get(messageId);
        }
        if (item == null || item.port == -1) {
            LogUtil.logInfo(TAG, "getPlayTime: not have " + messageId);
            return -1;
        }
        
        int playedTime = mPlaySDK.getPlayedTime(item.port);
        return playedTime;
    }
    
    public int getSourceBufferRemain(String messageId) {
        if (mPlaySDK == null) {
            return -1;
        }
        ExecuteItem item = null;
        synchronized (mExecuteItemMap) {
            item = mExecuteItemMap.get(messageId);
        }
        if (item == null || item.port == -1) {
            LogUtil.logInfo(TAG, "getSourceBufferRemain: not have " + messageId);
            return -1;
        }
        
        int sourceBufferRemain = mPlaySDK.getSourceBufferRemain(item.port);
        return sourceBufferRemain;
    }
    
    /**
     * Height over width of the decoded picture, for example 720 / 1280 = 0.5625; 0.75 is returned
     * when there is no player, no port, or the size query fails.
     */
    public double getVideoRatio(String messageId) {
        double ratio = 0.75;
        if (mPlaySDK == null) {
            return ratio;
        }
        ExecuteItem item = null;
        synchronized (mExecuteItemMap) {
            item = mExecuteItemMap.get(messageId);
        }

        if (item == null || item.port == -1) {
            LogUtil.logInfo(TAG, "getPlayTime: not have " + messageId);
            return ratio;
        }
        Player.MPInteger width = new Player.MPInteger();
        Player.MPInteger height = new Player.MPInteger();
        boolean flag = mPlaySDK.getPictureSize(item.port, width, height);
        if (!flag) {
            LogUtil.logInfo(TAG,
                    "play sdk get Video Ratio, error code:" + (mPlaySDK.getLastError(item.port) + 320000));
            return ratio;
        }
        ratio = height.value / (double) width.value;
        return ratio;
    }
    /**
     * True while any task is registered for the id, including a delete in progress.
     */
    public boolean messageIsInExecuteItemMap(final String messageId) {
        synchronized (mExecuteItemMap) {
            if (mExecuteItemMap.containsKey(messageId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls shutdown on the pool and clears the field; a second call does nothing.
     */
    public void shutDownExecutorService() {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    /**
     * Sums the sizes of the folder's direct entries; above 30 MB, or with free space under 10 MB,
     * the oldest 40% plus one are deleted, so 10 files gives (int)(4.0 + 1) = 5 deletions. Returns
     * true only when free space then exceeds 10 MB, except that a folder that cannot be listed
     * returns true at once.
     */
    public boolean hasEnoughFreeSpaceOnSd(String relativePath) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        
        File dirFile = new File(relativePath);
        File[] files = dirFile.listFiles();
        if (files == null) {
            return true;
        }
        
        // 是否超过缓存限制
        int dirFileSpaceSize = 0;
        for (int count = 0; count < files.length; count++) {
            dirFileSpaceSize += files[count].length();
        }
        
        LogUtil.logInfo(TAG, "hasEnoughFreeSpaceOnSd dirFileSpaceSize:" + dirFileSpaceSize);
        if (dirFileSpaceSize > MAX_CACHE_SIZE || StorageUtils.getFreeSpace() < SD_FREE_SPACE_CACHE_SIZE) {
            // 删除最旧的一部分文件
            int deleteCount = (int) (files.length * 0.4 + 1);
            int num = 0;
            boolean deleteResult = false;
            // Sorting with FileTimeComparator puts the least recently modified files first, so
            // those are the ones deleted.
            Arrays.sort(files, new FileTimeComparator());
            for (num = 0; num < deleteCount && num < files.length; num++) {
                deleteResult = files[num].delete();
            }
            // Only the result of the last delete is logged.
            LogUtil.logInfo(TAG, "hasEnoughFreeSpaceOnSd file.delete ret:" + deleteResult);
        }
        
        long freeSpaceOnSd = StorageUtils.getFreeSpace();
        LogUtil.logInfo(TAG, "hasEnoughFreeSpaceOnSd freeSpaceOnSd:" + freeSpaceOnSd);
        if (freeSpaceOnSd > SD_FREE_SPACE_CACHE_SIZE) {
            return true;
        }
        return false;
    }
    
    /**
     * Removes only the direct children; a missing folder or a failed listing returns quietly.
     */
    private void deleteAllFiles(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();

        if (files == null) {
            return;
        }
        int length = files.length;
        LogUtil.logInfo(TAG, "clearFolder files.length:" + length);
        if (length > 0) {
            boolean result = false;
            int count = 0;
            for (count = 0; count < length; count++) {
                result = files[count].delete();
                if (!result) {
                    LogUtil.logInfo(TAG,
                            "delete " + files[count].getName() + " fail");
                }
            }
        }
    }

    /**
     * Treats pcmData as 16-bit samples and takes their mean square; the level is 10 ×
     * ln(meanSquare / 1.070792704E09) + 100, clamped to 0..100, so a mean square equal to that
     * divisor gives 100 and silence gives ln(0) = −∞, clamped to 0. Returns how many ring slots
     * are filled in the current round.
     */
    public int setVoiceData(byte[] pcmData, int len) {
        int n = len / 2;
        double dVolume = 0.0D;
        for (int i = 0; i < n; i++) {
            double daudio = ByteUtil.toShort(pcmData, i * 2);
            dVolume += daudio * daudio / n;
        }
        double dBinstantvolume = Math.log(dVolume / 1.070792704E09) * 10.0D + 100.0D;
        dBinstantvolume = Math.max(dBinstantvolume, 0.0D);
        dBinstantvolume = Math.min(dBinstantvolume, 100.0D);

        // The index wraps to 0 before writing once both slots are used, so right after a wrap only
        // one fresh value counts until the next write.
        if (mVoiceIndex == VOICE_MAX_NUM) {
            mVoiceIndex = 0;
        }
        mVoiceValue[mVoiceIndex] = ((int) dBinstantvolume);
        mVoiceIndex += 1;
        LogUtil.logInfo(TAG,
                "buffer size: " + len + "; addPcmData: " + mVoiceIndex + ", " + dBinstantvolume);

        return mVoiceIndex;
    }

    /**
     * Average of slots 0 to mVoiceIndex − 1: with levels 40 and 60 and index 2 it returns 50, and
     * just after a wrap the index is 1 so only slot 0 counts. Returns 0 before any data.
     */
    public int getVolumeHeight() {
        int sumVolume = 0;
        if (mVoiceIndex == 0) {
            return 0;
        } else {
            for (int i = 0; i < mVoiceIndex; i++) {
                sumVolume += mVoiceValue[i];
            }
        }
        return sumVolume / mVoiceIndex;
    }

    /**
     * Starts one recording at a time: only when the state is RECORD_EXIT and no thread exists,
     * otherwise it returns false with no side effects. The handler, device and progress flag are
     * stored for the recording thread and the callbacks.
     */
    public boolean startRecordLeaveVoice(DeviceInfoEx mDeviceInfoEx,boolean reportRecordProgress, Handler handler) {
        boolean ret = false;
        if (mRecordStatus == RECORD_EXIT && mRecordLeaveVoiceThread == null) {
            LogUtil.logInfo(TAG, "startRecordLeaveVoice");
            
            // 如果已经有文件了,关闭
            if (mOutVoicemailFile != null) {
                // A leftover stream is closed and cleared before the new thread opens its own.
                try {
                    mOutVoicemailFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
                mOutVoicemailFile = null;
            }
            
            mRecordStatus = RECORD_START;
            mReportRecordProgress = reportRecordProgress;
            this.mDeviceInfoEx = mDeviceInfoEx;
            this.mRecordHandler = handler;
            mRecordLeaveVoiceThread = new RecordLeaveVoiceThread();
            mRecordLeaveVoiceThread.start();
            ret = true;
        }
        return ret;
    }
    
    /**
     * Only turns START into STOP; the thread notices within 100 ms, stops the engine and keeps the
     * clip if it is at least one second long.
     */
    public void stopRecordLeaveVoice() {
        if (mRecordStatus == RECORD_START && mRecordLeaveVoiceThread != null) {
            LogUtil.logInfo(TAG, "stopRecordLeaveVoice");
            mRecordStatus = RECORD_STOP;
        }
    }
    
    /**
     * Turns START into CANCEL; the thread then deletes the temporary file and posts nothing.
     */
    public void cancelRecordLeaveVoice() {
        if (mRecordStatus == RECORD_START && mRecordLeaveVoiceThread != null) {
            LogUtil.logInfo(TAG, "cancelRecordLeaveVoice");
            mRecordStatus = RECORD_CANCEL;
        }
    }

    /**
     * Static helper that reports a device operation on the single-thread pool; a null device is
     * ignored.
     */
    public static void reportDeviceOperationInfo(final DeviceInfoEx deviceInfo, final int operationType, final int statusCode) {
        if (deviceInfo == null) {
            return;
        }

        ThreadManager.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                CasClientManager.getInstance().reportOperationInfo(deviceInfo, operationType, statusCode);
            }
        });
    }
    
    /**
     * Overload chain: arg2 defaults to 0 and the Bundle to null.
     */
    private void sendMessage(final Handler handler, int what, int resultCode,
                             Object data) {
        sendMessage(handler, what, resultCode, 0, data);
    }
    
    private void sendMessage(final Handler handler, int what, int resultCode,
                            int status, Object data) {
        sendMessage(handler, what, resultCode, status, data, null);
    }
    
    private void sendMessage(final Handler handler, int what, int resultCode,
                             Object data, Bundle bundle) {
        sendMessage(handler, what, resultCode, 0, data, bundle);
    }

    /**
     * A null handler drops the message silently, which is how items detached by
     * disableAllLeaveMessage stay quiet; otherwise arg1 is the result code, arg2 the status and
     * obj the data.
     */
    private void sendMessage(final Handler handler, int what, int resultCode,
                             int status, Object data, Bundle bundle) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = resultCode;
        msg.arg2 = status;
        msg.obj = data;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Records one voice clip: a temporary LeaveVoice/RecordVoiceData file is opened, the shared
     * engine records while the data callback writes to that file, and the thread polls
     * mRecordStatus until a stop, cancel, limit or write error. It then deletes or renames the
     * file, and every exit path sets RECORD_EXIT and clears the thread field so a new recording
     * can start.
     */
    final class RecordLeaveVoiceThread extends Thread {
        @Override
        public void run() {
            // Any leftover temporary file is removed so the new recording starts empty.
            File voicemailFile = new File(mSDcardPicturePath + "/LeaveVoice/" + "RecordVoiceData" );
            if (voicemailFile.exists()) {
                if (!voicemailFile.delete()) {
                    LogUtil.logInfo(TAG, "RecordLeaveVoiceThread: oicemailFile.delete fail");
                }
            }

            File dirFile = new File(voicemailFile.getParent());
            if (!dirFile.exists()) {
                boolean result = false;
                try {
                    result = dirFile.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!result) {
                    LogUtil.logInfo(TAG, "RecordLeaveVoiceThread: create file folder fail");
                    mRecordStatus = RECORD_EXIT;
                    mRecordLeaveVoiceThread = null;
                    sendMessage(mRecordHandler, MSG_RECORD_FILE_CREATE_FAIL, 0, null);
                    return;
                }
            }
            
            // The field is assigned before the engine starts, so the record callback can write as
            // soon as data arrives.
            try {
                mOutVoicemailFile = new FileOutputStream(voicemailFile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
    
            if (mOutVoicemailFile == null) {
                LogUtil.logInfo(TAG, "RecordLeaveVoiceThread: create file fail");
                mRecordStatus = RECORD_EXIT;
                mRecordLeaveVoiceThread = null;
                sendMessage(mRecordHandler, MSG_RECORD_FILE_CREATE_FAIL, 0, null);
                return;
            }
            
            mAudioEngine.open();
            // Parameter mode 1 and callback slots 2 and 3 attach the record-data and capture
            // callbacks; the playback engines use mode 2 and slots 1 and 4 instead.
            mAudioEngine.setAudioParam(mAudioCodecParam, 1);
            mAudioEngine.setAudioCallBack(mRecordDataCallBack, 2);
            mAudioEngine.setAudioCallBack(mCaptureDataCallBack, 3);
            // The non-zero start value makes an IllegalStateException from startRecord count as a
            // failed start.
            int result = -0x7FFFFFF0;
            try {
                result = mAudioEngine.startRecord();
            } catch (IllegalStateException e) {
            }
            if (result != 0) {
                mAudioEngine.close();
                LogUtil.logInfo(TAG, "RecordLeaveVoiceThread: startRecord fail");
                try {
                    mOutVoicemailFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOutVoicemailFile = null;
                mRecordStatus = RECORD_EXIT;
                mRecordLeaveVoiceThread = null;
                sendMessage(mRecordHandler, MSG_RECORD_START_FAIL, 0, null);
                return;
            }
            
            // Reset after a successful start so the duration counts only this recording.
            mRecordedBufferLen = 0;
            while (mRecordStatus == RECORD_START) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        
            result = mAudioEngine.stopRecord();
            if (result != 0) {
                LogUtil.logInfo(TAG, "RecordLeaveVoiceThread: stopRecord fail");
            }
            mAudioEngine.close();
            
            if (mOutVoicemailFile != null) {
                try {
                    mOutVoicemailFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOutVoicemailFile = null;
            }

            // Cancel deletes the temporary file and posts nothing; under 32000 bytes, less than
            // one second, the file is deleted and MSG_RECORD_TIME_TOO_SHORT is posted after a 200
            // ms pause.
            if (mRecordStatus == RECORD_CANCEL) {
                if (!voicemailFile.delete()) {
                    LogUtil.logInfo(TAG, "RecordLeaveVoiceThread: voicemailFile.delete fail");
                }
            } else if (mRecordedBufferLen / 32000 <= 0) { // less than 1s
                if (!voicemailFile.delete()) {
                    LogUtil.logInfo(TAG, "RecordLeaveVoiceThread: voicemailFile.delete fail");
                }
                
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendMessage(mRecordHandler, MSG_RECORD_TIME_TOO_SHORT, 0, null);
            } else {
                // A kept clip gets a random UUID as its message id and is moved to
                // LeaveVoice/<id>, on external storage when mounted and in the app's files folder
                // otherwise; a failed move reports MSG_RECORD_FILE_CREATE_FAIL.
                String messageId = UUID.randomUUID().toString();
                String leaveVoiceFileName = null;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    leaveVoiceFileName = mSDcardPicturePath + "/LeaveVoice/" + messageId;
                } else {
                    leaveVoiceFileName = mContext.getFilesDir().getAbsolutePath() + "/LeaveVoice/" + messageId;
                }
                
                File leaveVoiceFile = new File(leaveVoiceFileName);
                boolean renameResult = voicemailFile.renameTo(leaveVoiceFile);
                if (!renameResult) {
                    mRecordStatus = RECORD_EXIT;
                    mRecordLeaveVoiceThread = null;
                    sendMessage(mRecordHandler, MSG_RECORD_FILE_CREATE_FAIL, 0, null);
                    return;
                }
                
                // The new item describes a local voice clip: the duration is in whole seconds, for
                // example 250000 / 32000 = 7; localState 1 keeps it out of stopAllPlayLeave; it
                // gets content type 1, sender type 5 and the encoded hardware model as sender
                // name, and is posted with MSG_RECORD_VOICE_DONE.
                LeaveMessageItem itemResult = new LeaveMessageItem();
                itemResult.setMessageId(messageId);
                itemResult.setDeviceSerial(mDeviceInfoEx.getDeviceSerial());
                itemResult.setDeviceName(mDeviceInfoEx.getDeviceName());
                itemResult.setDuration(mRecordedBufferLen / 32000);
                itemResult.localState = 1;
                itemResult.setContentType(1);
                itemResult.localFilePath = leaveVoiceFileName;
                itemResult.setSenderType(5);
                String phoneModel = LocalInfo.getInstance().getEncodedHardwareModel();
                itemResult.setSenderName(phoneModel);

                // The creation time uses DAY_FORMAT with the current clock.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                CharSequence sysTimeStr = DateFormat.format(DAY_FORMAT, calendar);
                itemResult.setCreateTime((String) sysTimeStr);
        
                sendMessage(mRecordHandler, MSG_RECORD_VOICE_DONE, 0, itemResult);
            }
            
            LogUtil.logInfo(TAG, "RecordLeaveVoiceThread: Thread exited!");
            
            // Reset last, so startRecordLeaveVoice accepts a new call only after this run's
            // cleanup is complete.
            mRecordStatus = RECORD_EXIT;
            mRecordLeaveVoiceThread = null;
        }
    }
    
    /**
     * Raw Comparator that orders files by lastModified ascending, oldest first;
     * hasEnoughFreeSpaceOnSd uses it to choose which files to delete.
     */
    static final class FileTimeComparator implements Serializable, Comparator {
        @Override
        public int compare(Object myfile1, Object myfile2) {
            if (((File) myfile1).lastModified() > ((File) myfile2).lastModified()) {
                return 1;
            } else if (((File) myfile1).lastModified() == ((File) myfile2).lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
    
    /**
     * Per-task state shared by the worker task, the CAS callback and the player callbacks; only
     * running is volatile, and it is the flag every wait loop polls.
     */
    static final class ExecuteItem{
        public LeaveMessageItem item;
        public Handler handler;
        /**
         * -1 until createSession succeeds and again after destroySession; the CAS callback finds
         * items by this value.
         */
        public int sessionHandle;
        public volatile boolean running;
        /**
         * Number of chunks fed to the audio engine; set to 0 when playback starts.
         */
        public int frameCount;
        
        /**
         * Target file of a plain download, written by the CAS callback and closed by the task.
         */
        public FileOutputStream outputStream;
        
        /**
         * Set by the CAS callback at transfer end; tells the task to rename the file to the #
         * name.
         */
        public boolean needRename;
        /**
         * Player port, -1 when none is held; player callbacks find items by it.
         */
        public int port;
        /**
         * Set by setPlaySurface; the video tasks wait until it is non-null before opening the
         * player.
         */
        public SurfaceHolder surfaceHolder;
        /**
         * Holds the caller's candidate key at first, then the matched key or null before streaming
         * starts.
         */
        public String secretKey;
        public boolean playOnly;

        /**
         * Guards the one-time MSG_PLAY_STREAM_DISPLAY.
         */
        public boolean displayed;
        
        /**
         * -1 when no stream conversion is open; the CAS callback returns early after a video data
         * chunk when it is 0 or more.
         */
        public int convertHandle;
        
        /**
         * Playback engine owned by a voice task; the CAS callback pushes chunks into it while it
         * is non-null.
         */
        public AudioEngine audioEngine;
    }
}
