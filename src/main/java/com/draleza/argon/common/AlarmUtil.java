/*
 * Schedules and cancels one-shot wall-clock alarms whose PendingIntent targets a service, because
 * IsUseService always returns true. An alarm is identified by its request code plus its action.
 * SetAlarm and CancelAlarm build intents with the same action and request code because
 * PendingIntent matching ignores extras, so CancelAlarm finds the alarm that SetAlarm set.
 */
package com.draleza.argon.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class AlarmUtil {

    private static boolean IsUseService(){
        return  true;
    }

    public static void SetAlarm(Context ctx, int iPId, long timeInMillis, String strActionName,  Map<String,Serializable> bundleInfo)
    {
        PendingIntent pi;
        Intent intent = new Intent() ;
        intent.setAction(strActionName);

        // Each map entry becomes one extra. A later SetAlarm with the same iPId and action
        // replaces these extras, because of FLAG_UPDATE_CURRENT.
        if (bundleInfo!=null){
            Iterator<String> it = bundleInfo.keySet().iterator();
            while (it.hasNext()){
                String key = it.next();
                intent.putExtra(key,bundleInfo.get(key));
            }
        }
        if (IsUseService()){
            pi = PendingIntent.getService(ctx, iPId, intent, PendingIntent.FLAG_UPDATE_CURRENT) ;
        }else{
            pi = PendingIntent.getBroadcast(ctx, iPId, intent, PendingIntent.FLAG_UPDATE_CURRENT) ;
        }
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // The API level picks the exact-alarm call: 23 and up use setExactAndAllowWhileIdle, 21–22
        // use setAlarmClock, 19–20 use setExact, and older versions use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the alarm fires even in Doze.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On 21–22 the alarm is registered as an alarm clock, and the same PendingIntent is
            // passed as its show intent.
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(timeInMillis, pi), pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, timeInMillis, pi);
        }
    }

    public static void CancelAlarm(Context ctx, String strActionName, int iPId)
    {
        PendingIntent pi;
        Intent intent = new Intent() ;
        intent.setAction(strActionName);
        if (IsUseService()){
            // Flags of 0 look up the matching PendingIntent without touching its extras, so cancel
            // works whatever bundle the alarm carried.
            pi = PendingIntent.getService(ctx, iPId, intent, 0) ;
        }else{
            pi = PendingIntent.getBroadcast(ctx, iPId, intent, 0) ;
        }
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

}
