/*
 * Does the same forwarding as CommonApplication, but on top of MultiDexApplication.
 * MultiDex.install runs inside attachBaseContext before the adapter is called, so classes in
 * secondary dex files can be loaded by then.
 */
package com.draleza.argon.common;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.draleza.argon.sdk.CommonSDKAdapter;

public class CommonMultiApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        CommonSDKAdapter.GetInstance().onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        MultiDex.install(this);
        CommonSDKAdapter.GetInstance().attachBaseContext(this,base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        CommonSDKAdapter.GetInstance().onTerminate(this);
    }
}
