/*
 * Drives the YSDK channel through Robolectric with the shipped config and the in-memory YSDKApi.
 * It covers config reading and fallbacks, the codes from init, logout and exit, the user centre,
 * lifecycle forwarding to YSDK and GDT, dialog and saved sign-in, the cancel-then-exit dialog, and
 * login flags. tapLoginButton and logged are static so that YSDKBuyTest and YsdkDemo reuse them;
 * they depend on the layout YybLoginDialog builds and on Robolectric's log buffer.
 */
package prj.chameleon.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import prj.chameleon.channelapi.IDispatcherCb;

@RunWith(RobolectricTestRunner.class)
public class YSDKChannelAPITest {
    private final List<Integer> codes = new ArrayList<>();
    private final List<JSONObject> results = new ArrayList<>();
    /**
     * Codes and data are added together, so index i of both lists belongs to the same call.
     */
    private final IDispatcherCb cb = (retCode, data) -> {
        codes.add(retCode);
        results.add(data);
    };
    private int logouts;
    private Activity activity;
    private YSDKChannelAPI api;

    @Before
    public void setUp() {
        // Clears the static sign-in left by an earlier test.
        YSDKApi.logout();
        // The launch intent's action is what onCreate must pass to handleIntent, which
        // lifecycleReachesYsdkAndGdt checks.
        activity = Robolectric.buildActivity(Activity.class, new Intent("launch.action")).setup().get();
        api = new YSDKChannelAPI();
        api.initCfg();
    }

    /** Taps button 0 (QQ) or 1 (WeChat) of the latest login dialog, as a player would. */
    static void tapLoginButton(int index) {
        // The content view's first child is the LinearLayout from Builder.create, and its children
        // are the QQ button and then the WeChat button; changing that layout breaks every test
        // that taps.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index).performClick();
    }

    static boolean logged(String tag, String text) {
        // Matches on a substring, so callers can check just the start of a message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void initCfgReadsShippedConfigAndFallsBack() {
        assertEquals("1000000001", api.ysdkConfig.qqAppId);
        assertEquals("wx0000000000000001", api.ysdkConfig.wxAppId);
        assertEquals(10, api.ysdkConfig.rate);
        // gdtRate reads 1.0 here and with an empty config alike.
        assertEquals(1.0, api.gdtRate, 0);

        // An empty config shows the fallbacks: qqAppKey errorKey, rate 10, gdtRate 1.0 and test
        // mode on.
        YSDKChannelAPI bare = new YSDKChannelAPI() {
            @Override
            protected JSONObject getConfigJson() {
                return new JSONObject();
            }
        };
        bare.initCfg();
        assertEquals("errorKey", bare.ysdkConfig.qqAppKey);
        assertEquals(10, bare.ysdkConfig.rate);
        assertEquals(1.0, bare.gdtRate, 0);
        assertTrue(bare.ysdkConfig.isTest);
    }

    @Test
    public void initLogoutAndExitReportTheirCodes() {
        // Signs in first so that logout has a session to end; the final platform check shows
        // logout dropped it.
        YSDKApi.login(ePlatform.QQ);
        api.init(activity, false, cb);
        api.logout(activity, cb);
        api.exit(activity, cb);
        assertEquals(List.of(0, 22, 26), codes);
        assertSame(ePlatform.None, api.getPlatform());
    }

    @Test
    public void userCenterPerformsBbsOnTheUiThread() {
        assertEquals("ysdk", api.hasUserCenter());
        // The bbs feature call and code 0 are both seen at once, with no looper idle.
        api.openUserCenter(activity, cb);
        assertTrue(logged("YSDK", "performFeature bbs"));
        assertEquals(List.of(0), codes);
    }

    @Test
    public void lifecycleReachesYsdkAndGdt() {
        api.onCreate(activity);
        // onCreate must call YSDK's onCreate and also pass the activity's launch intent to
        // handleIntent.
        assertTrue(logged("YSDK", "onCreate"));
        assertTrue(logged("YSDK", "handleIntent Intent { act=launch.action"));
        api.onResume(activity);
        // onResume also reports START_APP to GDT.
        assertTrue(logged("GDT", "logAction START_APP"));
        api.onNewIntent(activity, new Intent("new.action"));
        assertTrue(logged("YSDK", "handleIntent Intent { act=new.action"));
    }

