/*
 * Stand-in for the video-ad SDK's request of a video ad (cn.sirius.nga.properties.NGAVideoProperties),
 * which cannot be had here: it carries the listener of the ad.
 */
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties {
    private NGAVideoListener listener;

    public NGAVideoProperties(Activity activity, String appId, String positionId) {
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    public NGAVideoListener getListener() {
        return listener;
    }
}
