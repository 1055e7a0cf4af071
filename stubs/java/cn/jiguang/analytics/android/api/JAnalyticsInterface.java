/*
 * Stand-in for the unserved JAnalytics SDK (cn.jiguang.analytics): no statistics server is reached.
 * Events are recorded on the device, one JSON object a line, in files/janalytics_events.log (and
 * logged in debug mode); initCrashHandler records uncaught exceptions there as "crash" events before
 * passing them on to the previous handler.
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class JAnalyticsInterface {

    private static final String TAG = "JAnalyticsStandIn";
    static final String FILE_NAME = "janalytics_events.log";

    private static volatile boolean debugMode;
    private static volatile Context appContext;
    private static volatile int reportPeriodSeconds;
    private static volatile boolean crashHandlerSet;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** 0 reports each event at once; the stand-in records every event at once either way. */
    public static void setAnalyticsReportPeriod(Context context, int periodSeconds) {
        reportPeriodSeconds = periodSeconds;
    }

    public static synchronized void initCrashHandler(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (crashHandlerSet) {
            return;
        }
        crashHandlerSet = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("type", "crash");
            fields.put("thread", thread.getName());
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            fields.put("stack", trace.toString());
            record(fields);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    public static void onEvent(Context context, Event event) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("type", event.type());
        fields.put("event_id", event.getEventId());
        event.putFields(fields);
        if (!event.getExtMap().isEmpty()) {
            fields.put("extra", new JSONObject(event.getExtMap()));
        }
        record(fields);
    }

    private static synchronized void record(Map<String, Object> fields) {
        fields.put("time", System.currentTimeMillis());
        String line = new JSONObject(fields).toString();
        if (debugMode) {
            Log.d(TAG, line);
        }
        Context context = appContext;
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "cannot record event", e);
        }
    }
}
