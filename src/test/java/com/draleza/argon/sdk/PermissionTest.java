/*
 * Checks CommonSDKAdapter.RequestPermission: a permission already granted, or any permission for
 * an app targeting below 23, is answered true at once without asking Android. Otherwise Android is
 * asked with request code 1 and the listeners wait in order; a result with another code is
 * ignored, and a code 1 result answers every waiting listener, after which none remain, so a later
 * request is answered alone.
 */
package com.draleza.argon.sdk;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.draleza.argon.Host;
import com.draleza.argon.common.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /**
     * Answers in the order the listeners are called, so the order is checked too.
     */
    private final List<String> answers = new ArrayList<String>();
    private final CheckPermissionListener first = (permission, granted) -> answers.add("first " + granted);
    private final CheckPermissionListener second = (permission, granted) -> answers.add("second " + granted);
    private UnityPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.plugins().clear(); // only the adapter asks here, not the ad plug-in
        activity = Host.launch().get();
    }

    @Test
    public void aGrantedPermissionIsAnsweredAtOnce() {
        // Granted beforehand, so the listener must answer true with no request made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        CommonSDKAdapter.GetInstance().RequestPermission(READ_PHONE_STATE, first);
        assertEquals(Arrays.asList("first true"), answers);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void otherwiseAndroidIsAskedWithCode1AndEveryQueuedListenerAnswered() {
        CommonSDKAdapter adapter = CommonSDKAdapter.GetInstance();
        adapter.RequestPermission(READ_PHONE_STATE, first);
        // A second request before any result: both listeners wait, and nothing is answered yet.
        adapter.RequestPermission(READ_PHONE_STATE, second);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[] {READ_PHONE_STATE}, asked.requestedPermissions);
        assertTrue(answers.isEmpty());

        String[] permissions = {READ_PHONE_STATE};
        // Request code 2 is not the adapter's, so no listener may be called.
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(answers.isEmpty());
        // Denied with code 1: both waiting listeners get false, first then second.
        activity.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("first false", "second false"), answers);

        // Only first is expected to answer here, which shows the earlier answers emptied the
        // queue.
        adapter.RequestPermission(READ_PHONE_STATE, first);
        activity.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("first false", "second false", "first true"), answers);
    }

    @Test
    public void anAppTargetingBelow23IsAnsweredGrantedWithoutAsking() throws Exception {
        // Target SDK 22, with the permission never granted, still gives true without a request.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.targetSdkVersion = 22;
        CommonSDKAdapter.GetInstance().RequestPermission(READ_PHONE_STATE, first);
        assertEquals(Arrays.asList("first true"), answers);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
