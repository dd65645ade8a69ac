/*
 * Plays a whole session in the order a game would: config, onCreate, init, onResume, QQ login
 * through the dialog, a 600-cent buy, the user centre, logout, exit and the closing lifecycle
 * calls. Each callback is printed with >>>, and ShadowLog.stream sends the YSDK and GDT logs to
 * the console too.
 */
package prj.chameleon.ysdk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.entity.PayParam;

/**
 * The game's part, with Robolectric as the Android host: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class YsdkDemo {
    private boolean bought;

    private IDispatcherCb print(final String job) {
        return (retCode, data) -> {
            System.out.println(">>> " + job + " " + retCode + " " + data);
            // Set by the buy callback; idleUntil waits on it, because the order post answers
            // asynchronously.
            bought |= job.equals("buy");
        };
    }

    @Test
    public void play() throws InterruptedException {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YSDKChannelAPI api = new YSDKChannelAPI();
        api.initCfg();
        api.onCreate(activity);
        api.init(activity, false, print("init"));
        api.onResume(activity);

        api.login(activity, print("login"), () -> System.out.println(">>> account logout"));
        YSDKChannelAPITest.tapLoginButton(0);

        api.buy(activity, new PayParam("demo-order-1", 600), print("buy"));
        YSDKBuyTest.idleUntil(() -> bought);
        api.openUserCenter(activity, print("user centre"));
        api.logout(activity, print("logout"));
        api.exit(activity, print("exit"));
        api.onPause(activity);
        api.onStop(activity);
        api.onDestroy(activity);
    }
}
