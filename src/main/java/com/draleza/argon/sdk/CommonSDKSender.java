/*
 * Turns native SDK events into string messages for the Unity object "CommonSDKListener", one Unity
 * method per event kind, through a lazily created shared instance. Payloads with several values
 * are joined with the "||||" separator in a fixed field order, and single flags are sent as "1" or
 * "0". Each method sends first and then logs the payload under the tag "Unity", but only when
 * SetDebug has turned debug on. SendShowVideoAdResult forwards its string without any logging.
 */
package com.draleza.argon.sdk;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class CommonSDKSender {

    private static CommonSDKSender mInstance;
    /**
     * Off by default. It only decides whether each Send method also logs its payload, never
     * whether the message is sent.
     */
    protected boolean mIsDebug = false;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static CommonSDKSender GetInstance() {
        if (mInstance == null) {
            mInstance = new CommonSDKSender();
        }
        return mInstance;
    }

    public void SetDebug(boolean pIsDebug) {
        mIsDebug = pIsDebug;
    }

    /**
     * Fields are channel, SDK type, a speed flag, token and open id. The flag is "0" when
     * pIsFaster is true and "1" otherwise, so channel 5, type 2, faster, token "t" and id "o" give
     * "5||||2||||0||||t||||o". Values are joined without escaping, so a null becomes "null" and a
     * value holding "||||" adds extra fields.
     */
    public void SendLoginCallback(int pChannel, int pSdkType, boolean pIsFaster,
            String pAccessToken, String pOpenId) {
        String pValue = "";
        if (pIsFaster) {
            pValue = pChannel + "||||" + pSdkType + "||||0||||" + pAccessToken + "||||" + pOpenId;
        } else {
            pValue = pChannel + "||||" + pSdkType + "||||1||||" + pAccessToken + "||||" + pOpenId;
        }

        UnityPlayer.UnitySendMessage("CommonSDKListener", "LoginCallback", pValue);
        if (mIsDebug) {
            Log.d("Unity", "SendLoginCallback(). returnValue = " + pValue);
        }
    }

    public void SendLogoutCallback() {
        UnityPlayer.UnitySendMessage("CommonSDKListener", "LogoutCallback", "");
        if (mIsDebug) {
            Log.d("Unity", "SendLogoutCallback().");
        }
    }

    public void SendPayCallback(int pState, String pExtra) {
        String pValue = "";
        // States 0, 1 and 2 are sent as their own digit, and every other value, negatives
        // included, collapses to "3". For example, state 7 with extra "x" sends "3||||x".
        if (pState == 0) {
            pValue = "0" + "||||" + pExtra;
        } else if (pState == 1) {
            pValue = "1" + "||||" + pExtra;
        } else if (pState == 2) {
            pValue = "2" + "||||" + pExtra;
        } else {
            pValue = "3" + "||||" + pExtra;
        }

        UnityPlayer.UnitySendMessage("CommonSDKListener", "PayCallback", pValue);
        if (mIsDebug) {
            Log.d("Unity", "SendPayCallback(). returnValue = " + pValue);
        }
    }

    public void SendPayCallback_Google(boolean isSuccess, String orderId, String productId,
            String developerPayload) {
        String pValue = "";
        // Success sends code "0" and failure sends "1", followed by order id, product id and
        // payload, for example "0||||A1||||gem||||p".
        if (isSuccess) {
            pValue = "0" + "||||" + orderId + "||||" + productId + "||||" + developerPayload;
        } else {
            pValue = "1" + "||||" + orderId + "||||" + productId + "||||" + developerPayload;
        }

        UnityPlayer.UnitySendMessage("CommonSDKListener", "PayCallback_Google", pValue);
        if (mIsDebug) {
            Log.d("Unity", "SendPayCallback_Google(). returnValue = " + pValue);
        }
    }

    public void SendRestorePayCallback_Google(String orderId, String productId,
            String developerPayload) {

        // There is no status field here, unlike the purchase callback, so the message has exactly
        // three fields.
        String pValue = orderId + "||||" + productId + "||||" + developerPayload;

        UnityPlayer.UnitySendMessage("CommonSDKListener", "RestorePayCallback_Google",
                pValue);

        if (mIsDebug) {
            Log.d("Unity", "SendRestorePayCallback_Google(). returnValue = " + pValue);
        }
    }

    public void SendGlobalStatus(int status) {
        // The integer status is sent as its decimal text, so 3 becomes "3".
        String returnValue = status + "";
        UnityPlayer.UnitySendMessage("CommonSDKListener", "SetGlobalStatus",
                returnValue);
        if (mIsDebug) {
            Log.d("Unity", "SendGlobalStatus(). returnValue = " + returnValue);
        }
    }

    public void SendDashboardVisible(final boolean visible) {
        String returnValue = "";
        if (visible) {
            returnValue = "1";
        } else {
            returnValue = "0";
        }

        UnityPlayer.UnitySendMessage("CommonSDKListener", "SetDashboardVisible",
                returnValue);
        if (mIsDebug) {
            Log.d("Unity", "SendDashboardVisible(). returnValue = " + returnValue);
        }
    }

    public void SendProgressIndeterminate(final boolean indeterminate) {
        String returnValue = "";
        if (indeterminate) {
            returnValue = "1";
        } else {
            returnValue = "0";
        }

        UnityPlayer.UnitySendMessage("CommonSDKListener", "SetProgressIndeterminate", returnValue);
        if (mIsDebug) {
            Log.d("Unity", "SendProgressIndeterminate(). returnValue = " + returnValue);
        }
    }

    public void SendProgressValue(final long value, final long max) {
        // Both longs go as decimal text in value-then-max order, so 40 of 100 sends "40||||100".
        // No ratio is computed here.
        String returnValue = value + "||||" + max;
        UnityPlayer.UnitySendMessage("CommonSDKListener", "SetProgressValue",
                returnValue);
        if (mIsDebug) {
            Log.d("Unity", "SendProgressValue(). returnValue = " + returnValue);
        }
    }

    public void SendSpeed(final float speed) {
        // Uses Java's float-to-string form, so 1.5f gives "1.5", while values of ten million or
        // more, or below 0.001, arrive in E notation such as "1.0E7".
        String returnValue = speed + "";
        UnityPlayer.UnitySendMessage("CommonSDKListener", "SetSpeed", returnValue);
        if (mIsDebug) {
            Log.d("Unity", "SendSpeed(). returnValue = " + returnValue);
        }
    }

    public void SendTimeRemaining(final float timeRemaining) {
        String returnValue = timeRemaining + "";
        UnityPlayer.UnitySendMessage("CommonSDKListener", "SetTimeRemaining",
                returnValue);
        if (mIsDebug) {
            Log.d("Unity", "SendTimeRemaining(). returnValue = " + returnValue);
        }
    }

    public void SendButtonState(final int buttonState) {
        String returnValue = buttonState + "";
        UnityPlayer.UnitySendMessage("CommonSDKListener", "SetButtonState",
                returnValue);
        if (mIsDebug) {
            Log.d("Unity", "SendButtonState(). returnValue = " + returnValue);
        }
    }

    public void SendCellularDialogVisible(final boolean visible) {
        String returnValue = "";
        if (visible) {
            returnValue = "1";
        } else {
            returnValue = "0";
        }

        UnityPlayer.UnitySendMessage("CommonSDKListener", "SetCellularDialogVisible",
                returnValue);
        if (mIsDebug) {
            Log.d("Unity", "SendCellularDialogVisible(). returnValue = " + returnValue);
        }
    }

    public void SendQiYuDownloaderFinish(final boolean isSuccess) {
        String returnValue = "";
        if (isSuccess) {
            returnValue = "1";
        } else {
            returnValue = "0";
        }

        UnityPlayer.UnitySendMessage("CommonSDKListener", "SetQiYuDownloaderFinish",
                returnValue);
        if (mIsDebug) {
            Log.d("Unity", "SendQiYuDownloaderFinish(). returnValue = " + returnValue);
        }
    }

    public void SendShowVideoAdResult(final String result) {
        // Passes the result string through unchanged and never logs it, unlike the other senders.
        UnityPlayer.UnitySendMessage("CommonSDKListener", "SetShowVideoAdResult", result);
    }
}
