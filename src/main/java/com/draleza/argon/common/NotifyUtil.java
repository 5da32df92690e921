/*
 * Schedules, posts and cancels local notifications described by NotifyObject. NotifyByAlarm
 * serializes the object, sets an alarm that carries it as "KEY_NOTIFY", and stores the same string
 * under "notice_obj_" plus its type in a private preferences file. When the alarm fires,
 * AlarmService decodes the string and calls ShowNotify. RemoveNotify undoes this for one id, and
 * ClearNotify does it for every stored key, cancelling the alarm, the notification and the
 * preference entry. The object's type is the shared id throughout.
 */
package com.draleza.argon.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotifyUtil {

    /**
     * Setting and cancelling must both use this action so that their PendingIntents match.
     */
    private static final String ACTION_NAME = "com.draleza.kog.timeraction";

    public static void NotifyByAlarm(Context ctx,NotifyObject obj)
    {
        try{
            String param = NotifyObject.to(obj);
            Map<String,Serializable> bundle = new HashMap<String,Serializable>();
            bundle.put("KEY_NOTIFY_ID",obj.type);
            bundle.put("KEY_NOTIFY",param);
            // obj.type and obj.firstTime are unboxed here, so both must be non-null. A second call
            // with the same type replaces the earlier alarm and its payload.
            AlarmUtil.SetAlarm(ctx, obj.type, obj.firstTime, ACTION_NAME, bundle);

            // The stored copy is what lets ClearNotify find every scheduled id later. commit
            // writes synchronously.
            SharedPreferences pref = ctx.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("notice_obj_" + obj.type,param);
            editor.commit();
        }
        catch (IOException e)
        {
            // Serialization runs first, so when it fails neither the alarm nor the preference
            // entry has been written.
            e.printStackTrace();
            Log.e("Notify","设置通知闹钟失败",e);
        }
    }

    /**
     * Cancels the pending alarm, any shown notification with this id, and the stored entry. It
     * still works when nothing was scheduled.
     */
    public static void RemoveNotify(Context ctx, int iId)
    {
        AlarmUtil.CancelAlarm(ctx, ACTION_NAME, iId);
        NotificationManager mNM = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(iId);

        SharedPreferences sharedPreferences= ctx.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.remove("notice_obj_" + iId);
        editor.commit();
    }

    /**
     * cancelAll removes every notification this app has posted, not only the ones that came from
     * stored entries.
     */
    public static void ClearNotify(Context ctx)
    {
        try{
            NotificationManager mNM = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            mNM.cancelAll();

            SharedPreferences sharedPreferences=  ctx.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            Map<String,?> entries = sharedPreferences.getAll();
            // The suffix becomes the alarm id; "notice_obj_7", for example, cancels request code
            // 7. A non-numeric suffix throws and is caught below, and because commit comes after
            // the loop, none of the removals are saved in that case.
            for (String key: entries.keySet()) {
                if (key.startsWith("notice_obj_")){
                    AlarmUtil.CancelAlarm(ctx, ACTION_NAME, Integer.parseInt(key.substring("notice_obj_".length())));
                    editor.remove(key);
                }
            }
            editor.commit();

        }
        catch (Exception e)
        {
            Log.e("Notify","取消通知失败",e);
        }
    }

    /**
     * Returns silently when the context or the object is null, or when activityClass cannot be
     * loaded. Otherwise tapping the notification launches that activity the way the launcher
     * would, with "param" as an extra.
     */
    public static void ShowNotify(Context context,NotifyObject notify)
    {
        if (context == null){
            return;
        }else if(notify == null){
            return;
        }
        NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        Class<?> clazz;
        try {
            clazz = Class.forName(notify.activityClass);
        } catch (ClassNotFoundException e) {
            return;
        }

        Intent bootIntent = new Intent(context,clazz);
        // NEW_TASK is needed because the activity is started from a PendingIntent outside an
        // activity context. RESET_TASK_IF_NEEDED together with MAIN/LAUNCHER brings an existing
        // task forward.
        bootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        bootIntent.setAction(Intent.ACTION_MAIN);
        bootIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        if (notify != null && notify.param != null && notify.param.trim().length() > 0){
            bootIntent.putExtra("param",notify.param );
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, so the latest "param" extra applies to all notifications still on screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, bootIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels are required from API 26. Creating a channel whose id already exists does not
        // reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "my_channel_01";

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, "notice",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(true);
            notificationChannel.setDescription("just show notice");
            notificationChannel.enableLights(true); //是否开启指示灯
            notificationChannel.setLightColor(Color.GREEN); //指示灯颜色
            notificationChannel.enableVibration(true);      //是否震动
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNM.createNotificationChannel(notificationChannel);

            // 用id来唯一标识消息的，如果有多个id一致的消息，则只会展示最后一个。
            Notification.Builder builder = new Notification.Builder(context,CHANNEL_ONE_ID );
            builder.setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(notify.title)       //标题
                    .setContentText(notify.content)   //内容
                    .setOngoing(false)              //ture，设置他为一个正在进行的通知。
                    .setSmallIcon(notify.icon)
                    .setWhen(System.currentTimeMillis());
            if (notify.subText != null && notify.subText.trim().length() > 0){
                builder.setSubText(notify.subText);
            }
            notification = builder.build();

        }else{
            // API 23–25 use NotificationCompat and 16–22 use the platform builder. Below 16,
            // notification stays null and nothing is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                builder.setContentTitle(notify.title)
                        .setContentText(notify.content)
                        .setSmallIcon(notify.icon)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setWhen(System.currentTimeMillis());
                if (notify.subText != null && notify.subText.trim().length() > 0){
                    builder.setSubText(notify.subText);
                }
                notification =  builder.build();

            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
                Notification.Builder builder = new Notification.Builder(context);

                builder.setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(notify.title)       //标题
                        .setContentText(notify.content)   //内容
                        .setOngoing(false)              //ture，设置他为一个正在进行的通知。
                        .setSmallIcon(notify.icon)
                        .setWhen(System.currentTimeMillis());
                if (notify.subText != null && notify.subText.trim().length() > 0){
                    builder.setSubText(notify.subText);
                }
                //Android4.1及之后版本才可用
                notification =  builder.build();
            }
        }

        if (notification != null){
            try {
                // The id comes from notify.type, so a null type fails here and is caught and logged.
                mNM.notify(notify.type, notification);
            } catch (Exception e) {
                Log.e("Notify","显示通知失败",e);
            }
        }
    }
}
