/*
 * Static helpers that format the current time or a given time with the pattern constants, shift
 * dates through Calendar, convert strings between patterns and measure spans between times. Every
 * call builds its own SimpleDateFormat, which uses the default time zone, and the day and second
 * shifts go through add. Date text that fails to parse gives a fallback value instead of an
 * exception (the original string, null, empty text, 0 or false); returnTimeSpan is the exception
 * and throws ParseException. foreOrNextMoth and showMinuteSecond are instance methods and need an
 * object.
 */
package com.iflytek.medicalassistant.util;

import com.iflytek.android.framework.util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {
	
	public static final String DEAFULTFORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String VOICEDEAFULTFORMAT = "yyyy-MM-dd HH:mm";
	public static final String DEAFULTFORMATDATE = "yyyyMMdd";
	/**
	 * The fields have fixed widths and run from year down to second, so strings in this pattern
	 * compare in time order as numbers, which isBefore and isAfter rely on.
	 */
	public static final String VOICEFILEDEAFULTFORMAT = "yyyyMMddHHmmss";
	public static final String FORMATDATEONDAY = "yyyy-MM-dd";
	public static final String FORMATEMINITE = "HH:mm";
	public static final String FOMATEMONTHTOSECOND = "MM-dd HH:mm:ss";
	public static final String FORMATEMONTHTOINITE = "MM-dd HH:mm";
	public static final String FORMATDATEONMINITE = "yyyy-MM-dd HH:mm";
	public static final String FORMATDATEONHOUR = "yyyy-MM-dd HH";
	public static final String FORMATEHOURTOSECOND = "HH:mm:ss";
	public static final String FORMATDATEONYEAR = "yyyy";
	public static final String ANOTHERFORMATDATEONDAY = "yyyy/MM/dd";
	public static final String TASK_FORMAT = "yyyy年MM月";
	public static final String TASK_MONTH = "yyyyMM";
	public static final String TASK_FORMAT_MONTH_TO_DAY="MM月dd日";
	
	public static String getDate(){
		SimpleDateFormat sdf = new SimpleDateFormat(DEAFULTFORMAT);
		return sdf.format(new Date());
	}
	
	public static String getVoiceFileName(){
		SimpleDateFormat sdf = new SimpleDateFormat(VOICEFILEDEAFULTFORMAT);
		return sdf.format(new Date());
	}
	
	public static String getBirthDate(){
		SimpleDateFormat sdf = new SimpleDateFormat(DEAFULTFORMATDATE);
		return sdf.format(new Date());
	}
	
	/**
	 * A negative num moves back by that many months; Calendar clamps the day, so one month back
	 * from a 31st lands on the last day of the shorter month.
	 */
	public static String getMouthAgo(int num){
		Calendar calendar = Calendar.getInstance();  
        calendar.add(Calendar.MONTH, num);
        
        return getDate(calendar.getTime(), DEAFULTFORMAT);
	}
	
	/**
	 * A null or blank format falls back to the full date-time pattern.
	 */
	public static String getDate(String format){
		if(format == null || "".equals(format.trim())){
			return getDate();
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}

	public static String getTime(Date date) {
		Date tsTime = new Date(date.getTime());
		SimpleDateFormat sdf = new SimpleDateFormat(DEAFULTFORMAT);
		return sdf.format(tsTime);
	}
	
	/**
	 * 根据指定时间以及format来生成字符串
	 * 
	 * @param date
	 * @param format
	 * @return
	 * String
	 */
	public static String getDate(Date date, String format){
		if(StringUtils.isBlank(format)){
			SimpleDateFormat sdf = new SimpleDateFormat(DEAFULTFORMAT);
			return sdf.format(date);
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(date);
		}
	}
	
	/**
	 * 返回当前日期加上指定天数后的日期字符串
	 * 
	 * @param dateformat
	 * @param amount
	 * @return
	 * String
	 */
	public static String getDate(String dateformat, Integer amount){
		// With a blank format this returns the current time in the default pattern and ignores
		// amount; otherwise amount days are added (negative values go back), and Calendar carries
		// the change into the month and year.
		if(dateformat == null || "".equals(dateformat.trim())){
			return getDate();
		}
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, amount);
		date = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(dateformat);
		return sdf.format(date);
	}
	
	/**
	 * 获得上一周第一天
	 * 
	 * @param dateformat
	 * @return
	 * String
	 */
	public static String getFirstDateByWeek(String dateformat){
		
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, -7);
		date = calendar.getTime();
		
		Calendar cale = Calendar.getInstance();
		cale.setTime(date);
		
		// 星期几
		int firstDay = cale.get(Calendar.DAY_OF_WEEK);
	    
	    // Moves back to the Monday of the Monday-to-Sunday week one week ago and keeps the time of
	    // day. A Wednesday (4) moves 2-4 = -2 days; a Sunday (1) would move +1, so it moves
	    // (2-1)-7 = -6 instead.
	    if (1 == firstDay){	
	        return getDate(DateUtils.addDays(date, (2-firstDay)-7), dateformat);
	      }
	      else {
	    	  return getDate(DateUtils.addDays(date, 2-firstDay), dateformat);
	            
	      }
	}
	
	/**
	 * 获得上一周最后一天
	 * 
	 * @param dateformat
	 * @return
	 * String
	 */
	public static String getLastDateByWeek(String dateformat){
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, -7);
		date = calendar.getTime();
		Calendar cale = Calendar.getInstance();
		cale.setTime(date);
		
		cale.add(Calendar.DATE, -7);
		// Fourteen days back has the same weekday as date, so lastDay is the weekday one week ago.
		// For a Wednesday (4) the result is date plus 4 days less one second, which is a Sunday
		// one second before the current clock time; a Sunday returns date itself.
		int lastDay = cale.get(Calendar.DAY_OF_WEEK);  
			if (1 == lastDay) {
				 return getDate(DateUtils.addSeconds(date, 0), dateformat);//86400为一天时间  
			}else {
				return getDate(DateUtils.addSeconds(date, (8-lastDay)*86400-1), dateformat);//86400为一天时间  
			}
	}
	
	public static String getDate(String date, String sourceFormat, String destinationFormat){
		// Starts as the input, so text that does not parse in sourceFormat is returned unchanged.
		String destinationFormatDate = date;
		try {
			SimpleDateFormat format=new SimpleDateFormat(destinationFormat);
			java.util.Date sourceDate = new SimpleDateFormat(sourceFormat).parse(date);
			destinationFormatDate = format.format(sourceDate);
		} catch (ParseException e) {
			// 解析失败时返回原字符串
		}
		return destinationFormatDate;
	}
	
	/**
	 * 根据类型及数量添加日期
	 * 
	 * @param date
	 * @param calendarField
	 * @param amount
	 * @return
	 * Date
	 */
	public static Date add(final Date date, final int calendarField,
			final int amount) {
		if (date == null) {
			throw new IllegalArgumentException("The date must not be null");
		}
		final Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(calendarField, amount);
		return c.getTime();
	}   
	
	/**
	 * 添加天数
	 * 
	 * @param date
	 * @param amount
	 * @return
	 * Date
	 */
	public static Date addDays(final Date date, final int amount) {
		return add(date, Calendar.DATE, amount);
	}
	
	/**
	 * 添加秒钟
	 * 
	 * @param date
	 * @param amount
	 * @return
	 * Date
	 */
	public static Date addSeconds(final Date date, final int amount) {
		return add(date, Calendar.SECOND, amount);
	}
	
	public static String returnDate(String time){
		// Null or empty gives fourteen zeros; shorter text is right-padded with zeros to fourteen
		// characters, so eight characters get the width-6 format of 0, "000000". Longer text is
		// returned unchanged.
		if(time == null || "".equals(time)){
			return "00000000000000";
		}else if(time.length() < 14){
			time += String.format("%1$0" + (14-time.length()) +"d", 0);
		}
		return time;
	}
	

	public static long returnTimeSpan(String fromTime,String toTime)throws ParseException{
	         Date from=new Date();
	         Date to=new Date();
	         DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式  
	            
	         
	            from=df.parse(fromTime);
	            to=df.parse(toTime);
	             
	         // Whole seconds from fromTime to toTime, negative when toTime is earlier; integer
	         // division drops leftover milliseconds.
	         long time=(to.getTime()-from.getTime())/1000;//秒
	         return time;
	}

	public static  String returnDateSpan(String fromTime,String toTime){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date from,to;
		try {
			from = df.parse(fromTime);
			to = df.parse(toTime);
			long time1 = to.getTime() - from.getTime();
			long minutes = (time1 - 24*60*60*1000*(time1/(24*60*60*1000)))/(60*1000);
			if((time1/(24*60*60*1000))<=0 ){
				minutes=minutes-1;
			}

			// Counts whole 24-hour periods and adds one, so a 36-hour gap gives "2" and equal
			// times give "1"; division truncates toward zero, so a toTime up to a day earlier also
			// gives "1".
			return (time1/(24*60*60*1000))+1+"";
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	public static  String returnDateDaySpan(String fromTime,String toTime){
        // Both times are cut to their day first, so any two times on the same day give "1".
        String fromT = getDate(fromTime,DEAFULTFORMAT,FORMATDATEONDAY);
        String toT = getDate(toTime,DEAFULTFORMAT,FORMATDATEONDAY);
        
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date from,to;
        try {
            from = df.parse(fromT);
            to = df.parse(toT);
            long time = to.getTime() - from.getTime();
            long minutes = (time - 24*60*60*1000*(time/(24*60*60*1000)))/(60*1000);
            if((time/(24*60*60*1000))<=0 ){
                minutes=minutes-1;
            }

            return (time/(24*60*60*1000))+1+"";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }
	
	public String foreOrNextMoth(String frontDate, final int field) {
		final Calendar c = Calendar.getInstance();
		String months = "";
		SimpleDateFormat dfs = new SimpleDateFormat("yyyyMM");
		try {
			// Rewrites the TASK_FORMAT year-and-month text as yyyyMM, parses it, adds field months
			// and formats the result back to TASK_FORMAT; text that fails to parse leaves the
			// empty string.
			c.setTime(dfs.parse(getDate(frontDate, TASK_FORMAT,TASK_MONTH)));
			c.add(Calendar.MONTH, field);
			dfs = new SimpleDateFormat(TASK_FORMAT);
			months = dfs.format(c.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return months;

	}

    public  String showMinuteSecond(long second){
        String time = "";
        // Zero or negative input gives an empty string. Exactly 60 stays "60秒" because the test is
        // strict, while 125 gives "2分5秒".
        if(0l<second){
            if(60l<second){
                long minute = second/60;
                long secon = second-60*minute;
                time = (minute+"")+"分"+secon+"秒";
            }else{
                time = second+"秒";
            }
        }
        return time;
    }
	
	public static String getFormatDateString(String format,String date){
		
	    String formatDate = "";
	    Date d = new Date();
	    try {
	        // A blank format or date returns the empty string. The date must match yyyy-MM-dd
	        // HH:mm:ss, and the same formatter is then switched to the requested pattern.
	        if (StringUtils.isNotBlank(format) && StringUtils.isNotBlank(date)){
	            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            d = sf.parse(date);
	            sf.applyPattern(format);
	            formatDate = sf.format(d);
	        }
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }  
	    return formatDate;
	}
	
	/**
     * 将时间字符串转为时间戳
     * @param s
     * @return
     */
    public static long dateToStamp(String s){
    	SimpleDateFormat sdf = new SimpleDateFormat(DEAFULTFORMAT);
        // Stays 0 when s does not parse, so callers get the epoch instead of an error.
        long ts = 0;
        try {
           ts = sdf.parse(s).getTime();
        } catch (ParseException e) {

        }
        return ts;
    }
	
	/**
	 * 根据某一天的日期得到现在是多少天了
	 * @param strDate
	 * @return
	 */
	public static int getDaysByCurrentDate(String strDate){
		int days=0;
		if(StringUtils.isNotBlank(strDate)){
			long fromTime = dateToStamp(strDate);
			long currentTime = System.currentTimeMillis();
			
			long diff = currentTime - fromTime;
			// Only a start in the past counts: 36 hours ago gives 1 full day plus one, which is 2,
			// and a future or equal time gives 0. An unparseable strDate becomes 0 in dateToStamp,
			// so the count then runs from the epoch.
			if(diff>0l){
				days = (int) (diff/(1000*60*60*24))+1;
			}
		}
	    
		return days;
	}
	
	public static boolean isValidDate(String date) {  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
        try { 
            // Round-trips the text: lenient parsing accepts out-of-range fields or missing zero
            // padding, but the reformatted text then differs from the input, so only exact
            // canonical dates pass.
            Date dd = sdf.parse(date);
            String resultDate = sdf.format(dd);
            return StringUtils.isEquals(date, resultDate);
        } catch (Exception e) { 
              return false;
        } 
    }
	
	public static boolean isValidDate(String date,String fromate) {  
        SimpleDateFormat sdf = new SimpleDateFormat(fromate); 
        try { 
            Date dd = sdf.parse(date);
            String resultDate = sdf.format(dd);
            return StringUtils.isEquals(date, resultDate);
        } catch (Exception e) { 
              return false;
        } 
    }
	
	public static boolean isBefore(Date date){
		Date tsTime = new Date(date.getTime());
		SimpleDateFormat sdf = new SimpleDateFormat(VOICEFILEDEAFULTFORMAT);
		String time =  sdf.format(tsTime);
		String  nowTime = getVoiceFileName();

		// Compared to the second, so a date within the current second is neither before nor after
		// now.
		if(Long.parseLong(time)<Long.parseLong(nowTime)){
			return true;
		}
		return false;
	}
	
	public static boolean isAfter(Date date){
		Date tsTime = new Date(date.getTime());
		SimpleDateFormat sdf = new SimpleDateFormat(VOICEFILEDEAFULTFORMAT);
		String time =  sdf.format(tsTime);
		String  nowTime = getVoiceFileName();
		
		if(Long.parseLong(time)>Long.parseLong(nowTime)){
			return true;
		}
		return false;
	}
	
    public static String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // The sub-second remainder is dropped: 3,725,000 ms is 3725 s and gives "1:02:05", while
        // 65,000 ms gives "01:05" with no hour field.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
	
}
