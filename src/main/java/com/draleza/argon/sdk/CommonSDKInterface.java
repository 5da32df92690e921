/*
 * Base class for plugins that the adapter creates by reflection and calls in turn. Every hook has
 * an empty default, so a subclass overrides only the calls it needs. The adapter's Load calls
 * SetActivity and SetDebug on each plugin, and the lifecycle and game calls then arrive through
 * the adapter.
 */
package com.draleza.argon.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CommonSDKInterface {

    /**
     * Debug flag set by the adapter's Load. Hooks called before Load see false.
     */
    protected boolean mIsDebug = false;
    /**
     * Stays null until the adapter's Load runs. Hooks such as onApplicationCreate or
     * attachBaseContext can arrive before that and cannot rely on this field.
     */
    protected Activity mActivity = null;

    public void SetDebug(boolean isDebug)
    {
        mIsDebug = isDebug;
    }

    public void SetActivity(Activity activity)
    {
        mActivity = activity;
    }

    public void onApplicationCreate (Application application)
    {}

    public void attachBaseContext(Application application, Context base) {}

    public void onTerminate (Application application)
    {}

    public void onCreate(Bundle savedInstanceState)
    {}

    public void onDestroy()
    {}

    public void onPause()
    {}

    public void onResume()
    {}

    public void onStart()
    {}

    public void onRestart()
    {}

    public void onStop()
    {}

    public void onNewIntent(Intent intent)
    {}

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {}

    public void OnInit()
    {}

    public void OnUninit()
    {}

    public void OnLogin()
    {}

    public void OnRelogin()
    {}

    public void OnLogout()
    {}

    public void OnSwitchAccount()
    {}

    public void OnInitPayProducts(String json ){}

    public void OnSetPayNotifyURL(String url)
    {}

    public void OnPay(String bizKey, int productId, String productKey, String productName, float price)
    {}

    public void OnBeginCheckRestorePay()
    {}

    public void OnConfirmPay(String productKey)
    {}

    public boolean OnShouldQuit()
    {
        // The adapter ANDs all answers, so returning true leaves the combined result unchanged. A
        // plugin that does not override this never blocks quitting.
        return true;
    }

    public void OnStartDownloadOBBFiles()
    {}

    public void OnClickQiYuDownloaderUIButton(int flag)
    {}

    public void ShowVideoAd(String rewardName, int rewardAmount, String userId) {}

    public void TriggerRegister(String method, boolean success){}

    public void TriggerLogin(String method, boolean success){}

    public void TriggerCreateRole(String name){}

    public void TriggerUpdateLevel(int level){}

    public void OnEscape(){}
}
