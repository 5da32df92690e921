/*
 * Plugs the NGA ad SDK into the common SDK lifecycle. On create it asks for runtime permissions
 * one at a time, then starts SDK init and records the outcome in a public static flag that
 * UCCaller reads before loading or playing ads. The escape key is handed to the common adapter's
 * dialog.
 */
package com.draleza.argon.sdk.uc;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;

import com.draleza.argon.sdk.CheckPermissionListener;
import com.draleza.argon.sdk.CommonSDKAdapter;
import com.draleza.argon.sdk.CommonSDKInterface;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UCInterface extends CommonSDKInterface {

    private static final String TAG = "UCAd";
    /**
     * Static so the UI-thread code in UCCaller can read it without an instance. It stays false
     * until the init success callback runs.
     */
    public static boolean IsAdSdkInitSccess = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Below Android 8.0 the activity is locked to portrait. On 8.0 and later the orientation
        // is left as configured.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            UnityPlayer.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Log.d(TAG, "request permission start.");
        // From Android 6.0 permissions are requested at runtime and chained, so each request
        // starts only inside the previous result: phone state, then storage, then location, then
        // SDK init. Below 6.0 no requests are made and init starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CheckPermissionListener pPhoneStateListener = new CheckPermissionListener() {

                @Override
                public void OnResult(String pPermission, boolean pIsSuccess) {
                    CheckPermissionListener pStorageListener = new CheckPermissionListener() {
                        @Override
                        public void OnResult(String pPermission, boolean pIsSuccess) {
                            CheckPermissionListener pLocationListener = new CheckPermissionListener() {
                                @Override
                                public void OnResult(String pPermission, boolean pIsSuccess) {
                                    // Denials are ignored; SDK init proceeds either way.
                                    onRequestPermissionFinish();
                                }
                            };
                            CommonSDKAdapter.GetInstance().RequestPermission(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    pLocationListener);
                        }

                    };
                    CommonSDKAdapter.GetInstance().RequestPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            pStorageListener);
                }

            };
            CommonSDKAdapter.GetInstance().RequestPermission(
                    Manifest.permission.READ_PHONE_STATE,
                    pPhoneStateListener);
        } else {
            onRequestPermissionFinish();
        }

    }

    protected void onRequestPermissionFinish() {
        Log.d(TAG, "request permission finish.");

        Activity activity =  UnityPlayer.currentActivity;
        NGASDK sdk = NGASDKFactory.getNGASDK();
        Map<String, Object> options = new HashMap<>();
        options.put("appId", "YOUR_APP_ID");
        Log.d(TAG, "int sdk start.");
        // Reset before init so ad calls made while init is in flight fail with "SdkNotInitSccess"
        // instead of loading before the success callback.
        IsAdSdkInitSccess = false;
        sdk.init(activity, options, new NGASDK.InitCallback() {
            @Override
            public void success() {
                Log.d(TAG, "int sdk success.");
                IsAdSdkInitSccess = true;
            }

            @Override
            public void fail(Throwable cause) {
                Log.d(TAG, "int sdk fail: " + cause.toString());
                // A failed init leaves the flag false, so every later Load and Play reports an
                // error. Nothing here retries the init.
                IsAdSdkInitSccess = false;
            }
        });
    }

    @Override
    public void OnEscape() {
        CommonSDKAdapter.GetInstance().ShowEscapeDialog();
    }
}
