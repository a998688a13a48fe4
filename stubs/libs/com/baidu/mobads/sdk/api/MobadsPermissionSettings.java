/*
 * Stand-in for the bd ad network SDK (com.baidu.mobads.sdk.api), an ad service that no registry
 * serves: only the members that the app calls, with no UI and no network.
 */
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setPermissionReadDeviceID(boolean allowed) {
    }
}
