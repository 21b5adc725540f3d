/*
 * Keeps one process-wide store of usage statistics and moves it between memory, private files and
 * the gather server. On creation a background task reads the parceled detail file back into
 * HikStat. flushLogs writes HikStat's action and page logs, plus the public network and core
 * operation lists, to three files under the app's files directory; lines in the latter two are
 * DES-encrypted while encryptLogs is set. reportMobileStatInfo runs at most once per twelve hours:
 * if the server enables gathering, it merges memory, files, crash files and a monthly traffic
 * entry into statInfo and posts it as JSON, then deletes the local files and clears HikStat.
 * statInfo and the two public lists are shared state read and emptied by both paths.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.StatReport;
import com.videogo.restful.bean.resp.StatReportConfigInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.stat.GetReportConfigResp;
import com.videogo.restful.model.stat.GetReprotConfigReq;
import com.videogo.restful.model.stat.StatReportReq;
import com.videogo.restful.model.stat.StatReportResp;
import com.videogo.stat.HikStat;
import com.videogo.stat.MobileStatInfo;
import com.videogo.stat.log.ActionLog;
import com.videogo.stat.log.CoreOptLog;
import com.videogo.stat.log.CrashLog;
import com.videogo.stat.log.Detail;
import com.videogo.stat.log.NetOptLog;
import com.videogo.stat.log.PageLog;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DESHelper;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.IOUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MobileStats统计类，这个类完成以下功能：
 * 1.初始化时将文件中的统计信息加载到内存中
 * 2.flush日志到文件
 * 3.定时上传统计信息，并删除本地统计文件
 *
 */

public final class MobileStatManager {

    /**
     * Holds the application context, not an activity, so the long-lived singleton keeps no screen
     * alive; every file path below is built from its files directory.
     */
    public Context context = null;

    /**
     * Set once by initInstance; until then getInstance returns null.
     */
    private static MobileStatManager instance = null;

    /**
     * 是否对保存到文件的日志进行DES加密
     */
    private boolean encryptLogs = true;

    /**
     * 缓存待上传的文件内容
     */
    private MobileStatInfo statInfo = new MobileStatInfo();

    /**
     * 网络操作日志
     */
    public List<NetOptLog> netOptLogs = new LinkedList<NetOptLog>();

    /**
     * 核心操作日志
     */
    public List<CoreOptLog> coreOptLogs = new LinkedList<CoreOptLog>();

