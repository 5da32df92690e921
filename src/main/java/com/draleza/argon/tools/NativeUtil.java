package com.draleza.argon.tools;

import android.app.Activity;

/**
 * Keeps the game activity for native code; the adapter hands it on after every plugin's onCreate.
 */
public class NativeUtil {

    public static Activity currentActivity = null;

    public static void onCreate(Activity activity)
    {
        currentActivity = activity;
    }
}
