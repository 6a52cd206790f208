/*
 * Checks how U8SDK turns its numeric result codes, a share result and a login JSON into calls on
 * the registered U8InitListener. Each listener method appends a short text to calls. Nothing may
 * arrive before AppTest.idle drains the main looper, and afterwards the texts must match in call
 * order. Code 99 has no expected entry, so an unmapped code must reach no listener method.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;

import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.AppTest;

/** How the channel layer turns the SDK's result codes into the activity's listener calls. */
public class U8SDKResultTest extends AppTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void resultCodesReachTheirListenerMethodsAndUnknownOnesAreDropped() {
        U8SDK.getInstance().setInitListener(new U8InitListener() {
            public void onInitResult(int ret, String msg) { calls.add("init " + ret); }
            public void onLoginResult(int ret, UToken token) { calls.add("login " + ret + " " + token); }
            public void onSwitchAccount(UToken token) { calls.add("switch"); }
            public void onLogout() { calls.add("logout"); }
            public void onPayResult(int ret, String msg) { calls.add("pay " + ret + " " + msg); }
            public void onBindAccountResult(int ret, String msg) { calls.add("bind " + ret); }
            public void onShareResult(int ret, String msg) { calls.add("share " + ret + " " + msg); }
            public void onProductQueryResult(List<ProductQueryResult> list) { calls.add("products"); }
        });
        U8SDK sdk = U8SDK.getInstance();
        sdk.onResult(1, "initSuccess");
        sdk.onResult(2, "initFail");
        sdk.onResult(5, "loginFail");
        sdk.onResult(10, "o1");
        sdk.onResult(11, "o2");
        sdk.onResult(33, "o3");
        sdk.onResult(36, "bindSuccess");
        sdk.onResult(99, "unknown");
        sdk.onShareResult(2, "shareCancel");
        // A login JSON holding only a user name is expected to end as a failed login (code 5 with
        // a null token), the same entry that onResult(5) produces.
        sdk.onLoginResult("{\"platformUserName\":\"nobody\"}");
        assertEquals("results arrive in a later main-thread message", 0, calls.size());
        idle();
        assertEquals(Arrays.asList("init 1", "init 2", "login 5 null", "pay 10 o1", "pay 11 o2", "pay 33 o3",
                "bind 36", "share 2 shareCancel", "login 5 null"), calls);
    }
}
