/*
 * Stand-in for the gdt ad network SDK (com.qq.e), an ad service that no registry serves: only the
 * members that the app calls, with no UI and no network.
 */
package com.qq.e.comm.managers;

import android.content.Context;

/** Starts the SDK and keeps the app id. */
public class GDTAdSdk {
    public static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }
}
