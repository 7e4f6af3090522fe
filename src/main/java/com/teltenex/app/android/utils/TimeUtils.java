/*
 * Turns timestamps and durations into display strings. Relative phrases come from Android
 * DateUtils, fixed patterns from a SimpleDateFormat built fresh on each call in the default locale
 * and zone, and counters are zero-padded. Most timestamp methods take seconds and multiply by
 * 1000, but getRelativeTime(Date), convertTime2Date and the duration formatters work in
 * milliseconds. getRelativeTime and getRelativiTime_v3 return 刚刚 for spans within a minute either
 * way and for any text containing 后.
 */
package com.teltenex.app.android.utils;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils
{


	/**
	 * Millisecond aliases of the Android DateUtils constants, used by the thresholds and duration
	 * arithmetic below.
	 */
	public static final long SECOND_IN_MILLIS = DateUtils.SECOND_IN_MILLIS;
	public static final long MINUTE_IN_MILLIS = DateUtils.MINUTE_IN_MILLIS;
	public static final long HOUR_IN_MILLIS = DateUtils.HOUR_IN_MILLIS;
	public static final long DAY_IN_MILLIS = DateUtils.DAY_IN_MILLIS;
	public static final long WEEK_IN_MILLIS = DateUtils.WEEK_IN_MILLIS;

	public static CharSequence getRelativeTime(Date value)
	{
		long now = System.currentTimeMillis();

		String text = "";

		// abs makes the one-minute window symmetric, so a time slightly in the future also counts
		// as just now.
		if (Math.abs(now - value.getTime()) > MINUTE_IN_MILLIS)
		{
			// Minute resolution with numeric dates. Future spans whose text contains 后 collapse to
			// 刚刚.
			text = android.text.format.DateUtils.getRelativeTimeSpanString(value.getTime(), now, MINUTE_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR).toString();
			if (text.contains("后"))
			{
				text = "刚刚";
			}
		}
		else
		{
			text = "刚刚";
		}

		return text;
	}

	public static CharSequence getRelativiTime_v3(Long value)
	{
		long now = System.currentTimeMillis();

		// Input is in seconds: 1,700,000,000 becomes 1,700,000,000,000 ms.
		long newDate = value * 1000;
		String text = "";
		// Tiers go by absolute distance: over 365 days shows yyyy-MM-dd, over one day shows MM-dd,
		// and anything else gets an abbreviated relative phrase. A value two days ahead therefore
		// shows MM-dd rather than 刚刚.
		if (Math.abs(now - newDate) > MINUTE_IN_MILLIS)
		{
			String time;
			// 如果是大于一年的时间,显示 0000-00-00
			if (Math.abs(now - newDate) > 365 * DAY_IN_MILLIS)
			{
				Calendar cl = Calendar.getInstance();
				cl.setTimeInMillis(newDate);
				SimpleDateFormat simpledate = new SimpleDateFormat("yyyy-MM-dd");
				time= simpledate.format(cl.getTime());
				if (time.contains("后"))
				{
					text = "刚刚";
				}
				else
				{
					text = time;
				}
			}
			// 如果是大于一天,显示 00-00
			else if (Math.abs(now - newDate) > DAY_IN_MILLIS)
			{
				Calendar cl = Calendar.getInstance();
				cl.setTimeInMillis(newDate);
				SimpleDateFormat simpledate = new SimpleDateFormat("MM-dd");
				time= simpledate.format(cl.getTime());
				if (time.contains("后"))
				{
					text = "刚刚";
				}
				else
				{
					text = time;
				}
			}
			else
			{
				time = android.text.format.DateUtils.getRelativeTimeSpanString(newDate, now, 0, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
				if (time.contains("后"))
				{
					text = "刚刚";
				}
				else
				{
					text = time;
				}
			}
		}
		else
		{
			text = "刚刚";
		}

		return text;
	}

	/**
	 * Seconds-based overload. Passing a millisecond Long here would be scaled a thousandfold.
	 */
	public static CharSequence getRelativeTime(Long value)
	{
		long now = System.currentTimeMillis();

		long newDate = value * 1000;
		String text = "";
		// A single cut at ten days: beyond it the result is yyyy/MM/dd HH:mm, and within it an
		// abbreviated relative phrase.
		if (Math.abs(now - newDate) > MINUTE_IN_MILLIS)
		{
			String time;
			// 如果是大于十天的时间,显示 yyyy/MM/dd HH:mm
			if (Math.abs(now - newDate) > 10*DAY_IN_MILLIS)
			{
				Calendar cl = Calendar.getInstance();
				cl.setTimeInMillis(newDate);
				SimpleDateFormat simpledate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				time= simpledate.format(cl.getTime());
				if (time.contains("后"))
				{
					text = "刚刚";
				}
				else
				{
					text = time;
				}
			}
			else
			{
				time = android.text.format.DateUtils.getRelativeTimeSpanString(newDate, now, 0, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
				if (time.contains("后"))
				{
					text = "刚刚";
				}
				else
				{
					text = time;
				}
			}
		}
		else
		{
			text = "刚刚";
		}

		return text;
	}
	/**
	 * 时间线显示时间,今天只显示时分
	 */
	public static String getTimeline(Long value)
	{
		long now = System.currentTimeMillis();
		long newDate = value * 1000;
		Calendar cl = Calendar.getInstance();
		cl.setTimeInMillis(newDate);

		String text;
		// More than 24 hours apart always prints the full date and time. Within 24 hours the
		// calendar day decides: with now at 00:30 and a value at 23:50 the day before, the two are
		// 40 minutes apart yet get the full date.
		if (Math.abs(now - newDate) > DAY_IN_MILLIS)
		{
			SimpleDateFormat simpledate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			text = simpledate.format(cl.getTime());
		}
		else
		{
			// 判断是否是同一天
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cl2 = Calendar.getInstance();
			cl2.setTimeInMillis(now);
			if (day.format(cl2.getTime()).equals(day.format(cl.getTime())))
			{
				// 是同一天,只显示时间
				SimpleDateFormat time = new SimpleDateFormat("HH:mm");
				text = time.format(cl.getTime());
			}
			else
			{
				// 不是同一天,显示日期和时间
				SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				text = time.format(cl.getTime());
			}
		}

		return text;
	}
	
	/**
	 * 毫秒时长转 HH:mm 格式
	 */
	public static CharSequence formatDuration(long value)
	{

		int h = 0;
		int m = 0;
		// Hours are not capped: 3,725,000 ms gives h=1, m=2, "01:02". Anything under a minute,
		// negatives included, gives "00:00".
		if (value >= HOUR_IN_MILLIS)
		{
			h = (int) (value / HOUR_IN_MILLIS);
			m = (int) ((value % HOUR_IN_MILLIS) / MINUTE_IN_MILLIS);
		}
		else if (value >= MINUTE_IN_MILLIS)
		{
			m = (int) (value / MINUTE_IN_MILLIS);
		}

		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%02d", h));
		sb.append(":");
		sb.append(String.format("%02d", m));

		return sb.toString();
	}


	public static CharSequence formatDurationSmall(long value)
	{
		int s = 0;
		int m = 0;
		// Minutes are not folded into hours: 3,725,000 ms gives m=62, s=5, "62:05".
		if (value >= MINUTE_IN_MILLIS)
		{
			m = (int) (value / MINUTE_IN_MILLIS);
			s = (int) ((value % MINUTE_IN_MILLIS) / SECOND_IN_MILLIS);
		}
		else if (value >= SECOND_IN_MILLIS)
		{
			s = (int) (value / SECOND_IN_MILLIS);
		}

		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%02d", m));
		sb.append(":");

		sb.append(String.format("%02d", s));

		return sb.toString();
	}

	/**
	 * 毫秒时长格式化为XX天,非正数显示已过期
	 */
	public static CharSequence formatDurationDay(long value)
	{
		String time;
		// toDays truncates, so 1.5 days prints 1天 and any positive value under a day prints 0天.
		time = value > 0 ? TimeUnit.MILLISECONDS.toDays(value) + "天" : "已过期";
		return time;
	}

	/**
	 * 取相对时间间隔
	 */
	public static CharSequence getRelativeTimeInterval(Long value)
	{
		long now = System.currentTimeMillis();

		// Input is in seconds. Stripping 后 makes a future span read like a plain interval; nothing
		// else in the text changes.
		String text = android.text.format.DateUtils.getRelativeTimeSpanString(value * 1000, now, 0, DateUtils.FORMAT_ABBREV_TIME).toString().replace("后", "");

		return text;
	}
	
	/**
	 * 毫秒时间转换为 MMMMdd HH:mm
	 */
	public static String convertTime2Date(long timea){
		// Unlike its neighbours, this takes milliseconds. MMMM prints the full month name directly
		// before the two-digit day.
		SimpleDateFormat format2 = new SimpleDateFormat("MMMMdd HH:mm");
		String date = format2 .format( timea);
		return date;
	}

	/**
	 * 根据秒级时间戳取显示时间
	 *
	 * @return yyyy-MM-dd E HH:mm:ss
	 */
	public static String convertTimeInMillis2Date(String timeInMillis)
	{

		Calendar cal = Calendar.getInstance();
		// The string is parsed as seconds. Long.parseLong throws NumberFormatException for null or
		// non-numeric text.
		cal.setTimeInMillis(Long.parseLong(timeInMillis) * 1000);
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd E HH:mm:ss");
		return format2.format(cal.getTime());
	}

	/**
	 * 根据秒级时间戳取显示时间
	 *
	 * @return yyyy-MM-dd E
	 */
	public static String convertTimeIn2Date(String timeInMillis)
	{

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(Long.parseLong(timeInMillis) * 1000);
		// E adds the day-of-week name in the default locale.
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd E");
		return format2.format(cal.getTime());
	}

	/**
	 * 根据秒级时间戳取显示时间
	 *
	 * @return yyyy-MM-dd E HH:mm:ss
	 */
	public static String convertTimeInMillis2Date(Long time)
	{

		Calendar cal = Calendar.getInstance();
		// The value is in seconds, and unboxing a null time throws NullPointerException.
		cal.setTimeInMillis(time * 1000);
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd E HH:mm:ss");
		return format2.format(cal.getTime());
	}

	/**
	 * 根据秒级时间戳取显示时间
	 *
	 * @return yyyy-MM-dd
	 */
	public static String convertTime2DateNoTime(Long time)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time * 1000);
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		return format2.format(cal.getTime());
	}

	/**
	 * 根据秒级时间戳取显示时间
	 *
	 * @return ddMMMM
	 */
	public static String convertTime2DateMon(Long time)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time * 1000);
		// The two-digit day sits directly before the full month name, with no separator.
		SimpleDateFormat format2 = new SimpleDateFormat("ddMMMM");
		return format2.format(cal.getTime());
	}
	/**
	 * 将 yyyy-MM-dd 日期字符串转为毫秒数,解析失败返回 0
	 */
	public static long convertDataStringToLong(String dateTime){
		long dateInLong = 0;
		// Parsing uses the default time zone, so the result is that zone's midnight. On
		// ParseException the method returns 0, the same value as the epoch.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = formatter.parse(dateTime);
			dateInLong = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateInLong;
	}
	/**
	 * 将毫秒时长转为 分:秒
	 */
	public static String formateRecordDuration(long milliseconds) {
		long minute = milliseconds / 60000;
		long second = (milliseconds / 1000) % 60;
		long millisecond = milliseconds % 1000;
		// minute is not wrapped at 60: 125,000 ms gives minute 2, second 5, "02:05".
		return String.format("%02d:%02d", minute, second, millisecond / 10);
	}
}
