/*
 * Formats millisecond timestamps with a per-thread reused SimpleDateFormat and tests whether a
 * timestamp falls within the current local day. getFormat keeps one formatter per thread and
 * re-applies the requested pattern on every call, so each call to formatMillis(long, String)
 * leaves that thread's formatter set to the last pattern used. isToday builds its window from
 * startOfToday plus one calendar day.
 */
package com.zaldemex.beebird.device.bleDevice.a108.utils;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, and the pattern
     * is swapped in place rather than caching one instance per pattern.
     */
    private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<>();

    /**
     * 获取线程缓存的{@link SimpleDateFormat}
     *
     * @param pattern 时间日期格式
     * @return 应用了该格式的{@link SimpleDateFormat}
     */
    private static SimpleDateFormat getFormat(String pattern) {
        SimpleDateFormat format = formatCache.get();
        if (format == null) {
            // The default locale is captured when a thread first uses the formatter; applyPattern
            // on later calls keeps that locale.
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            formatCache.set(format);
        } else {
            format.applyPattern(pattern);
        }

        return format;
    }

    public static String formatMillis(long millis, @NonNull String pattern) {
        return formatMillis(millis, getFormat(pattern));
    }

    public static String formatMillis(long millis, @NonNull DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * 获取今天0点时间戳
     *
     * @return 今天0点时间戳
     */
    private static long startOfToday() {
        // Uses the default time zone, so "midnight" is local midnight.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * 是否为今天
     *
     * @param millis 毫秒时间戳
     * @return true: 今天  false: 非今天
     */
    public static boolean isToday(long millis) {
        long start = startOfToday();
        final Calendar end = Calendar.getInstance();
        end.setTimeInMillis(start);
        // Adding one DAY_OF_MONTH instead of 86,400,000 ms keeps the end at the next midnight on
        // 23- or 25-hour daylight-saving days.
        end.add(Calendar.DAY_OF_MONTH, 1);
        // The window runs from local midnight to the next calendar midnight.
        return millis >= start && millis < end.getTimeInMillis();
    }

}
