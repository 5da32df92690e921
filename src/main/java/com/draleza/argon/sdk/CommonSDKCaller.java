/*
 * Gives the caller plain, argument-passing entry points, each forwarding to the matching method on
 * the CommonSDKAdapter singleton. The first call of any of them creates the adapter and loads its
 * plugin classes through GetInstance, but does not call Load. This class holds no state of its
 * own, so any number of instances behave the same. Every method except ShouldQuit returns as soon
 * as the adapter has posted the work to the UI thread.
 */
package com.draleza.argon.sdk;

public class CommonSDKCaller {

    public void Init()
    {
        // Plugins receive this call on the UI thread some time after Init returns, not during it.
        CommonSDKAdapter.GetInstance().OnInit();
    }

    public void Uninit()
    {
        CommonSDKAdapter.GetInstance().OnUninit();
    }

    public void Login()
    {
        CommonSDKAdapter.GetInstance().OnLogin();
    }

    public void Relogin()
    {
        CommonSDKAdapter.GetInstance().OnRelogin();
    }

    public void Logout()
    {
        CommonSDKAdapter.GetInstance().OnLogout();
    }

    public void SwitchAccount()
    {
        CommonSDKAdapter.GetInstance().OnSwitchAccount();
    }

    // json = CommonPuchaseItem List Data
    public void InitPayProducts(final String json)
    {
        CommonSDKAdapter.GetInstance().OnInitPayProducts(json);
    }

    public void SetPayNotifyURL(final String url)
    {
        CommonSDKAdapter.GetInstance().OnSetPayNotifyURL(url);
    }

    /**
     * Price is a float, like CommonPuchaseItem.Price, and is passed through without conversion.
     */
    public void Pay(final String bizKey, final int productId, final String productKey, final String productName, final float price)
    {
        CommonSDKAdapter.GetInstance().OnPay(bizKey, productId, productKey, productName, price);
    }

    public void BeginCheckRestorePay() {
        CommonSDKAdapter.GetInstance().OnBeginCheckRestorePay();
    }

    public void ConfirmPay(final String productKey) {
        CommonSDKAdapter.GetInstance().OnConfirmPay(productKey);
    }

    public boolean ShouldQuit() {
        // The only call that waits for the plugins. It returns their combined answer on the
        // calling thread.
        return CommonSDKAdapter.GetInstance().OnShouldQuit();
    }

    public void StartDownloadOBBFiles() {
        CommonSDKAdapter.GetInstance().OnStartDownloadOBBFiles();
    }

    public void ClickQiYuDownloaderUIButton(final int flag) {
        CommonSDKAdapter.GetInstance().OnClickQiYuDownloaderUIButton(flag);
    }

    public void ShowVideoAd(String rewardName, int rewardAmount, String userId) {
        CommonSDKAdapter.GetInstance().ShowVideoAd(rewardName, rewardAmount, userId);
    }

    public void TriggerRegister(final String Method, final boolean isSuccess) {
        CommonSDKAdapter.GetInstance().TriggerRegister(Method, isSuccess);
    }

    public void TriggerLogin(final String Method, final boolean isSuccess) {
        CommonSDKAdapter.GetInstance().TriggerLogin(Method, isSuccess);
    }

    public void TriggerCreateRole(final String Role) {
        CommonSDKAdapter.GetInstance().TriggerCreateRole(Role);
    }

    public void TriggerUpdateLevel(final int Level) {
        CommonSDKAdapter.GetInstance().TriggerUpdateLevel(Level);
    }
}
