/*
 * Turns epoch-millisecond timestamps into display text. The text is relative ("just now", "n
 * minutes ago", yesterday, weekday) or a formatted date, based on how far the time is from now and
 * from local midnight. Labels come from string resources through UIUtils. Every pattern goes
 * through SimpleDateFormat with the default locale.
 */
package com.zaldemex.beebird.util;

import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(long millis) {
        return formatDateByPattern(millis, "yyyy.MM.dd");
    }

    /**
     * Whole elapsed seconds pick the unit, and the count is truncated. Example: 90 s gives 1
     * minute and 7,200 s gives 2 hours; anything from 86,400 s up is shown in days.
     */
    public static String formatTimeAgo(long passedMillis) {

        long curTime = System.currentTimeMillis();

        long passed = (curTime - passedMillis) / 1000;

        String timeInfo;
        if (passed < 60) {
            timeInfo = UIUtils.getString(R.string.device_location_update_time_just_now);
        } else if (passed < 3600) {
            timeInfo = UIUtils.getString(R.string.device_location_update_time_minute_before, passed / 60);
        } else if (passed < 86400) {
            timeInfo = UIUtils.getString(R.string.device_location_update_time_hour_before, passed / 3600);
        } else {
            timeInfo = UIUtils.getString(R.string.device_location_update_time_day_before, passed / 86400);
        }

        return timeInfo;
    }

    /**
     * Today or later shows only HH:mm. From yesterday's midnight up to today's midnight, the
     * yesterday label comes before HH:mm. Anything earlier gets the full date-and-time pattern.
     */
    public static String formatChatTime(long passedMillis) {
        Date target = new Date(passedMillis);
        Date current = new Date();
        Date today;

        String timeInfo;

        // Clearing the hour, minute, second and millisecond fields of the current local time gives
        // today's midnight, the boundary for every comparison below.
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);
        today = todayCalendar.getTime();

        Date yesterday = new Date(today.getTime() - 1000 * 3600 * 24);
        if (target.before(today)) {
            if (target.before(yesterday)) {
                timeInfo = formatDateByPattern(passedMillis, "yy年MM月dd日 HH:mm");
            } else {
                timeInfo = UIUtils.getString(R.string.time_yesterday) + formatDateByPattern(passedMillis, "HH:mm");
            }
        } else {
            timeInfo = formatDateByPattern(passedMillis, "HH:mm");
        }

        return timeInfo;
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
     */
    public static String formatDateByPattern(long millis, String pattern) {
        Date eventTime = new Date(millis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        return simpleDateFormat.format(eventTime);
    }

    /**
     * Within an hour it shows "just now" (up to 60 s) or whole minutes; 3,601 s or more falls
     * through to the calendar-based branches.
     */
    public static String formatSmartTime(long millis, boolean isRegex) {
        long differenceTime = System.currentTimeMillis() - millis;

        long differenceSeconds = differenceTime / 1000;

        if (differenceSeconds <= 3600) {
            String formatTime;

            if (differenceSeconds <= 60) {
                formatTime = UIUtils.getString(R.string.time_just_now);
            } else {
                formatTime = UIUtils.getString(R.string.time_s_minute_before, differenceSeconds / 60);
            }

            return formatTime;
        } else {

            SimpleDateFormat timeFormat = null, dateTimeFormat = null;
            Date today;

            Date target = new Date(millis);
            Date current = new Date();

            String formatTime = "";

            Calendar todayCalendar = Calendar.getInstance();
            todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            todayCalendar.set(Calendar.MINUTE, 0);
            todayCalendar.set(Calendar.SECOND, 0);
            todayCalendar.set(Calendar.MILLISECOND, 0);
            today = todayCalendar.getTime();

            Date yesterday = new Date(today.getTime() - 1000 * 3600 * 24);
            Date tomorrow = new Date(today.getTime() + 1000 * 3600 * 24);
            if (target.before(today)) { // target is yesterday or before
                if (!target.before(yesterday)) {
                    return UIUtils.getString(R.string.time_yesterday);
                } else if (isWithinLastWeek(target, tomorrow)) {
                    return getWeekdayName(target);
                } else {
                    // Before yesterday and more than one week ago
                    dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    formatTime = dateTimeFormat.format(target);
                }
            } else {
                // Targets from today's midnight onward, including future times, show only the
                // clock time.
                timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                formatTime = timeFormat.format(target);
            }

            return formatTime;
        }
    }

    // 判断target是否在最近一周之内
    private static boolean isWithinLastWeek(Date target, Date now) {
        // Calendar.add subtracts seven calendar days from now, and the check is strict: a target
        // exactly on that boundary is not within the week.
        Calendar oneWeekAgo = Calendar.getInstance();
        oneWeekAgo.setTime(now);
        oneWeekAgo.add(Calendar.DATE, -7);
        return oneWeekAgo.getTime().getTime() < target.getTime();
    }

    public static String getWeekdayName(Date target) {
        // Sunday to Saturday, indexed by Calendar.DAY_OF_WEEK - 1
        String[] weekdayName = {
                UIUtils.getString(R.string.time_sunday),
                UIUtils.getString(R.string.time_monday),
                UIUtils.getString(R.string.time_tuesday),
                UIUtils.getString(R.string.time_wednesday),
                UIUtils.getString(R.string.time_thursday),
                UIUtils.getString(R.string.time_friday),
                UIUtils.getString(R.string.time_saturday)
        };
        Calendar cal = Calendar.getInstance();
        cal.setTime(target);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives array indexes 0
        // to 6.
        return weekdayName[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
