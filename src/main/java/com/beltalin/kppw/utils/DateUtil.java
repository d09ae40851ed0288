/*
 * Provides static helpers that format, parse and compare dates and times held as millisecond
 * timestamps, Date objects or strings in patterns such as "yyyy-MM-dd HH:mm:ss" and "yyyy-M-dd".
 * The static initializer builds the shared SimpleDateFormat fields, which formatMillis,
 * formatDate, addDaysFormatted and formatShortDate then use. Durations are written into a shared
 * char buffer: digitWidth and appendUnit lay out each unit, formatSignedDuration fills the buffer,
 * and appendDuration and printDuration copy the result out while holding bufferLock. Relative
 * descriptions such as timeAgo and formatRelativeDay measure a timestamp against the current wall
 * clock.
 */
package com.beltalin.kppw.utils;

import android.os.SystemClock;

import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Fallback pattern for formatMillis and formatDate when they are passed a null format.
     */
    private static SimpleDateFormat defaultFormat;
    private static SimpleDateFormat dateTimeMinuteFormat;
    private static SimpleDateFormat dateTime12HourFormat;
    private static SimpleDateFormat chineseDateFormat;
    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat compactDateFormat;
    private static SimpleDateFormat shortYearChineseDateFormat;
    private static SimpleDateFormat chineseMonthFormat;
    private static SimpleDateFormat monthDayFormat;
    private static SimpleDateFormat timeFormat;
    private static SimpleDateFormat compactDateTimeFormat;
    private static SimpleDateFormat dottedDateFormat;
    private static SimpleDateFormat dottedDateTimeFormat;
    private static int timestampLength;

    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 3600;
    private static final int SECONDS_PER_DAY = 86400;
    /**
     * Guards buffer; formatSignedDuration writes into buffer and may replace it, so every read or
     * write of buffer has to happen inside one synchronized block on this lock.
     */
    private static final Object bufferLock;
    /**
     * Scratch output for formatSignedDuration. Its initial 24 chars cover the longest unpadded
     * result, "+999d23h59m59s999ms", which is 19 chars.
     */
    private static char buffer[];
    /**
     * This is 999 days plus 23h59m59.999s in milliseconds, so after clamping the day count never
     * needs more than the three digits appendUnit can write.
     */
    private static final long MAX_DURATION_MILLIS = 86399999999L;

    private static String formatMillis(SimpleDateFormat format, long timeMillis) {
        long time;
        // A zero or negative timestamp is replaced by the current time, so 0 formats as "now"
        // rather than as the epoch.
        if(timeMillis <= 0L)
            time = System.currentTimeMillis();
        else
            time = timeMillis;
        if(format == null)
            return defaultFormat.format(new Date(time));
        else
            return format.format(new Date(time));

    }

    private static String formatDate(SimpleDateFormat format, Date date) {
        Date d;
        // A null date formats the current moment, which matches formatMillis treating a
        // non-positive time as now.
        if(date == null) {
            d = new Date();
        } else {
            d = date;
        }
        if(format == null) {
            return defaultFormat.format(d);
        }
        return format.format(d);
    }

    /**
     * Chooses one of three shapes: "H:mm" when the day-of-month matches today's, a count followed
     * by an escaped suffix when today's day-of-month is 1 to 6 ahead, and otherwise year, month
     * and day joined by escaped separators. Any exception yields "".
     */
    private static String formatRelativeDay(long date) {
        try {
            Calendar dateCal = Calendar.getInstance();
            Calendar nowCal = Calendar.getInstance();
            dateCal.setTimeInMillis(date);
            int c_hour = dateCal.get(Calendar.HOUR_OF_DAY);
            int c_minute = dateCal.get(Calendar.MINUTE);
            int c_day = dateCal.get(Calendar.DAY_OF_MONTH);
            // MONTH is zero-based.
            int c_month = dateCal.get(Calendar.MONTH);
            int c_year = dateCal.get(Calendar.YEAR);
            // Only the minute is zero-padded, so 9:05 prints as "9:05" and the hour has no leading
            // zero.
            if(nowCal.get(Calendar.DAY_OF_MONTH) == c_day)
                if(c_minute < 10)
                    return new StringBuilder(String.valueOf(c_hour)).append(":0").append(c_minute).toString();
                else
                    return new StringBuilder(String.valueOf(c_hour)).append(":").append(c_minute).toString();
            // The difference uses only DAY_OF_MONTH values. For example, today being the 20th and
            // c_day being 17 gives "3" followed by the escaped suffix.
            if(nowCal.get(Calendar.DAY_OF_MONTH) - c_day < 7 && nowCal.get(Calendar.DAY_OF_MONTH) - c_day > 0)
                return new StringBuilder(String.valueOf(nowCal.get(Calendar.DAY_OF_MONTH) - c_day)).append("\u5929\u524D").toString();
            else
                return new StringBuilder(String.valueOf(c_year)).append("\u5E74").append(c_month + 1).append("\u6708").append(c_day).append("\u65E5").toString();
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * The Date overload calls getTime outside any try, so a null date throws NullPointerException
     * instead of returning "".
     */
    private static String formatRelativeDay(Date date) {
        return formatRelativeDay(date.getTime());
    }

    /**
     * Returns the current date shifted by dayOffset whole days, in "yyyy-M-dd" form (month
     * unpadded, day padded). For example, offset -15 gives the date 15 days ago. The time of day
     * is lost, which isAfterDayOffset and isWithinDays depend on when they parse the result back
     * to midnight.
     */
    private static String formatDayOffset(int dayOffset) {
        try {
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-M-dd");
            Date date = new Date(System.currentTimeMillis());
            Long time = Long.valueOf(date.getTime() / 1000L + dayOffset * SECONDS_PER_DAY);
            date.setTime(time.longValue() * 1000L);
            String after = formatDate.format(date);
            return after;
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * Produces "HH:mm:ss" with each part zero-padded to two digits. Hours are not capped, so 100
     * hours gives "100:00:00". Example: 3725000 ms gives seconds 3725, minutes 62 and hours 1.
     * Since seconds is at least 60, minutes becomes 62 % 60 = 2, then seconds becomes 5, so the
     * output is "01:02:05".
     */
    private static String formatDuration(long duration) {
        long seconds = duration / 1000L;
        long minutes = seconds / 60L;
        long hours = minutes / 60L;
        if(minutes < 60L)
            hours = 0L;
        if(seconds >= 60L)
            minutes %= 60L;
        else
            minutes = 0L;
        seconds %= 60L;
        StringBuilder timeText = new StringBuilder();
        // The ternary mixes a String and a Long, so append(Object) is the overload chosen. Both
        // branches print digits only.
        timeText.append(hours <= 9L ? new StringBuilder("0").append(hours).toString() : Long.valueOf(hours));
        timeText.append(":");
        timeText.append(minutes <= 9L ? new StringBuilder("0").append(minutes).toString() : Long.valueOf(minutes));
        timeText.append(":");
        timeText.append(seconds <= 9L ? new StringBuilder("0").append(seconds).toString() : Long.valueOf(seconds));
        return timeText.toString();
    }

    /**
     * Returns whole days from enddate to startdate, positive when startdate is later. Both strings
     * must match "yyyy-M-dd". A parse failure prints the stack trace and returns -1.
     */
    private static long daysBetween(String startdate, String enddate) {
        long preTime;
        long endTime;
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-M-dd");
        Date sdate = null;
        Date date = null;
        try {
            sdate = sd.parse(startdate);
            date = sd.parse(enddate);
            preTime = sdate.getTime();
            endTime = date.getTime();
            // The divisor is 86400000, one day in milliseconds. Long division truncates toward
            // zero, so 36 hours counts as 1 day.
            return (preTime - endTime) / 0x5265c00L;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @SuppressWarnings("unused")
	private static boolean isAfterDayOffset(int dayOffset) {
        Long pretime;
        String startdate = formatDayOffset(dayOffset);
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
        try
        {
            date = sdf.parse(startdate);
            pretime = Long.valueOf(date.getTime());
        }catch(ParseException e)
        {e.printStackTrace();return false;}
        Date sdate = null;
        Date sdate2 = null;
        Calendar cal1 = Calendar.getInstance();
        sdate = new Date(pretime.longValue());
        cal1.setTime(sdate);
        Calendar cal2 = Calendar.getInstance();
        sdate2 = new Date(System.currentTimeMillis());
        cal2.setTime(sdate2);
        return cal2.after(cal1);
    }

    @SuppressWarnings("unused")
	private static boolean isWithinDays(String startdate, int dayOffset) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
        try
        {
            Long starttime = Long.valueOf(sdf.parse(startdate).getTime());
            String predate = formatDayOffset(dayOffset);
            Long pretime = Long.valueOf(sdf.parse(predate).getTime());
            Date sdate = null;
            Date sdate2 = null;
            Calendar cal1 = Calendar.getInstance();
            sdate = new Date(starttime.longValue());
            cal1.setTime(sdate);
            Calendar cal2 = Calendar.getInstance();
            sdate2 = new Date(pretime.longValue());
            cal2.setTime(sdate2);
            // Both debug lines print month+1 and day-of-month, because Calendar.MONTH is
            // zero-based.
            System.out.println("DateUtil:before" + (cal1.get(Calendar.MONTH) + 1) + "-" + cal1.get(Calendar.DAY_OF_MONTH));
            System.out.println("DateUtil:before" + (cal2.get(Calendar.MONTH) + 1) + "-" + cal2.get(Calendar.DAY_OF_MONTH));
            return cal2.after(cal1);
        }
        catch(Exception e) {e.printStackTrace();}return false;
    }

    /**
     * Signed difference in whole days, from minus to, truncated toward zero, so -1.5 days gives
     * -1.
     */
    private static long diffDays(long from, long to) {
        return (from - to) / 0x5265c00L;
    }

    public static void main(String args[]) {
        System.out.println(isWithinDays("2014-3-25", -15));
    }

    @SuppressWarnings("unused")
	private static String currentDateTime() {
        return formatMillis(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), System.currentTimeMillis());
    }

    /**
     * Formats the current time and parses it back, so both sides go through the same pattern
     * before their days are compared.
     */
    private static boolean isToday(String datetime) {
    	boolean relative = false;
        String today = formatMillis(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), System.currentTimeMillis());
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
	        Calendar pre = Calendar.getInstance();
	        Date predate = fm.parse(datetime);
	        pre.setTime(predate);
	        Calendar today2 = Calendar.getInstance();
	        Date nowdate = fm.parse(today);
	        today2.setTime(nowdate);
	        // The year is compared too, so the same day in another year does not match. An
	        // unparsable input leaves the result false.
	        if(pre.get(Calendar.DAY_OF_YEAR) == today2.get(Calendar.DAY_OF_YEAR) && pre.get(Calendar.YEAR) == today2.get(Calendar.YEAR))
	            relative = true;
        }catch(Exception e) {
            e.printStackTrace();
        }
        // A null or empty datetime returns false here. That input already failed to parse above,
        // and the exception was printed.
        if(datetime == null || datetime.length() <= 0)
            return false;
        else
            return relative;
    }

    /**
     * Returns the width of a field: `unitWidth` chars for the unit plus 1 to 3 digits. It returns 0
     * when the field is leading (append false) and the value is zero. A larger `minDigits` forces
     * more digits. For example, 5 with append true and minDigits 3 gives unitWidth + 3.
     */
    private static int digitWidth(int value, int unitWidth, boolean append, int minDigits) {
        int count = unitWidth;
        if(value <= 99 && (!append || minDigits < 3)) {
            if(value <= 9 && (!append || minDigits < 2)) {
                if(!append && value <= 0)
                    return 0;
                else
                    return count + 1;
            } else {
                return count + 2;
            }
        } else {
            return count + 3;
        }
    }

    /**
     * Writes the value followed by unit at index pos and returns the next free index. Nothing
     * is written when always is false and value is 0. The tens digit is also written whenever a
     * hundreds digit was written, so 105 gives "105" rather than "15". Values above 999 are not
     * supported.
     */
    private static int appendUnit(char buf[], int value, char unit, int pos, boolean always, int minDigits) {
        int p = pos;
        int rest = value;
        int start = p;
        if(always || rest > 0) {
            if(always && minDigits >= 3 || rest > 99) {
                int digit = rest / 100;
                buf[p] = (char)(digit + 48);
                p++;
                rest -= digit * 100;
            }
            if(always && minDigits >= 2 || rest > 9 || start != p) {
                int digit = rest / 10;
                buf[p] = (char)(digit + 48);
                p++;
                rest -= digit * 10;
            }
            buf[p] = (char)(rest + 48);
            p++;
            buf[p] = unit;
            p++;
        }
        return p;
    }

    /**
     * Writes a duration such as "+1h2m3s4ms" into buffer and returns how many chars are used.
     * Callers must hold bufferLock. With fieldLen 0 there is no padding. Trace for 3723004 ms: ms
     * = 4 and seconds = 3723, giving hours 1 with 123 s left, then minutes 2 with 3 s left. Days
     * are skipped because they are zero and leading, and each later unit is written, giving
     * "+1h2m3s4ms", 10 chars.
     */
    private static int formatSignedDuration(long duration, int fieldLen) {
        int bufferLength = buffer.length;
        // The buffer only grows when a padded field is requested, and the array is replaced rather
        // than resized. Callers must read buffer after this call, never keep an earlier reference
        // to it.
        if(bufferLength < fieldLen)
            buffer = new char[fieldLen];
        char[] buf = buffer;
        int days;
        int hours;
        int minutes;
        int seconds;
        int milliseconds;
        int p;
        char sign;
        // Zero has no sign or units: it is fieldLen-1 spaces followed by "0". With fieldLen 0 the
        // loop exits at once and the result is "0", length 1.
        if(duration == 0L) {
            int p1 = 0;
            int m = fieldLen - 1;
            do {
                if(p1 >= m)
                    break;
                buf[p1++] = ' ';
            } while(true);
            buf[p1] = '0';
            return p1 + 1;
        } else
        if(duration > 0L) {
            sign = '+';
        } else {
            sign = '-';
            // The sign is stored separately, and the rest of the work uses the absolute value.
            duration = -duration;
        }
        if(duration > MAX_DURATION_MILLIS)
            duration = MAX_DURATION_MILLIS;
        days = 0;
        hours = 0;
        minutes = 0;
        seconds = 0;
        // Milliseconds are taken before the seconds are split, so they stay in 0..999.
        milliseconds = (int)(duration % 1000L);
        seconds += (int)Math.floor(duration / 1000L);
        if(seconds > SECONDS_PER_DAY) {
            days = seconds / SECONDS_PER_DAY;
            seconds -= SECONDS_PER_DAY * days;
        }
        if(seconds > SECONDS_PER_HOUR) {
            hours = seconds / SECONDS_PER_HOUR;
            seconds -= SECONDS_PER_HOUR * hours;
        }
        if(seconds > SECONDS_PER_MINUTE) {
            minutes = seconds / SECONDS_PER_MINUTE;
            seconds -= SECONDS_PER_MINUTE * minutes;
        }
        p = 0;
        // With a nonzero fieldLen, each unit's width is worked out ahead of time so that leading
        // spaces right-align the text in fieldLen columns. A unit that follows a written unit gets
        // the two-digit minimum, and milliseconds get three.
        if(fieldLen != 0) {
            int dayWidth;
            int hourWidth;
            int minuteWidth;
            int secondWidth;
            int millisWidth;
            dayWidth = digitWidth(days, 1, false, 0);
            hourWidth = digitWidth(hours, 1, dayWidth > 0, 2);
            minuteWidth = digitWidth(minutes, 1, dayWidth + hourWidth > 0, 2);
            secondWidth = digitWidth(seconds, 1, (dayWidth + hourWidth + minuteWidth) > 0, 2);
            millisWidth = digitWidth(milliseconds, 2, true, dayWidth + hourWidth + minuteWidth + secondWidth > 0 ? 3 : 0) + 1;
            int o;
            for(o = 0; o < fieldLen - (dayWidth + hourWidth + minuteWidth + secondWidth + millisWidth); o++)
            {
            	buf[p] = ' ';
            	p++;
            }
        }
        buf[p] = sign;
        p++;
        int start = p;
        // pad is 1 only when a field width was requested. Only then are later units zero-padded,
        // for example "+1h02m03s004ms" in place of "+1h2m3s4ms".
        int pad = fieldLen != 0 ? 1 : 0;
        p = appendUnit(buf, days, 'd', p, false, 0);
        // Once a larger unit has been written (p != start), each smaller unit is written even when
        // it is 0. Leading zero units are dropped, and the milliseconds are always written.
        p = appendUnit(buf, hours, 'h', p, p != start, pad == 0 ? 0 : 2);
        p = appendUnit(buf, minutes, 'm', p, p != start, pad == 0 ? 0 : 2);
        p = appendUnit(buf, seconds, 's', p, p != start, pad == 0 ? 0 : 2);
        p = appendUnit(buf, milliseconds, 'm', p, true, pad == 0 || p == start ? 0 : 3);
        // appendUnit only writes a one-char unit, so the 's' of "ms" is added here.
        buf[p] = 's';
        p++;
        return p;
    }

    /**
     * The format and the copy into builder happen under one lock, because another caller could
     * overwrite or replace buffer in between.
     */
    private static void appendDuration(long duration, StringBuilder builder) {
        int len;
        synchronized(bufferLock)
        {
        len = formatSignedDuration(duration, 0);
        builder.append(buffer, 0, len);
        return;
        }
    }

    private static void printDuration(long duration, PrintWriter pw, int fieldLen) {
        int len;
        synchronized(bufferLock)
        {
        // The `fieldLen` argument is not used; output is never padded.
        len = formatSignedDuration(duration, 0);
        pw.print(new String(buffer, 0, len));
        return;
        }
    }

    @SuppressWarnings("unused")
	private static void printDuration(long duration, PrintWriter pw) {
        printDuration(duration, pw, 0);
    }

    @SuppressWarnings("unused")
	private static void printOffsetDuration(long baseDuration, long offsetDuration, PrintWriter pw) {
        if(baseDuration == 0L) {
            pw.print("--");
            return;
        } else {
            printDuration(baseDuration - offsetDuration, pw, 0);
            return;
        }
    }

    @SuppressWarnings("unused")
	private static String describeUptimeTime(long when) {
        long offset = when - SystemClock.uptimeMillis();
        if(offset > 0L)
            return new StringBuilder(String.valueOf(when)).append(" (in ").append(offset).append(" ms)").toString();
        if(offset < 0L)
            return new StringBuilder(String.valueOf(when)).append(" (").append(-offset).append(" ms ago)").toString();
        else
            return new StringBuilder(String.valueOf(when)).append(" (now)").toString();
    }

    @SuppressWarnings("unused")
	private static String formatMonthDayTimeMillis(long millis) {
        Calendar c = Calendar.getInstance();
        // Negative inputs are returned as the raw number instead of a date.
        if(millis < 0L)
        {
            return Long.toString(millis);
        } else
        {
            c.setTimeInMillis(millis);
            // Each %t conversion consumes its own argument, so the calendar is passed once per
            // field, six times here and five in formatMonthDayTime.
            return String.format("%tm-%td %tH:%tM:%tS.%tL", new Object[] {
                c, c, c, c, c, c
            });
        }
    }

    @SuppressWarnings("unused")
	private static String formatMonthDayTime(long millis) {
        Calendar c = Calendar.getInstance();
        if(millis < 0L)
        {
            return Long.toString(millis);
        } else
        {
            c.setTimeInMillis(millis);
            return String.format("%tm-%td %tH:%tM:%tS", new Object[] {
                c, c, c, c, c
            });
        }
    }

    @SuppressWarnings("unused")
	private static String timeAgo(Date date) {
        if(date != null) {
            Long time = Long.valueOf(date.getTime());
            StringBuffer buf = new StringBuffer();
            long inter = System.currentTimeMillis() - time.longValue();
            long secs = (long)Math.floor(inter / 1000L);
            long mins = (long)Math.floor(inter / 60L / 1000F);
            long hrs = (long)Math.floor(inter / 60L / 60L / 1000F);
            long days = (long)Math.floor(inter / 24L / 60L / 60L / 1000F);
            if(days >= 0L && hrs >= 0L && mins >= 0L && secs >= 0L) {
        if(days > 0L)
            buf.append((new StringBuilder(String.valueOf(days))).append("\u5929").toString());
        else
        if(hrs > 0L) {
            if(hrs >= 24L)
                buf.append("1\u5929");
            else
                buf.append((new StringBuilder(String.valueOf(hrs))).append("\u5C0F\u65F6").toString());
        } else
        if(mins > 0L) {
            if(mins == 60L)
                buf.append("1\u5C0F\u65F6");
            else
                buf.append((new StringBuilder(String.valueOf(mins))).append("\u5206\u949F").toString());
        } else
        if(secs == 60L) {
            buf.append("1\u5206\u949F");
        } else {
        	if(secs >= 0 && secs <= 10) {
        		return "\u521A\u521A";
        	} else {
        		buf.append((new StringBuilder(String.valueOf(secs))).append("\u79D2").toString());
        	}
        }
        buf.append("\u524D");
        return buf.toString();
            }
            return "\u4E0D\u51C6\u786E";
        } else {
            return "";
        }
    }

    /**
     * Chooses the largest nonzero unit among days, hours, minutes and seconds and appends an
     * escaped unit suffix and then an escaped ending. Elapsed times of 0 to 10 seconds return a
     * separate fixed string. A future time makes the counts negative and returns another fixed
     * string. Example: 90000 ms ago gives secs 90 and mins 1, so the output is "1", the minute
     * suffix and the ending.
     */
    private static String timeAgo(long timeMillis) {
        StringBuffer buf = new StringBuffer();
        long inter = System.currentTimeMillis() - timeMillis;
        // secs uses integer division, while the other counts divide by a float before flooring, so
        // all of them truncate toward zero for elapsed times that are not negative.
        long secs = (long)Math.floor(inter / 1000L);
        long mins = (long)Math.floor(inter / 60L / 1000F);
        long hrs = (long)Math.floor(inter / 60L / 60L / 1000F);
        long days = (long)Math.floor(inter / 24L / 60L / 60L / 1000F);
        if(days >= 0L && hrs >= 0L && mins >= 0L && secs >= 0L) {
    if(days > 0L)
        buf.append((new StringBuilder(String.valueOf(days))).append("\u5929").toString());
    else
    if(hrs > 0L) {
        if(hrs >= 24L)
            buf.append("1\u5929");
        else
            buf.append((new StringBuilder(String.valueOf(hrs))).append("\u5C0F\u65F6").toString());
    } else
    if(mins > 0L) {
        if(mins == 60L)
            buf.append("1\u5C0F\u65F6");
        else
            buf.append((new StringBuilder(String.valueOf(mins))).append("\u5206\u949F").toString());
    } else
    if(secs == 60L)
        buf.append("1\u5206\u949F");
    else
    {
        if(secs >= 0L && secs <= 10L)
            return "\u521A\u521A";
        buf.append((new StringBuilder(String.valueOf(secs))).append("\u79D2").toString());
    }
    buf.append("\u524D");
    return buf.toString();
        }
        return "\u4E0D\u51C6\u786E";
    }

    /**
     * The checks are chained so that month and day are compared only when year and month already
     * match. Two dates one year apart on the same month and day are therefore different days.
     */
    private static boolean isSameDay(Date firstDate, Date secondDate) {
    	boolean isSameYear;
        boolean isSameMonth;
        boolean isSameDay;

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(firstDate);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(secondDate);
        isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        isSameDay = isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        return isSameDay;
    }

    private static boolean isSameDay(long firstLong, long secondLong) {
        Date firstDate = new Date(firstLong);
        Date secondDate = new Date(secondLong);
        boolean isSameDay = isSameDay(firstDate, secondDate);
        return isSameDay;
    }

    /**
     * Compares the given instant with the current time by calendar day in the default time zone,
     * not by a 24-hour window.
     */
    private static boolean isToday(long firstLong) {
        Date firstDate = new Date(firstLong);
        Date secondDate = new Date(System.currentTimeMillis());
        boolean isSameDay = isSameDay(firstDate, secondDate);
        return isSameDay;
    }

    private static boolean isWithinTwoMinutes(long firstLong, long secondLong) {
        // The constant is 120000 ms, or two minutes. The comparison is strict, so a gap of exactly
        // two minutes returns false.
        long twoMinutes = 0x1d4c0L;
        long interval = firstLong - secondLong;
        if(interval < 0L)
            interval = -interval;
        if(interval < twoMinutes)
            return true;
        else
            return false;
    }

    /**
     * 检查两个时间的差是否在5分钟以内
     */
    private static boolean isWithinFiveMinutes(String firstDateTime, String secondDateTime) {
        // Both strings must match "yyyy-MM-dd HH:mm:ss". If either fails to parse, the method
        // returns false.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long firstLong = null;
        Long secondLong = null;
        try {
            firstLong = Long.valueOf(formatDate.parse(firstDateTime).getTime());
            secondLong = Long.valueOf(formatDate.parse(secondDateTime).getTime());
        } catch(ParseException e) {
            e.printStackTrace();
            return false;
        }
        // The constant is 300000 ms, or five minutes, and the absolute gap must be strictly below
        // it.
        long fiveMinutesMillis = 0x493e0L;
        long interval = firstLong.longValue() - secondLong.longValue();
        if(interval < 0L)
            interval = -interval;
        if(interval < fiveMinutesMillis)
            return true;
        else
            return false;
    }

    /**
     * Returns 1 when the first time is later, 0 when the two are equal and -1 when it is earlier.
     * A parse failure of either string also returns -1.
     */
    private static int compareDateTimes(String firstDateTime, String secondDateTime) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long firstLong = null;
        Long secondLong = null;
        try {
            firstLong = Long.valueOf(formatDate.parse(firstDateTime).getTime());
            secondLong = Long.valueOf(formatDate.parse(secondDateTime).getTime());
            if(firstLong.longValue() > secondLong.longValue())
                return 1;
            return firstLong.longValue() != secondLong.longValue() ? -1 : 0;
        } catch(ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static String addDaysFormatted(Date originalDate, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(originalDate);
        // Calendar is lenient by default, so a day past the end of the month rolls forward. For
        // example, January 30 plus 5 days formats as February 4 of the same year.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + days);
        String date = dateFormat.format(c.getTime());
        return date;
    }

    /**
     * Returns "HH:mm" when the day-of-month matches today's, and otherwise "M-d" with unpadded
     * numbers. A null time throws NullPointerException when it is unboxed.
     */
    private static String formatShortDate(Long time) {
        String date = "";
        String shortTime = formatMillis(timeFormat, time.longValue());
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        cal.setTimeInMillis(time.longValue());
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        if(today.get(Calendar.DAY_OF_MONTH) == day)
            date = shortTime;
        else
            date = (new StringBuilder(String.valueOf(month + 1))).append("-").append(day).toString();
        return date;
    }

    @SuppressWarnings("unused")
	private static boolean isOlderThanTwoDays(Long time) {
        // 86400000 ms is one day. The comparison is strict, so the result is true only for more
        // than 172800000 ms ago.
        long intervalMillis = 0x5265c00L;
        long currentTime = System.currentTimeMillis();
        if(currentTime - time.longValue() > intervalMillis * 2L)
            return true;
        else
            return false;
    }

    @SuppressWarnings("unused")
	private static boolean isOlderThanFourHours(Long time) {
        // 3600000 ms is one hour. The result is true only for more than 14400000 ms ago.
        long intervalMillis = 3600000L;
        long currentTime = System.currentTimeMillis();
        if(currentTime - time.longValue() > intervalMillis * 4L)
            return true;
        else
            return false;
    }

    @SuppressWarnings("unused")
	private static String formatCalendar(Calendar cal, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(cal.getTime());
    }

    static {
        // These formatters are created once and shared by every caller of the helpers that take
        // them.
        defaultFormat = new SimpleDateFormat("yyyy-MM-dd  HH-mm-ss-SS");
        dateTimeMinuteFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        dateTime12HourFormat = new SimpleDateFormat("yyyy-MM-dd  h:mm a");
        chineseDateFormat = new SimpleDateFormat("yyyy\u5E74MM\u6708dd\u65E5");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        compactDateFormat = new SimpleDateFormat("yyyyMMdd");
        shortYearChineseDateFormat = new SimpleDateFormat("yy\u5E74MM\u6708dd\u65E5");
        chineseMonthFormat = new SimpleDateFormat("yyyy\u5E74MM\u6708");
        monthDayFormat = new SimpleDateFormat("MM-dd");
        timeFormat = new SimpleDateFormat("HH:mm");
        compactDateTimeFormat = new SimpleDateFormat("yyyyMMdd-hhmmss");
        dottedDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        dottedDateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        timestampLength = 19;
        bufferLock = new Object();
        // 24 chars is enough for any unpadded duration, so the buffer only grows when
        // formatSignedDuration is asked for a wider field.
        buffer = new char[24];
    }
}
