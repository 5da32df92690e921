/*
 * Forwards attachBaseContext, onCreate and onTerminate to the CommonSDKAdapter singleton, each
 * time after the framework's own super call.
 */
package com.draleza.argon.common;

import android.app.Application;
import android.content.Context;

import com.draleza.argon.sdk.CommonSDKAdapter;

public class CommonApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CommonSDKAdapter.GetInstance().onApplicationCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the adapter receives the base context first.
        CommonSDKAdapter.GetInstance().attachBaseContext(this,base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        CommonSDKAdapter.GetInstance().onTerminate(this);
    }
}
