/*
 * Drives the app end to end through the game-facing calls, taps on SDK screens and the local
 * server, covering privacy consent, switching between guest, Google, Facebook and e-mail accounts,
 * binding, expired logins and the plugin's metadata login. Helpers read the front activity's views
 * and toasts, reach the U8Platform user plugin by reflection and fill the e-mail forms in the
 * order the screens ask for. Results are checked as messages sent to the game, split on "|", and
 * as which activity is in front. The Google and Facebook sign-ins take their account from system
 * properties that every test clears afterwards.
 */
package com.obbevo.gap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.ui.MKBindAccountActivity;
import com.mk.overseas.sdk.ui.MKEmailBindActivity;
import com.mk.overseas.sdk.ui.MKEmailCodeActivity;
import com.mk.overseas.sdk.ui.MKEmailLoginActivity;
import com.mk.overseas.sdk.ui.MKEmailPsdActivity;
import com.mk.overseas.sdk.ui.MKLoginInvalidActivity;
import com.mk.overseas.sdk.ui.MKPrivacyActivity;
import com.mk.overseas.sdk.ui.MKPrivacyTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTouristTipActivity;
import com.u8.sdk.IUser;
import com.u8.sdk.platform.U8Platform;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.AppTest;

/** Accounts: privacy consent, switching, e-mail accounts, binding, expired logins, metadata login. */
public class AccountJobsTest extends AppTest {
    /**
     * Naming an account under this key makes the Google sign-in succeed as it; with it unset the
     * sign-in is canceled, as the no-account test shows.
     */
    private static final String GOOGLE = "standin.google.account";
    private static final String FACEBOOK = "standin.facebook.account";
    /**
     * How many shown toasts toast() has already handed out, so each call reports only a toast
     * newer than the last one read.
     */
    private int toastsSeen;

    @After
    public void noSignInAccounts() {
        // Cleared after every test so a name set in one test cannot sign in during the next.
        System.clearProperty(GOOGLE);
        System.clearProperty(FACEBOOK);
    }

    /** Starts the app, inits (agreeing to the policy when asked) and logs in as the device's guest. */
    private String[] startAsGuest() throws Exception {
        launch();
        driver.call("InitalizeSdkInGameApp");
        // The consent screen shows only on a first init, so it is confirmed only when it is in
        // front.
        if (front() instanceof MKPrivacyActivity) driver.tap("btn_confirm");
        driver.call("Login");
        // After splitting, index 1 is the status ("0" on success) and index 3 the account id,
        // which other tests compare with index 2 of an onSwitchAccount message.
        return lastMessageStartingWith("didLoginFinished|").split("\\|");
    }

    private void userCentre(String entry) throws Exception {
        // Opens the user centre and taps the entry with this visible text, such as "Switch
        // account" or "Bind account".
        driver.call("GotoUserCenter", "1");
        driver.tap(entry);
    }

    private IUser plugin() throws Exception {
        // The plugin is a private field of the U8Platform singleton, read by reflection so tests
        // can call switchAccount, bindAccount and accountLogin as the game would.
        Field f = U8Platform.class.getDeclaredField("userPlugin");
        f.setAccessible(true);
        return (IUser) f.get(U8Platform.getInstance());
    }

