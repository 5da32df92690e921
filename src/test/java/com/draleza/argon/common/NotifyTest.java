/*
 * Checks notices end to end: NotifyByAlarm schedules an RTC_WAKEUP alarm at firstTime whose
 * request code is the notice type and stores the serialised notice under "notice_obj_" plus the
 * type. Firing the alarm runs AlarmService, which shows a notification with the type as id and a
 * tap that opens the named activity with the param. RemoveNotify drops one type's alarm,
 * notification and stored entry; ClearNotify drops all. NotifyObject serialisation must round-trip
 * every field and refuse other classes, and the service must show nothing, without throwing, for
 * missing, blank or refused payloads.
 */
package com.draleza.argon.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.draleza.argon.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.InvalidClassException;
import java.util.Arrays;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The preference file NotifyUtil writes stored notices to.
     */
    private final SharedPreferences stored = app.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);

    private static NotifyObject notice(int type) {
        NotifyObject obj = new NotifyObject();
        obj.type = type;
        // A fixed far-future time plus the type, so type 7 triggers at 1900000000007.
        obj.firstTime = 1900000000000L + type;
        obj.times.add(60000L);
        obj.title = "Energy " + type;
        obj.content = "Your energy is full";
        obj.subText = "Argon";
        obj.activityClass = UnityPlayerActivity.class.getName();
        obj.param = "from-notice-" + type;
        obj.icon = android.R.drawable.ic_dialog_info;
        return obj;
    }

    @Test
    public void anAlarmShowsItsNotificationWhoseTapOpensTheGame() throws Exception {
        NotifyUtil.NotifyByAlarm(app, notice(7));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(1900000000007L, alarm.triggerAtTime);
        ShadowPendingIntent pending = shadowOf(alarm.operation);
        assertTrue(pending.isServiceIntent());
        // Request code and notification id both equal the type, so a new notice of the same type
        // replaces the old one, as checked below.
        assertEquals(7, pending.getRequestCode());
        assertNotNull(stored.getString("notice_obj_7", null));

        // Fires at once rather than waiting for the trigger time.
        Host.fire(alarm);
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("Energy 7", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Argon", shown.extras.getString(Notification.EXTRA_SUB_TEXT));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("from-notice-7", tap.getStringExtra("param"));

        // Same type 7 with a new title: the notification under id 7 must now carry that title.
        NotifyObject again = notice(7);
        again.title = "Energy again";
        NotifyUtil.NotifyByAlarm(app, again);
        Host.fire(alarms.getNextScheduledAlarm());
        assertEquals("Energy again", shadowOf(notifications).getNotification(7).extras.getString(Notification.EXTRA_TITLE));

        // An activity class that does not exist must lead to no notification at all.
        NotifyObject lost = notice(8);
        lost.activityClass = "com.draleza.argon.NoSuchActivity";
        NotifyUtil.ShowNotify(app, lost);
        assertNull(shadowOf(notifications).getNotification(8));
    }

    @Test
    public void removeCancelsOneNoticeAndClearCancelsThemAll() {
        // Types 1, 2 and 3 are each scheduled and shown, so removing type 2 leaves 2 alarms, 2
        // notifications and 2 stored entries.
        for (int type = 1; type <= 3; type++) {
            NotifyUtil.NotifyByAlarm(app, notice(type));
            NotifyUtil.ShowNotify(app, notice(type));
        }
        NotifyUtil.RemoveNotify(app, 2);
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The alarms left must be those of types 1 and 3 only.
            assertTrue(shadowOf(alarm.operation).getRequestCode() != 2);
        }
        assertNull(shadowOf(notifications).getNotification(2));
        assertEquals(2, shadowOf(notifications).size());
        assertEquals(2, stored.getAll().size());
        assertNull(stored.getString("notice_obj_2", null));

        NotifyUtil.ClearNotify(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(stored.getAll().isEmpty());
    }

    @Test
    public void aNoticeRoundTripsAndNoOtherClassIsRead() throws Exception {
        NotifyObject sent = notice(5);
        // The text form must hold one character per byte of toBytes, so it matches those bytes
        // read as ISO-8859-1.
        String text = NotifyObject.to(sent);
        assertTrue(Arrays.equals(text.getBytes("ISO-8859-1"), NotifyObject.toBytes(sent)));
        NotifyObject read = NotifyObject.from(text);
        // Comparing lists checks every field, times and firstTime included, in one assertion.
        assertEquals(Arrays.asList(sent.title, sent.subText, sent.content, sent.times, sent.firstTime,
                        sent.activityClass, sent.type, sent.param, sent.icon),
                Arrays.asList(read.title, read.subText, read.content, read.times, read.firstTime,
                        read.activityClass, read.type, read.param, read.icon));

        // Same content in a LinkedList: the reader must reject it with InvalidClassException.
        sent.times = new LinkedList<Long>(sent.times);
        String foreign = NotifyObject.to(sent);
        try {
            NotifyObject.from(foreign);
            fail("a LinkedList was read");
        } catch (InvalidClassException expected) {
        }
        Intent start = new Intent().putExtra("KEY_NOTIFY", foreign);
        // The service gets the rejected payload; startCommand must not throw and nothing may be
        // shown.
        Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theServiceStartsAndShowsNothingWithoutAPayload() {
        UnityPlayerActivity activity = Host.launch().get();
        // StartService must start AlarmService by its class.
        AlarmService.StartService(activity);
        assertEquals(AlarmService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // Null intent, intent with no payload and a blank payload must each leave the service
        // showing nothing.
        for (Intent start : new Intent[] {null, new Intent(), new Intent().putExtra("KEY_NOTIFY", " ")}) {
            Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        }
        assertEquals(0, shadowOf(notifications).size());
    }
}
