/*
 * Turns millisecond timestamps into short display strings: formatRelativeTime picks a day word for
 * today and the two days before it within the current month, and falls back to formatDateTime
 * otherwise. Each call builds new SimpleDateFormat objects in the device's default time zone.
 */
package cn.galrifen.gzs.jwzs.http;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateFormatter {
 
    public static String formatDateTime(long time){
        // The pattern gives a two-digit year, month and day, then hours and minutes on a 24-hour
        // clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm");
        return dateFormat.format(new Date(time));
    }
 
    public static String formatTime(long time){
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(new Date(time));
    }
    
    public static String formatRelativeTime(long time){
        String relativeDateTime = null;
         
        SimpleDateFormat dayFileter = new SimpleDateFormat("dd");
        SimpleDateFormat monthFilter = new SimpleDateFormat("yyyy-MM");
        Date now = new Date(System.currentTimeMillis());
        Date msg = new Date(time);
         
        // The difference uses only the day of the month: now on the 15th and the message on the
        // 13th give 2, which selects 前天 plus the time.
        int nowDate = Integer.parseInt(dayFileter.format(now));
        int msgDate = Integer.parseInt(dayFileter.format(msg));
        int dayDiff =  nowDate - msgDate;
        // 不同月份的日期不按天数差显示
        if (!monthFilter.format(now).equals(monthFilter.format(msg))) {
            dayDiff = -1;
        }
         
        // Differences other than 0, 1 or 2 fall to the full date and time. This includes negative
        // ones, which come from later times in the same month.
        switch (dayDiff) {
        case 0:
            relativeDateTime = "今天 "+formatTime(time);
            break;
             
        case 1:
            relativeDateTime = "昨天 "+formatTime(time);
            break;
             
        case 2:
            relativeDateTime = "前天 "+formatTime(time);
            break;
             
        default:
            relativeDateTime = formatDateTime(time);
            break;
        }
                 
        return relativeDateTime;
    }
}
