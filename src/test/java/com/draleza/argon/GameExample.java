/*
 * Drives the whole app under Robolectric the way the game's scripts would, printing after each
 * step the messages Unity received since the step before. It launches the game screen, grants the
 * permission requests, then calls the SDK caller, the ad caller, the escape dialog and alarm
 * notifications in turn. Host supplies the launch, the UI-thread idling, the alarm firing and the
 * log of sent messages. Work the code posts to the UI thread runs only inside Host.idle(), so each
 * step idles before printing. The quit dialog is refused first so the activity stays alive for the
 * notices, and accepted last.
 */
package com.draleza.argon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.draleza.argon.common.NotifyObject;
import com.draleza.argon.common.NotifyUtil;
import com.draleza.argon.common.UnityPlayerActivity;
import com.draleza.argon.sdk.CommonSDKAdapter;
import com.draleza.argon.sdk.CommonSDKCaller;
import com.draleza.argon.sdk.uc.UCCaller;
import com.draleza.argon.sdk.uc.UCInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the game's part: Android (Robolectric) starts the app from its manifest, then this does
 * what the game's scripts do and prints what the game receives. Run: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Index in Host.sent() of the first message not yet printed; step moves it to the end so each
     * message is printed once.
     */
    private int seen = 0;

    /** Prints the step and every message the game received since the step before. */
    private void step(String what) {
        System.out.println("== " + what);
        // With 5 messages sent and seen at 3, this prints messages 3 and 4 only.
        for (String message : Host.sent().subList(seen, Host.sent().size())) {
            System.out.println("   game received " + message);
        }
        seen = Host.sent().size();
    }

    @Test
    public void play() throws Exception {
        UnityPlayerActivity activity = Host.launch().get();
        step("game screen shown: " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // Each pass answers the latest request with code 1, the code PermissionTest shows the
        // adapter asks with, and grants only its first permission.
        for (int i = 0; i < 3; i++) {
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            System.out.println("   the player grants " + asked[0]);
            activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        }
        // Lets whatever the grants posted to the UI thread run before IsAdSdkInitSccess is read.
        Host.idle();
        step("permissions answered, ad SDK started: " + UCInterface.IsAdSdkInitSccess);

        // CommonSDKCallerTest shows these calls reach the plug-ins only once the UI thread idles,
        // while ShouldQuit answers at once.
        CommonSDKCaller sdk = new CommonSDKCaller();
        sdk.Init();
        sdk.Login();
        // One product in the JSON form that CommonPuchaseItem.JsonToList reads.
        sdk.InitPayProducts("[{\"productId\":1,\"productKey\":\"gem_60\",\"price\":6,\"diamondCount\":60}]");
        Host.idle();
        step("Init, Login, InitPayProducts; ShouldQuit = " + sdk.ShouldQuit());

        UCCaller.Load();
        Host.idle();
        step("UCCaller.Load");
        UCCaller.Play();
        Host.idle();
        step("UCCaller.Play");
        UCCaller.Load();
        UCCaller.Break();
        Host.idle();
        step("UCCaller.Load then Break");

        // The latest shadow dialog is the one OnEscape just showed.
        CommonSDKAdapter.GetInstance().OnEscape();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        step("OnEscape: quit dialog showing = " + quit.isShowing());
        // The negative button is the player's no; the printed finishing flag is expected to stay
        // false.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        step("the player presses no: dialog showing = " + quit.isShowing() + ", finishing = " + activity.isFinishing());

        // Type serves as alarm request code and notification id (NotifyTest checks both);
        // firstTime puts type 1 at now + 3,600,000 ms and type 2 at now + 7,200,000 ms.
        for (int type = 1; type <= 2; type++) {
            NotifyObject notice = new NotifyObject();
            notice.type = type;
            notice.firstTime = System.currentTimeMillis() + 3600000L * type;
            notice.title = "Notice " + type;
            notice.content = "Come back to the game";
            notice.activityClass = UnityPlayerActivity.class.getName();
            notice.param = "notice" + type;
            notice.icon = android.R.drawable.ic_dialog_info;
            NotifyUtil.NotifyByAlarm(activity, notice);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        step("NotifyByAlarm twice: alarms scheduled = " + alarms.getScheduledAlarms().size());
        // Host.fire starts the service named in the manifest with the alarm's intent, which shows
        // the notice at once instead of waiting for the trigger time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Host.fire(alarm);
        }
        NotificationManager shown = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(shown).getAllNotifications()) {
            System.out.println("   alarm fired, shown: " + notification.extras.getString(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getString(Notification.EXTRA_TEXT));
        }
        // ClearNotify is expected to leave both counts printed below at 0, as NotifyTest checks.
        NotifyUtil.ClearNotify(activity);
        step("ClearNotify: alarms = " + alarms.getScheduledAlarms().size()
                + ", notifications = " + shadowOf(shown).size());

        CommonSDKAdapter.GetInstance().OnEscape();
        // The positive button accepts quitting, so the activity is expected to be finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        step("OnEscape again, the player presses yes: finishing = " + activity.isFinishing());
    }
}
