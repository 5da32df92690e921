/*
 * Stand-in for Unity's engine (com.unity3d.player.UnityPlayer), which cannot be had here. It is the
 * view that UnityPlayerActivity shows, logs the engine calls and input it receives under the tag
 * "UnityPlayer", and logs every UnitySendMessage under the tag "UnitySendMessage" as
 * "object.method(text)", so a run shows what the game would receive. No game runs in it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    /** The activity that hosts the player, set when the player is created, as the engine does. */
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String text) {
        Log.i("UnitySendMessage", gameObject + "." + method + "(" + text + ")");
    }

    public void pause() { Log.d(TAG, "pause"); }

    public void resume() { Log.d(TAG, "resume"); }

    public void start() { Log.d(TAG, "start"); }

    public void stop() { Log.d(TAG, "stop"); }

    public void destroy() { Log.d(TAG, "destroy"); }

    public void lowMemory() { Log.d(TAG, "lowMemory"); }

    public void configurationChanged(Configuration newConfig) { Log.d(TAG, "configurationChanged"); }

    public void windowFocusChanged(boolean hasFocus) { Log.d(TAG, "windowFocusChanged " + hasFocus); }

    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }
}
