/*
 * Connects the game's channel layer to the YSDK login and payment SDK, and reports events to
 * GDTAction. initCfg reads app ids, keys, a coin rate and a GDT rate from the channel config, and
 * the lifecycle methods forward to YSDKApi. login either reuses a stored QQ/WX login record or
 * shows a QQ/WeChat chooser, whose results arrive through YSDKLoginCallback. buy stores the
 * callback and price, then startPay posts signed order data through getExtraInfo and usually
 * starts a YSDK recharge. The recharge result flows through YSDKPayCallback into payInnerCb, which
 * logs a GDT purchase on success before calling the stored payCb.
 */
package prj.chameleon.ysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.widget.Toast;

import com.ijunhai.sdk.common.util.Log;
import com.ijunhai.sdk.common.util.PostParamUtil;
import com.ijunhai.sdk.common.util.SdkInfo;
import com.ijunhai.sdk.common.util.Security;
import com.ijunhai.sdk.common.util.TimeUtil;
import com.ijunhai.sdk.common.util.UrlInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SingleSDK;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;
import prj.chameleon.util.AsyncHttpClientInstance;
import prj.chameleon.util.JsonMaker;

public class YSDKChannelAPI extends SingleSDK {

    /**
     * Multiplier for the value sent with a GDT PURCHASE action. initCfg sets it from GDT_RATE, and
     * it defaults to 1.
     */
    protected double gdtRate;
    /**
     * Filled by initCfg. getExtraInfo reads the app ids from it, and startPay reads rate to turn
     * the pay amount into a recharge count.
     */
    protected YSDKChannelConfig ysdkConfig = new YSDKChannelConfig();

    /**
     * Shared funnel for every payment outcome, called from startPay and from YSDKPayCallback. On
     * code 0 it reports value price * gdtRate, so price 600 with gdtRate 1.5 gives 900.0. A
     * JSONException only drops the value; the PURCHASE action is still logged.
     */
    IDispatcherCb payInnerCb = new IDispatcherCb() {
        @Override
        public void onFinished(int retCode, JSONObject data) {
            Log.d("dalan payInnerCb retCode = " + retCode);
            if (retCode == 0) {
                Log.d("GDTAction logAction PURCHASE == price = " + price);
                Log.d("GDTAction logAction PURCHASE == rate = " + gdtRate);
                JSONObject actionParam = new JSONObject();
                try {
                    actionParam.put("value", price * gdtRate);
                } catch (JSONException e) {
                    Log.d("GDTAction PURCHASE exception " + e.getMessage());
                }
                GDTAction.logAction("PURCHASE", actionParam);
            }
            // Every code, success or not, reaches the callback stored by the latest buy,
            // unchanged.
            payCb.onFinished(retCode, data);
        }
    };

    /**
     * mTimer and mTimerTask exist only while a throttle window is open. throttle creates them, and
     * the task itself cancels and clears them.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * 0 means no throttle window is open. Otherwise it counts seconds since the last accepted
     * login, starting at 1.
     */
    private int curSecond = 0;

    @Override
    public String hasUserCenter() {
        return "ysdk";
    }

