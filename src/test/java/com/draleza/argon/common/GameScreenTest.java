/*
 * Checks the game screen: it shows a UnityPlayer, sets UnityPlayer.currentActivity and hands its
 * activity, debug flag, lifecycle, activity results and new intents to every plug-in in a fixed
 * order. NativeUtil only receives the activity after the plug-ins' onCreate. Input events are
 * passed to the player, counted through its "injectEvent" log lines, and BackToUnity puts the
 * player back on screen with focus.
 */
package com.draleza.argon.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.draleza.argon.Host;
import com.draleza.argon.sdk.CommonSDKInterface;
import com.draleza.argon.sdk.InterfaceDef;
import com.draleza.argon.tools.NativeUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * Added after Host.reset, so it sits in the list next to the plug-ins the application loaded.
     */
    private final CommonSDKInterface plugin = mock(CommonSDKInterface.class);

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.plugins().add(plugin);
    }

    private static View shown(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theGameScreenShowsThePlayerAndHandsItsLifeToThePlugins() {
        final List<Activity> nativeAtPluginCreate = new ArrayList<Activity>();
        // Records what NativeUtil holds at the moment the plug-in's onCreate runs: null is
        // expected, since NativeUtil is handed the activity afterwards.
        doAnswer(inv -> nativeAtPluginCreate.add(NativeUtil.currentActivity)).when(plugin).onCreate(any());

        ActivityController<UnityPlayerActivity> controller = Host.launch();
        UnityPlayerActivity activity = controller.get();
        assertTrue(shown(activity) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        InOrder order = inOrder(plugin);
        // InOrder fixes the sequence: activity and debug flag first, then onCreate with no saved
        // state, start and resume.
        order.verify(plugin).SetActivity(activity);
        order.verify(plugin).SetDebug(InterfaceDef.IsDebug);
        order.verify(plugin).onCreate(null);
        order.verify(plugin).onStart();
        order.verify(plugin).onResume();
        assertNull(nativeAtPluginCreate.get(0));
        assertSame(activity, NativeUtil.currentActivity);

        Intent request = new Intent("pick");
        Intent data = new Intent();
        // Starting for a result then receiving one makes the activity see request code 5, which
        // must reach the plug-in unchanged.
        activity.startActivityForResult(request, 5);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        verify(plugin).onActivityResult(5, Activity.RESULT_OK, data);
        Intent again = new Intent(Intent.ACTION_MAIN);
        // The activity must hand the new intent to plug-ins and also make it its current intent.
        controller.newIntent(again);
        verify(plugin).onNewIntent(again);
        assertSame(again, activity.getIntent());

        // The same InOrder continues after onResume, so pause, stop, restart and destroy must
        // arrive in that order.
        controller.pause().stop().restart().destroy();
        order.verify(plugin).onPause();
        order.verify(plugin).onStop();
        order.verify(plugin).onRestart();
        order.verify(plugin).onDestroy();
    }

    @Test
    public void inputGoesToThePlayerAndBackToUnityShowsItAgain() {
        UnityPlayerActivity activity = Host.launch().get();
        // Clearing drops the launch's log lines so only the five events below are counted.
        ShadowLog.clear();
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        activity.onKeyDown(KeyEvent.KEYCODE_A, down);
        activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This constructor builds an ACTION_MULTIPLE event carrying characters; with key down, key
        // up, touch and scroll it gives the five injections expected.
        activity.dispatchKeyEvent(new KeyEvent(now, "abc", 0, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 2, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, 2, 0));
        int injected = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            if (item.msg.startsWith("injectEvent")) injected++;
        }
        assertEquals(5, injected);

        // Replacing the content first makes BackToUnity do real work: it must put mUnityPlayer
        // back and give it focus.
        activity.setContentView(new View(activity));
        activity.BackToUnity();
        assertSame(activity.mUnityPlayer, shown(activity));
        assertTrue(activity.mUnityPlayer.hasFocus());
    }
}
