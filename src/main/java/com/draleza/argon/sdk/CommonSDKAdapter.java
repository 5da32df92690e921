/*
 * A process-wide singleton that builds a list of plugin objects and forwards every lifecycle and
 * game call to each of them in list order. The plugins are CommonSDKInterface subclasses, created
 * by reflection from two arrays of class names. GetInstance fills the plugin list at once, but
 * plugins get their activity and debug flag only when Load runs. Lifecycle callbacks and
 * OnShouldQuit run on the caller's thread. The other game-side calls are posted to the current
 * Unity activity's UI thread. The class also keeps per-permission listener lists, which are
 * answered either at once or when onRequestPermissionsResult arrives with request code 1.
 */
package com.draleza.argon.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.draleza.argon.tools.NativeUtil;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CommonSDKAdapter {

    /**
     * Set by the first GetInstance call. Nothing in this class clears it.
     */
    static private CommonSDKAdapter mInstance = null;
    private boolean mCreated = false;
    private boolean mLoaded = false;
    /**
     * Plugins in the order their class names were listed: the CommonInterfaceDef names come first,
     * then the InterfaceDef names. Every broadcast below walks the list in this order.
     */
    private List<CommonSDKInterface> mInterfaceList = new ArrayList<CommonSDKInterface>();
    /**
     * Listeners waiting for an answer, keyed by permission string. After its listeners are told
     * the outcome, a list is emptied but its key stays in the map.
     */
    private HashMap<String, ArrayList<CheckPermissionListener>> ListenerDic = new HashMap<>();

    /**
     * Runs Create right after construction, so the plugin list is filled before any caller gets
     * the instance.
     */
    static public CommonSDKAdapter GetInstance()
    {
        if (mInstance == null)
        {
            mInstance = new CommonSDKAdapter();
            mInstance.Create();
        }
        return mInstance;
    }

    private void Create()
    {
        // This guard makes any repeat call do nothing, so each plugin class is created only once.
        if (mCreated)
            return;

        mCreated = true;
        List<String> interfaceClassList = new ArrayList<String>();

        // Either array of class names may be null. A null array is skipped rather than passed to
        // Arrays.asList.
        if (CommonInterfaceDef.InterfaceClassList != null)
        {
            interfaceClassList.addAll(Arrays.asList(CommonInterfaceDef.InterfaceClassList));
        }

        if (InterfaceDef.InterfaceClassList != null)
        {
            interfaceClassList.addAll(Arrays.asList(InterfaceDef.InterfaceClassList));
        }

        for(String className : interfaceClassList)
        {
            if (className != null && className != "")
            {
                try
                {
                    // Each name must resolve to a CommonSDKInterface subclass with an accessible
                    // no-argument constructor. Any exception is caught and that name is dropped,
                    // whether the class is missing, cannot be created or fails the cast. The
                    // remaining plugins still load.
                    CommonSDKInterface csdki = (CommonSDKInterface)Class.forName(className).newInstance();
                    if (csdki != null)
                    {
                        mInterfaceList.add(csdki);
                    }
                }
                catch(Exception e)
                {
                }
            }
        }
    }

    /**
     * Runs once; later calls return at once. Each plugin receives whatever
     * UnityPlayer.currentActivity holds at this moment, and the sender and all plugins get
     * InterfaceDef.IsDebug, the app's debug setting.
     */
    public void Load()
    {
        if (mLoaded)
            return;

        mLoaded = true;
        // The sender gets the debug flag before any plugin does.
        CommonSDKSender.GetInstance().SetDebug(InterfaceDef.IsDebug);
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null) {
                csdki.SetActivity(UnityPlayer.currentActivity);
                csdki.SetDebug(InterfaceDef.IsDebug);
            }
        }
    }

    /**
     * 检查权限
     * @param permission 该权限所对用常量 例如：Manifest.permission.WRITE_EXTERNAL_STORAGE
     * @param listen 结构：OnResult（String permission， boolean 是否允许）
     */
    public void RequestPermission(String permission, CheckPermissionListener listen){
    	// The activity is read when the call is made, and the permission check below uses it.
    	Activity activity = UnityPlayer.currentActivity;
        // Listeners are registered before anything is checked. A second request for a permission
        // that is still pending only adds its listener, and the same listener is never added
        // twice. Whichever branch below finishes then answers every listener in the list at once.
        if(ListenerDic.containsKey(permission)){
            ArrayList<CheckPermissionListener> permissionListeners = ListenerDic.get(permission);
            if(!permissionListeners.contains(listen)){
                permissionListeners.add(listen);
            }
        }else{
            ArrayList<CheckPermissionListener> permissionListeners = new ArrayList<>();
            permissionListeners.add(listen);
            ListenerDic.put(permission , permissionListeners);
        }
        int targetVersion ;
        try {
            // Whether a runtime check is needed depends on the app's targetSdkVersion, not on the
            // device's OS version.
            targetVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package cannot be found, every waiting listener is told false and
            // the list is emptied.
            ArrayList<CheckPermissionListener> listeners = ListenerDic.get(permission);
            for (CheckPermissionListener item :
                listeners) {
                item.OnResult(permission,false);
            }
            listeners.clear();
            return;
        }

        // Example: with a target of 23 or higher, a permission that is already granted answers
        // true at once. A permission that is not granted opens the system prompt, and its
        // listeners wait for onRequestPermissionsResult.
        if(targetVersion >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(activity,
                permission)
                == PackageManager.PERMISSION_GRANTED) {
                ArrayList<CheckPermissionListener> listeners = ListenerDic.get(permission);
                for(CheckPermissionListener item : listeners){
                    item.OnResult(permission, true);
                }
                listeners.clear();
                return;
            } else {
                // Request code 1 is the only code onRequestPermissionsResult handles. The
                // listeners stay in the map so they can be answered there.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
            }
        }else{
            // For targets below M, permissions are granted at install time, so every listener is
            // told true without a check.
            ArrayList<CheckPermissionListener> listeners = ListenerDic.get(permission);
            for(CheckPermissionListener item : listeners){
                item.OnResult(permission, true);
            }
            listeners.clear();
        }
    }

    /**
     * Builds a confirm dialog on the current activity. The positive button finishes the activity,
     * and the negative button only cancels the dialog. The dialog is created and shown directly
     * rather than posted, so this method must be called on the UI thread.
     */
    public void ShowEscapeDialog()
    {
        final Activity activity = UnityPlayer.currentActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("确认").setMessage("是否退出游戏?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        // A touch outside the dialog does not close it. The back key can still cancel it, because
        // setCancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * From here through onActivityResult, each method forwards the host's callback to every
     * non-null plugin, in list order, on the calling thread.
     */
    public void onApplicationCreate (Application application)
    {
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null) {
                csdki.onApplicationCreate(application);
            }
        }
    }

    public void attachBaseContext(Application application, Context base)
    {
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null) {
                csdki.attachBaseContext(application, base);
            }
        }
    }

    public void onTerminate (Application application)
    {
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null) {
                csdki.onTerminate(application);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null) {
                csdki.onCreate(savedInstanceState);
            }
        }
        // NativeUtil gets the activity only after every plugin has handled onCreate.
        NativeUtil.onCreate(UnityPlayer.currentActivity);
    }

    public void onDestroy()
    {
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null) {
                csdki.onDestroy();
            }
        }
    }

    public void onPause()
    {
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null) {
                csdki.onPause();
            }
        }
    }

    public void onResume()
    {
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null) {
                csdki.onResume();
            }
        }
    }

    public void onStart()
    {
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null) {
                csdki.onStart();
            }
        }
    }

    public void onRestart() {
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null) {
                csdki.onRestart();
            }
        }
    }

    public void onStop()
    {
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null) {
                csdki.onStop();
            }
        }
    }

    public void onNewIntent(Intent intent)
    {
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null) {
                csdki.onNewIntent(intent);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (CommonSDKInterface csdki : mInterfaceList)
        {
            if (csdki != null)
            {
                csdki.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Only request code 1, the code RequestPermission uses, is handled. Results for other codes
     * are not forwarded to the plugins.
     */
    public void onRequestPermissionsResult(int requestCode,
                               String[] permissions, int[] grantResults) {
        if(requestCode == 1){
            // grantResults[i] belongs to permissions[i]. For example, permissions [CAMERA] with
            // grantResults [PERMISSION_DENIED] tells every CAMERA listener false and empties that
            // list. Empty arrays leave all listeners waiting.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                // A permission with no registered listeners is skipped.
                if(ListenerDic.containsKey(permission)){
                    ArrayList<CheckPermissionListener> listeners = ListenerDic.get(permission);
                    for(CheckPermissionListener item : listeners){
                        item.OnResult(permission, grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    }
                    listeners.clear();
                }
            }
        }
    }

    /**
     * Apart from OnShouldQuit, every game-side call from here down posts a Runnable with
     * runOnUiThread and returns before any plugin runs. UnityPlayer.currentActivity must be set
     * when the call is made.
     */
    public void OnInit()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnInit();
                    }
                }
            }
        });
    }

    public void OnUninit()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnUninit();
                    }
                }
            }
        });
    }

    public void OnLogin()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnLogin();
                    }
                }
            }
        });
    }

    public void OnRelogin()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnRelogin();
                    }
                }
            }
        });
    }

    public void OnLogout()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnLogout();
                    }
                }
            }
        });
    }

    public void OnSwitchAccount()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnSwitchAccount();
                    }
                }
            }
        });
    }

    // json = CommonPuchaseItem List Data
    public void OnInitPayProducts(final String json)
    {
        // The same string is passed to every plugin unchanged. Plugins can turn it into items with
        // CommonPuchaseItem.JsonToList.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnInitPayProducts(json);
                    }
                }
            }
        });
    }

    public void OnSetPayNotifyURL(final String url)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnSetPayNotifyURL(url);
                    }
                }
            }
        });
    }

    /**
     * The parameters are final so the posted Runnable can still read them after this method has
     * returned.
     */
    public void OnPay(final String bizKey, final int productId, final String productKey, final String productName, final float price)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnPay(bizKey, productId, productKey, productName, price);
                    }
                }
            }
        });
    }

    public void OnBeginCheckRestorePay()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnBeginCheckRestorePay();
                    }
                }
            }
        });
    }

    public void OnConfirmPay(final String productKey)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnConfirmPay(productKey);
                    }
                }
            }
        });
    }

    /**
     * Runs on the calling thread because it must return a value. The result is true only if every
     * plugin returns true, and it is true when there are no plugins. For example, answers true
     * then false give false. The &= operator does not short-circuit, so every plugin is still
     * asked after one answers false.
     */
    public boolean OnShouldQuit()
    {
        boolean shouldQuit = true;
        for (CommonSDKInterface csdki : mInterfaceList) {
            if (csdki != null)
            {
                shouldQuit &= csdki.OnShouldQuit();
            }
        }
        return shouldQuit;
    }

    public void OnStartDownloadOBBFiles()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnStartDownloadOBBFiles();
                    }
                }
            }
        });
    }

    public void OnClickQiYuDownloaderUIButton(final int flag)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnClickQiYuDownloaderUIButton(flag);
                    }
                }
            }
        });
    }

    public void ShowVideoAd(final String rewardName,final int rewardAmount,final String userId)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.ShowVideoAd(rewardName, rewardAmount, userId);
                    }
                }
            }
        });
    }

    /**
     * Posted the same way as the calls above. Each plugin receives the method string and the
     * success flag exactly as given.
     */
    public void TriggerRegister(final String Method, final boolean isSuccess)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.TriggerRegister(Method, isSuccess);
                    }
                }
            }
        });
    }

    public void TriggerLogin(final String Method, final boolean isSuccess)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.TriggerLogin(Method, isSuccess);
                    }
                }
            }
        });
    }

    public void TriggerCreateRole(final String Role)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.TriggerCreateRole(Role);
                    }
                }
            }
        });
    }

    /**
     * Level is passed through unchanged. Nothing here checks its range.
     */
    public void TriggerUpdateLevel(final int Level)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.TriggerUpdateLevel(Level);
                    }
                }
            }
        });
    }

    /**
     * Only forwards the escape to the plugins. It does not open ShowEscapeDialog itself.
     */
    public void OnEscape()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CommonSDKInterface csdki : mInterfaceList) {
                    if (csdki != null) {
                        csdki.OnEscape();
                    }
                }
            }
        });
    }
}
