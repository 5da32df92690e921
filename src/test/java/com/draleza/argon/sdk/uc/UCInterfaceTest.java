/*
 * Robolectric tests that drive the uc package through the Host harness and the stub ad SDK. Each
 * test launches the game activity and calls Host.idle to run queued main-thread work, such as the
 * stub SDK's posted answers. It then checks the Unity messages that Host.sent records, the init
 * flag, or the activity and dialog state.
 */
package com.draleza.argon.sdk.uc;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.draleza.argon.Host;
import com.draleza.argon.common.UnityPlayerActivity;
import com.draleza.argon.sdk.CommonSDKAdapter;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UCInterfaceTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** The game screen with the ad SDK started: the player granted what UCInterface asks for. */
    private static UnityPlayerActivity startedGame() {
        // All three permissions are granted before launch. The idle then lets the stub SDK's
        // posted init answer run, so the returned game already has the ad SDK started.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        UnityPlayerActivity activity = Host.launch().get();
        Host.idle();
        return activity;
    }

    @Test
    public void theAdSdkStartsAfterThreePermissionRequestsWhateverTheAnswers() {
        UnityPlayerActivity activity = Host.launch().get();
        // The answers mix denials and a grant to show that init does not depend on them. Each pass
        // checks that exactly one permission is asked, in this order, and that the flag stays
        // false until the third answer.
        int[] answers = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        String[] asked = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION};
        for (int i = 0; i < asked.length; i++) {
            String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            assertArrayEquals(new String[] {asked[i]}, permissions);
            Host.idle();
            assertFalse(UCInterface.IsAdSdkInitSccess);
            activity.onRequestPermissionsResult(1, permissions, new int[] {answers[i]});
        }
        // The third answer leads to an init that the stub SDK only completes on the main looper,
        // so the flag turns true only after this idle.
        Host.idle();
        assertTrue(UCInterface.IsAdSdkInitSccess);

        // The stub init fails when the activity is null. The flag is already false right after the
        // call, not only after the posted failure runs.
        UnityPlayer.currentActivity = null; // an init the SDK refuses
        new UCInterface().onRequestPermissionFinish();
        assertFalse(UCInterface.IsAdSdkInitSccess);
        Host.idle();
        assertFalse(UCInterface.IsAdSdkInitSccess);
    }

    @Test
    public void theGameLoadsAndPlaysAVideoAd() {
        startedGame();
        UCCaller.Load();
        Host.idle();
        // The stub SDK reports onRequestAd and onReadyAd on load, yet only OnLoadFinish reaches
        // the game. On play it reports show, complete and close, of which only OnClose is sent.
        assertEquals(Arrays.asList("UCListener.OnLoadFinish()"), Host.sent());
        UCCaller.Play();
        Host.idle();
        assertEquals(Arrays.asList("UCListener.OnLoadFinish()", "UCListener.OnClose()"), Host.sent());
    }

    @Test
    public void adsBeforeInitAreRefusedAndAfterBreakAreSilent() {
        // Launching without grants or an idle leaves the SDK uninited, so both calls send an
        // error.
        Host.launch();
        UCCaller.Load();
        UCCaller.Play();
        Host.idle();
        assertEquals(Collections.nCopies(2, "UCListener.OnError(SdkNotInitSccess)"), Host.sent());

        startedGame();
        UCCaller.Load();
        UCCaller.Break();
        Host.idle();
        // Two messages means Break after Load adds no further message.
        assertEquals(2, Host.sent().size());
    }

    @Test
    public void theBackKeyAsksToQuitYesFinishesNoStays() {
        UnityPlayerActivity activity = Host.launch().get();
        // The negative button must dismiss the dialog and leave the activity running. The positive
        // button must finish it.
        CommonSDKAdapter.GetInstance().OnEscape();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        CommonSDKAdapter.GetInstance().OnEscape();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(activity.isFinishing());
    }
}
