/*
 * Checks that each CommonSDKSender call becomes one UnitySendMessage to CommonSDKListener,
 * recorded by Host.sent() as "object.method(text)", with the arguments joined by "||||". Flags are
 * sent as 1 for true and 0 for false, except in LoginCallback and PayCallback_Google, where true
 * gives 0 and false gives 1. PayCallback sends its state unchanged except -1, which becomes 3.
 * Floats appear in Java's text form, so 2f is sent as "2.0".
 */
package com.draleza.argon.sdk;

import static org.junit.Assert.assertEquals;

import com.draleza.argon.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonSDKSenderTest {

    private final CommonSDKSender sender = CommonSDKSender.GetInstance();

    @Test
    public void everyEventReachesTheGameInItsForm() {
        // The true flag becomes 0 in the third field, as the first expected line shows.
        sender.SendLoginCallback(3, 1, true, "tok", "id");
        sender.SendLogoutCallback();
        sender.SendPayCallback(1, "order");
        sender.SendPayCallback_Google(true, "o", "p", "d");
        sender.SendRestorePayCallback_Google("o", "p", "d");
        sender.SendGlobalStatus(2);
        sender.SendDashboardVisible(true);
        sender.SendProgressIndeterminate(true);
        // Two ints give "512||||2048".
        sender.SendProgressValue(512, 2048);
        sender.SendSpeed(1.5f);
        sender.SendTimeRemaining(2f);
        sender.SendButtonState(4);
        sender.SendCellularDialogVisible(true);
        sender.SendQiYuDownloaderFinish(true);
        // Text arguments are sent as given.
        sender.SendShowVideoAdResult("ok");
        assertEquals(Arrays.asList(
                "CommonSDKListener.LoginCallback(3||||1||||0||||tok||||id)",
                "CommonSDKListener.LogoutCallback()",
                "CommonSDKListener.PayCallback(1||||order)",
                "CommonSDKListener.PayCallback_Google(0||||o||||p||||d)",
                "CommonSDKListener.RestorePayCallback_Google(o||||p||||d)",
                "CommonSDKListener.SetGlobalStatus(2)",
                "CommonSDKListener.SetDashboardVisible(1)",
                "CommonSDKListener.SetProgressIndeterminate(1)",
                "CommonSDKListener.SetProgressValue(512||||2048)",
                "CommonSDKListener.SetSpeed(1.5)",
                "CommonSDKListener.SetTimeRemaining(2.0)",
                "CommonSDKListener.SetButtonState(4)",
                "CommonSDKListener.SetCellularDialogVisible(1)",
                "CommonSDKListener.SetQiYuDownloaderFinish(1)",
                "CommonSDKListener.SetShowVideoAdResult(ok)"), Host.sent());
    }

    /**
     * Each flag is sent with its other value, and PayCallback with states 0, 2 and -1.
     */
    @Test
    public void theOtherBranchesOfEachFlagAndState() {
        sender.SendLoginCallback(3, 1, false, "tok", "id");
        sender.SendPayCallback(0, "a");
        sender.SendPayCallback(2, "b");
        // -1 is sent as 3, while 0 and 2 pass unchanged.
        sender.SendPayCallback(-1, "c");
        // False becomes 1 here, the reverse of the Set methods' flags.
        sender.SendPayCallback_Google(false, "o", "p", "d");
        sender.SendDashboardVisible(false);
        sender.SendProgressIndeterminate(false);
        sender.SendCellularDialogVisible(false);
        sender.SendQiYuDownloaderFinish(false);
        assertEquals(Arrays.asList(
                "CommonSDKListener.LoginCallback(3||||1||||1||||tok||||id)",
                "CommonSDKListener.PayCallback(0||||a)",
                "CommonSDKListener.PayCallback(2||||b)",
                "CommonSDKListener.PayCallback(3||||c)",
                "CommonSDKListener.PayCallback_Google(1||||o||||p||||d)",
                "CommonSDKListener.SetDashboardVisible(0)",
                "CommonSDKListener.SetProgressIndeterminate(0)",
                "CommonSDKListener.SetCellularDialogVisible(0)",
                "CommonSDKListener.SetQiYuDownloaderFinish(0)"), Host.sent());
    }
}
