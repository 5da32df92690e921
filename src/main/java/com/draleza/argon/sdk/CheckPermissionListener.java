package com.draleza.argon.sdk;

/**
 * Answer to CommonSDKAdapter.RequestPermission: the permission asked for and whether it is granted.
 */
public interface CheckPermissionListener {
    void OnResult(String permission, boolean granted);
}
