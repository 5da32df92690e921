/*
 * Exposes static Play, Load and Break entry points that drive one shared UCAdListener for NGA
 * video ads. Load and Play post their work to the UI thread. Under the class lock they check
 * UCInterface.IsAdSdkInitSccess and send the error "SdkNotInitSccess" to "UCListener" when init
 * has not succeeded. The expected order is Load, then wait for OnLoadFinish in Unity, then Play.
 * Break drops the listener, so a following Load starts with a new one.
 */
package com.draleza.argon.sdk.uc;

import android.util.Log;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoProperties;

import com.unity3d.player.UnityPlayer;

public class UCCaller  {


    private static final String TAG = "UCAd";
    /**
     * Shared by all three methods. It is null before the first Load and again after Break.
     */
    private static UCAdListener mAdListener;

    public static void Play()
    {
        Log.d(TAG, "play ad");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                synchronized (UCCaller.class) {
                    if(UCInterface.IsAdSdkInitSccess)
                    {
                        if(mAdListener != null )
                        {
                            mAdListener.Play();
                        }
                    }
                    else
                    {
                        UnityPlayer.UnitySendMessage("UCListener", "OnError", "SdkNotInitSccess");
                    }
                }
            }
        });
    }

    public static void Load(){
        Log.d(TAG, "load ad.");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                synchronized (UCCaller.class) {
                    if(UCInterface.IsAdSdkInitSccess)
                    {
                        NGAVideoProperties vp = new NGAVideoProperties(UnityPlayer.currentActivity, "YOUR_APP_ID", "YOUR_POSITION_ID");
                        // Reuses an existing listener but resets it with Init, which clears any
                        // previously ready controller before the new request starts.
                        if(mAdListener == null)
                        {
                            mAdListener = new UCAdListener();
                        }
                        mAdListener.Init();
                        vp.setListener(mAdListener);

                        NGASDK sdk = NGASDKFactory.getNGASDK();
                        sdk.loadAd(vp);
                    }
                    else
                    {
                        UnityPlayer.UnitySendMessage("UCListener", "OnError", "SdkNotInitSccess");
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike Load and Play, so it holds the class lock that their
     * UI-thread bodies hold. Any later SDK callbacks reach a listener marked invalid, so Unity
     * receives nothing.
     */
    public static synchronized void Break()
    {
        Log.d(TAG, "break ad.");

        if(mAdListener != null)
        {
            mAdListener.Destroy();
            mAdListener = null;
        }
    }
}
