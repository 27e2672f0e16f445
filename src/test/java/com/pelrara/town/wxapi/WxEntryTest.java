/*
 * Robolectric tests of WXEntryActivity's handling of WeChat responses. Each test builds the
 * activity, sets an error code on a response and hands it to onResp. Sign-in responses call the
 * local WxOAuthServer, whose address reaches the app through the wx.api.base system property. The
 * tests then check the LoginEvent or GiftSentEvent caught from EventBus, the latest toast and the
 * values written to shared preferences. The login test waits for its HTTP calls, while the share
 * test checks its results straight after delivery.
 */
package com.pelrara.town.wxapi;

import static org.junit.Assert.*;

import com.pelrara.town.StepMoneyStore;
import com.pelrara.town.TownTestCase;
import com.pelrara.town.event.GiftSentEvent;
import com.pelrara.town.event.LoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.stand.WxOAuthServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WxEntryTest extends TownTestCase {

    /**
     * Both subscribers add to this list. The copy-on-write list tolerates an add from another
     * thread while the test thread reads it.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final WxOAuthServer server = new WxOAuthServer();

    @Subscribe
    public void on(LoginEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(GiftSentEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Registering before any response is delivered is what lets the two on methods record what
        // the activity posts.
        EventBus.getDefault().register(this);
        server.start();
        // The property is set after the server starts and before any test delivers a response.
        System.setProperty("wx.api.base", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Clearing the property keeps a later test from reaching a stopped server through a stale
        // value.
        System.clearProperty("wx.api.base");
        server.stop();
    }

    /** WeChat's answer, handed to onResp as the WeChat SDK's handleIntent does. */
    private WXEntryActivity deliver(BaseResp resp, int errCode) {
        // The activity branches on errCode, so it must be set before onResp runs.
        resp.errCode = errCode;
        // setup() takes the activity through create, start and resume, so onResp meets a fully
        // started activity.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        activity.onResp(resp);
        return activity;
    }

    private static SendAuth.Resp auth(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        return resp;
    }

    /** The HTTP calls run on OkHttpRequester's threads: waits (bounded), running the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 20 ms, so the wait lasts at most about 200 × 20 ms = 4 s. Reaching the
        // bound does not fail the test; the asserts that follow report it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(20);
        }
        // A last pass runs main-looper work queued just as the condition turned true, such as a
        // toast after finish.
        idle(10);
    }

    @Test
    public void loginTradesTheCodeForTokenAndUserAndStoresThem() throws Exception {
        // The server will trade code-1 for the user open-1, named 小明.
        server.issueCode("code-1", "open-1", "小明");
        WXEntryActivity activity = deliver(auth("code-1"), BaseResp.ErrCode.ERR_OK);
        await(activity::isFinishing);
        LoginEvent event = (LoginEvent) events.get(0);
        assertTrue(event.isSuccess());
        assertEquals("open-1", event.getOpenId());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The openid is stored twice: under openid in u_i and under open_id in l_s.
        assertEquals("open-1", app().getSharedPreferences("u_i", 0).getString("openid", null));
        assertEquals("小明", app().getSharedPreferences("u_i", 0).getString("nickname", null));
        assertEquals("open-1", app().getSharedPreferences("l_s", 0).getString("open_id", null));
    }

    @Test
    public void shareCreditsThreePendingCoins() {
        StepMoneyStore.getInstance(app()).addPendingCoins(1.5f);
        WXEntryActivity activity = deliver(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK);
        // The store held 1.5 pending, and the share adds 3, giving 4.5.
        assertEquals(4.5f, app().getSharedPreferences("s_c", 0).getFloat("l_t_k", 0), 0);
        assertEquals(1, app().getSharedPreferences("s_s", 0).getInt("share_count", 0));
        assertTrue(events.get(0) instanceof GiftSentEvent);
        assertEquals("3朵荷花已经下发到您的账户", ShadowToast.getTextOfLatestToast());
        // No await is needed, because the share path ends inside onResp.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledOrUnreachableSignInFails() throws Exception {
        deliver(auth(null), BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        deliver(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app().getSharedPreferences("s_s", 0).getInt("share_count", 0));
        assertTrue(events.isEmpty());
        // Nothing listens where the sign-in server was.
        server.stop();
        // wx.api.base is not reset after this restart, so the login below still calls the old
        // address.
        server.start();
        // Counting toasts first lets the wait notice the new failure toast, even though an earlier
        // toast already reads 登录失败.
        int toasts = ShadowToast.shownToastCount();
        deliver(auth("code-1"), BaseResp.ErrCode.ERR_OK);
        await(() -> ShadowToast.shownToastCount() > toasts);
        // The two cancelled responses posted nothing, so the failed LoginEvent is the only event.
        assertEquals(1, events.size());
        assertFalse(((LoginEvent) events.get(0)).isSuccess());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(app().getSharedPreferences("u_i", 0).contains("openid"));
    }
}
