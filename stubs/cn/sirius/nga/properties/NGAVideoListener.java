/*
 * Stand-in for the video-ad SDK's listener of a video ad (cn.sirius.nga.properties.NGAVideoListener),
 * which cannot be had here: the events the SDK reports for one ad.
 */
package cn.sirius.nga.properties;

public interface NGAVideoListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onClickAd();

    void onCompletedAd();

    void onCloseAd();

    void onErrorAd(int code, String msg);
}
