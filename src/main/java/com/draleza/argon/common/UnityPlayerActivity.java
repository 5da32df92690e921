/*
 * Hosts a UnityPlayer view as the activity's whole content and relays each lifecycle callback to
 * both the player and the CommonSDKAdapter singleton. Key, touch and generic motion events go to
 * the player through injectEvent. The "unity" intent extra holds a command line that subclasses
 * can rewrite through updateUnityCommandLineArguments. The rewritten value is put back into the
 * intent before the player is built.
 */
package com.draleza.argon.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.draleza.argon.sdk.CommonSDKAdapter;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    /**
     * This is created in onCreate and used by nearly every other callback, so none of them may run
     * before onCreate.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The rewritten value goes back into the intent before the UnityPlayer is constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Load is called before the adapter's onCreate, and only once the player view is
        // installed.
        CommonSDKAdapter.GetInstance().Load();
        CommonSDKAdapter.GetInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, getIntent would keep returning the intent that first launched the
        // activity.
        setIntent(intent);
        CommonSDKAdapter.GetInstance().onNewIntent(intent);
    }

    @Override protected void onDestroy ()
    {
        // The adapter is torn down first, then the player, and super.onDestroy comes last.
        CommonSDKAdapter.GetInstance().onDestroy();
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        CommonSDKAdapter.GetInstance().onPause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        CommonSDKAdapter.GetInstance().onResume();
    }

    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
        CommonSDKAdapter.GetInstance().onStart();
    }

    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.stop();
        CommonSDKAdapter.GetInstance().onStop();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical level is forwarded as a low-memory signal; all other levels just reach
        // super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to the player. Other key events take the normal path
        // and reach onKeyDown and onKeyUp, which inject them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * These return the player's result without calling super, so the activity's default key
     * handling, such as back finishing the activity, does not run.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)         { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override protected void onRestart() {
        super.onRestart();
        CommonSDKAdapter.GetInstance().onRestart();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CommonSDKAdapter.GetInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommonSDKAdapter.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Puts the player back as the content view after another view replaced it, and refocuses it so
     * it gets input again.
     */
    public void BackToUnity(){
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    /**
     * Returns the line unchanged, including null, unless a subclass overrides it.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }
}
