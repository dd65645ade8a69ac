/*
 * Base class for channel adapters. initCfg must run before anything that signs or posts, because
 * it copies the shipped config into the channel ids and into the shared SdkInfo. login here only
 * stores the account listener, so an override that still needs the listener must call super. The
 * buy, user-centre and lifecycle hooks do nothing by default. init, logout, exit and hasUserCenter
 * must be supplied by the subclass.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import com.ijunhai.sdk.common.util.Log;
import com.ijunhai.sdk.common.util.SdkInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;

/**
 * The base of a channel. It reads the shipped config and keeps the account listener; the other
 * methods are hooks for the channel.
 */
public abstract class SingleSDK {

    protected UserInfo userInfo;
    protected IAccountActionListener accountActionListener;
    /**
     * Set by initCfg from CHANNEL_ID and GAME_CHANNEL_ID; each is an empty string when its key is
     * absent.
     */
    protected String mChannelId;
    protected String mGameChannelId;

    public abstract String hasUserCenter();

    public void openUserCenter(Activity activity, IDispatcherCb callback) {
    }

    public void initCfg() {
        // getConfigJson can be overridden; the tests do so to point SERVER_URL at a local server
        // or to supply an empty config.
        JSONObject json = getConfigJson();
        mChannelId = json.optString("CHANNEL_ID");
        mGameChannelId = json.optString("GAME_CHANNEL_ID");
        // SdkInfo keeps this same object, so later puts on it show through its getters.
        SdkInfo.getInstance().setConfig(json);
    }

    /**
     * The shipped config, assets/config.json, read through the class loader. Without it every key
     * is missing.
     */
    protected JSONObject getConfigJson() {
        // With no such resource, in is null and readAllBytes throws NullPointerException; the
        // catch turns that, or bad JSON, into an empty config.
        try (InputStream in = SingleSDK.class.getClassLoader().getResourceAsStream("assets/config.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("read config failed " + e);
            return new JSONObject();
        }
    }

    public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

    public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
        this.accountActionListener = accountActionListener;
    }

    public abstract void logout(Activity activity, IDispatcherCb cb);

    public void buy(Activity activity, PayParam payParam, IDispatcherCb cb) {
    }

    public abstract void exit(Activity activity, IDispatcherCb cb);

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
