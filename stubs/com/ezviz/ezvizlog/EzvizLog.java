// Stand-in for the event-log library: events are kept as JSON lines and posted to the log server the app sets, on a timer.
package com.ezviz.ezvizlog;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Events are kept in memory, capped at MAX_PENDING, and posted by a fixed-delay timer as
 * newline-joined JSON to the URL given to setLogServer. The timer exists only after onCreate, and
 * until enable(true) is called every event counts as blacklisted, so nothing is kept.
 */
public final class EzvizLog {
    /** At most this many events wait for the server; older ones are dropped first. */
    static final int MAX_PENDING = 1000;
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static final String LIFECYCLE_ID = UUID.randomUUID().toString().replace("-", "");

    public static final class Options {
        final Boolean log;
        final Set<String> blacklist;
        final Integer clientType;
        final Boolean clientTypeInHeader;
        final Long timerInterval;

        Options(Builder builder) {
            log = builder.log;
            blacklist = builder.blacklist;
            clientType = builder.clientType;
            clientTypeInHeader = builder.clientTypeInHeader;
            timerInterval = builder.timerInterval;
        }

        public static final class Builder {
            private Boolean log;
            private Set<String> blacklist;
            private Integer clientType;
            private Boolean clientTypeInHeader;
            private Long timerInterval;

            /** Whether each event is also written to the Android log. */
            public Builder log(boolean log) {
                this.log = log;
                return this;
            }

            /** Event system names that are never kept. */
            public Builder blacklist(String... names) {
                blacklist = new HashSet<>(Arrays.asList(names));
                return this;
            }

            public Builder clientType(int clientType, boolean inHeader) {
                this.clientType = clientType;
                this.clientTypeInHeader = inHeader;
                return this;
            }

            /** How often pending events are posted, in milliseconds. */
            public Builder timerInterval(long millis) {
                this.timerInterval = millis;
                return this;
            }

            public Options build() {
                return new Options(this);
            }
        }
    }

    private static final List<String> pending = new ArrayList<>();
    private static volatile boolean enabled;
    private static boolean echo;
    private static Set<String> blacklist = Collections.emptySet();
    private static int clientType;
    private static long interval = 60_000;
    private static String hardwareCode;
    private static String userId;
    private static String sessionId;
    private static volatile String logServer;
    private static ScheduledExecutorService timer;
    private static ScheduledFuture<?> task;
    private static OkHttpClient client;

    private EzvizLog() {
    }

    public static Options.Builder optionsBuilder() {
        return new Options.Builder();
    }

    public static synchronized void onCreate(Context context, String hardware, Options options) {
        hardwareCode = hardware;
        client = new OkHttpClient();
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "EzvizLog");
            thread.setDaemon(true);
            return thread;
        });
        setOptions(options);
    }

    /** Applies the options that are set; the others keep their values. */
    public static synchronized void setOptions(Options options) {
        if (options.log != null) {
            echo = options.log;
        }
        if (options.blacklist != null) {
            blacklist = options.blacklist;
        }
        if (options.clientType != null) {
            clientType = options.clientType;
        }
        if (options.timerInterval != null && options.timerInterval > 0) {
            interval = options.timerInterval;
        }
        schedule();
    }

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static synchronized void setLogServer(String url) {
        logServer = url;
    }

    public static synchronized void login(String user, String session) {
        userId = user;
        sessionId = session;
    }

    public static synchronized void logout() {
        userId = null;
        sessionId = null;
    }

    /** One id for this run of the app, sent with every event. */
    public static String getLifecycleId() {
        return LIFECYCLE_ID;
    }

    public static void log(HCEvent event) {
        if (event != null && !blacklisted(event.systemName)) {
            JsonObject json = GSON.toJsonTree(event).getAsJsonObject();
            keep(json);
        }
    }

    /** Lines that are already formatted reports. */
    public static void log(String[] lines) {
        for (String line : lines) {
            if (line != null) {
                JsonObject json = new JsonObject();
                json.addProperty("systemName", "app_report");
                json.addProperty("t", System.currentTimeMillis());
                json.addProperty("data", line);
                keep(json);
            }
        }
    }

    /** Events that belong together share one group id. */
    public static void group(HCEvent... events) {
        group(Arrays.asList(events));
    }

    public static void group(List<? extends HCEvent> events) {
        String groupId = UUID.randomUUID().toString().replace("-", "");
        for (HCEvent event : events) {
            if (event != null && !blacklisted(event.systemName)) {
                JsonObject json = GSON.toJsonTree(event).getAsJsonObject();
                json.addProperty("groupId", groupId);
                keep(json);
            }
        }
    }

    private static synchronized boolean blacklisted(String name) {
        return !enabled || blacklist.contains(name);
    }

    private static synchronized void keep(JsonObject json) {
        json.addProperty("lid", LIFECYCLE_ID);
        json.addProperty("clientType", clientType);
        if (hardwareCode != null) {
            json.addProperty("hardwareCode", hardwareCode);
        }
        if (userId != null) {
            json.addProperty("userId", userId);
        }
        String line = json.toString();
        if (echo) {
            android.util.Log.d("EzvizLog", line);
        }
        pending.add(line);
        while (pending.size() > MAX_PENDING) {
            pending.remove(0);
        }
    }

    private static synchronized void schedule() {
        if (timer == null) {
            return;
        }
        if (task != null) {
            task.cancel(false);
        }
        task = timer.scheduleWithFixedDelay(EzvizLog::upload, interval, interval, TimeUnit.MILLISECONDS);
    }

    /** Posts the pending events as JSON lines; on failure they wait for the next round. */
    private static void upload() {
        String server = logServer;
        List<String> batch;
        String session;
        synchronized (EzvizLog.class) {
            if (server == null || pending.isEmpty() || client == null) {
                return;
            }
            batch = new ArrayList<>(pending);
            session = sessionId;
        }
        Request.Builder request = new Request.Builder().url(server)
                .post(RequestBody.create(TEXT, String.join("\n", batch)));
        if (session != null) {
            request.header("sessionId", session);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (response.isSuccessful()) {
                synchronized (EzvizLog.class) {
                    pending.subList(0, Math.min(batch.size(), pending.size())).clear();
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            android.util.Log.w("EzvizLog", "upload failed: " + e.getMessage());
        }
    }
}