    private String text(String idName) {
        // Resolves the id name against the front activity at call time, so it reads whichever
        // screen is showing.
        Activity a = front();
        return ((TextView) a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()))).getText().toString();
    }

    /** The text of the toast shown since the last call (the SDK's toasts hold a text view), else null. */
    private String toast() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Equal counts mean no toast appeared since the last read.
        if (shown.size() == toastsSeen) return null;
        toastsSeen = shown.size();
        View v = shown.get(shown.size() - 1).getView();
        // A toast without a custom view falls back to the shadow's latest text; otherwise the
        // first child of its view group holds the message.
        return v == null ? String.valueOf(ShadowToast.getTextOfLatestToast()) : ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
    }

    private List<String> texts(View v, int id, List<String> into) {
        // Depth-first over the view tree, so texts come in child order, giving a list's rows in
        // the order they are laid out.
        if (v.getId() == id && v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), id, into);
        }
        return into;
    }

    /** The texts of the front screen's views with this id name (a list's rows), as "[a, b]". */
    private String texts(String idName) {
        Activity a = front();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        // Starting from the decor view covers the whole window, not just the content view.
        return texts(a.getWindow().getDecorView(), id, new ArrayList<>()).toString();
    }

    /** On the register screen: the address, the code the server sent, the password twice. */
    private void register(String email, String password) {
        driver.type("et_email", email);
        driver.tap("mk_email_btn");
        // The code can only be read after the first tap, which asks the server to send it to this
        // address.
        driver.type("et_email_code", server.lastEmailCode(email));
        driver.tap("mk_email_btn");
        driver.type("et_email_psd", password);
        driver.type("et_email_psd_again", password);
        driver.tap("mk_email_btn");
    }

    private void emailLogin(String email, String password) {
        driver.type("et_email", email);
        driver.type("et_email_psd", password);
        driver.tap("mk_email_btn");
    }

    /**
     * Asserts a switch happened, with the whole message list as the failure text; the split gives
     * the new account id at index 2 and its display name at index 4.
     */
    private String[] switched() {
        String m = lastMessageStartingWith("onSwitchAccount|");
        assertNotNull(messages().toString(), m);
        return m.split("\\|");
    }

    @Test
    public void privacyConsentIsAskedOnceAndConfirmCompletesInit() throws Exception {
        launch();
        driver.call("InitalizeSdkInGameApp");
        // Init waits on the consent screen: the game has received nothing yet.
        assertTrue(front() instanceof MKPrivacyActivity);
        assertTrue(messages().isEmpty());
        // The policy page loaded is the English user policy under the server's address.
        assertEquals("http://127.0.0.1/policy/user/EN.html", shadowOf((WebView) front().findViewById(
                front().getResources().getIdentifier("mk_privacy_mv", "id", front().getPackageName()))).getLastLoadedUrl());
        driver.tap("btn_confirm");
        assertEquals(Collections.singletonList("didSdkInitDone"), messages());

        // After a restart the consent is remembered: init completes with no consent screen and the
        // game's activity stays in front.
        restart();
        driver.call("InitalizeSdkInGameApp");
        assertEquals(Collections.singletonList("didSdkInitDone"), messages());
        assertTrue(front() instanceof UnityPlayerActivity);
    }

    @Test
    public void closingThePolicyShowsTheTipWhoseExitEndsTheAppAndWhoseAgreeCompletesInit() throws Exception {
        launch();
        driver.call("InitalizeSdkInGameApp");
        driver.tap("mk_close_ll");
        assertTrue(front() instanceof MKPrivacyTipActivity);
        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission but turns System.exit into a SecurityException
        // naming the status, so the exit can be asserted without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            driver.tap("btn_exit_game");
            throw new AssertionError("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run under the previous manager even if an
            // assertion fails.
            System.setSecurityManager(before);
        }
        // Exiting from the tip never finished init.
        assertTrue(messages().isEmpty());

        // Since consent was never given, the next start asks again and agreeing on the tip
        // completes init.
        restart();
        driver.call("InitalizeSdkInGameApp");
        driver.tap("mk_close_ll");
        driver.tap("btn_agree_privacy");
        assertEquals(Collections.singletonList("didSdkInitDone"), messages());
    }

    @Test
    public void aGuestSwitchesFromTheUserCentreToGoogleAndBackToTheSameAccountGetsTheTip() throws Exception {
        String[] guest = startAsGuest();
        System.setProperty(GOOGLE, "alice");
        userCentre("Switch account");
        // Guests are first shown the tourist tip; confirming it leads to the provider list.
        assertTrue(front() instanceof MKSwitchAccountTouristTipActivity);
        driver.tap("btn_confirm");
        assertTrue(front() instanceof MKSwitchAccountActivity);
        assertEquals("[Google, Facebook, E-mail]", texts("mk_switch_account_item_tv"));
        driver.tap("Google");
        String[] s = switched();
        // The Google account is a new account, not the guest, and its display name is "MK"
        // followed by its id.
        assertNotEquals(guest[3], s[2]);
        assertEquals("MK" + s[2], s[4]);
        assertTrue(front() instanceof MKSwitchAccountTipActivity);
        driver.tap("mk_switch_account_tip_btn");

        // Switching again to the account already logged in sends the game nothing and only shows
        // the tip saying so.
        int before = messages().size();
        userCentre("Switch account");
        driver.tap("Google");
        assertEquals(before, messages().size());
        assertTrue(front() instanceof MKSwitchAccountTipActivity);
        assertTrue(text("mk_switch_account_text"), text("mk_switch_account_text").contains("already"));
    }

    @Test
    public void aGoogleSwitchWithNoAccountNamedIsCanceledAndSwitchesNothing() throws Exception {
        startAsGuest();
        userCentre("Switch account");
        driver.tap("btn_confirm");
        driver.tap("Google");
        // No account named under GOOGLE: the sign-in is canceled, a toast reports it and the
        // provider list stays open.
        assertEquals("Could not switch to the Google account.", toast());
        assertNull(lastMessageStartingWith("onSwitchAccount|"));
        assertTrue(front() instanceof MKSwitchAccountActivity);
    }

    @Test
    public void thePluginsSwitchSendsGuestsThroughTheTipAndOthersStraightToTheProvidersAndIsOffWithoutLoginDisplay() throws Exception {
        startAsGuest();
        System.setProperty(FACEBOOK, "fb-bob");
        // Plugin calls post their work to the main thread, so idle() runs it before the front
        // screen is checked.
        plugin().switchAccount();
        idle();
        assertTrue(front() instanceof MKSwitchAccountTouristTipActivity);
        // Canceling the guest tip opens the bind screen instead; closing it returns so the next
        // call can confirm.
        driver.tap("btn_cancel");
        assertTrue("bind first", front() instanceof MKBindAccountActivity);
        driver.tap("mk_close_ll");
        plugin().switchAccount();
        idle();
        driver.tap("btn_confirm");
        driver.tap("Facebook");
        switched();
        driver.tap("mk_switch_account_tip_btn");
        plugin().switchAccount();
        idle();
        assertTrue("a non-guest goes straight to the providers", front() instanceof MKSwitchAccountActivity);

        // With login_display set to 0 and a new start, both plugin calls only toast and open no
        // screen.
        server.config("game_other_cfg.login_display", "0");
        restart();
        driver.call("InitalizeSdkInGameApp");
        plugin().switchAccount();
        idle();
        assertEquals("Account switching is not available.", toast());
        plugin().bindAccount();
        idle();
        assertEquals("Account binding is not available.", toast());
        assertTrue(front() instanceof UnityPlayerActivity);
    }

    @Test
    public void anEmailAccountIsRegisteredWithACodeLogsInWithItsPasswordAndGetsANewOne() throws Exception {
        String[] guest = startAsGuest();
        userCentre("Switch account");
        driver.tap("btn_confirm");
        driver.tap("E-mail");
        // Registering from the switch screen logs the new e-mail account in as a switch.
        driver.tap("mk_email_reg_tv");
        register("carol@example.com", "secret1");
        String[] carol = switched();
        assertNotEquals(guest[3], carol[2]);
        driver.tap("mk_switch_account_tip_btn");
        assertTrue(front() instanceof UnityPlayerActivity);

        // Switches away to Google first so the e-mail login below is a real switch back, returning
        // carol's id.
        System.setProperty(GOOGLE, "alice");
        userCentre("Switch account");
        driver.tap("Google");
        driver.tap("mk_switch_account_tip_btn");
        userCentre("Switch account");
        driver.tap("E-mail");
        emailLogin("carol@example.com", "secret1");
        assertEquals(carol[2], switched()[2]);
        assertTrue(front() instanceof UnityPlayerActivity);

        userCentre("Switch account");
        driver.tap("E-mail");
        // The forgotten-password flow: an unknown address is refused, then registering the same
        // address again resets the password of the existing account.
        driver.tap("mk_email_get_psd_tv");
        driver.type("et_email", "nobody@example.com");
        driver.tap("mk_email_btn");
        assertEquals("No account uses this e-mail.", toast());
        register("carol@example.com", "secret2");
        // The reset logs into the account already in use, so only the tip shows.
        assertTrue("carol again", front() instanceof MKSwitchAccountTipActivity);
        driver.tap("mk_switch_account_tip_btn");
        userCentre("Switch account");
        driver.tap("E-mail");
        emailLogin("carol@example.com", "secret1");
        assertEquals("Wrong password.", toast());
        emailLogin("carol@example.com", "secret2");
        assertTrue(front() instanceof MKSwitchAccountTipActivity);
    }

    @Test
    public void emailFormCodeAndPasswordChecksEachHaveTheirToastAndLogNobodyIn() throws Exception {
        startAsGuest();
        userCentre("Switch account");
        driver.tap("btn_confirm");
        driver.tap("E-mail");
        driver.tap("mk_email_reg_tv");
        register("carol@example.com", "secret1");
        driver.tap("mk_switch_account_tip_btn");
        int before = messages().size();

        userCentre("Switch account");
        driver.tap("E-mail");
        emailLogin("carol@example", "secret1");
        assertEquals("Please enter a valid e-mail address.", toast());
        emailLogin("dave@example.com", "secret1");
        assertEquals("No account uses this e-mail.", toast());
        // Four wrong passwords each get their toast; the fifth trips the lock.
        for (int i = 1; i < 5; i++) {
            emailLogin("carol@example.com", "wrong" + i);
            assertEquals("Wrong password.", toast());
        }
        emailLogin("carol@example.com", "wrong5");
        assertEquals("Too many wrong passwords. Please try again later.", toast());
        emailLogin("carol@example.com", "secret1");
        assertEquals("the limit holds for the right password too", "Too many wrong passwords. Please try again later.", toast());

        // Registration refuses an address in use before sending a code.
        driver.tap("mk_email_reg_tv");
        driver.type("et_email", "carol@example.com");
        driver.tap("mk_email_btn");
        assertEquals("This e-mail is already in use.", toast());
        driver.type("et_email", "dave@example.com");
        driver.tap("mk_email_btn");
        // Prefixing the sent code makes it wrong; the code screen stays open for another try.
        driver.type("et_email_code", "x" + server.lastEmailCode("dave@example.com"));
        driver.tap("mk_email_btn");
        assertEquals("The verification code is wrong or has expired.", toast());
        assertTrue(front() instanceof MKEmailCodeActivity);
        driver.type("et_email_code", server.lastEmailCode("dave@example.com"));
        driver.tap("mk_email_btn");
        // The server fails the next registration login with error 12, which the SDK reports as the
        // code toast while staying on the password screen.
        server.failNext("/v1.4.1/login/hwThirdAccount", 12);
        driver.type("et_email_psd", "secret1");
        driver.type("et_email_psd_again", "secret1");
        driver.tap("mk_email_btn");
        assertEquals("The verification code is wrong or has expired.", toast());
        assertTrue(front() instanceof MKEmailPsdActivity);
        // None of these attempts sent the game a switch or login message.
        assertEquals(before, messages().size());
    }

    @Test
    public void bindingGoogleFacebookAndANewEmailMarksEachRowBound() throws Exception {
        startAsGuest();
        System.setProperty(GOOGLE, "alice");
        System.setProperty(FACEBOOK, "fb-bob");
        userCentre("Bind account");
        assertTrue(front() instanceof MKBindAccountActivity);
        // One state label per row, in the order Google, Facebook, Email.
        assertEquals("[Bind, Bind, Bind]", texts("mk_bind_account_item_state_tv"));
        driver.tap("Google");
        assertEquals("Account bound.", toast());
        assertEquals("[Bound, Bind, Bind]", texts("mk_bind_account_item_state_tv"));
        // Facebook binds straight away; Email opens the register screen and returns to the bind
        // list once done.
        driver.tap("Facebook");
        driver.tap("Email");
        register("erin@example.com", "secret1");
        assertTrue(front() instanceof MKBindAccountActivity);
        assertEquals("[Bound, Bound, Bound]", texts("mk_bind_account_item_state_tv"));

        driver.tap("mk_close_ll");
        driver.tap("Switch account");
        driver.tap("E-mail");
        emailLogin("erin@example.com", "secret1");
        // Erin was bound to the guest, so logging in as erin reaches the account already in use
        // and no switch is sent.
        assertTrue("the same account", front() instanceof MKSwitchAccountTipActivity);
        assertNull(lastMessageStartingWith("onSwitchAccount|"));
    }

    @Test
    public void identitiesBoundElsewhereAndBadEmailBindsGetTheServersToasts() throws Exception {
        startAsGuest();
        System.setProperty(GOOGLE, "alice");
        System.setProperty(FACEBOOK, "fb-bob");
        userCentre("Bind account");
        driver.tap("Google");
        driver.tap("Email");
        register("erin@example.com", "secret1");
        driver.tap("mk_close_ll");
        driver.tap("Switch account");
        // Switching to Facebook creates a second account that has only Facebook bound.
        driver.tap("Facebook");
        driver.tap("mk_switch_account_tip_btn");

        plugin().bindAccount();
        idle();
        // Through the plugin the bind screen shows the Facebook account's state: only its own
        // Facebook row is bound.
        assertEquals("[Bind, Bound, Bind]", texts("mk_bind_account_item_state_tv"));
        driver.tap("Google");
        // The alice Google identity and erin's address belong to the guest account, so the server
        // refuses to bind them here.
        assertEquals("This Google account is already bound to another account.", toast());
        assertEquals("[Bind, Bound, Bind]", texts("mk_bind_account_item_state_tv"));
        driver.tap("Email");
        driver.tap("mk_email_bind_tv");
        assertTrue(front() instanceof MKEmailBindActivity);
        emailLogin("frank@example.com", "secret1");
        assertEquals("No account uses this e-mail.", toast());
        emailLogin("erin@example.com", "wrong");
        assertEquals("Wrong password.", toast());
        emailLogin("erin@example.com", "secret1");
        assertEquals("This e-mail is already bound to another account.", toast());
        // A forced error 12 on the bind call gives the code toast and keeps the bind screen open.
        server.failNext("/v1.4.1/login/hwBindThirdAccount", 12);
        emailLogin("erin@example.com", "secret1");
        assertEquals("The verification code is wrong or has expired.", toast());
        assertTrue(front() instanceof MKEmailBindActivity);
    }

    @Test
    public void anExpiredGoogleLoginOffersGoogleAndLogsInThatAccountAgain() throws Exception {
        startAsGuest();
        System.setProperty(GOOGLE, "alice");
        userCentre("Switch account");
        driver.tap("btn_confirm");
        driver.tap("Google");
        String[] alice = switched();

        // After a restart the stored Google login is tried again; error 2 on /v1.4.1/login/hw
        // makes the SDK treat it as expired.
        restart();
        server.failNext("/v1.4.1/login/hw", 2);
        driver.call("InitalizeSdkInGameApp");
        driver.call("Login");
        assertTrue(front() instanceof MKLoginInvalidActivity);
        assertEquals("Your Google login has expired. Please log in again.", text("mk_login_invalid_text"));
        // The game hears nothing until the user logs in again.
        assertNull(lastMessageStartingWith("didLoginFinished|"));
        driver.tap("btn_gologin");
        String[] f = lastMessageStartingWith("didLoginFinished|").split("\\|");
        assertEquals("0", f[1]);
        // GOOGLE still names alice, so logging in again yields the same account id that the switch
        // gave.
        assertEquals(alice[2], f[3]);
        assertTrue(front() instanceof UnityPlayerActivity);
    }

    @Test
    public void anExpiredEmailLoginGoesThroughTheEmailLoginScreen() throws Exception {
        startAsGuest();
        userCentre("Switch account");
        driver.tap("btn_confirm");
        driver.tap("E-mail");
        driver.tap("mk_email_reg_tv");
        register("carol@example.com", "secret1");
        String[] carol = switched();

        restart();
        server.failNext("/v1.4.1/login/hw", 2);
        driver.call("InitalizeSdkInGameApp");
        driver.call("Login");
        // The expired e-mail login shows the same screen with e-mail wording, and its button leads
        // to the e-mail login form.
        assertEquals("Your e-mail login has expired. Please log in again.", text("mk_login_invalid_text"));
        driver.tap("btn_gologin");
        assertTrue(front() instanceof MKEmailLoginActivity);
        emailLogin("carol@example.com", "secret1");
        assertEquals(carol[2], lastMessageStartingWith("didLoginFinished|0|").split("\\|")[3]);
    }

    @Test
    public void thePluginsAccountLoginStoresTheAccountAndLogsItIn() throws Exception {
        // Turning off the user policy skips the consent screen, so init goes straight through.
        server.config("game_other_cfg.user_policy_open", 0);
        launch();
        driver.call("InitalizeSdkInGameApp");
        plugin().accountLogin("{\"dmm_id\":\"d-1\"}");
        idle();
        String[] first = lastMessageStartingWith("didLoginFinished|0|").split("\\|");

        restart();
        driver.call("InitalizeSdkInGameApp");
        plugin().accountLogin("{\"dmm_id\":\"d-1\"}");
        idle();
        // Across both runs the server saw one /v1.4.1/login/hw request and the same account id
        // came back, so the second login for d-1 reused what the first stored.
        assertEquals(1, Collections.frequency(server.requests(), "/v1.4.1/login/hw"));
        assertEquals(first[3], lastMessageStartingWith("didLoginFinished|0|").split("\\|")[3]);

        restart();
        driver.call("InitalizeSdkInGameApp");
        plugin().accountLogin("{\"dmm_id\":\"d-2\"}");
        idle();
        // A different dmm_id logs in a different account.
        assertNotEquals(first[3], lastMessageStartingWith("didLoginFinished|0|").split("\\|")[3]);
    }

    @Test
    public void aNewAccountOfAPayWay19GameLogsInWithNoAnalyticsListener() throws Exception {
        server.config("game_other_cfg.user_policy_open", 0);
        server.config("game_cfg.hw_pay_way", "19");
        launch();
        driver.call("InitalizeSdkInGameApp");
        // Clearing the analytics listener checks that a new account's login does not depend on it.
        MKOverseasSDK.getInstance().setOnSubmitTADataListener(null);
        plugin().accountLogin("{\"dmm_id\":\"d-1\"}");
        idle();
        assertNotNull(lastMessageStartingWith("didLoginFinished|0|"));
        // printed() collects what the SDK prints; a welcome toast there shows the new-account path
        // ran to its end.
        assertTrue(printed(), printed().contains("toast: Welcome! MVFN:MK100001"));
    }
}
