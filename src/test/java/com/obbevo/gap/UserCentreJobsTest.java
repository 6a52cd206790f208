/*
 * Exercises the SDK's user centre and the screens it opens, starting from the game's message
 * calls: a test launches the game, initialises, logs in, then taps by label or view id and
 * inspects whichever activity is in front. Most tests set the inherited server's config before
 * logging in, which switches entries, surveys, deletion timing and checks on or off. Helpers
 * resolve views by resource name on the front activity, capture standard output printed during a
 * step, and reach the SDK's user plugin by reflection.
 */
package com.obbevo.gap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mk.overseas.sdk.http.web.MKJsCodeVerifyWrapperApp;
import com.mk.overseas.sdk.ui.*;
import com.u8.sdk.IUser;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8Platform;

import cn.thinkingdata.analytics.TDAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import testsupport.AppTest;

/** The user centre and what it opens: entries, privacy, deletion, surveys, community, notifications. */
public class UserCentreJobsTest extends AppTest {

    @Before
    public void noPrivacyStep() {
        // Runs before every test, so each login starts with the user-policy switch at 0.
        server.config("game_other_cfg.user_policy_open", 0);
    }

    /**
     * Fails straight away if no didLoginFinished message came back, so later screen checks never
     * run on a failed login.
     */
    private void loggedIn() throws Exception {
        launch();
        driver.call("InitalizeSdkInGameApp");
        driver.call("Login");
        assertNotNull(lastMessageStartingWith("didLoginFinished|"));
    }

