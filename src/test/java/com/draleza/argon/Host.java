package com.draleza.argon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.draleza.argon.common.UnityPlayerActivity;
import com.draleza.argon.sdk.CommonSDKAdapter;
import com.draleza.argon.sdk.CommonSDKInterface;
import com.draleza.argon.sdk.uc.UCCaller;
import com.draleza.argon.sdk.uc.UCInterface;
import com.draleza.argon.tools.NativeUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the tests share: a fresh adapter, its plug-ins, the game screen, the UI thread, alarms firing and what Unity received. */
public class Host {

    /** Robolectric keeps static state between tests: each starts with a new adapter and no ad. */
    public static void reset() throws Exception {
        Field instance = CommonSDKAdapter.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        UCCaller.Break();
        UCInterface.IsAdSdkInitSccess = false;
        NativeUtil.currentActivity = null;
    }

    @SuppressWarnings("unchecked")
    public static List<CommonSDKInterface> plugins() throws Exception {
        Field list = CommonSDKAdapter.class.getDeclaredField("mInterfaceList");
        list.setAccessible(true);
        return (List<CommonSDKInterface>) list.get(CommonSDKAdapter.GetInstance());
    }

    /** Launches the game screen as Android does: created, started, resumed and shown. */
    public static ActivityController<UnityPlayerActivity> launch() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** Lets the UI thread run what was posted to it. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android fires the alarm: its intent resolves through the manifest to the service, started with a copy. */
    public static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        Intent intent = new Intent(shadowOf(alarm.operation).getSavedIntent());
        String service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    /** Every UnityPlayer.UnitySendMessage so far, as "object.method(text)". */
    public static List<String> sent() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
