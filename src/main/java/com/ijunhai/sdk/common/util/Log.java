package com.ijunhai.sdk.common.util;

/**
 * The plug-in's log, over android.util.Log with one tag.
 */
public class Log {
    /**
     * Every message of the plug-in goes under this one tag, so filter logcat by it.
     */
    public static final String TAG = "ChameleonSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
