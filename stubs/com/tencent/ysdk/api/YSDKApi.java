// Stand-in for the YSDK sign-in and pay service (not rebuilt): it keeps one sign-in in memory,
// answers every recharge unpaid (the player cancelled) and logs each call with its arguments.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDK";
    private static UserListener userListener;
    private static UserLoginRet record;

    public static void setUserListener(UserListener listener) {
        Log.d(TAG, "setUserListener " + listener);
        userListener = listener;
    }

    /** Copies the current sign-in into ret; with nobody signed in, ret's flag stays non-zero. */
    public static void getLoginRecord(UserLoginRet ret) {
        Log.d(TAG, "getLoginRecord");
        UserLoginRet from = record == null ? new UserLoginRet() : record;
        ret.flag = from.flag;
        ret.platform = from.platform;
        ret.open_id = from.open_id;
        ret.pf = from.pf;
        ret.pf_key = from.pf_key;
        ret.accessToken = from.accessToken;
        ret.payToken = from.payToken;
    }

    /** Signs in on the platform with fresh ids and tokens, then tells the user listener. */
    public static void login(ePlatform platform) {
        Log.d(TAG, "login " + platform);
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.ordinal();
        ret.open_id = newId();
        ret.pf = "stand-in-" + platform;
        ret.pf_key = newId();
        ret.accessToken = newId();
        ret.payToken = newId();
        record = ret;
        UserLoginRet notified = new UserLoginRet();
        getLoginRecord(notified);
        // Notifies the listener here, before login returns, and throws if no listener was set; the
        // real YSDK returns from login and reports later through the listener, after the QQ or
        // WeChat sign-in.
        userListener.OnLoginNotify(notified);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void logout() {
        Log.d(TAG, "logout");
        record = null;
    }

    /** Takes no payment: the answer always says the player cancelled. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, String pf, String ext,
                                PayListener listener) {
        Log.d(TAG, "recharge zoneId=" + zoneId + " saveValue=" + saveValue + " isCanChange=" + isCanChange
                + " pf=" + pf + " ext=" + ext);
        // The real recharge opens the payment screen and reports the player's choice later; here
        // no screen shows, and the answer arrives before recharge returns.
        PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = 4001;
        listener.OnPayNotify(ret);
    }

    public static void setBuglyListener(BuglyListener listener) {
        Log.d(TAG, "setBuglyListener " + listener);
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity);
    }

    public static void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent " + intent);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }

    public static void onRestart(Activity activity) {
        Log.d(TAG, "onRestart " + activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
