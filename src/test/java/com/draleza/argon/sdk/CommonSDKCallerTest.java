/*
 * Checks CommonSDKCaller: calls made from another thread, as Unity makes them, reach no plug-in
 * until the UI thread runs, then reach every plug-in on the UI thread, each as its matching hook.
 * ShouldQuit instead answers at once, true only if every plug-in's OnShouldQuit returns true.
 */
package com.draleza.argon.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.os.Looper;

import com.draleza.argon.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class CommonSDKCallerTest {

    /**
     * Written by the plug-ins and read by the test thread, so additions are synchronized.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Each test gets a fresh adapter and a launched game screen.
        Host.launch();
    }

    /** A plug-in that notes each hook it gets, and whether it got it on the UI thread. */
    private CommonSDKInterface recordingPlugin() throws Exception {
        // Every call records its method name, with a suffix when it runs off the UI thread;
        // boolean methods return true so OnShouldQuit agrees unless told otherwise.
        CommonSDKInterface plugin = mock(CommonSDKInterface.class, inv -> {
            synchronized (calls) {
                calls.add(inv.getMethod().getName() + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the UI thread"));
            }
            return inv.getMethod().getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
        Host.plugins().add(plugin);
        return plugin;
    }

    @Test
    public void everyGameCallReachesEveryPluginOnTheUiThread() throws Exception {
        recordingPlugin();
        recordingPlugin();
        final CommonSDKCaller game = new CommonSDKCaller();
        // This thread stands in for Unity's thread, not the UI thread.
        Thread unity = new Thread(() -> {
            game.Init(); game.Uninit(); game.Login(); game.Relogin(); game.Logout(); game.SwitchAccount();
            game.InitPayProducts("[]"); game.SetPayNotifyURL("url"); game.Pay("biz", 1, "key", "name", 0.99f);
            game.BeginCheckRestorePay(); game.ConfirmPay("key"); game.StartDownloadOBBFiles();
            game.ClickQiYuDownloaderUIButton(1); game.ShowVideoAd("gold", 5, "user");
            game.TriggerRegister("mail", true); game.TriggerLogin("mail", true); game.TriggerCreateRole("hero");
            game.TriggerUpdateLevel(2);
        });
        unity.start();
        unity.join();
        // Nothing has run yet: the calls wait on the UI thread until Host.idle().
        assertTrue(calls.isEmpty());
        Host.idle();

        Set<String> hooks = new TreeSet<String>(Arrays.asList("OnInit", "OnUninit", "OnLogin", "OnRelogin",
                "OnLogout", "OnSwitchAccount", "OnInitPayProducts", "OnSetPayNotifyURL", "OnPay",
                "OnBeginCheckRestorePay", "OnConfirmPay", "OnStartDownloadOBBFiles",
                "OnClickQiYuDownloaderUIButton", "ShowVideoAd", "TriggerRegister", "TriggerLogin",
                "TriggerCreateRole", "TriggerUpdateLevel"));
        // 18 hooks for each of 2 recording plug-ins gives 36 entries; set equality then shows no
        // entry has the off-thread suffix.
        assertEquals(hooks.size() * 2, calls.size());
        assertEquals(hooks, new TreeSet<String>(calls));
    }

    @Test
    public void shouldQuitAnswersAtOnceTrueOnlyIfEveryPluginAgrees() throws Exception {
        CommonSDKCaller game = new CommonSDKCaller();
        recordingPlugin();
        CommonSDKInterface refusing = recordingPlugin();
        // No idle here, so the answer is given synchronously; with both plug-ins true it is true.
        assertTrue(game.ShouldQuit());
        when(refusing.OnShouldQuit()).thenReturn(false);
        // One plug-in refusing is enough to make the answer false.
        assertFalse(game.ShouldQuit());
    }
}
