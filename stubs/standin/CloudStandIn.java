// Stand-in for the cloud service and the door stations behind it (which can't be had here): a plain HTTP server on 127.0.0.1 that keeps accounts, codes, devices and door-station settings in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hikvision.netsdk.HCNetSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public final class CloudStandIn {

    /** Result codes the app's client handles (it adds 100000 to them). */
    static final int USER_NOT_EXIST = 1013;
    static final int PASSWORD_ERROR = 1014;
    static final int NEED_VERIFY_CODE = 1015;
    static final int VERIFY_CODE_ERROR = 1011;
    static final int ACCOUNT_EXISTS = 1019;
    static final int PARAM_ERROR = 1021;
    static final int NO_POLICY = 404;
    static final int DEVICE_NOT_EXIST = 2000;
    static final int DEVICE_ADDED_BY_SELF = 2017;
    static final int DEVICE_ADDED_BY_OTHER = 2018;
    /** The search's answer for a device another account holds (the app shows "added by another account"). */
    static final int SEARCH_ADDED_BY_OTHER = 5001;
    static final int DOMAIN_TAKEN = 2025;
    /** An alarm panel already on an account (the add screen reads it, with the 100000 added, as added already). */
    static final int PANEL_ADDED = 5000;
    /** Wrong passwords in a row after which a login must carry the code of the image. */
    static final int FAILED_LOGINS_BEFORE_CODE = 3;
    /** Seconds a call rings before it counts as unanswered (the app's call screen rings as long). */
    static final int RING_SECONDS = 30;
    /** Call statuses the app shows as missed: a call that rang out unanswered, one refused (2 is answered). */
    static final int CALL_UNANSWERED = 1;
    static final int CALL_REFUSED = 3;
    /** A call answered, as a phone reports it. */
    static final int CALL_ANSWERED = 2;
    /** The cloud's refusals of a call that another phone answered, or that ended, before this one answers. */
    static final int CALL_ANSWERED_ALREADY = 1954;
    static final int CALL_ENDED_ALREADY = 1952;
    /** The firmware a door station comes with. */
    static final String FIRST_FIRMWARE = "V1.0.0";
    /** The model the door stations report (the app tells door stations by the "DS-K" at its start). */
    static final String DOOR_STATION_MODEL = "DS-KV0001";
    /** What a door station supports, as the device list names it (supportExt): arming, its alarm schedule (for the alarm pages and for the settings' arming plan), its time zone, its dynamic domain. */
    static final String DOOR_STATION_SUPPORTS = "{\"support_defence\":1,\"support_defenceplan\":1,\"support_safe_mode_plan\":1,\"support_timezone\":1,\"support_hiddns_config\":1}";
    /** The stages of an upgrade, as the station reports them one after the other. */
    static final String[] UPGRADE_STAGES = {"downloading", "upgradingInternal", "upgradingExternal", "success"};
    /** Seconds between the event log's posts (the log switch and interval of /api/user/config). */
    static final int LOG_INTERVAL = 2;
    /** The key under which the upgrade data carries the FTP password (the one the device client decrypts it with). */
    static final String FTP_PASSWORD_KEY = "PLACEHOLDER_DES_KEY";
    static final String FTP_USER = "upgrade";
    /** The SDK port of the next door station on the LAN (the network SDK stand-in knows them by address and port). */
    private static final AtomicInteger nextSdkPort = new AtomicInteger(8000);

    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    /** The alarm panels added to accounts by hand, by serial. */
    private final Map<String, Panel> panels = new LinkedHashMap<>();
    private final List<JsonObject> calls = new ArrayList<>();
    /** The last push the cloud sent each account (the data of a Firebase message). */
    private final Map<String, Map<String, String>> pushes = new HashMap<>();
    private final List<JsonObject> alarms = new ArrayList<>();
    private final List<JsonObject> wishes = new ArrayList<>();
    private final List<Share> shares = new ArrayList<>();
    private int lastShareId;
    /** The event log's lines the app posted to the log server (this stand-in's bare address). */
    private final List<String> logLines = new ArrayList<>();
    /** The newest client release the service offers (versionName, apkUrl ...), or null before one is published. */
    private JsonObject clientRelease;
    /** The published release's apk, served at the path of its apkUrl. */
    private byte[] clientApk;
    private final List<JsonObject> leaves = new ArrayList<>();
    private final List<JsonObject> recordings = new ArrayList<>();
    /** The FTP server that serves the published firmware files from its folder, started with the first one. */
    private FtpServer ftp;
    private int ftpPort;
    private Path firmwareDir;
    private final String ftpPassword = newId();
    /** The stand-in that last started: the CAS client stand-in asks it for a device's recordings. */
    private static volatile CloudStandIn running;

    static final class Account {
        String account;
        String password;
        String userId;
        int areaId;
        int failedLogins;
        /** Hardware codes of the handsets bound to the account. */
        final List<String> terminals = new ArrayList<>();
        /** Profile fields the account screens saved (nickname, addresses ...). */
        final Map<String, String> profile = new LinkedHashMap<>();
    }

    /** A door station added to an account, with the settings it keeps. */
    static final class Device {
        /** The model of the door stations this stand-in plays, and their category. */
        static final String TYPE = "DS-KD8003-IME1";
        static final String CATEGORY = "DS-K";
        String serial;
        String owner;
        String validateCode;
        String name;
        String language = "English";
        String timezone = "UTC";
        /** The code of that zone in the device client's time zone list (140 is UTC). */
        int timeZoneCode = 140;
        boolean callEnable = true;
        boolean bellEnable = true;
        /** Seconds the wired chime rings (the app takes 1-10). */
        int ringDuration = 10;
        JsonArray locks = defaultLocks();
        boolean mute;
        int auOut = 1;
        int callStatus = 1;
        int unlocks;
        String upgradeState = "idle";
        int upgradePercent;
        String firmware = FIRST_FIRMWARE;
        /** The firmware the cloud offers the station, null until one is published, and its image. */
        String publishedFirmware;
        byte[] publishedImage;
        /** The port of the station's network SDK on the LAN (127.0.0.1). */
        int sdkPort;
        /** The call that rings now and when it began (ms). */
        String ringingCall;
        long ringStart;
        /** The alarm schedule (defence plan) the app saved, as its JSON; null until one is saved. */
        JsonObject defencePlan;
        /** The arming plan's periods (safe-mode plans) as the app last saved their whole list. */
        JsonArray safeModePlans = new JsonArray();
        /** Its dynamic domain (empty until the app sets one), port mapping (0 automatic, 1 manual) and manual ports. */
        String domain = "";
        int mappingMode;
        int manualServerPort;
        int manualHttpPort;
        final Map<String, String> values = new HashMap<>();

        /** The four lock outputs of the station (two A/B pairs), the first one in use. */
        static JsonArray defaultLocks() {
            JsonArray locks = new JsonArray();
            for (int lockId = 1; lockId <= 4; lockId++) {
                JsonObject lock = new JsonObject();
                lock.addProperty("lockId", lockId);
                lock.addProperty("enable", lockId == 1);
                lock.addProperty("openDuration", 5);
                locks.add(lock);
            }
            return locks;
        }

        boolean hasNewFirmware() {
            return publishedFirmware != null && !publishedFirmware.equals(firmware);
        }

        void factoryReset() {
            Device fresh = new Device();
            language = fresh.language;
            timezone = fresh.timezone;
            timeZoneCode = fresh.timeZoneCode;
            callEnable = fresh.callEnable;
            bellEnable = fresh.bellEnable;
            ringDuration = fresh.ringDuration;
            locks = fresh.locks;
            mute = fresh.mute;
            auOut = fresh.auOut;
        }
    }

    /** A door station its owner shared with another account. */
    static final class Share {
        int shareId;
        String serial;
        String account;
        String shareTime;
    }

    /** An alarm panel added to an account by hand: the cloud keeps its serial and name; the panel answers through the panel library. */
    static final class Panel {
        /** Type, category, brand and product code of panels in the device list (the home list opens their rows and settings by these). */
        static final String TYPE = "pyronix";
        String serial;
        String owner;
        String name;
    }

    private CloudStandIn(int port) throws IOException {
        // Only the loopback address is bound, and accounts, devices, calls and messages live only
        // in this object's maps, so they are all gone once the server stops.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts the stand-in on 127.0.0.1 at the given port (0: any free port, see {@link #port()}). */
    public static CloudStandIn start(int port) throws IOException {
        CloudStandIn standIn = new CloudStandIn(port);
        standIn.server.start();
        running = standIn;
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to put in the app's domain setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (running == this) {
            running = null;
        }
        server.stop(0);
        if (ftp != null) {
            ftp.stop();
        }
    }

    /** The last verification code issued for the account (mail, reset, delete or image code). */
    public synchronized String lastCode(String account) {
        return codes.get(account);
    }

    /** The door station rings: a call waits at the device and enters the call history. */
    public synchronized String ring(String deviceSerial) {
        Device device = device(deviceSerial);
        // A call still ringing is given up for the new one.
        endRing(device, CALL_UNANSWERED);
        device.callStatus = 2;
        JsonObject call = new JsonObject();
        String callingId = newId();
        device.ringingCall = callingId;
        device.ringStart = System.currentTimeMillis();
        String time = localTime();
        call.addProperty("callingId", callingId);
        call.addProperty("callingMessage", "");
        call.addProperty("callingStatus", 0);
        // The app reads and pages the call history by this local time text.
        call.addProperty("callingTime", time);
        call.addProperty("channelNo", 1);
        call.addProperty("deviceSerial", deviceSerial);
        call.addProperty("msgStatus", 0);
        call.addProperty("crypt", 0);
        call.addProperty("shareStatus", 0);
        calls.add(call);
        keepPush(device, 3, callingId, time);
        return callingId;
    }

    /**
     * Keeps the push the cloud sends the station's account for its call (message type 3; subtype 3 it rings,
     * 4 it rang out): ext holds messageType, subType, deviceSerial, channelNo, time, alarmType, alarmId,
     * picUrl, callingId, deviceName.
     */
    private void keepPush(Device device, int subType, String callingId, String time) {
        Map<String, String> push = new HashMap<>();
        push.put("id", newId());
        push.put("ext", "3," + subType + "," + device.serial + ",1," + time + ",0,,," + callingId + "," + device.name);
        push.put("message", device.name);
        push.put("t", String.valueOf(System.currentTimeMillis()));
        push.put("ver", "1");
        // Nothing is delivered through Firebase. The push is only kept, one per account with the
        // newest replacing the last, for lastPush to read.
        pushes.put(device.owner, push);
    }

    /** Another phone of the account answers the door station's ringing call. */
    public synchronized void answerElsewhere(String deviceSerial) {
        endRing(device(deviceSerial), CALL_ANSWERED);
    }

    /** The last push the cloud sent the account (Firebase message data), or null. */
    public synchronized Map<String, String> lastPush(String account) {
        return pushes.get(account);
    }

    /** The cloud offers the door station a firmware of this version; the station upgrades to it when told. */
    public synchronized void publishFirmware(String deviceSerial, String version) throws IOException {
        Device device = device(deviceSerial);
        device.publishedFirmware = version;
        // The image names its model and version; 64 KiB, so that its download takes a few steps.
        device.publishedImage = Arrays.copyOf((DOOR_STATION_MODEL + " " + version + "\n").getBytes(StandardCharsets.UTF_8), 64 * 1024);
        Files.write(startFtp().resolve(firmwareFile(version)), device.publishedImage);
    }

    /** The name of a published firmware's file on the FTP server. */
    private static String firmwareFile(String version) {
        return DOOR_STATION_MODEL + "_" + version + ".dav";
    }

    /** Starts the FTP server on 127.0.0.1 (any free port) for the upgrade user; its folder. */
    private Path startFtp() throws IOException {
        if (ftp == null) {
            firmwareDir = Files.createTempDirectory("firmware");
            FtpServerFactory factory = new FtpServerFactory();
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress("127.0.0.1");
            listener.setPort(0);
            factory.addListener("default", listener.createListener());
            BaseUser user = new BaseUser();
            user.setName(FTP_USER);
            user.setPassword(ftpPassword);
            user.setHomeDirectory(firmwareDir.toString());
            try {
                factory.getUserManager().save(user);
                ftp = factory.createServer();
                ftp.start();
            } catch (FtpException e) {
                throw new IOException(e);
            }
            ftpPort = factory.getListener("default").getPort();
        }
        return firmwareDir;
    }

    /**
     * The upgrade data of the account's stations: the FTP server (its password DES-encrypted under
     * {@link #FTP_PASSWORD_KEY}, in Base64) and, per station with a published firmware, its model, version,
     * file and the file's MD5; null when none has one.
     */
    private JsonObject upgradeData(Account account) throws IOException, GeneralSecurityException {
        JsonArray versionItems = new JsonArray();
        for (Device device : devices.values()) {
            if (device.owner.equals(account.account) && device.publishedFirmware != null) {
                JsonObject item = new JsonObject();
                item.addProperty("model", DOOR_STATION_MODEL);
                item.addProperty("version", device.publishedFirmware);
                item.addProperty("url", "/" + firmwareFile(device.publishedFirmware));
                // The MD5 is taken over the bytes in the FTP folder, so it matches what a station
                // would download from there.
                byte[] served = Files.readAllBytes(firmwareDir.resolve(firmwareFile(device.publishedFirmware)));
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(served)) {
                    md5.append(String.format("%02x", b));
                }
                item.addProperty("md5", md5.toString());
                versionItems.add(item);
            }
        }
        if (versionItems.size() == 0) {
            return null;
        }
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(FTP_PASSWORD_KEY.getBytes(StandardCharsets.UTF_8))));
        JsonObject ftpInfo = new JsonObject();
        ftpInfo.addProperty("domain", "127.0.0.1");
        ftpInfo.addProperty("port", ftpPort);
        ftpInfo.addProperty("userName", FTP_USER);
        ftpInfo.addProperty("password", Base64.getEncoder().encodeToString(des.doFinal(ftpPassword.getBytes(StandardCharsets.UTF_8))));
        ftpInfo.addProperty("path", "");
        JsonObject upgradeData = new JsonObject();
        upgradeData.add("ftpinfo", ftpInfo);
        upgradeData.add("versionItems", versionItems);
        return upgradeData;
    }

    /** The firmware the door station runs, or null when no account holds it. */
    public synchronized String firmware(String deviceSerial) {
        Device device = devices.get(deviceSerial);
        return device == null ? null : device.firmware;
    }

    /** A call not answered within {@link #RING_SECONDS} has rung out. */
    private void ringOut(Device device) {
        // No timer ends a ringing call. It rings out only when a request reaches route, or when
        // ringing or callingStatus is asked, so with no traffic a call stays ringing past
        // RING_SECONDS.
        if (device.ringingCall != null && System.currentTimeMillis() - device.ringStart >= RING_SECONDS * 1000L) {
            JsonObject call = find(calls, "callingId", device.ringingCall);
            boolean unanswered = call != null && call.get("callingStatus").getAsInt() == 0;
            endRing(device, CALL_UNANSWERED);
            if (unanswered) {
                keepPush(device, 4, call.get("callingId").getAsString(), call.get("callingTime").getAsString());
            }
        }
    }

    /** The ringing call stops ringing; unless it was answered it takes the given status. */
    private void endRing(Device device, int status) {
        JsonObject call = device.ringingCall == null ? null : find(calls, "callingId", device.ringingCall);
        device.ringingCall = null;
        if (call != null && call.get("callingStatus").getAsInt() == 0) {
            call.addProperty("callingStatus", status);
            device.callStatus = 1;
        }
    }

    /** The door station added under this serial; a run that names no such station is refused. */
    private Device device(String deviceSerial) {
        Device device = devices.get(deviceSerial);
        if (device == null) {
            throw new IllegalArgumentException("no device " + deviceSerial);
        }
        return device;
    }

    /** A new id, as the cloud's ids: 32 hex digits. */
    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The device raises an alarm of the given type: it enters the alarm messages of the device's account. */
    public synchronized String alarm(String deviceSerial, int alarmType) {
        Device device = device(deviceSerial);
        JsonObject alarm = new JsonObject();
        String alarmId = newId();
        alarm.addProperty("alarmId", alarmId);
        // The alarm page finds the alarm in the list by its log id.
        alarm.addProperty("alarmLogId", alarmId);
        alarm.addProperty("deviceSerial", deviceSerial);
        alarm.addProperty("deviceName", device.name);
        alarm.addProperty("channelNo", 1);
        alarm.addProperty("alarmType", alarmType);
        // The alarm page heads a doorbell alarm (type 4) with its type's name.
        if (alarmType == 4) {
            alarm.addProperty("customTypeName", "Doorbell");
        }
        // The app pages the alarm list by this local time text.
        alarm.addProperty("alarmTime", localTime());
        alarm.addProperty("readStatus", 0);
        alarms.add(alarm);
        return alarmId;
    }

    /** The alarm's read status (0 unread, 1 read), or -1 when it was deleted or never raised. */
    public synchronized int alarmReadStatus(String alarmId) {
        JsonObject alarm = find(alarms, "alarmId", alarmId);
        return alarm == null ? -1 : alarm.get("readStatus").getAsInt();
    }

    /** The device leaves a voice message for its account; the message id. */
    public synchronized String leaveMessage(String deviceSerial) {
        Device device = device(deviceSerial);
        JsonObject leave = new JsonObject();
        String messageId = newId();
        leave.addProperty("messageId", messageId);
        leave.addProperty("deviceSerial", deviceSerial);
        leave.addProperty("deviceName", device.name);
        leave.addProperty("contentType", 1);
        leave.addProperty("duration", 5);
        leave.addProperty("senderType", 1);
        leave.addProperty("senderName", device.name);
        leave.addProperty("status", 0);
        leave.addProperty("createTime", localTime());
        leave.addProperty("updateTime", localTime());
        leaves.add(leave);
        return messageId;
    }

    /** The leave message's status (0 unread, 1 read), or -1 when it was deleted or never left. */
    public synchronized int leaveMessageStatus(String messageId) {
        JsonObject leave = find(leaves, "messageId", messageId);
        return leave == null ? -1 : leave.get("status").getAsInt();
    }

    /**
     * The camera records from start to stop (local time texts "yyyy-MM-dd HH:mm:ss"): the recording is on the
     * device and in its cloud storage; the file id.
     */
    public synchronized String recording(String deviceSerial, int channelNo, String start, String stop) {
        device(deviceSerial);
        JsonObject file = new JsonObject();
        String fileId = newId();
        file.addProperty("fileId", fileId);
        file.addProperty("fileName", fileId + ".mp4");
        // No video is stored. Every recording reports 1024 bytes, no cover picture and this server
        // as its download address.
        file.addProperty("fileSize", 1024);
        file.addProperty("startTime", start);
        file.addProperty("stopTime", stop);
        file.addProperty("coverPic", "");
        file.addProperty("downLoadPath", "127.0.0.1:" + port());
        file.addProperty("crypt", 0);
        file.addProperty("keyChecksum", "");
        file.addProperty("deviceSerial", deviceSerial);
        file.addProperty("channelNo", channelNo);
        recordings.add(file);
        return fileId;
    }

    /** The days of the month (1-12) on which the camera recorded, as the CAS client answers them: "3,15", or "". */
    public static String recordedDays(String deviceSerial, int channelNo, int year, int month) {
        CloudStandIn standIn = running;
        if (standIn == null) {
            return "";
        }
        StringBuilder days = new StringBuilder();
        for (String date : standIn.recordedDates(deviceSerial, channelNo, String.format(Locale.US, "%04d-%02d", year, month))) {
            days.append(days.length() == 0 ? "" : ",").append(Integer.parseInt(date.substring(8, 10)));
        }
        return days.toString();
    }

    /** The dates ("yyyy-MM-dd") starting with the prefix on which the camera recorded, each once. */
    private synchronized List<String> recordedDates(String deviceSerial, int channelNo, String prefix) {
        List<String> dates = new ArrayList<>();
        for (JsonObject file : recordings) {
            String date = file.get("startTime").getAsString().substring(0, 10);
            if (file.get("deviceSerial").getAsString().equals(deviceSerial) && file.get("channelNo").getAsInt() == channelNo
                    && date.startsWith(prefix) && !dates.contains(date)) {
                dates.add(date);
            }
        }
        return dates;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject item : list) {
            if (item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** Now as the local time text the app reads and pages calls and alarms by. */
    private static String localTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Publishes a client release: a version check from an older client is told to update to it. */
    public synchronized void publishClientVersion(String versionName, String apkUrl) {
        JsonObject release = new JsonObject();
        release.addProperty("updateType", 1);
        release.addProperty("latestVersionName", versionName);
        release.addProperty("apkUrl", apkUrl);
        // The apk names its version; 64 KiB, as the size the check announces.
        clientApk = Arrays.copyOf(("client " + versionName + "\n").getBytes(StandardCharsets.UTF_8), 64 * 1024);
        release.addProperty("apkSize", clientApk.length);
        release.addProperty("changLog", "");
        clientRelease = release;
    }

    /** True when the dotted version a is newer than b (missing or non-numeric parts count as 0). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /** The account the door station is added to, or null when no account holds it. */
    public synchronized String deviceOwner(String deviceSerial) {
        Device device = devices.get(deviceSerial);
        return device == null ? null : device.owner;
    }

    /** The name the account gave the door station, or null when no account holds it. */
    public synchronized String deviceName(String deviceSerial) {
        Device device = devices.get(deviceSerial);
        return device == null ? null : device.name;
    }

    /** The alarm schedule (defence plan) the app saved for the door station, as its JSON text, or null before one is saved. */
    public synchronized String defencePlan(String deviceSerial) {
        Device device = devices.get(deviceSerial);
        return device == null || device.defencePlan == null ? null : device.defencePlan.toString();
    }

    /** The door station's owner shares it with another account: it enters that account's received shares; returns the share's id. */
    public synchronized int share(String deviceSerial, String account) {
        if (!devices.containsKey(deviceSerial) || !accounts.containsKey(account)) {
            throw new IllegalArgumentException("no device " + deviceSerial + " or no account " + account);
        }
        Share share = new Share();
        share.shareId = ++lastShareId;
        share.serial = deviceSerial;
        share.account = account;
        share.shareTime = localTime();
        shares.add(share);
        return share.shareId;
    }

    /** True while the door station is shared with the account. */
    public synchronized boolean shared(String deviceSerial, String account) {
        return shares.stream().anyMatch(share -> share.serial.equals(deviceSerial) && share.account.equals(account));
    }

    /** True while the door station's call waits to be answered or refused. */
    public synchronized boolean ringing(String deviceSerial) {
        Device device = devices.get(deviceSerial);
        if (device != null) {
            ringOut(device);
        }
        return device != null && device.callStatus == 2;
    }

    /**
     * The status of the call (0 while it rings; 2 answered as the app reported; 1 rang out, 3 refused),
     * or -1 for no such call.
     */
    public synchronized int callingStatus(String callingId) {
        devices.values().forEach(this::ringOut);
        JsonObject call = find(calls, "callingId", callingId);
        return call == null ? -1 : call.get("callingStatus").getAsInt();
    }

    /** The event log's lines the app posted, oldest first (one JSON object each). */
    public synchronized List<String> logLines() {
        return new ArrayList<>(logLines);
    }

    /** How often the door station's lock was opened. */
    public synchronized int unlockCount(String deviceSerial) {
        Device device = devices.get(deviceSerial);
        return device == null ? 0 : device.unlocks;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        CloudStandIn standIn = start(port);
        System.out.println("cloud stand-in listening on " + standIn.baseUrl());
        Thread.currentThread().join();
    }

    // region HTTP

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            InputStream in = exchange.getRequestBody();
            String text = new String(readAll(in), StandardCharsets.UTF_8);
            if (exchange.getRequestURI().getPath().equals("/")) {
                // The event log posts its lines as text to the log server's bare address.
                keepLogLines(text);
            } else {
                parseForm(text, params);
            }
            Object answer;
            synchronized (this) {
                answer = route(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params);
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "image/png";
            } else {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (SessionException e) {
            status = 401;
            body = result(401, "session invalid").toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            body = result(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized void keepLogLines(String text) {
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                logLines.add(line);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    static final class SessionException extends RuntimeException {
    }

    private static JsonObject result(int code, String des) {
        JsonObject json = new JsonObject();
        json.addProperty("resultCode", code);
        json.addProperty("resultDes", des);
        return json;
    }

    private static JsonObject ok() {
        return result(0, "success");
    }

    private static JsonObject meta(int code, String message) {
        JsonObject json = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("message", message);
        json.add("meta", meta);
        return json;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** The account of the session the request carries (header or form parameter sessionId). */
    private Account session(HttpExchange exchange, Map<String, String> params) {
        String sessionId = exchange.getRequestHeaders().getFirst("sessionId");
        if (empty(sessionId)) {
            sessionId = params.get("sessionId");
        }
        String account = empty(sessionId) ? null : sessions.get(sessionId);
        Account found = account == null ? null : accounts.get(account);
        if (found == null) {
            throw new SessionException();
        }
        return found;
    }

    private String hostBase(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (empty(host) ? "127.0.0.1:" + port() : host);
    }

    private static JsonObject contact(String account) {
        JsonObject contact = new JsonObject();
        contact.addProperty("type", account.contains("@") ? "email" : "phone");
        int keep = Math.min(3, account.length());
        contact.addProperty("fuzzyContact", account.substring(0, keep) + "***");
        JsonObject json = ok();
        json.add("contact", contact);
        return json;
    }

    private JsonObject userDto(Account account, HttpExchange exchange) {
        JsonObject user = new JsonObject();
        user.addProperty("indexCode", account.account);
        user.addProperty("homeTitle", account.account);
        user.addProperty("email", account.account.contains("@") ? account.account : "");
        user.addProperty("phone", account.account.contains("@") ? "" : account.account);
        user.addProperty("category", 0);
        user.addProperty("userType", 0);
        user.addProperty("areaId", account.areaId);
        user.addProperty("areaInfo", "");
        String base = hostBase(exchange);
        user.addProperty("areaDomain", base);
        user.addProperty("httpDomain", base);
        for (Map.Entry<String, String> entry : account.profile.entrySet()) {
            if (!user.has(entry.getKey())) {
                user.addProperty(entry.getKey(), entry.getValue());
            }
        }
        // The profile's text fields are empty until the account saves them (the account screens show and edit them).
        for (String field : new String[]{"contact", "fixedPhone", "companyAddress", "location"}) {
            if (!user.has(field)) {
                user.addProperty(field, "");
            }
        }
        return user;
    }

    private Account newAccount(String name, String password, String areaId) {
        Account account = new Account();
        account.account = name;
        account.password = password;
        account.userId = newId();
        account.areaId = empty(areaId) || !areaId.matches("\\d{1,9}") ? 0 : Integer.parseInt(areaId);
        accounts.put(name, account);
        return account;
    }

    private String openSession(Account account) {
        String sessionId = newId();
        sessions.put(sessionId, account.account);
        return sessionId;
    }

    private boolean takeCode(String account, String code) {
        if (empty(account) || empty(code) || !code.equals(codes.get(account))) {
            return false;
        }
        codes.remove(account);
        return true;
    }

    /** The account takes another name, keeping its devices and sessions. */
    private void rename(Account account, String name) {
        accounts.remove(account.account);
        for (Device device : devices.values()) {
            if (device.owner.equals(account.account)) {
                device.owner = name;
            }
        }
        for (Panel panel : panels.values()) {
            if (panel.owner.equals(account.account)) {
                panel.owner = name;
            }
        }
        for (Map.Entry<String, String> entry : sessions.entrySet()) {
            if (entry.getValue().equals(account.account)) {
                entry.setValue(name);
            }
        }
        account.account = name;
        accounts.put(name, account);
    }

    private Device ownDevice(Account account, String serial) {
        Device device = empty(serial) ? null : devices.get(serial);
        return device != null && device.owner.equals(account.account) ? device : null;
    }

    /** The account's alarm panel of that serial, null if it has none. */
    private Panel ownPanel(Account account, String serial) {
        Panel panel = empty(serial) ? null : panels.get(serial);
        return panel != null && panel.owner.equals(account.account) ? panel : null;
    }

    private JsonObject deviceJson(Device device) {
        JsonObject json = new JsonObject();
        json.addProperty("deviceSerial", device.serial);
        json.addProperty("fullSerial", device.serial);
        json.addProperty("lockSerial", device.serial);
        json.addProperty("deviceType", Device.TYPE);
        json.addProperty("deviceCategory", Device.CATEGORY);
        json.addProperty("name", device.name);
        json.addProperty("deviceName", device.name);
        // Every station is listed online (status 1) with one channel, whether or not anything
        // answers at its SDK port.
        json.addProperty("status", 1);
        json.addProperty("channelNumber", 1);
        json.addProperty("model", DOOR_STATION_MODEL);
        json.addProperty("deviceDescription", "door station");
        json.addProperty("displayName", device.name);
        json.addProperty("version", device.firmware);
        json.addProperty("upgradeAvailable", device.hasNewFirmware() ? 1 : 0);
        json.addProperty("supportExt", DOOR_STATION_SUPPORTS);
        json.addProperty("timeZoneCode", device.timeZoneCode);
        json.addProperty("localIp", "127.0.0.1");
        json.addProperty("localCmdPort", device.sdkPort);
        json.addProperty("supportPortConfig", 1);
        // Automatic mapping reaches the station's SDK port.
        JsonObject hiddns = new JsonObject();
        hiddns.addProperty("domainName", device.domain);
        hiddns.addProperty("mappingMode", device.mappingMode);
        hiddns.addProperty("manualServerPort", device.manualServerPort);
        hiddns.addProperty("manualHttpPort", device.manualHttpPort);
        hiddns.addProperty("autoServerPort", device.sdkPort);
        json.add("hiddnsInfo", hiddns);
        return json;
    }

    /** A panel as the device list names it: its serial and name, and type, category, brand and product code "pyronix". */
    private static JsonObject panelJson(Panel panel) {
        JsonObject json = new JsonObject();
        json.addProperty("deviceSerial", panel.serial);
        json.addProperty("fullSerial", panel.serial);
        json.addProperty("name", panel.name);
        json.addProperty("deviceName", panel.name);
        json.addProperty("displayName", panel.name);
        json.addProperty("deviceType", Panel.TYPE);
        json.addProperty("deviceCategory", Panel.TYPE);
        json.addProperty("brand", Panel.TYPE);
        json.addProperty("productCode", Panel.TYPE);
        json.addProperty("channelNumber", 0);
        return json;
    }

    private JsonObject cameraJson(Device device) {
        JsonObject json = new JsonObject();
        json.addProperty("deviceSerial", device.serial);
        json.addProperty("deviceId", device.serial);
        json.addProperty("cameraNo", 1);
        json.addProperty("status", 1);
        json.addProperty("cameraName", device.name);
        json.addProperty("isShow", device.values.containsKey("isShow") ? Integer.parseInt(device.values.get("isShow")) : 1);
        return json;
    }

    // endregion

    // region routes

    private Object route(HttpExchange ex, String method, String path, Map<String, String> p) {
        devices.values().forEach(this::ringOut);
        switch (path) {
            // domain
            case "/api/area/domain":
            case "/api/user/area/save": {
                if (path.equals("/api/user/area/save")) {
                    Account account = session(ex, p);
                    account.areaId = empty(p.get("areaId")) ? account.areaId : Integer.parseInt(p.get("areaId"));
                }
                JsonObject json = ok();
                json.addProperty("domain", hostBase(ex));
                json.addProperty("areaDomain", hostBase(ex));
                json.addProperty("httpDomain", hostBase(ex));
                return json;
            }

            // account
            case "/api/user/vercode/regist":
            case "/api/user/vercode/email":
            case "/api/other/email/regist":
            case "/api/other/smscode/regist":
            case "/api/tourist/checkcode": {
                String name = p.containsKey("email") ? p.get("email") : p.get("phoneNumber");
                if (empty(name)) {
                    return result(PARAM_ERROR, "account missing");
                }
                if (accounts.containsKey(name) && !path.equals("/api/user/vercode/email")) {
                    return result(ACCOUNT_EXISTS, "account exists");
                }
                // No mail or SMS goes out. The code only waits here, one per account with a new
                // one replacing the old, until takeCode uses it or lastCode reads it.
                codes.put(name, newCode());
                return contact(name);
            }
            case "/api/other/smsCode/bind":
            case "/api/other/smsCode/deviceOp": {
                Account account = session(ex, p);
                String name = empty(p.get("account")) ? account.account : p.get("account");
                codes.put(name, newCode());
                return contact(name);
            }
            case "/api/users/userName/check":
                return accounts.containsKey(p.get("userName")) ? result(ACCOUNT_EXISTS, "account exists") : ok();
            case "/api/tourist/regist": {
                if (empty(p.get("password"))) {
                    return result(PARAM_ERROR, "password missing");
                }
                String name;
                do {
                    name = "tourist" + newCode();
                } while (accounts.containsKey(name));
                Account account = newAccount(name, p.get("password"), null);
                JsonObject json = ok();
                json.addProperty("userName", name);
                json.addProperty("password", account.password);
                json.addProperty("areaDomain", hostBase(ex));
                json.addProperty("sessionId", openSession(account));
                json.addProperty("userId", account.userId);
                return json;
            }
            case "/api/tourist/formalize": {
                Account account = session(ex, p);
                String name = p.get("userName");
                if (empty(name) || empty(p.get("password")) || accounts.containsKey(name)) {
                    return result(ACCOUNT_EXISTS, "account exists");
                }
                if (!takeCode(name, p.get("smsCode"))) {
                    return result(VERIFY_CODE_ERROR, "verify code error");
                }
                rename(account, name);
                account.password = p.get("password");
                JsonObject json = ok();
                json.addProperty("userId", account.userId);
                json.addProperty("isOpenTerminal", 0);
                json.addProperty("isBindTerminal", 0);
                return json;
            }
            case "/api/user/vercode/check": {
                String account = p.get("account");
                return account != null && p.get("smsCode") != null && p.get("smsCode").equals(codes.get(account))
                        ? ok() : result(VERIFY_CODE_ERROR, "verify code error");
            }
            case "/api/user/regist":
            case "/api/users/regist": {
                // The app's register requests name the address the code went to in one of two forms:
                // in smsCode (e-mail) or regionCode (phone) with the code in randomStr (UserApi), or
                // in email or phoneNumber (or only userName) with the code in smsCode (CloudFileClient).
                // The account takes the chosen userName, or the address when none is chosen.
                boolean randomForm = !empty(p.get("randomStr"));
                String contact = randomForm ? (empty(p.get("smsCode")) ? p.get("regionCode") : p.get("smsCode"))
                        : !empty(p.get("email")) ? p.get("email") : !empty(p.get("phoneNumber")) ? p.get("phoneNumber") : p.get("userName");
                String code = randomForm ? p.get("randomStr") : p.get("smsCode");
                String name = empty(p.get("userName")) ? contact : p.get("userName");
                if (empty(name) || empty(p.get("password"))) {
                    return result(PARAM_ERROR, "account or password missing");
                }
                if (accounts.containsKey(name)) {
                    return result(ACCOUNT_EXISTS, "account exists");
                }
                if (!takeCode(contact, code)) {
                    return result(VERIFY_CODE_ERROR, "verify code error");
                }
                newAccount(name, p.get("password"), p.get("areaId"));
                return ok();
            }
            case "/api/user/login":
            case "/api/users/login": {
                Account account = accounts.get(p.get("account"));
                if (account == null) {
                    return result(USER_NOT_EXIST, "user not exist");
                }
                if (account.failedLogins >= FAILED_LOGINS_BEFORE_CODE) {
                    String code = !empty(p.get("smsCode")) ? p.get("smsCode") : !empty(p.get("smCode")) ? p.get("smCode") : p.get("imageCode");
                    if (empty(code)) {
                        return result(NEED_VERIFY_CODE, "verify code needed");
                    }
                    if (!takeCode(account.account, code)) {
                        return result(VERIFY_CODE_ERROR, "verify code error");
                    }
                }
                if (!account.password.equals(p.get("password"))) {
                    account.failedLogins++;
                    return result(PASSWORD_ERROR, "password error");
                }
                account.failedLogins = 0;
                String sessionId = openSession(account);
                JsonObject loginInfo = new JsonObject();
                loginInfo.addProperty("sessionId", sessionId);
                loginInfo.addProperty("cloudserviceShield", 0);
                loginInfo.add("user", userDto(account, ex));
                JsonObject json = ok();
                json.addProperty("userId", account.userId);
                json.addProperty("sessionId", sessionId);
                json.add("loginInfo", loginInfo);
                return json;
            }
            case "/api/other/imageCode/get": {
                String name = p.get("indexcode");
                if (empty(name)) {
                    return result(PARAM_ERROR, "account missing");
                }
                String code = newCode();
                codes.put(name, code);
                return codeImage(code);
            }
            case "/api/user/logout": {
                String sessionId = ex.getRequestHeaders().getFirst("sessionId");
                sessions.remove(empty(sessionId) ? p.get("sessionId") : sessionId);
                return ok();
            }
            case "/api/user/get": {
                JsonObject json = ok();
                json.add("user", userDto(session(ex, p), ex));
                return json;
            }
            case "/api/user/update": {
                Account account = session(ex, p);
                for (Map.Entry<String, String> entry : p.entrySet()) {
                    if (!entry.getKey().equals("sessionId")) {
                        account.profile.put(entry.getKey(), entry.getValue());
                    }
                }
                return ok();
            }
            case "/api/user/password/modify": {
                Account account = session(ex, p);
                if (!account.password.equals(p.get("oldPassword"))) {
                    return result(PASSWORD_ERROR, "password error");
                }
                if (empty(p.get("newPassword"))) {
                    return result(PARAM_ERROR, "new password missing");
                }
                account.password = p.get("newPassword");
                return ok();
            }
            case "/api/user/vercode/reset":
            case "/api/other/smsCode/reset": {
                String name = null;
                for (String key : new String[] {"userName", "phoneNumber", "type", "account"}) {
                    if (accounts.containsKey(p.get(key))) {
                        name = p.get(key);
                    }
                }
                if (name == null) {
                    return result(USER_NOT_EXIST, "user not exist");
                }
                codes.put(name, newCode());
                return contact(name);
            }
            case "/api/user/password/reset": {
                Account account = accounts.get(p.get("account"));
                if (account == null) {
                    return result(USER_NOT_EXIST, "user not exist");
                }
                if (!takeCode(account.account, p.get("smsCode")) || empty(p.get("newPassword"))) {
                    return result(VERIFY_CODE_ERROR, "verify code error");
                }
                account.password = p.get("newPassword");
                account.failedLogins = 0;
                sessions.values().removeIf(a -> a.equals(account.account));
                return ok();
            }
            case "/api/user/bind": {
                Account account = session(ex, p);
                String name = p.get("account");
                if (empty(name) || accounts.containsKey(name)) {
                    return result(ACCOUNT_EXISTS, "account exists");
                }
                if (!takeCode(name, p.get("smsCode"))) {
                    return result(VERIFY_CODE_ERROR, "verify code error");
                }
                rename(account, name);
                if (!empty(p.get("password"))) {
                    account.password = p.get("password");
                }
                return ok();
            }
            case "/api/user/terminal/vercode": {
                Account account = accounts.get(p.get("userId"));
                if (account == null) {
                    return result(USER_NOT_EXIST, "user not exist");
                }
                if (!account.password.equals(p.get("password"))) {
                    return result(PASSWORD_ERROR, "password error");
                }
                codes.put(account.account, newCode());
                return contact(account.account);
            }
            case "/api/user/terminal/bind": {
                String code = p.get("validateCode");
                for (Account account : accounts.values()) {
                    if (!empty(code) && code.equals(codes.get(account.account)) && takeCode(account.account, code)) {
                        if (!empty(p.get("featureCode")) && !account.terminals.contains(p.get("featureCode"))) {
                            account.terminals.add(p.get("featureCode"));
                        }
                        return ok();
                    }
                }
                return result(VERIFY_CODE_ERROR, "verify code error");
            }
            case "/api/user/terminal/delete": {
                Account account = accounts.get(p.get("userName"));
                if (account == null) {
                    return result(USER_NOT_EXIST, "user not exist");
                }
                if (!account.password.equals(p.get("password"))) {
                    return result(PASSWORD_ERROR, "password error");
                }
                account.terminals.remove(p.get("terminalCode"));
                return ok();
            }
            case "/v3/user/cancellation/check":
                session(ex, p);
                return meta(200, "ok");
            case "/v3/user/vercode": {
                Account account = session(ex, p);
                codes.put(account.account, newCode());
                return meta(200, "ok");
            }
            case "/v3/user": {
                Account account = session(ex, p);
                if (!takeCode(account.account, p.get("smsCode"))) {
                    return meta(VERIFY_CODE_ERROR, "verify code error");
                }
                accounts.remove(account.account);
                sessions.values().removeIf(a -> a.equals(account.account));
                Iterator<Device> it = devices.values().iterator();
                while (it.hasNext()) {
                    if (it.next().owner.equals(account.account)) {
                        it.remove();
                    }
                }
                panels.values().removeIf(panel -> panel.owner.equals(account.account));
                return meta(200, "ok");
            }
            case "/api/tourist/enable": {
                JsonObject json = ok();
                json.addProperty("guest", 0);
                return json;
            }
            case "/api/user/tempId": {
                JsonObject json = ok();
                json.addProperty("tempId", newId());
                return json;
            }
            case "/api/user/tokens": {
                session(ex, p);
                int count = empty(p.get("count")) ? 1 : Integer.parseInt(p.get("count"));
                JsonArray tokens = new JsonArray();
                for (int i = 0; i < count; i++) {
                    tokens.add(newId());
                }
                JsonObject json = ok();
                json.add("tokens", tokens);
                return json;
            }
            case "/api/user/config": {
                session(ex, p);
                JsonObject json = ok();
                JsonObject config = new JsonObject();
                // Switch 30 is the event log's: on, posting every LOG_INTERVAL seconds.
                if ("30".equals(p.get("key"))) {
                    config.addProperty("30", 1);
                }
                json.add("config", config);
                json.addProperty("evaluation", false);
                json.addProperty("interval", LOG_INTERVAL);
                return json;
            }
            case "/api/server/info/get": {
                // The log server the client reads is this stand-in (the event log's lines, kept above).
                JsonObject serverInfo = new JsonObject();
                serverInfo.addProperty("dcLogAddr", server.getAddress().getAddress().getHostAddress());
                serverInfo.addProperty("dcLogPort", port());
                JsonObject json = ok();
                json.add("serverInfo", serverInfo);
                return json;
            }
            case "/api/user/policy":
                // No policy text is held here, so there is none to show (the client opens the policy screen on any answer).
                return result(NO_POLICY, "no policy update");
            case "/api/user/policy/check": {
                JsonObject json = ok();
                json.addProperty("title", "");
                json.addProperty("summary", "");
                json.addProperty("content", "");
                json.addProperty("needAgree", false);
                return json;
            }
            case "/api/area/ability": {
                JsonObject json = ok();
                json.addProperty("supportUnbindDevice", 1);
                return json;
            }
            case "/api/user/weak/open":
            case "/api/user/weak/list": {
                session(ex, p);
                JsonObject json = ok();
                json.addProperty("open", false);
                // The weak-password answer is fixed: off, with no accounts listed.
                json.add("weakUsers", new JsonArray());
                return json;
            }
            case "/api/wish/add": {
                session(ex, p);
                JsonObject wish = new JsonObject();
                wish.addProperty("content", p.get("content"));
                wish.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
                wishes.add(wish);
                return ok();
            }
            case "/api/wish/list": {
                JsonObject json = ok();
                JsonArray list = new JsonArray();
                wishes.forEach(list::add);
                json.add("wishes", list);
                return json;
            }
            case "/api/share/count": {
                Account account = session(ex, p);
                JsonObject json = ok();
                json.addProperty("count", shares.stream().filter(share -> share.account.equals(account.account) && devices.containsKey(share.serial)).count());
                return json;
            }
            case "/api/share/receive/list": {
                Account account = session(ex, p);
                JsonArray received = new JsonArray();
                for (Share share : shares) {
                    Device device = devices.get(share.serial);
                    if (device == null || !share.account.equals(account.account)) {
                        continue;
                    }
                    JsonObject json = new JsonObject();
                    json.addProperty("shareId", share.shareId);
                    json.addProperty("subSerial", share.serial);
                    json.addProperty("deviceName", device.name);
                    json.addProperty("owner", device.owner);
                    json.addProperty("shareTime", share.shareTime);
                    received.add(json);
                }
                JsonObject json = ok();
                json.add("shares", received);
                return json;
            }
            case "/api/share/quit": {
                Account account = session(ex, p);
                return shares.removeIf(share -> share.account.equals(account.account) && String.valueOf(share.shareId).equals(p.get("shareId")))
                        ? ok() : result(PARAM_ERROR, "share not exist");
            }
            case "/api/device/share/list": {
                session(ex, p);
                JsonObject json = ok();
                // The devices an owner shared are never listed here. This answer stays empty even
                // after share().
                json.add("devices", new JsonArray());
                return json;
            }

            // devices of the account
            case "/api/device/add": {
                Account account = session(ex, p);
                String serial = p.get("deviceSerial");
                if (empty(serial)) {
                    return result(PARAM_ERROR, "deviceSerial missing");
                }
                Device known = devices.get(serial);
                if (known != null) {
                    return known.owner.equals(account.account)
                            ? result(DEVICE_ADDED_BY_SELF, "device added by yourself")
                            : result(DEVICE_ADDED_BY_OTHER, "device added by another account");
                }
                Device device = new Device();
                device.serial = serial;
                device.owner = account.account;
                device.validateCode = p.get("validateCode");
                device.name = empty(p.get("deviceName")) ? serial : p.get("deviceName");
                devices.put(serial, device);
                // The station on the LAN, for the network SDK (its admin password is the verify code); restarted
                // with the image of the firmware published for it, it runs that firmware.
                device.sdkPort = nextSdkPort.getAndIncrement();
                HCNetSDK.Device lan = new HCNetSDK.Device("127.0.0.1", device.sdkPort, "admin", device.validateCode, serial);
                lan.firmwareInstalled = image -> {
                    synchronized (CloudStandIn.this) {
                        // Only an image equal byte for byte to the published one changes the
                        // firmware; any other image leaves it as it was.
                        if (Arrays.equals(image, device.publishedImage)) {
                            device.firmware = device.publishedFirmware;
                        }
                    }
                };
                HCNetSDK.getInstance().addDevice(lan);
                return ok();
            }
            case "/api/device/search": {
                Account account = session(ex, p);
                String serial = p.get("deviceSerial");
                if (empty(serial)) {
                    return result(PARAM_ERROR, "deviceSerial missing");
                }
                Device known = devices.get(serial);
                if (known != null && !known.owner.equals(account.account)) {
                    return result(SEARCH_ADDED_BY_OTHER, "device added by another account");
                }
                JsonObject found = new JsonObject();
                found.addProperty("deviceSerial", serial);
                found.addProperty("subSerial", serial);
                found.addProperty("displayName", known == null ? serial : known.name);
                found.addProperty("status", 1);
                found.addProperty("addStatus", known == null ? 1 : 0);
                JsonObject json = ok();
                json.add("searchDevice", found);
                return json;
            }
            case "/api/device/delete": {
                Account account = session(ex, p);
                Device device = ownDevice(account, p.get("deviceSerial"));
                if (device == null) {
                    return result(DEVICE_NOT_EXIST, "device not exist");
                }
                // Only the cloud's record goes. The station stays known to the network SDK stub
                // and reachable at its SDK port.
                devices.remove(device.serial);
                return ok();
            }
            case "/api/device/pagelist": {
                Account account = session(ex, p);
                int start = empty(p.get("pageStart")) ? 0 : Integer.parseInt(p.get("pageStart"));
                int size = empty(p.get("pageSize")) ? Integer.MAX_VALUE : Integer.parseInt(p.get("pageSize"));
                JsonArray deviceInfos = new JsonArray();
                JsonArray cameraInfos = new JsonArray();
                int index = 0;
                int total = 0;
                for (Device device : devices.values()) {
                    if (!device.owner.equals(account.account)) {
                        continue;
                    }
                    total++;
                    if (index++ >= start && deviceInfos.size() < size) {
                        deviceInfos.add(deviceJson(device));
                        cameraInfos.add(cameraJson(device));
                    }
                }
                // The account's panels after its stations; a panel has no cameras.
                for (Panel panel : panels.values()) {
                    if (!panel.owner.equals(account.account)) {
                        continue;
                    }
                    total++;
                    if (index++ >= start && deviceInfos.size() < size) {
                        deviceInfos.add(panelJson(panel));
                    }
                }
                JsonObject page = new JsonObject();
                page.addProperty("offset", start);
                page.addProperty("limit", size);
                page.addProperty("totalResults", total);
                JsonObject json = ok();
                json.add("page", page);
                json.add("deviceInfos", deviceInfos);
                json.add("cameraInfos", cameraInfos);
                return json;
            }
            case "/api/device/name/update": {
                Account account = session(ex, p);
                Device device = ownDevice(account, p.get("deviceSerial"));
                // A panel of the account is renamed as a device is.
                Panel panel = ownPanel(account, p.get("deviceSerial"));
                if (device == null && panel == null) {
                    return result(DEVICE_NOT_EXIST, "device not exist");
                }
                if (empty(p.get("deviceName"))) {
                    return result(PARAM_ERROR, "deviceName missing");
                }
                if (device != null) {
                    device.name = p.get("deviceName");
                } else {
                    panel.name = p.get("deviceName");
                }
                return ok();
            }
            case "/api/camera/infos": {
                Account account = session(ex, p);
                Device device = ownDevice(account, p.get("deviceSerial"));
                // The home list asks for the cameras of each device without any, panels too: a panel has none.
                if (device == null && ownPanel(account, p.get("deviceSerial")) == null) {
                    return result(DEVICE_NOT_EXIST, "device not exist");
                }
                JsonArray cameraInfos = new JsonArray();
                if (device != null) {
                    cameraInfos.add(cameraJson(device));
                }
                JsonObject json = ok();
                json.add("cameraInfos", cameraInfos);
                return json;
            }
            case "/api/camera/updateName": {
                Account account = session(ex, p);
                String serial = p.get("deviceSerial");
                if (empty(serial) && p.get("cameraID") != null) {
                    serial = p.get("cameraID").split("[-_]")[0];
                }
                Device device = ownDevice(account, serial);
                if (device == null) {
                    return result(DEVICE_NOT_EXIST, "device not exist");
                }
                device.name = p.get("name");
                return ok();
            }

            // alarm panels, added by serial and name
            case "/api/device/pyronix/add": {
                Account account = session(ex, p);
                String serial = p.get("deviceSerial");
                if (empty(serial) || empty(p.get("deviceName"))) {
                    return result(PARAM_ERROR, "deviceSerial or deviceName missing");
                }
                if (panels.containsKey(serial) || devices.containsKey(serial)) {
                    return result(PANEL_ADDED, "device added already");
                }
                Panel panel = new Panel();
                panel.serial = serial;
                panel.owner = account.account;
                panel.name = p.get("deviceName");
                panels.put(serial, panel);
                return ok();
            }
            case "/api/device/pyronix/delete": {
                Panel panel = ownPanel(session(ex, p), p.get("deviceSerial"));
                if (panel == null) {
                    return result(DEVICE_NOT_EXIST, "device not exist");
                }
                panels.remove(panel.serial);
                return ok();
            }

            // door station
            case "/api/device/transmission":
                return transmission(session(ex, p), p);
            case "/api/device/intercom/unlock":
            case "/api/device/intercom/hangup":
            case "/api/device/intercom/callStatus":
            case "/api/device/intercom/bellVoice":
            case "/api/device/alarmhost/voiceState":
            case "/api/device/timeZone/set":
            case "/api/device/language/set":
            case "/api/device/hiddns":
            case "/api/device/preset":
            case "/api/camera/visible":
            case "/api/camera/names":
            case "/api/camera/continuePlay":
            case "/api/device/alarmhost/defend/add":
            case "/api/device/config/save":
            case "/api/device/safeMode/plans": {
                Device device = ownDevice(session(ex, p), p.get("deviceSerial"));
                if (device == null) {
                    return result(DEVICE_NOT_EXIST, "device not exist");
                }
                return deviceCommand(device, method, path, p);
            }
            case "/api/device/defencePlan/get": {
                Device device = ownDevice(session(ex, p), p.get("deviceSerial"));
                if (device == null) {
                    return result(DEVICE_NOT_EXIST, "device not exist");
                }
                JsonObject plan = device.defencePlan;
                if (plan == null) {
                    // A device starts with its schedule off and no periods.
                    plan = new JsonObject();
                    plan.addProperty("subSerial", device.serial);
                    plan.addProperty("channelNo", 1);
                    plan.addProperty("enable", 0);
                    plan.add("weekPlans", new JsonArray());
                }
                JsonObject json = ok();
                json.add("defencePlan", plan);
                return json;
            }
            case "/api/device/defencePlan/set": {
                Account account = session(ex, p);
                JsonObject plan = empty(p.get("defencePlan")) ? null : JsonParser.parseString(p.get("defencePlan")).getAsJsonObject();
                Device device = plan == null || !plan.has("subSerial") ? null : ownDevice(account, plan.get("subSerial").getAsString());
                if (device == null) {
                    return result(DEVICE_NOT_EXIST, "device not exist");
                }
                device.defencePlan = plan;
                return ok();
            }
            case "/api/device/type": {
                // Every device type query gets 0, whatever serial it names.
                JsonObject json = ok();
                json.addProperty("deviceType", 0);
                return json;
            }

            // messages
            case "/v3/message/calls": {
                Account account = session(ex, p);
                JsonArray data = new JsonArray();
                int size = empty(p.get("pageSize")) ? Integer.MAX_VALUE : Integer.parseInt(p.get("pageSize"));
                int status = empty(p.get("callingStatus")) ? -1 : Integer.parseInt(p.get("callingStatus"));
                for (int i = calls.size() - 1; i >= 0 && data.size() < size; i--) {
                    JsonObject call = calls.get(i);
                    String serial = call.get("deviceSerial").getAsString();
                    if (ownDevice(account, serial) == null
                            || (!empty(p.get("deviceSerial")) && !serial.equals(p.get("deviceSerial")))
                            || (status >= 0 && call.get("callingStatus").getAsInt() != status)
                            || (!empty(p.get("sortTime"))
                                && call.get("callingTime").getAsString().compareTo(p.get("sortTime")) >= 0)) {
                        continue;
                    }
                    data.add(call);
                }
                JsonObject json = meta(200, "ok");
                json.add("data", data);
                return json;
            }
            case "/v3/message/calls/status": {
                Account account = session(ex, p);
                for (JsonObject call : calls) {
                    if (call.get("callingId").getAsString().equals(p.get("callingId"))
                            && ownDevice(account, call.get("deviceSerial").getAsString()) != null) {
                        call.addProperty("callingStatus", Integer.parseInt(p.get("status")));
                        call.addProperty("msgStatus", 1);
                        return meta(200, "ok");
                    }
                }
                return meta(404, "call not found");
            }
            case "/api/message/alarms/get": {
                Account account = session(ex, p);
                JsonArray alarmLogs = new JsonArray();
                int size = empty(p.get("pageSize")) ? Integer.MAX_VALUE : Integer.parseInt(p.get("pageSize"));
                for (int i = alarms.size() - 1; i >= 0 && alarmLogs.size() < size; i--) {
                    JsonObject alarm = alarms.get(i);
                    if (ownDevice(account, alarm.get("deviceSerial").getAsString()) == null
                            || (!empty(p.get("alarmEnd"))
                                && alarm.get("alarmTime").getAsString().compareTo(p.get("alarmEnd")) >= 0)) {
                        continue;
                    }
                    alarmLogs.add(alarm);
                }
                JsonObject json = ok();
                json.add("alarmLogs", alarmLogs);
                return json;
            }
            case "/api/message/alarms/read":
            case "/api/message/alarms/readAll":
            case "/api/message/alarms/delete":
            case "/api/message/alarms/deleteAll": {
                Account account = session(ex, p);
                String ids = empty(p.get("alarmIds")) ? null : "," + p.get("alarmIds") + ",";
                for (Iterator<JsonObject> it = alarms.iterator(); it.hasNext(); ) {
                    JsonObject alarm = it.next();
                    if (ownDevice(account, alarm.get("deviceSerial").getAsString()) == null
                            || !path.endsWith("All") && !(ids != null ? ids.contains("," + alarm.get("alarmId").getAsString() + ",")
                                : alarm.get("deviceSerial").getAsString().equals(p.get("deviceSerial"))
                                    && alarm.get("alarmTime").getAsString().equals(p.get("alarmTime"))
                                    && String.valueOf(alarm.get("alarmType").getAsInt()).equals(p.get("alarmType")))) {
                        continue;
                    }
                    if (path.contains("read")) {
                        alarm.addProperty("readStatus", 1);
                    } else {
                        it.remove();
                    }
                }
                return ok();
            }
            case "/api/message/leaves/getBySerial":
            case "/api/message/leaves/get": {
                Account account = session(ex, p);
                JsonArray data = new JsonArray();
                int size = empty(p.get("pageSize")) ? Integer.MAX_VALUE : Integer.parseInt(p.get("pageSize"));
                for (int i = leaves.size() - 1; i >= 0 && data.size() < size; i--) {
                    JsonObject leave = leaves.get(i);
                    String serial = leave.get("deviceSerial").getAsString();
                    if (ownDevice(account, serial) == null
                            || (!empty(p.get("serial")) && !serial.equals(p.get("serial")))
                            || (!empty(p.get("lastTime"))
                                && leave.get("createTime").getAsString().compareTo(p.get("lastTime")) >= 0)) {
                        continue;
                    }
                    data.add(leave);
                }
                JsonObject json = ok();
                json.add("leaves", data);
                return json;
            }
            case "/api/message/leave/read":
            case "/api/message/leaves/readAll":
            case "/api/message/leave/delete": {
                Account account = session(ex, p);
                String ids = "," + p.get("messageId") + ",";
                for (Iterator<JsonObject> it = leaves.iterator(); it.hasNext(); ) {
                    JsonObject leave = it.next();
                    if (ownDevice(account, leave.get("deviceSerial").getAsString()) == null
                            || !path.endsWith("readAll") && !ids.contains("," + leave.get("messageId").getAsString() + ",")) {
                        continue;
                    }
                    if (path.endsWith("delete")) {
                        it.remove();
                    } else {
                        leave.addProperty("status", 1);
                    }
                }
                return ok();
            }
            case "/api/deviceConnect/ipcList":
            case "/api/deviceConnect/ipcBindList": {
                session(ex, p);
                JsonObject json = ok();
                json.add("cameraList", new JsonArray());
                return json;
            }
            case "/api/cloud/hasDateTime/search": {
                Device device = ownDevice(session(ex, p), p.get("deviceSerial"));
                JsonArray dateTimes = new JsonArray();
                if (device != null && p.get("searchDate") != null) {
                    for (String date : recordedDates(device.serial, Integer.parseInt(p.get("channelNo")), p.get("searchDate").substring(0, 7))) {
                        dateTimes.add(date);
                    }
                }
                JsonObject json = ok();
                json.add("dateTimes", dateTimes);
                return json;
            }
            case "/api/cloud/files/get": {
                // By file ids, or the camera's files that overlap startTime to stopTime.
                Device device = ownDevice(session(ex, p), p.get("deviceSerial"));
                if (device == null) {
                    return result(DEVICE_NOT_EXIST, "device not exist");
                }
                String ids = empty(p.get("fileIds")) ? null : "," + p.get("fileIds") + ",";
                JsonArray cloudFiles = new JsonArray();
                for (JsonObject file : recordings) {
                    if (file.get("deviceSerial").getAsString().equals(device.serial)
                            && (ids != null ? ids.contains("," + file.get("fileId").getAsString() + ",")
                                : String.valueOf(file.get("channelNo").getAsInt()).equals(p.get("channelNo"))
                                    && file.get("stopTime").getAsString().compareTo(p.get("startTime")) > 0
                                    && file.get("startTime").getAsString().compareTo(p.get("stopTime")) < 0)) {
                        cloudFiles.add(file);
                    }
                }
                JsonObject json = ok();
                json.add("cloudFiles", cloudFiles);
                return json;
            }
            case "/api/device/upgrade/info": {
                JsonObject json = ok();
                try {
                    json.add("upgradeData", upgradeData(session(ex, p)));
                } catch (IOException | GeneralSecurityException e) {
                    return result(500, String.valueOf(e));
                }
                return json;
            }
            case "/api/other/version/check": {
                JsonObject json = ok();
                if (clientRelease != null && newer(clientRelease.get("latestVersionName").getAsString(), p.get("clientVersion"))) {
                    json.add("version", clientRelease);
                }
                return json;
            }
            case "/api/other/config/list": {
                JsonObject json = ok();
                json.add("configInfo", new JsonArray());
                return json;
            }
            case "/api/gather/config": {
                JsonObject json = ok();
                JsonObject config = new JsonObject();
                config.addProperty("gather", 0);
                json.add("config", config);
                return json;
            }
            case "/feedback":
                return "1";
            default:
                if (clientRelease != null && clientRelease.get("apkUrl").getAsString().endsWith(path)) {
                    return clientApk;
                }
                // Requests that only report or acknowledge (ratings, policy
                // agreement, terminal binding, client reports...) need a session where the app
                // sends one and change nothing kept here.
                return ok();
        }
    }

    /** The intercom commands the cloud passes to a door station directly. */
    private Object deviceCommand(Device device, String method, String path, Map<String, String> p) {
        JsonObject json = ok();
        switch (path) {
            case "/api/device/intercom/unlock":
                // The opening is only counted for unlockCount, and callStatus goes back to 1; no
                // lock output is driven.
                device.unlocks++;
                device.callStatus = 1;
                return json;
            case "/api/device/intercom/hangup":
                endRing(device, CALL_REFUSED);
                device.callStatus = 1;
                return json;
            case "/api/device/intercom/callStatus":
                // The station's last call, once answered (here or by another phone) or ended, is refused.
                JsonObject last = null;
                for (JsonObject call : calls) {
                    last = call.get("deviceSerial").getAsString().equals(device.serial) ? call : last;
                }
                int status = last == null ? 0 : last.get("callingStatus").getAsInt();
                if (status != 0) {
                    return status == CALL_ANSWERED ? result(CALL_ANSWERED_ALREADY, "call answered already")
                            : result(CALL_ENDED_ALREADY, "call ended already");
                }
                json.addProperty("callStatus", device.callStatus);
                json.addProperty("verFlag", 1);
                return json;
            case "/api/device/intercom/bellVoice":
                if ("POST".equals(method)) {
                    device.auOut = Integer.parseInt(p.get("auOut"));
                }
                json.addProperty("auOut", device.auOut);
                return json;
            case "/api/device/alarmhost/voiceState":
                // Both sound values follow only the mute flag, and active is always 1.
                json.addProperty("soundEnable", device.mute ? 0 : 1);
                json.addProperty("soundStatus", device.mute ? 0 : 1);
                json.addProperty("active", 1);
                return json;
            case "/api/device/timeZone/set":
                device.timezone = p.get("tzValue");
                device.timeZoneCode = Integer.parseInt(p.get("tzCode"));
                return json;
            case "/api/device/language/set":
                device.language = p.get("language");
                return json;
            case "/api/device/config/save":
                device.safeModePlans = JsonParser.parseString(p.get("config")).getAsJsonArray();
                return json;
            case "/api/device/safeMode/plans":
                json.add("plans", device.safeModePlans);
                return json;
            case "/api/device/hiddns":
                for (Device other : devices.values()) {
                    if (other != device && other.domain.equals(p.get("domain"))) {
                        return result(DOMAIN_TAKEN, "domain already in use");
                    }
                }
                device.domain = p.get("domain");
                device.mappingMode = Integer.parseInt(p.get("upnpMappingMode"));
                if (device.mappingMode == 1) {
                    device.manualServerPort = Integer.parseInt(p.get("cmdPort"));
                    device.manualHttpPort = Integer.parseInt(p.get("httpPort"));
                }
                // The domain now leads to the station, on the server port of its mapping.
                HCNetSDK.getInstance().mapAddress(device.domain, device.mappingMode == 1 ? device.manualServerPort : device.sdkPort,
                        "127.0.0.1", device.sdkPort);
                return json;
            default:
                // Commands without their own case only store their parameters (other than
                // sessionId and deviceSerial) in values. Of these, only isShow is read back, by
                // cameraJson, so the rest change nothing the app sees.
                for (Map.Entry<String, String> entry : p.entrySet()) {
                    if (!entry.getKey().equals("sessionId") && !entry.getKey().equals("deviceSerial")) {
                        device.values.put(entry.getKey(), entry.getValue());
                    }
                }
                return json;
        }
    }

    /** An ISAPI request relayed to a door station: "METHOD /ISAPI/...?query\r\nbody". */
    private JsonObject transmission(Account account, Map<String, String> p) {
        Device device = ownDevice(account, p.get("deviceSerial"));
        if (device == null) {
            return result(DEVICE_NOT_EXIST, "device not exist");
        }
        String data = p.get("data") == null ? "" : p.get("data");
        int lineEnd = data.indexOf("\r\n");
        String line = lineEnd < 0 ? data : data.substring(0, lineEnd);
        String body = lineEnd < 0 ? "" : data.substring(lineEnd + 2);
        String[] parts = line.split(" ", 2);
        String method = parts[0];
        String path = parts.length > 1 ? parts[1].split("\\?")[0] : "";
        boolean put = "PUT".equals(method);
        JsonElement in = body.trim().isEmpty() ? null : JsonParser.parseString(body);
        JsonObject object = in != null && in.isJsonObject() ? in.getAsJsonObject() : new JsonObject();
        JsonElement answer = null;
        switch (path) {
            case "/ISAPI/System/deviceInfo":
                if (put) {
                    if (object.has("deviceName")) {
                        device.name = object.get("deviceName").getAsString();
                    }
                } else {
                    JsonObject info = new JsonObject();
                    info.addProperty("deviceName", device.name);
                    info.addProperty("deviceID", device.serial);
                    info.addProperty("deviceDescription", "door station");
                    info.addProperty("firmwareVersion", device.firmware);
                    info.addProperty("firmwareReleasedDate", "");
                    info.addProperty("macAddress", macOf(device.serial));
                    // The station's own address on its LAN, from the documentation range (nothing connects to it).
                    info.addProperty("ipAddress", "192.0.2." + (1 + Math.floorMod(device.serial.hashCode(), 254)));
                    answer = info;
                }
                break;
            case "/ISAPI/System/DeviceLanguage":
                if (put) {
                    device.language = object.get("language").getAsString();
                } else {
                    answer = single("language", device.language);
                }
                break;
            case "/ISAPI/System/time/timeZone":
                if (put) {
                    device.timezone = object.get("timezone").getAsString();
                } else {
                    answer = single("timezone", device.timezone);
                }
                break;
            case "/ISAPI/Custom/VideoIntercom/callParams":
                if (put) {
                    device.callEnable = object.get("enable").getAsBoolean();
                } else {
                    JsonObject call = new JsonObject();
                    call.addProperty("enable", device.callEnable);
                    answer = call;
                }
                break;
            case "/ISAPI/Custom/VideoIntercom/bellParams":
                if (put) {
                    device.bellEnable = object.get("enable").getAsBoolean();
                    if (object.has("ringDuration") && !object.get("ringDuration").isJsonNull()) {
                        device.ringDuration = object.get("ringDuration").getAsInt();
                    }
                } else {
                    JsonObject bell = new JsonObject();
                    bell.addProperty("enable", device.bellEnable);
                    bell.addProperty("ringDuration", device.ringDuration);
                    answer = bell;
                }
                break;
            case "/ISAPI/Custom/VideoIntercom/locksParams":
                if (put) {
                    if (in == null || !in.isJsonArray()) {
                        // A body that is not a JSON array is refused with statusCode 4, and the
                        // locks stay as they were.
                        return status(4);
                    }
                    device.locks = in.getAsJsonArray();
                } else {
                    answer = device.locks;
                }
                break;
            case "/ISAPI/Custom/VideoIntercom/unlock":
                device.unlocks++;
                device.callStatus = 1;
                break;
            case "/ISAPI/VideoIntercom/callerInfo": {
                // The caller is the door station itself (device type 1) with the locks it has.
                JsonObject caller = new JsonObject();
                caller.addProperty("devType", 1);
                caller.addProperty("zoneNo", 0);
                caller.addProperty("buildingNo", 0);
                caller.addProperty("unitNo", 0);
                int inUse = 0;
                for (JsonElement lock : device.locks) {
                    inUse += lock.getAsJsonObject().get("enable").getAsBoolean() ? 1 : 0;
                }
                caller.addProperty("lockNum", inUse);
                answer = caller;
                break;
            }
            case "/ISAPI/VideoIntercom/muteControl":
                // A body without mute unmutes the station.
                device.mute = object.has("mute") && object.get("mute").getAsBoolean();
                break;
            case "/ISAPI/System/onlineUpgrade/upgrade":
                if (!device.hasNewFirmware()) {
                    return status(4);
                }
                device.upgradeState = UPGRADE_STAGES[0];
                device.upgradePercent = 25;
                break;
            case "/ISAPI/Custom/VideoIntercom/upgradeStatus": {
                JsonObject upgrade = new JsonObject();
                upgrade.addProperty("status", device.upgradeState);
                upgrade.addProperty("percent", device.upgradePercent);
                answer = upgrade;
                // Each look at a running upgrade finds it a stage further on; at the last the station runs the new firmware.
                int stage = Arrays.asList(UPGRADE_STAGES).indexOf(device.upgradeState);
                // One stage passes per status request, not with time. Upgrade sets downloading at
                // 25. The next polls answer 25, 50 and 75, each advancing the stage. The poll that
                // reaches success (100) installs the published firmware, and later polls keep
                // answering success 100.
                if (stage >= 0 && stage < UPGRADE_STAGES.length - 1) {
                    device.upgradeState = UPGRADE_STAGES[stage + 1];
                    device.upgradePercent = (stage + 2) * 100 / UPGRADE_STAGES.length;
                    if (stage + 1 == UPGRADE_STAGES.length - 1) {
                        device.firmware = device.publishedFirmware;
                    }
                }
                break;
            }
            case "/ISAPI/System/factoryReset":
                device.factoryReset();
                break;
            case "/ISAPI/System/diagnosedData/sendToEmail":
                // No diagnostic mail is sent. The request only answers statusCode 1.
                break;
            default:
                // Only the ISAPI paths above are known to this stub; any other path gets
                // statusCode 4.
                return status(4);
        }
        if (answer == null) {
            // A PUT or command without an answer gets statusCode 1. A query has its answer
            // serialized as a JSON string under data.
            return status(1);
        }
        JsonObject json = ok();
        json.addProperty("data", GSON.toJson(answer));
        return json;
    }

    private static JsonObject status(int statusCode) {
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", statusCode);
        JsonObject json = ok();
        json.addProperty("data", GSON.toJson(status));
        return json;
    }

    private static JsonObject single(String key, String value) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        return json;
    }

    private static String macOf(String serial) {
        // The address is the serial's hash behind 02:00, so one serial always gets the same MAC.
        int hash = serial.hashCode();
        return String.format("02:00:%02x:%02x:%02x:%02x",
                (hash >>> 24) & 0xff, (hash >>> 16) & 0xff, (hash >>> 8) & 0xff, hash & 0xff);
    }

    /** A PNG showing the code, for the verify-code login screen. */
    private static byte[] codeImage(String code) {
        try {
            BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 120, 40);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
            g.drawString(code, 10, 28);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion
}
