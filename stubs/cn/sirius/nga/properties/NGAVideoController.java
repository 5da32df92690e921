/*
 * Stand-in for the video-ad SDK's controller of a loaded video ad
 * (cn.sirius.nga.properties.NGAVideoController), which cannot be had here.
 */
package cn.sirius.nga.properties;

public interface NGAVideoController extends NGAdController {
    void showAd();
}