    /**
     * The bundled properties are reloaded and the SDK's params replaced wholesale, so only one
     * override holds at a time: a second call starts again from the file, not from the previous
     * override.
     */
    private void setting(String key, String value) throws Exception {
        Properties p = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("u8_params.properties")) {
            p.load(in);
        }
        p.setProperty(key, value);
        U8SDK.getInstance().setSDKParams(new SDKParams(p));
    }

    /**
     * Looks the name up in the front activity's package; getIdentifier returns 0 for an unknown
     * name.
     */
    private int id(String idName) {
        return front().getResources().getIdentifier(idName, "id", front().getPackageName());
    }

    private View view(String idName) {
        return front().findViewById(id(idName));
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** The texts of the visible views with this id on the front screen, in order. */
    private List<String> texts(String idName) {
        List<String> found = new ArrayList<>();
        collect(front().getWindow().getDecorView(), id(idName), found);
        return found;
    }

    /**
     * Depth-first in child order, so texts come out in layout order. A view that is not shown is
     * skipped with its whole subtree. A match is cast to TextView, so the id must name a text
     * view.
     */
    private void collect(View v, int id, List<String> found) {
        if (!v.isShown()) return;
        if (v.getId() == id) found.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /**
     * The private userPlugin field of the U8Platform singleton is read by reflection, so plugin
     * methods that no message exposes can be called; renaming that field breaks this at run time,
     * not at compile time.
     */
    private IUser plugin() throws Exception {
        Field f = U8Platform.class.getDeclaredField("userPlugin");
        f.setAccessible(true);
        return (IUser) f.get(U8Platform.getInstance());
    }

    private interface Step {
        void run() throws Exception;
    }

    /** What the stand-ins print (they print to the standard output) while the step runs. */
    private String stdout(Step step) throws Exception {
        // System.out is restored in finally even when the step throws, and the bytes are decoded
        // as UTF-8 to match the stream's encoding.
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            step.run();
        } finally {
            System.setOut(old);
        }
        return bytes.toString("UTF-8");
    }

    /**
     * Grid order matters: the first test pairs each label with the class at the same index in its
     * opens array.
     */
    private static final List<String> ALL_ENTRIES = Arrays.asList("Bind account", "Switch account", "Community", "Surveys",
            "FAQ", "Support", "Delete account", "User agreement");

    @Test
    public void userCentreShowsTheAccountCoinsAndEnabledEntriesEachOpeningItsScreen() throws Exception {
        launch();
        driver.call("InitalizeSdkInGameApp");
        // Only initialised, not logged in, so the call leaves the game in front.
        driver.call("GotoUserCenter", "1");
        assertTrue("no stored account: nothing opens", front() instanceof UnityPlayerActivity);

        driver.call("Login");
        driver.call("InitUserSurver", "r1", "s1", "http://cb");
        driver.call("GotoUserCenter", "1");
        assertTrue(front() instanceof MKUserCenterActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, front().getRequestedOrientation());
        assertEquals("Account: MK100001", text("mk_user_center_account_tv"));
        assertTrue(view("mk_user_center_coin_rl").isShown());
        assertEquals("MK Coin:", text("mk_user_center_coin_name_tv"));
        assertEquals(ALL_ENTRIES, texts("mk_user_center_tiem_tv"));
        ViewGroup grid = (ViewGroup) view("mk_gridview");
        // Child 0 is the bind entry, and its dot must be visible for a guest login.
        assertTrue("guest: the bind entry carries the dot", grid.getChildAt(0).findViewById(id("mk_user_center_tiem_sport")).isShown());

        // Each slot holds the activity the entry at that index should bring to the front; null
        // marks FAQ and Support, which print a line and leave the centre in front.
        Class<?>[] opens = {MKBindAccountActivity.class, MKSwitchAccountTouristTipActivity.class, MKGameCommunityActivity.class,
                MKUserSurveyActivity.class, null, null, MKAccountCancelPrivacyActivity.class, MKUserCenterPrivacyActivity.class};
        for (int i = 0; i < opens.length; i++) {
            String label = ALL_ENTRIES.get(i);
            String out = stdout(() -> driver.tap(label));
            if (opens[i] == null) {
                // FAQ must print entranceId F001 and Support E001.
                assertTrue(out, out.contains("[stand-in AIHelp] show entranceId=" + (label.equals("FAQ") ? "F001" : "E001")));
                assertTrue(front() instanceof MKUserCenterActivity);
                continue;
            }
            assertEquals(label, opens[i], front().getClass());
            // Going back to the centre lets the next tap find its entry.
            driver.back();
            assertTrue(front() instanceof MKUserCenterActivity);
        }
    }

    @Test
    public void theLandscapeSettingPicksTheLandscapeCentreAndTheConfigurationHidesEntries() throws Exception {
        // Set before the login, so the SDK reads orientation "1" and picks the landscape centre.
        setting("MK_SCREEN_ORIENTATION", "1");
        // These switches empty the login display, the community list, the FAQ and support flags,
        // the user policy and the coin row, so only Delete account is left.
        server.config("game_other_cfg.login_display", "0");
        server.config("game_community", new ArrayList<>());
        server.config("game_other_cfg.aihelp_config.faq_open", 0);
        server.config("game_other_cfg.aihelp_config.kf_open", 0);
        server.config("game_other_cfg.user_policy", "");
        server.config("virtual_coin.open", 0);
        loggedIn();
        driver.call("GotoUserCenter", "1");
        assertEquals(MKUserCenterLandscapeActivity.class, front().getClass());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, front().getRequestedOrientation());
        assertEquals(Arrays.asList("Delete account"), texts("mk_user_center_tiem_tv"));
        assertFalse(view("mk_user_center_coin_rl").isShown());
    }

    @Test
    public void thePrivacyEntryShowsTheUserAgreementAndCloses() throws Exception {
        loggedIn();
        driver.call("GotoUserCenter", "1");
        driver.tap("User agreement");
        assertTrue(front() instanceof MKUserCenterPrivacyActivity);
        // The policy page URL ends with the EN language code.
        assertEquals("http://127.0.0.1/policy/user/EN.html", shadowOf((WebView) view("mk_privacy_mv")).getLastLoadedUrl());
        // Tap takes a view id name as well as a visible label.
        driver.tap("mk_back_ll");
        assertTrue(front() instanceof MKUserCenterActivity);
    }

    /** From the user centre through the policy, role and "really delete?" steps to the completion page. */
    private void toTheCompletionPage() {
        // Each tick comes before its confirm, because an unticked step does not go on: policy
        // step, role step, then the "really delete?" tip.
        driver.tap("Delete account");
        driver.tap("mk_cancel_checkbox_img");
        driver.tap("btn_confirm");
        driver.tap("mk_cancel_checkbox_img");
        driver.tap("btn_confirm");
        driver.tap("btn_confirm");
        assertTrue(front() instanceof MKAccountCancelCompleteActivity);
    }

    /**
     * Null when no countdown is shown, which is how the tests tell that no deletion is pending.
     */
    private String countdown() {
        List<String> shown = texts("mk_account_cancel_time_tv");
        return shown.isEmpty() ? null : shown.get(0);
    }

    @Test
    public void deletionGoesThroughItsStepsCountsDownAndCanBeWithdrawn() throws Exception {
        loggedIn();
        driver.call("GotoUserCenter", "1");
        driver.tap("Delete account");
        driver.tap("btn_confirm");
        assertTrue("unticked, the policy step does not go on", front() instanceof MKAccountCancelPrivacyActivity);
        driver.tap("mk_cancel_checkbox_img");
        driver.tap("btn_confirm");
        assertTrue(front() instanceof MKAccountCancelRoleInfoActivity);
        assertEquals(Arrays.asList("【Knight】", "【Mage】"), texts("mk_role_info_name_tv"));
        driver.tap("btn_confirm");
        assertTrue("unticked, the role step does not go on", front() instanceof MKAccountCancelRoleInfoActivity);
        driver.tap("mk_cancel_checkbox_img");
        driver.tap("btn_confirm");
        assertTrue(front() instanceof MKAccountCancelAgainTipActivity);
        driver.tap("btn_confirm");
        assertTrue(front() instanceof MKAccountCancelCompleteActivity);
        // The completion text must contain today's date as dd/MM/yyyy in the default time zone.
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        assertTrue(text("mk_account_cancel_complete_tv"), text("mk_account_cancel_complete_tv").contains(today));

        driver.tap("btn_confirm");
        assertTrue(front() instanceof MKUserCenterActivity);
        // 72:00:00 is the full wait; 71:59:.. allows for seconds passing before the read.
        assertTrue(countdown(), countdown().matches("Deletion in (72:00:00|71:59:..)"));
        driver.tap("Delete account");
        assertTrue(front() instanceof MKAccountCancelTipActivity);
        assertTrue(text("mk_account_cancel_tip_tv").contains(today));
        driver.tap("btn_cancel");
        // printed() holds the shell's printed output, where the withdrawal appears as toast text.
        assertTrue(printed().contains("toast: Your deletion request has been withdrawn."));
        assertTrue(front() instanceof MKUserCenterActivity);
        assertNull(countdown());
    }

    @Test
    public void theCountdownGoesOnThroughABindThatRefreshesTheCentre() throws Exception {
        // Names the account the sign-in returns; it is cleared in finally so later tests don't
        // inherit it.
        System.setProperty("standin.google.account", "alice");
        try {
            loggedIn();
            driver.call("GotoUserCenter", "1");
            toTheCompletionPage();
            driver.tap("btn_confirm");
            // Ten minutes pass on the main looper, so after the bind refreshes the centre the
            // countdown must read about 71:50:00, not a fresh 72 hours.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
            driver.tap("Bind account");
            driver.tap("Google");
            driver.back();
            assertTrue(front() instanceof MKUserCenterActivity);
            assertTrue(countdown(), countdown().matches("Deletion in 71:(50:00|49:..)"));
        } finally {
            System.clearProperty("standin.google.account");
        }
    }

    @Test
    public void aReopenedUserCentreAsksTheServerForAPendingDeletion() throws Exception {
        loggedIn();
        driver.call("GotoUserCenter", "1");
        toTheCompletionPage();
        driver.tap("btn_confirm");
        // The centre is closed and reopened, so the countdown that reappears must come from the
        // server, not from the screen that is gone.
        driver.tap("mk_close_ll");
        driver.call("GotoUserCenter", "1");
        assertTrue(countdown(), countdown().matches("Deletion in (72:00:00|71:59:..)"));
        driver.tap("Delete account");
        assertTrue(front() instanceof MKAccountCancelTipActivity);
        driver.tap("btn_cancel");
        driver.tap("mk_close_ll");
        driver.call("GotoUserCenter", "1");
        assertNull(countdown());
    }

    @Test
    public void theCountdownReadsTheServersIntegerTimeOrElseTheLongFallback() throws Exception {
        // 172800 s is 48 hours, so the countdown starts at 48:00:00.
        server.config("delete_wait_seconds", 172800);
        loggedIn();
        driver.call("GotoUserCenter", "1");
        toTheCompletionPage();
        driver.tap("btn_confirm");
        assertTrue(countdown(), countdown().matches("Deletion in (48:00:00|47:59:..)"));

        driver.tap("Delete account");
        driver.tap("btn_cancel");
        toTheCompletionPage();
        // With a different game key the time request fails, and the countdown uses the long
        // fallback of 259190 s, which reads 71:59:50; the 4. alternative allows a few seconds to
        // pass.
        server.config("game_key", "another-key");
        driver.tap("btn_confirm");
        assertTrue("the time request failed: 259190 s", countdown().matches("Deletion in 71:59:(50|4.)"));
    }

    @Test
    public void aLoginToAnAccountScheduledForDeletionShowsTheTipOnceADayAndAfterEverySwitch() throws Exception {
        // The SDK's day mark is the UTC day shifted by the zone's offset: a UTC device keeps it a day.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The old zone is restored in finally, because setDefault changes the whole JVM and would
        // carry into other tests.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        try {
            System.setProperty("standin.google.account", "alice");
            loggedIn();
            driver.call("GotoUserCenter", "1");
            driver.tap("Bind account");
            driver.tap("Google");
            driver.back();
            toTheCompletionPage();
            driver.tap("btn_confirm");

            // After the restart, the first login of the day to the account marked for deletion
            // shows the tip; a second restart on the same day leaves the game in front.
            restart();
            driver.call("InitalizeSdkInGameApp");
            driver.call("Login");
            assertTrue(front() instanceof MKAccountCancelTipActivity);
            restart();
            driver.call("InitalizeSdkInGameApp");
            driver.call("Login");
            assertTrue("once a day", front() instanceof UnityPlayerActivity);

            System.setProperty("standin.google.account", "bob");
            driver.call("GotoUserCenter", "1");
            driver.tap("Switch account");
            driver.tap("Google");
            // Confirms the switch to the other account, so switching back is a fresh switch that
            // shows the tip again on the same day.
            driver.tap("mk_switch_account_tip_btn");
            System.setProperty("standin.google.account", "alice");
            driver.call("GotoUserCenter", "1");
            driver.tap("Switch account");
            driver.tap("Google");
            assertTrue("after a switch, every time", front() instanceof MKAccountCancelTipActivity);
        } finally {
            System.clearProperty("standin.google.account");
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void surveysOpenWithTheirGiftsAndPageAndTheHistoryShowsTheCompletedOnes() throws Exception {
        loggedIn();
        driver.call("InitUserSurver", "r1", "s1", "http://cb");
        // The last message answers InitUserSurver: 1 means a survey is open.
        assertEquals("hasSurver|1", messages().get(messages().size() - 1));
        driver.call("OpenUserSurver");
        assertTrue(front() instanceof MKUserSurveyActivity);
        assertEquals(Arrays.asList("x50"), texts("mk_user_survey_gift_num_tv"));
        // The survey page opens as an ACTION_VIEW intent, read from the intents the application
        // started.
        view("mk_user_survey_adapter_btn").performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1/survey/1", page.getDataString());

        // The finish text opens the history of completed surveys, each listed with its completion
        // time and gifts.
        driver.tap("mk_user_survey_finish_tv");
        assertTrue(front() instanceof MKUserOldSurveyActivity);
        assertEquals(Arrays.asList("2024-05-01 12:00:00"), texts("mk_user_old_survey_adapter_tv"));
        assertEquals(Arrays.asList("x30"), texts("mk_user_survey_gift_num_tv"));
        driver.back();
        // Replacing the history with one entry gifting 40 shows x40 on the next visit, so the
        // history is fetched again each time it opens.
        server.config("survey.old", List.of(Map.of("complete_time", "2024-06-01 08:00:00",
                "gift_content", List.of(Map.of("icon_url", "http://127.0.0.1/gift/coin.png", "gift_num", "40")))));
        driver.tap("mk_user_survey_finish_tv");
        assertEquals("each visit shows the latest gifts", Arrays.asList("x40"), texts("mk_user_survey_gift_num_tv"));
        driver.back();
        // An empty history opens the no-survey screen instead.
        server.config("survey.old", new ArrayList<>());
        driver.tap("mk_user_survey_finish_tv");
        assertTrue(front() instanceof MKUserOldNoSurveyActivity);
        driver.back();
        // Two backs leave the no-survey and survey screens, returning to the game.
        driver.back();

        // A second open survey is added, so the list must show each survey's own gift count in
        // order.
        server.addSurvey("http://127.0.0.1/survey/2", "3600", "http://127.0.0.1/gift/coin.png", "70");
        driver.call("GotoUserCenter", "1");
        driver.tap("Surveys");
        assertTrue(front() instanceof MKUserSurveyActivity);
        assertEquals("each survey shows its own gifts", Arrays.asList("x50", "x70"), texts("mk_user_survey_gift_num_tv"));
    }

    @Test
    public void initUserSurverAnswersOneOnlyForAnOpenSurvey() throws Exception {
        loggedIn();
        server.config("survey.open", 0);
        driver.call("InitUserSurver", "r1", "s1", "http://cb");
        assertEquals("hasSurver|0", messages().get(messages().size() - 1));
        driver.call("OpenUserSurver");
        // With no open survey, OpenUserSurver leaves the game in front.
        assertTrue(front() instanceof UnityPlayerActivity);

        server.config("survey.open", 1);
        driver.call("InitUserSurver", "r1", "s1", "http://cb");
        assertEquals("hasSurver|1", messages().get(messages().size() - 1));

        server.config("game_key", "another-key");
        driver.call("InitUserSurver", "r1", "s1", "http://cb");
        // A wrong game key also answers 0.
        assertEquals("hasSurver|0", messages().get(messages().size() - 1));
        int before = messages().size();
        driver.stopServer();
        driver.call("InitUserSurver", "r1", "s1", "http://cb");
        // With the server stopped, exactly one message still arrives and it answers 0, so a failed
        // request answers once.
        assertEquals(before + 1, messages().size());
        assertEquals("hasSurver|0", messages().get(messages().size() - 1));
    }

    @Test
    public void communityEntryListsTheCommunitiesAndTheNaverCallsOpenTheirPages() throws Exception {
        loggedIn();
        driver.call("GotoUserCenter", "1");
        driver.tap("Community");
        assertEquals(Arrays.asList("Facebook", "Discord"), texts("mk_game_community_item_tv"));
        driver.tap("Discord");
        assertTrue(front() instanceof MKGameCommunityWebActivity);
        assertEquals("http://127.0.0.1/community/discord", shadowOf((WebView) view("mk_privacy_mv")).getLastLoadedUrl());

        IUser plugin = plugin();
        // The game activity is handed to the plugin calls as their context.
        Activity game = driver.front();
        String out = stdout(() -> {
            plugin.openNaverComment(game);
            plugin.openNaverCommentBoard(game, 7);
            plugin.openNaverCommentSorry(game);
        });
        assertTrue(out, out.contains("community home page") && out.contains("board 7") && out.contains("'sorry'"));
        // Exactly three mj_community events are expected, one per plugin call, so the earlier
        // entry taps add none.
        long reported = TDAnalytics.TRACKED_EVENTS.stream().filter(e -> e.startsWith("mj_community ")).count();
        assertEquals(3, reported);
    }

    private void noticeShownDaysAgo(int days) {
        // Backdates the stored last-shown time by days × 86400000 ms; with 2 the mark is two days
        // old. commit writes synchronously, so the next check reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("share_date", 0).edit()
                .putLong("mk_post_notice_time", System.currentTimeMillis() - days * 86400000L).commit();
    }

    private boolean tipShown() throws Exception {
        plugin().openNotifications();
        // The looper is idled so the screen can start; closing it when shown lets the next check
        // begin from the game.
        idle();
        boolean shown = front() instanceof MKPostNotificationActivity;
        if (shown) driver.tap("mk_close_img");
        return shown;
    }

    @Test
    public void openNotificationsShowsTheTipAsItsCountersAllowAndConfirmOpensTheSettings() throws Exception {
        loggedIn();
        plugin().openNotifications();
        idle();
        assertTrue(front() instanceof MKPostNotificationActivity);
        // Confirm must open the app's notification settings for this package.
        view("btn_confirm").performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.obbevo.gap", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        idle();

        // The tip's counters allow once a day and twice a week: just shown, no; two days back, a
        // second showing; then no third within the week; eight days back, shown again.
        assertFalse("not twice a day", tipShown());
        noticeShownDaysAgo(2);
        assertTrue("a second time within the week", tipShown());
        assertFalse("not a third time within the week", tipShown());
        noticeShownDaysAgo(8);
        assertTrue("again after a week", tipShown());
    }

    @Test
    public void thePictureCheckOpensInTheEmailFlowAndHandsItsTicketToTheCodeRequest() throws Exception {
        // The picture check is switched on, with its URL and platform id, before the login reads
        // the config.
        server.config("game_other_cfg.pic_code_open", 1);
        server.config("game_other_cfg.pic_verify_url", "http://127.0.0.1/captcha");
        server.config("game_other_cfg.pic_platform_id", "p9");
        loggedIn();
        driver.call("GotoUserCenter", "1");
        driver.tap("Bind account");
        driver.tap("Email");
        driver.type("et_email", "a@b.cd");
        driver.tap("mk_email_btn");
        assertTrue(front() instanceof MKCodeVerifyWeb);
        WebView web = (WebView) view("mk_wv");
        // The page URL joins the configured check URL, the show path, platform id p9 and game id
        // 0.
        assertEquals("http://127.0.0.1/captcha/show?platform_id=p9&game_id=0&callback=getData&cancelcallback=closewindow&agent=1",
                shadowOf(web).getLastLoadedUrl());
        // No code is sent before the check returns a ticket.
        assertNull(server.lastEmailCode("a@b.cd"));

        // getData is called on the page's registered jsBridge with ticket and randstr, as the
        // page's callback would, so the email code request goes out.
        MKJsCodeVerifyWrapperApp bridge = (MKJsCodeVerifyWrapperApp) shadowOf(web).getJavascriptInterface("jsBridge");
        bridge.getData("{\"ticket\":\"t1\",\"randstr\":\"r1\"}");
        idle();
        assertNotNull(server.lastEmailCode("a@b.cd"));
        assertTrue(front() instanceof MKEmailCodeActivity);
        // The send button now shows its resend countdown.
        assertTrue(text("mk_email_code_send_btn").startsWith("Resend ("));
    }
}