    /**
     * Loading runs on the stat pool, so construction returns at once, and the file's logs are
     * added to whatever HikStat already holds. Catching OutOfMemoryError and Throwable keeps a
     * huge or unreadable file from killing the pool thread.
     */
    private MobileStatManager(Application application) {
        this.context = application.getApplicationContext();
        ThreadManager.getStatPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Detail detail = loadMobileStatDetail();
                    // Detail is pushed into HikStat only when detail.hasLogs() returns true.
                    if (detail != null && detail.hasLogs()) {
                        HikStat.addActionLogs(detail.actionLogs);
                        HikStat.addPageLogs(detail.pageLogs);
                        LogUtil.debugLog("MobileStatManager", "初始化时将文件中统计信息加载到内存中");
                    }
                } catch (Exception e) {
                    LogUtil.debugLog("MobileStatManager", "初始化获取异常", e);
                } catch (OutOfMemoryError e) {
                    LogUtil.d("MobileStatManager", "初始化时将文件中统计信息加载到内存中，内存溢出");
                } catch (Throwable e) {
                    LogUtil.d("MobileStatManager", "初始化时将文件中统计信息加载到内存中，发生异常");
                }
            }
        });
    }

    /**
     * Only the first call creates the instance; later calls ignore their argument and return the
     * existing one.
     */
    public static synchronized MobileStatManager initInstance(Application application) {
        if (null == instance) {
            instance = new MobileStatManager(application);
        }
        return instance;
    }

    public static synchronized MobileStatManager getInstance() {
        return instance;
    }

    /**
     * 执行flush将相关log保存到对应文件中
     */
    public final void flushLogs() {

        // 保存ActionLog和PageLog待上传的数据
        List<ActionLog> actionLogs = HikStat.getActionLogs();
        // Only non-empty lists replace the detail's lists, so an empty HikStat list leaves
        // whatever statInfo.detail already held.
        if (CollectionUtil.isNotEmpty(actionLogs)) {
            statInfo.detail.actionLogs = actionLogs;
        }
        List<PageLog> pageLogs = HikStat.getPageLogs();
        if (CollectionUtil.isNotEmpty(pageLogs)) {
            statInfo.detail.pageLogs = pageLogs;
        }
        // HikStat is not cleared here, so each flush writes the full current set. Deleting and
        // rewriting mobileStat in saveMobileStatDetail keeps repeated flushes from piling up
        // copies. The reset then empties statInfo for the next flush.
        if (statInfo.detail.hasLogs()) {
            saveMobileStatDetail(statInfo.detail);
            statInfo.reset();
        }

        // 保存NetOptLog待上传数据
        if (CollectionUtil.isNotEmpty(netOptLogs)) {
            // The list is cleared only after its entries have been handed to the file, so memory
            // drops them once they are on disk.
            saveNetOptLogs(netOptLogs);
            netOptLogs.clear();
        }

        // 保存CoreOptLog待上传数据
        if (CollectionUtil.isNotEmpty(coreOptLogs)) {
            saveCoreOptLogs(coreOptLogs);
            coreOptLogs.clear();
        }
    }

    /**
     * 上传统计信息，距上次上传不足12小时则跳过
     */
    public final synchronized void reportMobileStatInfo() {

        LogUtil.debugLog("MobileStatManager", "in reportMobileStatInfo method");
        final LocalInfo li = LocalInfo.getInstance();
        // Example: with a last report 11 hours ago, dTime is 39,600,000 ms, below the 43,200,000
        // ms interval, so the else branch only logs. If the clock has moved back, dTime is
        // negative and the report is also skipped.
        long oldTime = li.reportLastTime;
        long nowTime = System.currentTimeMillis();
        long dTime = nowTime - oldTime;
        // 单位12小时
        long interval = 60 * 60 * 1000 * 12;
        if (dTime >= interval) {
            StatReportConfigInfo statReportConfigInfo = fetchReportConfig();
            // A failed config request returns null and counts the same as gathering switched off.
            boolean isGather = statReportConfigInfo != null && statReportConfigInfo.getGather() == 1;
            if (isGather) {
                ConnectionDetector.refreshNetworkState(context);
                int type = ConnectionDetector.getConnectionType(this.context);
                // Types 3, 1 and 2 lead to the same upload call and differ only in the log
                // message; any other type uploads nothing.
                switch (type) {
                    case 3:
                        LogUtil.debugLog("MobileStatManager", "WIFI 网络准备上传");
                        try {
                            //将存在文件中的这些统计的数据取出来，加载到上传的信息体里，包含ActionLog,PageLog,CoreOptLog,CrashLog,MonthFlowLog,
                            uploadStatInfo(li);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            LogUtil.d("MobileStatManager", "调用report方法异常");
                        }
                        break;
                    case 1:
                    case 2:
                        LogUtil.debugLog("MobileStatManager", "2G/3G 网络上传");
                        try {
                            uploadStatInfo(li);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            LogUtil.d("MobileStatManager", "调用report方法异常");
                        }
                        break;
                    // Nothing is uploaded here, yet the cleanup below still deletes all local
                    // data.
                    case -1:
                        LogUtil.debugLog("MobileStatManager", "无网络，清理数据");
                        break;
                    default:
                        LogUtil.debugLog("MobileStatManager", "该网络类型无法判断");
                        break;
                }
            }
            // Runs whether or not gathering was on or the upload succeeded. Any pass through the
            // time gate therefore restarts the twelve-hour window and discards the local
            // statistics.
            li.setReportLastTime(nowTime);
            // 为了起到清理文件效果，将这些文件全部删除
            HikStat.clearLogs();
            // The reset also drops what uploadStatInfo merged into statInfo, so the next report
            // starts from an empty detail.
            statInfo.reset();
            String mobileStatPath = context.getFilesDir() + "/mobileStat";
            LogUtil.debugLog("MobileStatManager", "deleteMobileStatFile:" + mobileStatPath);
            File mobileStatFile = new File(mobileStatPath);
            if (mobileStatFile.exists()) {
                try {
                    mobileStatFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String netOptLogPath = context.getFilesDir() + "/netLog";
            LogUtil.debugLog("MobileStatManager", "deleteNetOptLogFile:" + netOptLogPath);
            File netOptLogFile = new File(netOptLogPath);
            if (netOptLogFile.exists()) {
                try {
                    netOptLogFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String coreOptLogPath = context.getFilesDir() + "/coreLog";
            LogUtil.debugLog("MobileStatManager", "deleteCoreOptLogFile:" + coreOptLogPath);
            File coreOptLogFile = new File(coreOptLogPath);
            if (coreOptLogFile.exists()) {
                try {
                    coreOptLogFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Crash files are removed by the .cr suffix, the same rule collectCrashLogs used to
            // read them.
            deleteCrashLogs();
        } else {
            LogUtil.debugLog("MobileStatManager", "时间差不到" + interval + "当前时间差为:" + dTime);
        }
    }

    /**
     * 上传统计信息
     */
    private void uploadStatInfo(LocalInfo li) {

        // Pulls in-memory action and page logs first, using the same non-empty rule as flushLogs.
        List<ActionLog> actionLogs = HikStat.getActionLogs();
        if (CollectionUtil.isNotEmpty(actionLogs)) {
            statInfo.detail.actionLogs = actionLogs;
        }
        List<PageLog> pageLogs = HikStat.getPageLogs();
        if (CollectionUtil.isNotEmpty(pageLogs)) {
            statInfo.detail.pageLogs = pageLogs;
        }

        List<File> crashFiles = new ArrayList<File>();
        List<CrashLog> crashLogs = new ArrayList<CrashLog>();
        // Each non-empty .cr file becomes one CrashLog; files whose text is empty add nothing.
        collectCrashLogs(context, crashFiles, crashLogs);
        if (CollectionUtil.isNotEmpty(crashLogs)) {
            statInfo.detail.addCrashLogs(crashLogs);
        }

        // 从文件中加载一次NetOptLog
        List<NetOptLog> netOptLogs2 = loadNetOptLogs();
        if (CollectionUtil.isNotEmpty(netOptLogs2)) {
            // Entries from the netLog file are added before the in-memory ones, so older persisted
            // entries come first.
            statInfo.detail.addNetOptLogs(netOptLogs2);
        }
        // 将该类中记录的网络操作添加到待上传的信息类中statInfo
        if (CollectionUtil.isNotEmpty(netOptLogs)) {
            statInfo.detail.addNetOptLogs(netOptLogs);
        }
        // Cleared even when empty, so the shared list always starts fresh after an upload attempt.
        netOptLogs.clear();

        // Same merge order as network logs: coreLog file entries, then in-memory entries.
        List<CoreOptLog> coreOptLogs2 = loadCoreOptLogs();
        if (CollectionUtil.isNotEmpty(coreOptLogs2)) {
            statInfo.detail.addCoreOptLogs(coreOptLogs2);
        }
        if (CollectionUtil.isNotEmpty(coreOptLogs)) {
            statInfo.detail.addCoreOptLogs(coreOptLogs);
        }
        coreOptLogs.clear();

        // 添加月流量日志
        CoreOptLog monthFlowLog = buildMonthFlowLog();
        // The month flow log is added before the statInfo.detail.hasLogs() check below.
        statInfo.detail.addCoreOptLog(monthFlowLog);

        // Stays -1 only when nothing was posted, which keeps it apart from any code the server
        // returns.
        int ret = -1;
        if (statInfo.detail.hasLogs()) {
            // These fields are set just before serializing, so statInfo.toJsonString() includes them.
            statInfo.product = "ys7";
            statInfo.hardwareCode = li.getHardwareCode();
            statInfo.clientType = 378;
            statInfo.osVersion = Build.VERSION.RELEASE;
            statInfo.phoneModel = Build.MODEL;
            statInfo.appVersion = li.versionName;

            // Serialized only after the device and app fields are filled, so they travel with the
            // logs.
            String jsonString = statInfo.toJsonString();
            ret = reportJson(jsonString);
            LogUtil.debugLog("MobileStatManager", "jsonString:" + jsonString);
        } else {
            LogUtil.debugLog("MobileStatManager", "log相关列表中无数据不上传");
        }
        LogUtil.debugLog("MobileStatManager", "上传结果返回值为:" + ret);
    }

    /**
     * 上传统计数据，返回结果码
     */
    private static int reportJson(String json) {
        // The result code is read from resp even after a caught exception, so a failed post
        // reports whatever code resp holds when untouched.
        int ret = 0;
        StatReport statReport = new StatReport();
        statReport.setData(json);
        StatReportResp resp = new StatReportResp();
        try {
            RestfulUtils.getInstance().postData(
                    new StatReportReq().buidParams(statReport), "/api/gather/report", resp);
        } catch (VideoGoNetSDKException e) {
            LogUtil.debugLog("MobileStatManager", "httpStatReport has Exception", e);
        }
        ret = resp.getResultCode();
        LogUtil.debugLog("MobileStatManager", "httpStatReport result code is: " + ret);
        return ret;
    }

    /**
     * 从网关获取上传配置信息，设置是否统计和上传
     */
    private static StatReportConfigInfo fetchReportConfig() {
        StatReportConfigInfo statReportConfigInfo = null;
        BaseInfo resp = new BaseInfo();
        try {
            // postInfoData's result is cast to the config type; a caught exception leaves the
            // value null for the caller.
            statReportConfigInfo = (StatReportConfigInfo) RestfulUtils
                    .getInstance().postInfoData(
                            new GetReprotConfigReq().buidParams(resp),
                            "/api/gather/config", new GetReportConfigResp());
        } catch (VideoGoNetSDKException e) {
            LogUtil.debugLog("MobileStatManager", "httpGetReportConfig has Exception", e);
        }
        return statReportConfigInfo;
    }

    /**
     * 此为保存数据到mobileStat文件中
     */
    private void saveMobileStatDetail(Detail detail) {

        // writeValue stores a type tag with the object, which lets loadMobileStatDetail rebuild it
        // with readValue.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(detail);
        String mobileStatPath = context.getFilesDir() + "/mobileStat";
        LogUtil.debugLog("MobileStatManager", "saveMobileStatDetail:" + mobileStatPath);
        // The bytes must be marshalled before recycle, because recycle hands the parcel back to
        // the shared pool.
        byte[] mapBytes = parcel.marshall();
        parcel.recycle();
        FileOutputStream fileOutputStream = null;
        try {
            File mobileStatFile = new File(mobileStatPath);
            // 本地文件已存在，先删除
            if (mobileStatFile.exists()) {
                try {
                    mobileStatFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any write error is only printed; the caller still resets statInfo, so those logs
            // remain only in HikStat.
            fileOutputStream = new FileOutputStream(mobileStatFile);
            fileOutputStream.write(mapBytes);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从文件mobileStat中读取统计信息
     */
    private Detail loadMobileStatDetail() {
        // Returned as is when the file is missing or unreadable, so callers get an empty Detail
        // rather than null in those cases.
        Detail detail = new Detail();
        byte[] mapBytes = null;
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            String mobileStatPath = context.getFilesDir() + "/mobileStat";
            File mobileStatFile = new File(mobileStatPath);
            byteArrayOutputStream = new ByteArrayOutputStream();
            if (mobileStatFile.exists()) {
                fileInputStream = new FileInputStream(mobileStatFile);
                byte[] data = new byte[4096];
                int count = -1;
                // Reads in 4096-byte chunks. Example: a 10,000-byte file yields 4096, 4096 and
                // 1808 bytes, then -1 ends the loop.
                while ((count = fileInputStream.read(data, 0, 4096)) != -1) {
                    byteArrayOutputStream.write(data, 0, count);
                }
                mapBytes = byteArrayOutputStream.toByteArray();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty or absent byte array skips parsing and returns the fresh Detail.
        if (null != mapBytes && mapBytes.length > 0) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(mapBytes, 0, mapBytes.length);
            // unmarshall leaves the read position at the end of the data, so without resetting it
            // readValue would find nothing.
            parcel.setDataPosition(0);// 这句很重要
            detail = (Detail) parcel.readValue(Detail.class.getClassLoader());
            parcel.recycle();
        }
        return detail;
    }

    /**
     * 保存网络操作日志
     */
    private void saveNetOptLogs(List<NetOptLog> netOptLogs2) {

        File infoFile = new File(context.getFilesDir() + "/netLog");
        LogUtil.debugLog("MobileStatManager", "saveNetOptLogInfo:" + infoFile);

        // One string per entry, in list order, so each line of netLog holds one log.
        String[] log = new String[netOptLogs2.size()];
        for (int i = 0; i < netOptLogs2.size(); i++) {
            // Entries are stored as JSON, DES-encrypted with a fixed key while encryptLogs is set;
            // loadNetOptLogs must use the same setting to read them.
            if (encryptLogs) {
                log[i] = DESHelper.encrypt(netOptLogs2.get(i).toJsonString(), "des_key_placeholder");
            } else {
                log[i] = netOptLogs2.get(i).toJsonString();
            }
        }
        try {
            IOUtil.writeLines(infoFile, log);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存核心操作日志
     */
    private void saveCoreOptLogs(List<CoreOptLog> coreOptLogs2) {

        File infoFile = new File(context.getFilesDir() + "/coreLog");
        LogUtil.debugLog("MobileStatManager", "saveCoreOptLogInfo:" + infoFile);
        String[] log = new String[coreOptLogs2.size()];
        for (int i = 0; i < coreOptLogs2.size(); i++) {
            if (encryptLogs) {
                log[i] = DESHelper.encrypt(coreOptLogs2.get(i).toJsonString(), "des_key_placeholder");
            } else {
                log[i] = coreOptLogs2.get(i).toJsonString();
            }
        }
        try {
            IOUtil.writeLines(infoFile, log);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录了所有相关的网络操作，一般是上传时调用来获取的
     */
    private List<NetOptLog> loadNetOptLogs() {
        List<NetOptLog> mLogs = new LinkedList<NetOptLog>();
        File infoFile = new File(context.getFilesDir() + "/netLog");
        LogUtil.debugLog("MobileStatManager", "getNetOptLogInfo:" + infoFile);
        try {
            String[] infolog = IOUtil.readLines(infoFile);
            if (null != infolog && infolog.length > 0) {
                NetOptLog log = null;
                for (String tmpLog : infolog) {
                    // Decrypts with the same key used in saveNetOptLogs.
                    if (encryptLogs) {
                        tmpLog = DESHelper.decrypt(tmpLog, "des_key_placeholder");
                    }
                    // Keys k, e, ot, ct, nt and i map to constructor arguments; missing keys
                    // become 0 or an empty string through the opt getters.
                    JSONObject obj = new JSONObject(tmpLog);
                    log = new NetOptLog(obj.optInt("k"), obj.optInt("e"),
                            obj.optString("ot"), obj.optInt("ct"), obj.optInt("nt"),
                            obj.optString("i"));
                    mLogs.add(log);
                }
            }
        } catch (JSONException e) {
            // A bad line ends the loop, but entries parsed before it stay in mLogs and are still
            // returned.
            LogUtil.infoLog("MobileStatManager", "getNetOptLogInfo JSONException error", e);
        } catch (IOException e) {
            LogUtil.infoLog("MobileStatManager", "getNetOptLogInfo IOException error", e);
        } catch (Exception e) {
            LogUtil.infoLog("MobileStatManager", "getNetOptLogInfo Exception error", e);
        }

        return mLogs;
    }

    /**
     * 获取文件记录的所有核心操作日志
     */
    private List<CoreOptLog> loadCoreOptLogs() {
        // Mirrors loadNetOptLogs for the coreLog file, whose entries lack the nt field.
        List<CoreOptLog> mLogs = new LinkedList<CoreOptLog>();
        File infoFile = new File(context.getFilesDir() + "/coreLog");
        LogUtil.debugLog("MobileStatManager", "getCoreOptLogInfo:" + infoFile);
        try {
            String[] infolog = IOUtil.readLines(infoFile);
            if (null != infolog && infolog.length > 0) {
                CoreOptLog log = null;
                for (String tmpLog : infolog) {
                    if (encryptLogs) {
                        tmpLog = DESHelper.decrypt(tmpLog, "des_key_placeholder");
                    }
                    // Missing keys default through the opt getters, as in loadNetOptLogs.
                    JSONObject obj = new JSONObject(tmpLog);
                    log = new CoreOptLog(obj.optInt("k"), obj.optInt("e"),
                            obj.optString("ot"), obj.optInt("ct"), obj.optString("i"));
                    mLogs.add(log);
                }
            }
        } catch (IOException e) {
            LogUtil.infoLog("MobileStatManager", "getCoreOptLogInfo IOException error", e);
        } catch (JSONException e) {
            LogUtil.infoLog("MobileStatManager", "getCoreOptLogInfo JSONException error", e);
        } catch (Exception e) {
            // As with network logs, a failure keeps the entries parsed so far.
            LogUtil.infoLog("MobileStatManager", "getCoreOptLogInfo Exception error", e);
        }
        return mLogs;
    }

    /**
     * 移除Crash Files
     */
    private void deleteCrashLogs() {
        // Deletes every .cr file found now, which may include crash files written after
        // collectCrashLogs ran.
        Set<String> crashFiles = listCrashFiles(context);
        if (CollectionUtil.isNotEmpty(crashFiles)) {
            for (String crashFile : crashFiles) {
                // listCrashFiles returns bare names, so each is resolved against the files
                // directory again.
                File logFile = new File(context.getFilesDir(), crashFile);
                try {
                    logFile.delete();
                } catch (Exception e) {
                    LogUtil.debugLog("MobileStatManager", "delete error:" + logFile.getAbsolutePath(), e);
                }
            }
        }
    }

    /**
     * 收集Crash Logs
     *
     * @param context
     * @param outCrashFileList
     * @param outCrashLogList
     */
    private void collectCrashLogs(Context context, List<File> outCrashFileList,
                                  List<CrashLog> outCrashLogList) {
        Set<String> crashFiles = listCrashFiles(context);
        if (CollectionUtil.isNotEmpty(crashFiles)) {
            for (String crashFile : crashFiles) {
                // The context parameter is used rather than the field, so paths follow the
                // caller's context.
                File logFile = new File(context.getFilesDir(), crashFile);
                FileInputStream fileInputStream = null;
                String crashLogStr = null;
                try {
                    fileInputStream = new FileInputStream(logFile);
                    // The whole file text becomes one CrashLog; a read failure leaves crashLogStr
                    // null.
                    crashLogStr = IOUtil.readText(fileInputStream);
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!TextUtils.isEmpty(crashLogStr)) {
                    // The timestamp is the collection time, not the time the crash file was
                    // written.
                    CrashLog crashLog = new CrashLog(
                            DateTimeUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"),
                            crashLogStr);
                    outCrashLogList.add(crashLog);
                }
                // Every found file is listed, even one whose text was empty or unreadable.
                outCrashFileList.add(logFile);
            }
        }
    }

    /**
     * 获取Crash文件列表
     */
    private Set<String> listCrashFiles(Context context) {
        // This returns null rather than an empty set when no .cr files exist. Callers check it
        // with CollectionUtil.isNotEmpty before iterating.
        Set<String> crashFiles = null;
        // list returns null when the directory cannot be read, which the check below treats like
        // no files.
        String[] crashFilesArray = context.getFilesDir().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".cr");
            }
        });
        if (null != crashFilesArray && crashFilesArray.length > 0) {
            // A TreeSet sorts names alphabetically, so crash files are read and deleted in name
            // order.
            crashFiles = new TreeSet<String>();
            crashFiles.addAll(Arrays.asList(crashFilesArray));
        }
        return crashFiles;
    }

    /**
     * 构建月流量日志
     */
    private static CoreOptLog buildMonthFlowLog() {
        long monthFlow = LocalInfo.getInstance().monthFlow;
        String mdate = LocalInfo.getInstance().dateStamp;
        // Reads the month from characters at index 4 and 5 of dateStamp, e.g. "07" gives 7; a
        // shorter or non-numeric stamp throws and aborts the upload in the caller's catch.
        int lMonth = Integer.parseInt(mdate.substring(4, 6));
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar.MONTH counts from 0, so 1 is added to match the stored month.
        int month = cal.get(Calendar.MONTH) + 1;
        LogUtil.debugLog("MobileStatManager", "monthFlow:" + monthFlow + "mdate:" + mdate + "lMonth:" + lMonth + "month:" + month);
        String i = "";
        // Only the month is compared, not the year; on a match the stored traffic is sent as a
        // decimal string, otherwise "0".
        if (lMonth == month) {
            i += monthFlow;
        } else {
            i += 0;
        }
        // Both the current time and the traffic string are carried in the entry's text fields.
        return new CoreOptLog(6101,
                0, DateTimeUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"),
                0, i);
    }
}