    @Override
    public void openUserCenter(Activity activity, IDispatcherCb callback) {
        super.openUserCenter(activity, callback);
        // Both the feature call and the callback run later on the UI thread, after the superclass
        // call has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("openUserCenter bbs");
                ImmersiveIconApi.getInstance().performFeature("bbs");
                callback.onFinished(0, null);
            }
        });
    }

    @Override
    public void initCfg() {
        super.initCfg();
        JSONObject json = getConfigJson();
        Log.d(">>>>>>read yyb json from assets" + json);
        // A missing key falls back to a placeholder or default, so every field gets a value. A
        // missing RATE gives 10, and a missing IS_TEST gives true.
        ysdkConfig.qqAppId = json.optString("QQ_APP_ID", "errorId");
        ysdkConfig.qqAppKey = json.optString("QQ_APP_KEY", "errorKey");
        ysdkConfig.wxAppId = json.optString("WX_APP_ID", "errorId");
        ysdkConfig.wxAppKey = json.optString("WX_APP_KEY", "errorKey");
        ysdkConfig.rate = json.optInt("RATE", 10);
        gdtRate = json.optDouble("GDT_RATE", 1);
        ysdkConfig.isTest = json.optBoolean("IS_TEST", true);

        Log.d(">>>>>read json file" + ysdkConfig.toString());
        Log.d(">>>>>GDT rate " + gdtRate);
    }

    @Override
    public void init(Activity activity, boolean isDebug, IDispatcherCb cb) {
        // Reports success at once. YSDK itself is set up in onCreate, not here.
        cb.onFinished(0, null);
    }

    @Override
    public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
        // With an interval of 2, a login that arrives about two seconds or less after an accepted
        // one returns here without calling cb.
        boolean enable = throttle(2);
        if (!enable) {
            Log.d("YSDK 防抖动");
            return;
        }
        Log.d("YSDK login start");
        super.login(activity, cb, accountActionListener);
        // The listener is set first so that logins started from the dialog report through
        // YSDKLoginCallback with this cb.
        YSDKApi.setUserListener(new YSDKLoginCallback(activity, cb));
        // A valid QQ or WX login record makes login finish at once with no UI. getPlatform reads
        // the login record again on each call.
        if (getPlatform() == ePlatform.QQ || getPlatform() == ePlatform.WX) {
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
            userInfo = new UserInfo();
            userInfo.uid = ret.open_id;
            if (getPlatform() == ePlatform.QQ) {
                // The token gets a platform suffix and is Base64 encoded, URL-safe and without
                // line breaks. For example, token "abc" on QQ becomes the Base64 of "abc#QQ".
                userInfo.sessionID = Base64.encodeToString((ret.getAccessToken() + "#QQ").getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
            } else {
                userInfo.sessionID = Base64.encodeToString((ret.getAccessToken() + "#WX").getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
            }
            userInfo.name = "name";
            // Same response shape that YSDKLoginCallback.makeLoginResponse builds for the dialog
            // path.
            JSONObject json = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mGameChannelId, false, "");
            cb.onFinished(0, json);
            Log.d("userInfo = " + userInfo);
            Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
        } else {
            // dialog login
            Log.d("YSDK dialog login");
            // On the dialog path, cb is not called here. It is called later from YSDKLoginCallback
            // once YSDKApi.login reports back.
            final YybLoginDialog yybLoginDialog = new YybLoginDialog.Builder(activity).
                    setQqLoginListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            YSDKApi.login(ePlatform.QQ);
                        }
                    }).
                    setWxLoginListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            YSDKApi.login(ePlatform.WX);
                        }
                    }).
                    setCancelable(true).
                    create();

            // This dialog cannot be cancelled, so the user must pick one button. One button ends
            // the process with System.exit(0), and the other reopens the login dialog.
            final AlertDialog exitDialog = new AlertDialog.Builder(activity).
                    setMessage("要退出游戏吗？").
                    setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    }).
                    setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            yybLoginDialog.show();
                        }
                    }).
                    setCancelable(false).
                    create();

            // Cancelling the login dialog opens the exit prompt, so the user keeps cycling between
            // the two until they log in or quit.
            yybLoginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    exitDialog.show();
                }
            });
            yybLoginDialog.show();
        }

    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        Log.d("ysdk logout");
        YSDKApi.logout();
        // Reports 22 right after asking YSDK to log out, without waiting for any SDK result.
        cb.onFinished(22, null);
    }

    /**
     * payCb and price are set by buy and read by payInnerCb. A second buy before the first one
     * finishes replaces both, so only one purchase is tracked at a time.
     */
    private IDispatcherCb payCb;
    private int price;

    @Override
    public void buy(Activity activity, PayParam jhPayParam, IDispatcherCb cb) {
        super.buy(activity, jhPayParam, cb);
        Log.d("ysdk buy");
        payCb = cb;
        price = jhPayParam.getRealPayMoney();
        mActivity = activity;
        startPay(activity, jhPayParam.getOrderId(), jhPayParam.getRealPayMoney(), cb);
    }

    private Activity mActivity;

    private void startPay(Activity activity, String orderId, int realPayMoney, IDispatcherCb cb) {
        // The progress dialog is indeterminate and cannot be cancelled. Each response handler
        // below dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(activity, null, "请稍候……",
                true, false);
        getExtraInfo(orderId, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                progressDialog.dismiss();
                Log.d("post request to junhai server for YSDK order information, junhai response:\n " + response);
                try {
                    // A "ret" of 1 is taken to mean the order is already paid. In that case no
                    // recharge is started and success (0) is reported straight away. Any other
                    // value starts a recharge; a missing or non-numeric "ret" reports failure (11).
                    if (response.getInt("ret") != 1) {
                        String zoneId = "1";
                        String pf = null; // optional param
                        // Integer division drops the remainder first. With realPayMoney 650 and
                        // rate 10, 650/100 = 6 and 6*10 = 60, giving "60". Any amount under 100
                        // gives "0".
                        String number = "" + (realPayMoney / 100) * ysdkConfig.rate;
                        // The same orderId goes to the recharge and to YSDKPayCallback, which
                        // posts it to the server again on success.
                        YSDKApi.recharge(zoneId, number, false, pf, orderId, new YSDKPayCallback(orderId, payInnerCb));
                    } else {
                        Toast.makeText(activity, "有未完成订单，已完成消费", Toast.LENGTH_SHORT).show();
                        payInnerCb.onFinished(0, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    payInnerCb.onFinished(11, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                progressDialog.dismiss();
                Log.d("post request to junhai server for YSDK order information, OnFailure junhai response:\n " + responseString + "\n" + throwable.getMessage());
                payInnerCb.onFinished(11, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // loopj sends a failure with no body, such as an unreachable server, here.
                onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
            }
        });
    }

    @Override
    public void exit(Activity activity, IDispatcherCb cb) {
        Log.d("ysdk exit");
        // Reports 26 at once without showing any exit dialog.
        cb.onFinished(26, null);
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d("ysdk onCreate");
        super.onCreate(activity);
        // Creating YSDK and handling the launch intent here means the intent that started the
        // activity is processed. onNewIntent does the same for later intents.
        YSDKApi.onCreate(activity);
        YSDKApi.setBuglyListener(new YSDKBuglyCallback());
        YSDKApi.handleIntent(activity.getIntent());
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Log.d("ysdk onResume");
        YSDKApi.onResume(activity);

        Log.d("GDTAction onResume");
        // 在onResume()方法中调用此接口
        GDTAction.logAction("START_APP");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("ysdk onPause");
        super.onPause(activity);
        YSDKApi.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("ysdk onStop");
        super.onStop(activity);
        YSDKApi.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("ysdk onDestroy");
        super.onDestroy(activity);
        YSDKApi.onDestroy(activity);
    }


    @Override
    public void onRestart(Activity activity) {
        Log.d("ysdk onRestart");
        super.onRestart(activity);
        YSDKApi.onRestart(activity);

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d("ysdk onNewIntent");
        super.onNewIntent(activity, intent);
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("ysdk onActivityResult");
        super.onActivityResult(activity, requestCode, resultCode, data);
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }


    //获取当前用户的登陆平台
    public ePlatform getPlatform() {
        // Reads a fresh login record on each call. A non-zero flag gives None, so the QQ/WX checks
        // elsewhere fail and login falls back to the dialog.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if (ret.flag == 0) {
            return ePlatform.getEnum(ret.platform);
        } else {
            return ePlatform.None;
        }
    }

    /*
            getExtraInfo 获取API 计费点需要的调用参数
     */
    protected void getExtraInfo(String orderId, JsonHttpResponseHandler handler) {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // The same time value goes into both the signed string and the time parameter.
        String time = String.valueOf(TimeUtil.unixTime());
        // Keys are joined in a fixed alphabetical order. pay_sign is included in the signed string
        // but is not sent as a parameter, and only its MD5 travels as sign.
        String preSign = "channel_id=" + mChannelId +
                "&game_channel_id=" + mGameChannelId +
                "&game_id=" + SdkInfo.getInstance().getGameId() +
                "&order_sn=" + orderId +
                "&pay_sign=" + SdkInfo.getInstance().getPaySign() +
                "&time=" + time;
        String sign = Security.generateMD5String(preSign);

        HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("openid", ret.open_id);
        extraInfo.put("pf", ret.pf);
        extraInfo.put("pfkey", ret.pf_key);
        extraInfo.put("pay_token", ret.getPayToken());
        Log.d("getPlatform() = " + getPlatform());
        // For a platform other than QQ or WX, extra_info carries only openid, pf, pfkey, pay_token
        // and cancel_openkey. On QQ, openkey is the pay token; on WX it is the access token.
        if (getPlatform() == ePlatform.QQ) {
            extraInfo.put("app_id", ysdkConfig.qqAppId);
            extraInfo.put("session_id", "openid");
            extraInfo.put("session_type", "kp_actoken");
            extraInfo.put("platform", "QQ");
            extraInfo.put("openkey", ret.getPayToken());
        } else if (getPlatform() == ePlatform.WX) {
            extraInfo.put("app_id", ysdkConfig.wxAppId);
            extraInfo.put("session_id", "hy_gameid");
            extraInfo.put("session_type", "wc_actoken");
            extraInfo.put("platform", "WX");
            extraInfo.put("openkey", ret.getAccessToken());
        }
        extraInfo.put("cancel_openkey", ret.getAccessToken());
        RequestParams params = new RequestParams();
        params.put("game_id", SdkInfo.getInstance().getGameId());
        params.put("channel_id", mChannelId);
        params.put("game_channel_id", mGameChannelId);
        params.put("order_sn", orderId);
        params.put("time", time);
        params.put("extra_info", PostParamUtil.mapJsonURLEncodeString(extraInfo));
        params.put("sign", sign);
        AsyncHttpClientInstance.post(UrlInfo.getExtraInfoUrl(), params, handler);
    }

    /*
            防抖限流
     * */
    private synchronized boolean throttle(int intervalSecond) {
        // Trace with an interval of 2. A call at t=0 sets curSecond to 1 and returns true. Ticks
        // at t=1 and t=2 raise it to 2 and then 3; at 3 it exceeds 2, so it resets to 0 and the
        // timer stops. Calls in between see a non-zero count and return false. Any exception
        // returns true so that login still proceeds.
        try {
            if (curSecond == 0) {
                // The first second is counted here, not on the Timer thread, so that a second
                // call right after this one is already throttled.
                curSecond = 1;
                this.mTimer = new Timer();
                this.mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // curSecond and the timer fields are changed on the Timer thread and on
                        // the caller's thread, so both hold this channel's lock.
                        synchronized (YSDKChannelAPI.this) {
                            curSecond++;
                            if (curSecond > intervalSecond) {
                                curSecond = 0;
                                mTimer.cancel();
                                mTimer = null;
                                mTimerTask.cancel();
                                mTimerTask = null;

                            }
                        }
                    }
                };
                // The first tick comes one second after scheduling, then one tick each second.
                mTimer.schedule(mTimerTask, 1000, 1000);
                return true;
            } else if (curSecond > intervalSecond) {
                curSecond = 0;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e("YSDK 定时器异常,直接登录");
            return true;
        }

        return false;
    }


    /**
     * Receives asynchronous login results for one login call. Every reported outcome goes to the
     * cb given to that call.
     */
    protected class YSDKLoginCallback implements UserListener {
        private final IDispatcherCb loginCallback;
        private final Activity activity;

        public YSDKLoginCallback(Activity activity, IDispatcherCb cb) {
            this.loginCallback = cb;
            this.activity = activity;
        }

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            Log.d(getClass().getSimpleName() + " OnLoginNotify called");
            // Unlisted flags fall to default and call no callback at all. Codes 1001–1003 and
            // 2002–2004 also log out of YSDK and notify the accountActionListener stored by the
            // superclass login; the other listed failures only show a toast and report 4.
            switch (ret.flag) {
                case 0:
                    Log.d("YSDK login Success");
                    try {
                        Log.d("GDT 注册行为上报");
                        JSONObject actionParam = new JSONObject();
                        actionParam.put("outer_action_id", ret.open_id);
                        GDTAction.logAction("REGISTER", actionParam);
                    } catch (JSONException e) {
                        Log.d("GDT 注册上报失败");
                    }
                    // userInfo must be replaced before makeLoginResponse runs, because the
                    // response is built from it.
                    SetUserInfo(ret);
                    loginCallback.onFinished(0, makeLoginResponse());
                    Log.d("userInfo = " + userInfo);
                    break;
                case -1:
                    Log.e("YSDK login failed");
                    loginCallback.onFinished(4, null);
                    break;
                case 1001:
                case 1002:
                case 1003:
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "QQ登录异常,请重新登录", Toast.LENGTH_LONG).show();
                    Log.d("YSDK logout directly");
                    YSDKApi.logout();
                    accountActionListener.onAccountLogout();
                    loginCallback.onFinished(4, null);
                    break;
                case 2002:
                case 2003:
                case 2004:
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "微信登录失败,请重新登录", Toast.LENGTH_LONG).show();
                    Log.d("YSDK logout directly");
                    YSDKApi.logout();
                    accountActionListener.onAccountLogout();
                    loginCallback.onFinished(4, null);
                    break;
                case 3100:
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "您尚未登录或者之前的登录已过期，请重试", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                case 3101:
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "您的账号没有进行实名认证，请实名认证后重试", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                case 1004:
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "还没有安装QQ客户端哦，不能使用QQ登录", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                case 1005:
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "手机手Q版本太低，请升级后重试", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                case 2000:
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "还没有安装微信客户端哦，不能使用微信登录", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                case 2001:
                    Log.e("YSDK login failed");
                    Toast.makeText(activity, "手机微信版本太低，请升级后重试", Toast.LENGTH_LONG).show();
                    loginCallback.onFinished(4, null);
                    break;
                default:
                    break;
            }
        }


        /**
         * Overwrites the shared userInfo that login also sets. The suffix follows getPlatform, not
         * ret.platform, so any platform other than QQ gets "#WX".
         */
        private void SetUserInfo(UserLoginRet ret) {
            userInfo = new UserInfo();
            userInfo.uid = ret.open_id;
            if (getPlatform() == ePlatform.QQ) {
                userInfo.sessionID = Base64.encodeToString((ret.getAccessToken() + "#QQ").getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
            } else {
                userInfo.sessionID = Base64.encodeToString((ret.getAccessToken() + "#WX").getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
            }
            userInfo.name = "name";
        }

        private JSONObject makeLoginResponse() {
            //登录回调
            return JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mGameChannelId, false, "");
        }

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
        }

        /**
         * A null or empty relation list reports 4 to the login callback. A non-empty list only
         * logs.
         */
        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
            Log.d(getClass().getSimpleName() + " OnRelationNotify called");
            if (userRelationRet.persons != null && userRelationRet.persons.size() > 0) {
                Log.e("relationRet.persons is good");

            } else {
                Log.e("relationRet.persons is bad");
                loginCallback.onFinished(4, null);
            }
        }
    }

    /**
     * Maps one recharge result to payInnerCb. ret.ret of 0 is decided by payState, and any other
     * ret.ret by flag.
     */
    protected class YSDKPayCallback implements PayListener {
        private final String orderId;
        private final IDispatcherCb payCallback;

        public YSDKPayCallback(String orderId, IDispatcherCb cb) {
            this.orderId = orderId;
            this.payCallback = cb;
        }

        @Override
        public void OnPayNotify(PayRet ret) {
            if (ret.ret == 0) {
                // payState 0 or -1 counts as success and posts the order data again, with a
                // handler that ignores the reply. Neither 2 nor 1 is success; they report 11 and
                // 12. Any other payState calls no callback.
                switch (ret.payState) {
                    case 0:
                    case -1:
                        Log.d("YSDK pay success or pay unknown");
                        getExtraInfo(orderId, new JsonHttpResponseHandler());
                        payCallback.onFinished(0, null);
                        break;
                    case 2:
                        payCallback.onFinished(11, null);
                        break;
                    case 1:
                        payCallback.onFinished(12, null);
                        break;
                }

            } else {
                switch (ret.flag) {
                    case 4002:
                        Log.e("YSDK 支付失败，参数错误" + ret.toString());
                        payCallback.onFinished(11, null);
                        break;
                    case 4001:
                        Log.e("YSDK 支付失败，用户取消" + ret.toString());
                        payCallback.onFinished(12, null);
                        break;
                    // Reports 11 to the pay callback first, then tells the account listener and
                    // logs out of YSDK.
                    case 3100:
                        Log.e("登陆态过期，请重新登陆：" + ret.toString());
                        payCallback.onFinished(11, null);
                        accountActionListener.onAccountLogout();
                        YSDKApi.logout();
                        break;
                    default:
                        Log.e("YSDK 支付异常" + ret.toString());
                        payCallback.onFinished(11, null);
                        break;
                }
            }

        }
    }

    /**
     * Returns null from both methods, so this listener supplies no extra message or data when a
     * crash is reported.
     */
    protected class YSDKBuglyCallback implements BuglyListener {
        @Override
        public String OnCrashExtMessageNotify() {
            return null;
        }

        @Override
        public byte[] OnCrashExtDataNotify() {
            return null;
        }
    }
}
