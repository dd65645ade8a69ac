/*
 * Runs buy end to end against a local OrderServer on a free port. setUp points SERVER_URL at that
 * server by overriding getConfigJson before initCfg, signs in with QQ through the dialog, then
 * clears the login code, so each test sees only buy's codes. The tests check the posted form and
 * its MD5 sign, the paid, unpaid and unreadable-answer paths, and how YSDK pay results map to
 * return codes, one of which also signs the player out.
 */
package prj.chameleon.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ijunhai.server.OrderServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.entity.PayParam;

@RunWith(RobolectricTestRunner.class)
public class YSDKBuyTest {
    /**
     * Return codes in call order; cb records only the code, not the data.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final IDispatcherCb cb = (retCode, data) -> codes.add(retCode);
    /**
     * Counts calls of the account listener handed to login.
     */
    private int logouts;
    private OrderServer server;
    private String serverUrl;
    private Activity activity;
    private YSDKChannelAPI api;

    @Before
    public void setUp() throws Exception {
        // The YSDKApi sign-in is static and outlives each test, so it is cleared first to force a
        // fresh dialog login.
        YSDKApi.logout();
        // Port 0 lets the system pick a free port, and getPort reads the one chosen.
        server = new OrderServer(0);
        serverUrl = "http://127.0.0.1:" + server.getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Keeps every shipped value but SERVER_URL. The override must be in place before initCfg,
        // the step that hands the config to SdkInfo and so to UrlInfo.
        api = new YSDKChannelAPI() {
            @Override
            protected JSONObject getConfigJson() {
                try {
                    return super.getConfigJson().put("SERVER_URL", serverUrl);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        api.initCfg();
        api.login(activity, cb, () -> logouts++);
        // Tapping QQ signs in and reports code 0, which the next line drops.
        YSDKChannelAPITest.tapLoginButton(0);
        codes.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void buyAndWait(String orderId, int cents) throws InterruptedException {
        api.buy(activity, new PayParam(orderId, cents), cb);
        // buy answers through an async post, so the test waits until some code arrives.
        idleUntil(() -> !codes.isEmpty());
    }

    /** Idles the main looper, where loopj delivers the answer, for at most 15 seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // If done never turns true, the loop just ends after 300 rounds, and the caller's
        // assertion reports the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Runs the callbacks posted to the main looper; without this, the answer never reaches
            // cb.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void unpaidOrderIsSignedRechargedAndCancelled() throws Exception {
        // The order is unpaid, so buy goes on to recharge; the recharge answer (ret 1, flag 4001)
        // comes back as code 12. With the shipped rate 10, 650 cents must come out as saveValue
        // 60, which pins the handling of a price that is not a multiple of 100 cents. ext carries
        // the order id.
        buyAndWait("order-1", 650);
        assertEquals(List.of(12), codes);
        assertTrue(YSDKChannelAPITest.logged("YSDK", "recharge zoneId=1 saveValue=60 isCanChange=false pf=null ext=order-1"));

        // The first post is the order extra-info request, already form-decoded by the server.
        Map<String, String> form = server.requests.get(0);
        assertEquals("1001", form.get("game_id"));
        assertEquals("120", form.get("channel_id"));
        assertEquals("104001", form.get("game_channel_id"));
        assertEquals("order-1", form.get("order_sn"));
        // The sign is MD5 over the fields sorted by key, as key=value joined by &, with pay_sign
        // in its alphabetical place and time copied from the form. sign and extra_info stay out.
        // The values come from the shipped config.json.
        String preSign = "channel_id=120&game_channel_id=104001&game_id=1001&order_sn=order-1&pay_sign=pay-sign-key&time="
                + form.get("time");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(preSign.getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), form.get("sign"));

        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        // extra_info is decoded once more before it is parsed as JSON.
        JSONObject extra = new JSONObject(URLDecoder.decode(form.get("extra_info"), StandardCharsets.UTF_8));
        assertEquals(record.open_id, extra.getString("openid"));
        // For a QQ sign-in, app_id is the QQ app id, openkey is the pay token and cancel_openkey
        // is the access token.
        assertEquals("1000000001", extra.getString("app_id"));
        assertEquals("QQ", extra.getString("platform"));
        assertEquals(record.getPayToken(), extra.getString("openkey"));
        assertEquals(record.getAccessToken(), extra.getString("cancel_openkey"));
    }

    @Test
    public void paidOrderReportsSuccessAndPurchase() throws Exception {
        // The server answers ret 1 for this order. buy then reports 0 and logs a GDT PURCHASE
        // whose value is the price in cents, and never calls recharge.
        server.answer("order-2", "1");
        buyAndWait("order-2", 600);
        assertEquals(List.of(0), codes);
        assertTrue(YSDKChannelAPITest.logged("GDT", "logAction PURCHASE {\"value\":600"));
        assertFalse(YSDKChannelAPITest.logged("YSDK", "recharge"));
    }

    @Test
    public void unreadableAnswerOrUnreachableServerReportsEleven() throws Exception {
        // A JSON string where a number is expected gives {"ret":"paid"}, which is reported as 11.
        server.answer("order-5", "\"paid\"");
        buyAndWait("order-5", 600);
        assertEquals(List.of(11), codes);
        codes.clear();
        // With the server stopped, the next post cannot connect; that is also 11.
        server.stop();
        buyAndWait("order-3", 600);
        assertEquals(List.of(11), codes);
    }

    @Test
    public void payResultsMapToCodes() {
        int[][] cases = {
                // ret, payState, flag, expected code
                {0, 0, 0, 0}, {0, -1, 0, 0}, {0, 2, 0, 11}, {0, 1, 0, 12},
                {1, 0, 4002, 11}, {1, 0, 4001, 12}, {1, 0, 9999, 11}, {1, 0, 3100, 11}};
        for (int[] c : cases) {
            PayRet ret = new PayRet();
            ret.ret = c[0];
            ret.payState = c[1];
            ret.flag = c[2];
            codes.clear();
            // YSDKPayCallback is an inner class, so it is built on api; each row gets a fresh one
            // for order-4.
            api.new YSDKPayCallback("order-4", cb).OnPayNotify(ret);
            assertEquals(ret.toString(), List.of(c[3]), codes);
        }
        // Across the eight rows, the account listener fires once, and the platform ends up None,
        // so one of these pay results ends the sign-in.
        assertEquals(1, logouts);
        assertEquals(ePlatform.None, api.getPlatform());
    }
}
