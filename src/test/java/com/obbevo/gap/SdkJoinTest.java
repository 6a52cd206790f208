/*
 * Drives the game's calls through `driver.call` and checks two things: the messages sent back to
 * the game and the request paths the test server recorded. It covers SDK init, guest login,
 * remembered login, an expired token, account suspension, loss of the server and logout. Every
 * test begins with `launch()`, and Login does nothing until InitalizeSdkInGameApp has run.
 * `restart()` begins a second start that keeps what the SDK stored, so several tests check in
 * their second half what carried over: the account, the adid and the device activation. `login()`
 * is the shared helper that splits the last didLoginFinished message into fields.
 */
package com.obbevo.gap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.ui.MKLoginSuspendActivity;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import testsupport.AppTest;

/** Init, guest login, auto login and logout, from the game's calls to the server stand-in and back. */
public class SdkJoinTest extends AppTest {

    @Before
    public void noPrivacyStep() {
        // A value of 0 lets init and login go ahead without the confirmation step; the Play Games
        // test in ServiceJobsTest sets it to 1 and then has to tap btn_confirm.
        server.config("game_other_cfg.user_policy_open", 0);
    }

    /**
     * Fails with the whole message list as the assertion text when no didLoginFinished arrives, so
     * a failed login shows what did come back. In the returned fields, index 0 is the message
     * name, [1] is the result code ("0" on success), [3] is the numeric user id, [4] is a value
     * that must change after server.expireToken, and [5] is the display name, e.g. "MK100001".
     */
    private String[] login() throws Exception {
        driver.call("Login");
        String finished = lastMessageStartingWith("didLoginFinished|");
        assertNotNull(messages().toString(), finished);
        // The pipe is escaped because split takes a regex; an unescaped "|" matches the empty
        // string and splits between every character.
        return finished.split("\\|");
    }

    @Test
    public void initGetsTimeActivatesOnceAndLoadsTheConfiguration() throws Exception {
        launch();
        driver.call("InitalizeSdkInGameApp");
        assertEquals(Collections.singletonList("didSdkInitDone"), messages());
        // A first start makes exactly three requests: time, device activation and configuration.
        // Only their count and membership are checked, not their order.
        assertEquals(3, server.requests().size());
        assertTrue(server.requests().containsAll(java.util.Arrays.asList("/api/getCurrentTime", "/device/active", "/login/android/hwinits")));

        restart();
        driver.call("InitalizeSdkInGameApp");
        assertEquals(Collections.singletonList("didSdkInitDone"), messages());
        // Counts /device/active in the recorded requests and requires exactly one, which is what
        // the test name means by a single activation.
        assertEquals(1, java.util.Collections.frequency(server.requests(), "/device/active"));
    }

    @Test
    public void initFailsWithoutTheServer() throws Exception {
        // Stopping the server before launch makes every init request fail. No message reaches the
        // game, and both the printed network-error toast and the init-failure toast text must
        // appear.
        driver.stopServer();
        launch();
        driver.call("InitalizeSdkInGameApp");
        assertTrue(messages().isEmpty());
        assertTrue(printed(), printed().contains("toast: Network error"));
        assertEquals("U8初始化失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initFailsOnAnErrorReplyOrMissingConfiguration() throws Exception {
        // With game_other_cfg removed from the reply, init must not report done. After that, a
        // game_id of 9999 produces the error reply, which must also stop init after a restart.
        server.config("game_other_cfg", null);
        launch();
        driver.call("InitalizeSdkInGameApp");
        assertTrue(messages().isEmpty());

        server.config("game_id", "9999");
        restart();
        driver.call("InitalizeSdkInGameApp");
        assertTrue(messages().isEmpty());
    }

    @Test
    public void guestLoginAfterInitAndTheSameAccountOnTheNextStart() throws Exception {
        launch();
        driver.call("Login");
        assertTrue("login before init is ignored", messages().isEmpty());

        driver.call("InitalizeSdkInGameApp");
        String[] first = login();
        assertEquals("0", first[1]);
        assertEquals("100001", first[3]);
        assertEquals("MK100001", first[5]);
        // Either outcome is accepted: no toast recorded at all, or the welcome text with the
        // display name printed.
        assertTrue(ShadowToast.getTextOfLatestToast() == null || printed().contains("toast: Welcome! MVFN:MK100001"));
        assertNotNull(lastMessageStartingWith("onGetUserInfo|"));
        String products = lastMessageStartingWith("onRevProductList|");
        assertTrue(products, products.contains("\"product_id\":\"gem_60\""));

        restart();
        driver.call("InitalizeSdkInGameApp");
        String[] again = login();
        assertEquals(first[3], again[3]);
        assertEquals(first[4], again[4]);
        // The second start must reuse the stored login: same user id, same [4] value, and a
        // request to the remembered-login path rather than only a new guest login.
        assertTrue(server.requests().contains("/v1.4.1/login/hw"));
    }

    @Test
    public void aZeroAndroidIdIsReplacedByTheAdvertisingIdForTheNextStartsToo() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000000");
        launch();
        driver.call("InitalizeSdkInGameApp");
        String stored = "";
        // The stored adid arrives asynchronously, so the "adid" preference is polled up to 100
        // times, 20 ms apart (about 2 s), until it is non-empty and no longer starts with "0000".
        for (int i = 0; i < 100 && (stored.isEmpty() || stored.startsWith("0000")); i++) {
            Thread.sleep(20);
            stored = (String) MKSharedPreferencesUtil.getParam(front(), "adid", "");
        }
        assertFalse(stored, stored.startsWith("0000"));

        restart();
        driver.call("InitalizeSdkInGameApp");
        // The next start must take the adid from storage rather than from the ANDROID_ID again.
        assertEquals(stored, MKOverseasSDK.getInstance().getAdid());
    }

