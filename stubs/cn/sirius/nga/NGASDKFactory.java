/*
 * Stand-in for the video-ad SDK's factory (cn.sirius.nga.NGASDKFactory), which cannot be had here.
 * Its SDK uses no network: init needs an activity and an "appId"; a load of an inited SDK gets a
 * video ad at once, whose showAd shows, completes and closes it. Every answer reaches the caller
 * later, on the main thread, as the SDK's answers do.
 */
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public class NGASDKFactory {

    private static final NGASDK sdk = new NGASDK() {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean inited = false;

        @Override
        public void init(final Activity activity, final Map<String, Object> options, final InitCallback callback) {
            handler.post(new Runnable() {
                public void run() {
                    inited = activity != null && options != null && options.get("appId") != null;
                    if (inited) {
                        callback.success();
                    } else {
                        callback.fail(new IllegalArgumentException("an activity and an appId are needed"));
                    }
                }
            });
        }

        @Override
        public void loadAd(final NGAVideoProperties properties) {
            final NGAVideoListener listener = properties.getListener();
            handler.post(new Runnable() {
                public void run() {
                    if (!inited) {
                        listener.onErrorAd(1, "sdk not inited");
                        return;
                    }
                    listener.onRequestAd();
                    listener.onReadyAd(new NGAVideoController() {
                        @Override
                        public void showAd() {
                            handler.post(new Runnable() {
                                public void run() {
                                    listener.onShowAd();
                                    listener.onCompletedAd();
                                    listener.onCloseAd();
                                }
                            });
                        }
                    });
                }
            });
        }
    };

    public static NGASDK getNGASDK() {
        return sdk;
    }
}