    @Test
    public void dialogLoginWithQqReportsTheSession() throws Exception {
        api.login(activity, cb, () -> logouts++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no saved sign-in, login shows the chooser instead of signing in straight away.
        assertTrue(dialog instanceof YybLoginDialog);
        tapLoginButton(0);

        // The tap closes the dialog and reports one code 0.
        assertFalse(dialog.isShowing());
        assertEquals(List.of(0), codes);
        JSONObject json = results.get(0);
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(record.open_id, json.getString("uid"));
        // session_id is the access token plus #QQ, in URL-safe Base64; for example, token abc is
        // encoded from abc#QQ.
        assertEquals(record.getAccessToken() + "#QQ",
                new String(Base64.decode(json.getString("session_id"), Base64.URL_SAFE)));
        assertEquals("104001", json.getString("game_channel_id"));
        // A QQ sign-in also reports REGISTER to GDT with the open id as outer_action_id.
        assertTrue(logged("GDT", "logAction REGISTER {\"outer_action_id\":\"" + record.open_id + "\"}"));
    }

    @Test
    public void savedSignInReportsAtOnceAndASecondLoginIsIgnored() throws Exception {
        api.login(activity, cb, () -> logouts++);
        // WeChat sign-in leaves a record in the static YSDKApi state, and the latest dialog here
        // is still the first login's.
        tapLoginButton(1);
        Dialog loginDialog = ShadowDialog.getLatestDialog();

        // A new instance finds that saved record. Its first login reports at once with no new
        // dialog, and its second adds nothing, so there are two codes in all.
        YSDKChannelAPI again = new YSDKChannelAPI();
        again.initCfg();
        again.login(activity, cb, () -> logouts++);
        again.login(activity, cb, () -> logouts++);
        assertSame(loginDialog, ShadowDialog.getLatestDialog());
        assertEquals(List.of(0, 0), codes);
        // The saved sign-in gives the same uid and session, so both results match.
        assertEquals(results.get(0).toString(), results.get(1).toString());
        assertTrue(new String(Base64.decode(results.get(1).getString("session_id"), Base64.URL_SAFE)).endsWith("#WX"));
    }

    @Test
    public void cancellingTheDialogAsksToExitAndContinueReopensIt() {
        api.login(activity, cb, () -> logouts++);
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        // Back cancels the login dialog, so it must be cancelable; the exit question shows up once
        // the looper runs.
        loginDialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog exitDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(loginDialog, exitDialog);
        assertTrue(exitDialog.isShowing());
        // The exit question itself cannot be cancelled, so the player must pick a button.
        assertFalse(shadowOf(exitDialog).isCancelable());

        // The positive button means continue: it closes the question, shows the login dialog again
        // and reports no code.
        exitDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(exitDialog.isShowing());
        assertTrue(loginDialog.isShowing());
        assertTrue(codes.isEmpty());
    }

    @Test
    public void loginFlagsReportFourAndSomeLogOut() {
        api.login(activity, cb, () -> logouts++);
        // Every flag reports 4. The first list keeps the QQ sign-in; each flag in the second signs
        // the player out and calls the account listener once.
        int[] keepSignIn = {-1, 3100, 3101, 1004, 1005, 2000, 2001};
        int[] logOut = {1001, 1002, 1003, 2002, 2003, 2004};
        for (int[] flags : new int[][]{keepSignIn, logOut}) {
            for (int flag : flags) {
                // Signs in again before each flag, so the platform check starts from QQ.
                YSDKApi.login(ePlatform.QQ);
                UserLoginRet ret = new UserLoginRet();
                ret.flag = flag;
                api.new YSDKLoginCallback(activity, cb).OnLoginNotify(ret);
                assertEquals("flag " + flag, flags == keepSignIn, api.getPlatform() == ePlatform.QQ);
                // Only the last code is checked, because YSDKApi.login also notifies its user
                // listener, which may add a code first.
                assertEquals("flag " + flag, 4, (int) codes.get(codes.size() - 1));
            }
        }
        // Six log-out flags give six listener calls.
        assertEquals(logOut.length, logouts);

        codes.clear();
        // A relation result also reports 4, but with null data.
        api.new YSDKLoginCallback(activity, cb).OnRelationNotify(new UserRelationRet());
        assertEquals(List.of(4), codes);
        assertNull(results.get(results.size() - 1));
    }
}