    @Test
    public void anUnknownStoredTokenFallsBackToGuestLogin() throws Exception {
        launch();
        driver.call("InitalizeSdkInGameApp");
        String[] first = login();
        server.expireToken(first[3]);

        restart();
        driver.call("InitalizeSdkInGameApp");
        String[] again = login();
        assertEquals(first[3], again[3]);
        // After the server forgets the stored token, a fresh guest login runs: the user id stays
        // the same, but [4] must differ.
        assertFalse(first[4].equals(again[4]));
        // indexFromEnd gives the distance d of the last hwStandAlone request from the end, and
        // size-1-d is that request's own index again. For example, with 8 requests and the last
        // match at 5, d is 2 and the get reads index 5. If the path is missing, lastIndexOf is -1
        // and the get at -1 throws, so this asserts the fallback request was made.
        assertEquals("/v1.4.1/login/hwStandAlone", server.requests().get(server.requests().size() - 1 - indexFromEnd("/v1.4.1/login/hwStandAlone")));
    }

    private int indexFromEnd(String path) {
        java.util.List<String> r = server.requests();
        // Returns r.size() when the path is absent, because lastIndexOf gives -1.
        return r.size() - 1 - r.lastIndexOf(path);
    }

    @Test
    public void aSuspendedAccountGetsTheSuspendScreenAndNoLogin() throws Exception {
        launch();
        driver.call("InitalizeSdkInGameApp");
        String[] first = login();
        server.suspend(first[3], "cheating", "contact support");

        restart();
        driver.call("InitalizeSdkInGameApp");
        driver.call("Login");
        assertNull(lastMessageStartingWith("didLoginFinished|"));
        // The suspend screen must be the front activity. The reason view's id is resolved by name
        // at runtime through getIdentifier, and its text must contain the reason handed to
        // server.suspend.
        assertTrue(front() instanceof MKLoginSuspendActivity);
        TextView reason = front().findViewById(front().getResources().getIdentifier("mk_login_suspend_reason_tv", "id", front().getPackageName()));
        assertTrue(reason.getText().toString().contains("cheating"));
    }

    @Test
    public void loginFailsWithTheServerGone() throws Exception {
        launch();
        driver.call("InitalizeSdkInGameApp");
        // The server is stopped only after init succeeded, so only the login request fails; the
        // latest toast must be the login-failure text.
        driver.stopServer();
        driver.call("Login");
        assertNull(lastMessageStartingWith("didLoginFinished|"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAnswersAndPrepareAllowsTheNextLogin() throws Exception {
        launch();
        driver.call("InitalizeSdkInGameApp");
        login();
        driver.call("Logout");
        assertEquals("didLogoutFinished", messages().get(messages().size() - 1));

        int before = messages().size();
        driver.call("Login");
        // After Logout, a Login call adds no message until Prepare has been called; the unchanged
        // message count is the proof.
        assertEquals("a second Login without Prepare is ignored", before, messages().size());
        driver.call("Prepare");
        login();
        assertTrue(messages().size() > before);
    }
}
