package com.zenrilor.home.ext;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * 工具类,用于管理闹钟的设置,取消
 */
public class AlarmManagerUtil {
    public static final String ALARM_ACTION = "com.loonggg.alarm.clock";

    /**
     * 用于设置闹钟
     *
     * @param context      上下文信息
     * @param type         闹钟类型:一次性闹钟0、每天闹钟1、每周闹钟2
     * @param hour         小时
     * @param minute       分钟
     * @param id           创建PendingIntent的ID
     * @param intervalDay  未使用
     * @param msg          提醒的内容
     * @param flag         用于区别是震动闹钟(0)还是声音闹钟(1)还是都有的闹钟(2)
     */
    public static void setAlarm(Context context, int type, int hour, int minute, int id, int intervalDay, String msg, int flag) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Today's date is kept and seconds are fixed at 10. Milliseconds carry over from now, and
        // an hour or minute already past today moves the trigger time to tomorrow.
        Calendar calendar = Calendar.getInstance();
        //重置一下时间(秒)
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), hour, minute, 10);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }

        // Type 1 gives 86,400,000 ms (one day) and type 2 gives 604,800,000 ms (one week). Any
        // other type stays 0. Both products fit in an int.
        long intervalMillis = 0;
        if (type == 0) {
            intervalMillis = 0;
        } else if (type == 1) {
            intervalMillis = 24 * 60 * 60 * 1000;
        } else if (type == 2) {
            intervalMillis = 7 * 24 * 60 * 60 * 1000;
        }

        // The receiver reads these extras by key, and setAlarmTime reads "id" back, so the names
        // must stay in step.
        Intent intent = new Intent(ALARM_ACTION);
        intent.putExtra("intervalMillis", intervalMillis);
        intent.putExtra("msg", msg);
        intent.putExtra("id", id);
        intent.putExtra("soundOrVibrator", flag);

        // The request code is id and the flag is FLAG_CANCEL_CURRENT, so setting another alarm
        // with the same id replaces the earlier pending broadcast.
        PendingIntent sender = PendingIntent.getBroadcast(context, id,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (alarmManager != null) {
            // This fires once at the exact time. The interval only travels in the intent.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), sender);
        }
    }

    /**
     * 取消提醒
     *
     * @param context   上下文信息
     * @param alarmName BroadcastReceiver的action
     * @param alarmId   设置的时候对应的ID
     */
    public static void cancelAlarm(Context context, String alarmName, int alarmId) {
        // Extras take no part in PendingIntent matching. alarmName must equal the action used when
        // setting, normally ALARM_ACTION, and alarmId the id passed to setAlarm.
        Intent intent = new Intent(alarmName);
        PendingIntent sender = PendingIntent.getBroadcast(context, alarmId,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(sender);
        }
    }

    /**
     * Reschedules from an intent built like setAlarm's. A missing "id" falls back to request code
     * 0.
     */
    public static void setAlarmTime(Context context, long timeInMillis, Intent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context,
                intent.getIntExtra("id", 0), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (am != null) {
            // The alarm fires exactly at timeInMillis.
            am.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
        }
    }

    /**
     * 计算出每周的时间
     */
    private static long calMethod(int setWeek, long time) {
        long selectTime = time;

        long intervalDay;// 间隔天数
        int weekOfYearNow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK); // 现在是周几

        // Remaps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7, so setWeek is expected in
        // the same Monday-based numbering.
        if (1 == weekOfYearNow) {
            weekOfYearNow = 7;
        } else if (2 == weekOfYearNow) {
            weekOfYearNow = 1;
        } else if (3 == weekOfYearNow) {
            weekOfYearNow = 2;
        } else if (4 == weekOfYearNow) {
            weekOfYearNow = 3;
        } else if (5 == weekOfYearNow) {
            weekOfYearNow = 4;
        } else if (6 == weekOfYearNow) {
            weekOfYearNow = 5;
        } else if (7 == weekOfYearNow) {
            weekOfYearNow = 6;
        }
        // Example: on Wednesday (3), setWeek 5 gives 2 days ahead and setWeek 1 gives 7-3+1 = 5.
        if (setWeek == weekOfYearNow) {
            //选择的
            if (selectTime > System.currentTimeMillis()) {
                // 选择啦这周的时间还没出现，就让它这周响
                return selectTime;
            } else {
                intervalDay = 7;
            }
        } else if (setWeek > weekOfYearNow) {
            // 选择的时间在这周还没到
            intervalDay = setWeek - weekOfYearNow; // 两个时间相关几天的长度
        } else if (setWeek < weekOfYearNow) {
            // 选择的时间相对于现在时间，那就是下周啦
            intervalDay = 7 - weekOfYearNow + setWeek;
        } else {
            return 0;
        }
        // intervalDay is a long, so the product is computed in long. One day is 86,400,000 ms.
        selectTime = selectTime + (intervalDay * 24 * 3600 * 1000); // 下次闹钟响的时间
        return selectTime;
    }


}
