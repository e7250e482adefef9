/*
 * Formats epoch millisecond timestamps as display strings. The three shared formatters are fixed
 * to GMT+08 in the static block, while genStringByDate builds its own formatter in the JVM default
 * zone on each call. getTimeStr and shortTimeStr compare the timestamp with the current time, both
 * as GMT+08 calendars, to decide how much of the date to show.
 */
package top.elnera.consumerstar.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class StarTimeUtil {
    private static final SimpleDateFormat sdf_yyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat sdf_mmdd = new SimpleDateFormat("MM-dd");
    /**
     * getTimeStr slices this pattern's output: the month starts at index 5 and the hour at index
     * 11.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    static {
        //设置时区
        sdf_yyyymmdd.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        sdf_mmdd.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
    }

    private StarTimeUtil() {

    }

    /**
     * @param num：长整型毫秒数
     * @return 将该毫秒数转换为 yyyy-MM-dd HH:mm 格式的字符串
     */
    public static String genTimeString(long num) {
        Date date = new Date(num);
        return dateFormat.format(date);
    }


    /**
     * 将一个date转变为string
     *
     * @param date
     * @return
     */
    public static String genStringByDate(Date date) {
        // The zone is the JVM default, not GMT+08, and the fields are joined with hyphens,
        // including seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String time = sdf.format(date);
        return time;
    }

    /**
     * 将毫秒数转换为对应的时间信息，按用户正常浏览的习惯：如果不是当年的就以XXXX-XX-XX XX:XX格式显现出来；
     * 如果是当年的，但不是当天的就以XX-XX XX:XX 格式显现出来；如果是当天的就以XX:XX 格式显现出来
     *
     * @param timeLong
     * @return
     */
    public static String getTimeStr(long timeLong) {
        Date nowDate = new Date(System.currentTimeMillis());
        Calendar nowCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
        nowCalendar.setTime(nowDate);
        Date chatDate = new Date(timeLong);
        Calendar chatCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
        chatCalendar.setTime(chatDate);

        String timeStr = dateFormat.format(chatDate);
        // The year is checked first because a day-of-year value repeats every year. Same day gives
        // "HH:mm" from index 11, the same year gives "MM-dd HH:mm" from index 5, and any other
        // year keeps the full string.
        if (nowCalendar.get(Calendar.YEAR) == chatCalendar.get(Calendar.YEAR)) {
            if (nowCalendar.get(Calendar.DAY_OF_YEAR) == chatCalendar.get(Calendar.DAY_OF_YEAR)) {
                timeStr = timeStr.substring(11);
            } else {
                timeStr = timeStr.substring(5);
            }
        }
        return timeStr;
    }

    /**
     * 按年月日的来返回时间数据,如果是今年，只返回月份和日期;否则返回年份月份日期
     *
     * @param timeLong
     * @return
     */
    public static String shortTimeStr(long timeLong) {
        Date nowDate = new Date(System.currentTimeMillis());
        Date chatDate = new Date(timeLong);
        Calendar nowCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
        nowCalendar.setTime(nowDate);
        Calendar chatCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
        chatCalendar.setTime(chatDate);

        String str;
        // Dates within the current GMT+08 year drop the year; other years keep yyyy-MM-dd.
        if (nowCalendar.get(Calendar.YEAR) == chatCalendar.get(Calendar.YEAR)) {
            str = sdf_mmdd.format(chatDate);
        } else {
            str = sdf_yyyymmdd.format(chatDate);
        }
        return str;

    }

    public static void main(String[] args) {

    }
}
