/*
 * Formats epoch milliseconds and Date values into fixed text patterns, parses the "yyyy-MM-dd
 * HH:mm:ss SSS" pattern back, measures the gap between two Instants, and reads a file's creation
 * time. Six shared static SimpleDateFormat instances hold the patterns. Every method that uses one
 * is static synchronized, so all of them lock the class and only one thread uses any formatter at
 * a time. Only sdf and sdf2 are pinned to GMT+08; the others follow the JVM default time zone.
 */
package top.elnera.core.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @Title: TimeUtil.java
 * @Package top.elnera.core.util
 * @description: 
 * 		处理时间格式化和转换
 *
 */
public class TimeUtil {
	//日志
	private static final Logger logger = LoggerFactory.getLogger("core");
	
	//格式化模板
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss SSS");
	
	//格式化模板
	private static final SimpleDateFormat sdf2 = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");
	
	/**
	 * Compact pattern in the default time zone, e.g. 2018-05-01 14:43:25 becomes "20180501144325".
	 */
	private static final SimpleDateFormat sdf3 = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	
	private static final SimpleDateFormat sdf4 = new SimpleDateFormat(
			"yyyyMMdd");

	/**
	 * Same pattern as sdf2 but with no zone set, so for the same Date the output of
	 * genStringByDate can differ from sdf2 when the host zone is not UTC+8.
	 */
	private static final SimpleDateFormat sdf5 = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");
	private static final SimpleDateFormat sdf6 = new SimpleDateFormat(
			"MM-dd");
	
	//设置时区
	static {
		// Pinning the zone makes formatting and parsing with sdf use UTC+8 wall time on any host,
		// e.g. 0 ms formats as "1970-01-01 08:00:00 000".
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		sdf2.setTimeZone(TimeZone.getTimeZone("GMT+08"));
	}
	
	/**
	 * 使用private的构造方法
	 */
	private TimeUtil() {
	}
	
	
	/**
	 * 将传入的毫秒数字格式化输出为表格的记录
	 * @param num
	 * @return String 返回类似2018-05-01 14:43:25 123这样的字符串，用来展示短时间的表格记录
	 */
	public static synchronized String genDateTimeByNum(long num) {
		Date date = new Date(num);
		return sdf.format(date);
	}
	
	
	/**
	 * 将传入的毫秒数字格式化输出为表格的记录
	 * @param num
	 * @return String 返回类似12-13这样的字符串，用来展示短时间的表格记录
	 */
	public static synchronized String monthDayStr(long num) {
		Date date = new Date(num);
		return sdf6.format(date);
	}
	
	
	/**
	 * 
	 * @param num
	 * @return String 返回类似20180501144325这样的字符串，用类似文件名和文件夹名
	 */
	public static synchronized String genFilePathTimeByNum(long num) {
		Date date = new Date(num);
		return sdf3.format(date);
	}
	
	
	/**
	 * 计算Instant之间的相隔的时间
	 * @param beforeInstant
	 * @param nowInstant
	 * @return String 返回long值的Duration对象的毫秒长度字符串
	 */
	public static String calTimeDistanceBySecond(Instant beforeInstant,Instant nowInstant) {
		// Measured in milliseconds and negative when nowInstant is earlier, e.g. Instants 1.5 s
		// apart give "1500".
		return String.valueOf(Duration.between(beforeInstant, nowInstant).toMillis());
	}
	
	
	/**
	 * 根据Date转变为用字符串固定格式为"yyyy-MM-dd-HH-mm-ss"
	 * @param date
	 * @return String
	 */
	public static synchronized String genStringByDate(Date date) {
		String time = sdf5.format(date);
		return time;
	}
	
	/**
	 * 获取文件的创建时间，
	 * @param filePath
	 * 		文件路径
	 * @return long
	 * 		文件创建的时间，如果发生异常，则返回文件最后一次修改的时间。
	 */
	public static long getFileCreateTime(String filePath) {
		File file = new File(filePath);
		try {
			Path path = Paths.get(filePath);
			// NOFOLLOW_LINKS reads the attributes of a symbolic link itself rather than its
			// target.
			BasicFileAttributeView basicview = Files.getFileAttributeView(path, BasicFileAttributeView.class,
					LinkOption.NOFOLLOW_LINKS);
			BasicFileAttributes attr;
			// A missing or unreadable path throws here and falls through to the catch block.
			attr = basicview.readAttributes();
			long timeNum = attr.creationTime().toMillis();
			logger.info(filePath+"文件夹创建时间-->"+genDateTimeByNum(timeNum)+";long-->"+timeNum);
			return timeNum;
		} catch (Exception e) {
			e.printStackTrace();
			// File.lastModified returns 0 when the file does not exist, so a missing path yields
			// 0.
			return file.lastModified();
		}
		
	}
	
	/**
	 * 计算距离Long.MAX_VALUE的long值是多少
	 * @param time
	 * @return
	 * 		距离Long.MAX_VALUE的long值
	 */
	public static long limitTime(long time) {
		// Subtracts from the largest long, e.g. time 1000 gives 9223372036854774807; a larger time
		// gives a smaller result.
		long limitTime = Long.MAX_VALUE - time;
		return limitTime;
	}
	
	
	/**
	 * 返回固定格式为yyyyMMdd的当前时间
	 * @return String
	 */
	public static synchronized String todayStr() {
		// Uses the JVM default zone, because sdf4 has no zone set.
		Date date = new Date(System.currentTimeMillis());
		return sdf4.format(date);
	}
	
	
	/**
	 * 根据传入的日期字符串返回long
	 * @param dataStr yyyy-MM-dd HH:mm:ss SSS 字符串格式
	 * @return long 解析错误，返回则为0
	 */
	public static synchronized long parseLong(String dataStr) {
		try {
			// DateFormat.parse reads from the start of the string, and any text after a match is
			// ignored. A 0 result cannot be told apart from successfully parsing "1970-01-01
			// 08:00:00 000".
			Date date = sdf.parse(dataStr);
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0L;
		}
	}
	
	/**
	 * 根据传入的日期字符串返回Date
	 * @param dateStr yyyy-MM-dd HH:mm:ss SSS 字符串格式
	 * @return Date 解析错误，返回则为null
	 */
	public static synchronized Date parseDate(String dateStr) {
		try {
			Date date = sdf.parse(dateStr);
			return date;
		} catch (ParseException e) {
			e.printStackTrace();
			// Returns null on a bad string, so callers must check before use.
			return null;
		}
	}
	
	
	/**
	 * Formats with the same pattern and zone that parseDate reads, so its output can be parsed
	 * back by parseDate.
	 */
	public static synchronized String parseString(Date date) {
		return sdf.format(date);
	}
	
	
	
	
	public static void main(String[] args) {
		// The hour from 0 to 23 is read in the JVM default zone, not GMT+08.
		int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		System.out.println("hourOfDay-->" + hourOfDay);
	}

}
