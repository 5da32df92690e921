/*
 * Receives video ad callbacks from the NGA SDK, keeps the controller of a ready ad, and forwards
 * load, close and error events to the Unity object "UCListener". Other callbacks are only logged.
 */
package com.draleza.argon.sdk.uc;

import android.util.Log;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAdController;

import com.unity3d.player.UnityPlayer;

public class UCAdListener implements NGAVideoListener {

    private static final String TAG = "UCAd";
    private NGAVideoController mController = null;

    /**
     * Gates every callback. Init sets it true and Destroy sets it false, so events arriving after
     * Destroy are dropped with no log and no message to Unity.
     */
    public boolean mIsValid = true;


    public void Init()
    {
        mController = null;
        mIsValid = true;
    }

    public void Destroy()
    {
        mController = null;
        mIsValid = false;
    }

    /**
     * Shows the ad only after onReadyAd has stored a controller. A call made before that, or after
     * a close or error cleared the controller, does nothing and sends no message.
     */
    public void Play()
    {
        if(mController != null)
        {
            mController.showAd();
        }
    }


    @Override
    public void onShowAd() {
        if(mIsValid)
            Log.d(TAG, "listener onShowAd");
    }

    @Override
    public void onClickAd() {
        if(mIsValid)
            Log.d(TAG, "listener onClickAd");
    }

    @Override
    public void onCloseAd() {
        if(mIsValid)
        {
            Log.d(TAG, "listener onCloseAd");
            // Clearing the controller means the same ad cannot be shown twice, so a new load is
            // needed before Play works again.
            mController = null;
            UnityPlayer.UnitySendMessage("UCListener", "OnClose", "");
        }
    }

    @Override
    public void onErrorAd(int code, String msg) {
        if(mIsValid)
        {
            // The error code is prefixed to the text, so code 5 with "timeout" reaches Unity as "5
            // timeout".
            msg = code + " " + msg;
            Log.d(TAG, "listener onErrorAd: " + msg);
            mController = null;
            UnityPlayer.UnitySendMessage("UCListener", "OnError", msg);
        }
    }

    @Override
    public void onRequestAd() {
        if(mIsValid)
            Log.d(TAG, "listener onRequestAd");
    }

    @Override
    public <T extends NGAdController> void onReadyAd(T t) {
        if(mIsValid)
        {
            // The generic controller is cast to the video type. A null argument stays null and
            // takes the error branch below.
            mController = (NGAVideoController)t;
            if(mController != null)
            {
                Log.d(TAG, "listener onReadyAd");
                UnityPlayer.UnitySendMessage("UCListener", "OnLoadFinish", "");
            }
            else
            {
                Log.d(TAG, "listener onReadyAd error: controller is null");
                UnityPlayer.UnitySendMessage("UCListener", "OnError", "controller is null");
            }

        }
    }

    @Override
    public void onCompletedAd() {
        if(mIsValid)
            Log.d(TAG, "listener onCompletedAd");
    }

}
