/*
 * Stand-in for the video-ad SDK's entry point (cn.sirius.nga.NGASDK), which cannot be had here:
 * only the members the uc package calls. NGASDKFactory holds the plain implementation.
 */
package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

public interface NGASDK {

    interface InitCallback {
        void success();

        void fail(Throwable cause);
    }

    void init(Activity activity, Map<String, Object> options, InitCallback callback);

    void loadAd(NGAVideoProperties properties);
}
