/*
 * Exercises the services the game reaches through the SDK: rewarded ads, the support desk, push,
 * analytics, sharing, store comments and Play Games. Each test drives game calls and then reads
 * three kinds of evidence: messages back to the game, requests the test server recorded, and text
 * the service libraries print to standard output. The @Before copies System.out into `stdout`, so
 * that `standIns()` and `count()` can search everything printed since the test began. The @After
 * restores System.out and clears the system properties that steer Play Games sign-in and the
 * Facebook share outcome. Most tests start with `initAndLogin()`, and `plugin()` reaches the user
 * plugin that U8Platform holds privately, so tests can call methods the game has no message for.
 */
package com.obbevo.gap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import cn.thinkingdata.analytics.TDAnalytics;

import com.google.android.gms.games.PlayGames;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mk.overseas.sdk.service.MKPushMessagingService;
import com.sun.net.httpserver.HttpServer;
import com.u8.sdk.IUser;
import com.u8.sdk.SDKParams;
import com.u8.sdk.ShareParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.ad.OnU8AccountVirtualCoinNumListener;
import com.u8.sdk.platform.U8GetUserInfoListener;
import com.u8.sdk.platform.U8Platform;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;

import testsupport.AppTest;

/** Rewarded ads, support, push, analytics, sharing, comments and Play Games, from the game to the stand-ins. */
public class ServiceJobsTest extends AppTest {
    /**
     * Role event body shared by several tests: dataType 3, role r1 "Knight" on server 5 at vip 3.
     * These values reappear in the checks, e.g. ThinkingData accountId "5_r1" (serverID_roleID)
     * and the support tag "vip3".
     */
    private static final String ROLE = "{\"dataType\":\"3\",\"eventId\":\"mj_login\",\"serverID\":\"5\",\"serverName\":\"S5\","
            + "\"roleID\":\"r1\",\"roleName\":\"Knight\",\"vip\":\"3\"}";
    /**
     * taCommit "1" sends the event to ThinkingData instead of Firebase, and level 12 meets the
     * level>=10 achievement rule in the Play Games tests.
     */
    private static final String LEVEL_UP = "{\"taCommit\":\"1\",\"eventId\":\"level_up\",\"level\":\"12\"}";

    private final ByteArrayOutputStream stdout = new ByteArrayOutputStream();
    private PrintStream realOut;
    /**
     * Kept so push and share checks can read the launched activity's u8RemotePush token and the
     * intents it started.
     */
    private UnityPlayerActivity activity;

    /** The stand-ins print what they are given; keep a copy. */
    @Before
    public void keepStandInOutput() {
        realOut = System.out;
        // Each byte goes to both the buffer and the real stream, so the test log still shows the
        // output. Autoflush is on.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                realOut.write(b);
            }
        }, true));
        // Off by default, as in SdkJoinTest; playGamesReportsWaitUntilSignedInAndThenGoStraight
        // turns the prompt back on.
        server.config("game_other_cfg.user_policy_open", 0);
    }

    @After
    public void restore() {
        System.setOut(realOut);
        // System properties are JVM-wide, so a Play Games account or share outcome left by one
        // test would leak into the next.
        System.clearProperty(PlayGames.ACCOUNT_PROPERTY);
        System.clearProperty("standin.facebook.share");
    }

    private String standIns() {
        return stdout.toString();
    }

    private void initAndLogin() throws Exception {
        activity = launch();
        driver.call("InitalizeSdkInGameApp");
        driver.call("Login");
        // Stops here if login never finished, because the later checks depend on a logged-in
        // account.
        assertNotNull(lastMessageStartingWith("didLoginFinished|"));
    }

    private List<String> messagesSince(int from) {
        // Copies the tail, so messages that arrive later do not change the list being compared.
        return new ArrayList<>(messages().subList(from, messages().size()));
    }

    private static IUser plugin() throws Exception {
        // userPlugin is private in U8Platform, so it is read by reflection; renaming the field
        // breaks every test that calls plugin().
        Field f = U8Platform.class.getDeclaredField("userPlugin");
        f.setAccessible(true);
        return (IUser) f.get(U8Platform.getInstance());
    }

    // ======== rewarded ads

    @Test
    public void rewardedAdLoadsOnDemandThenShowsWithTheServerParameters() throws Exception {
        // The next ad load fails, so the first watch request answers onRequestAdFail|1000, and the
        // load that follows succeeds.
        LevelPlayRewardedAd.failNextLoad(1);
        initAndLogin();
        driver.call("CommitCustomEvent", "mj_login", ROLE);
        int start = messages().size();
        driver.call("WatchRewardVideoAd", "{\"id\":\"ad1\",\"extra\":\"ex1\"}");
        // With no ad loaded yet, the watch request only loads one and shows nothing.
        assertEquals(Arrays.asList("onRequestAdFail|1000", "onRequestAdSuccess"), messagesSince(start));

        start = messages().size();
        driver.call("WatchRewardVideoAd", "{\"id\":\"ad1\",\"extra\":\"ex1\"}");
        // The second request shows the ad that is now loaded: reward, close echoing the id ad1,
        // then a new load ready for the next request.
        assertEquals(Arrays.asList("onRewardAdComplete", "onRewardAdClose|ad1", "onRequestAdSuccess"), messagesSince(start));
        // Only the first line of the last setMetaData print is searched. It must carry the
        // logged-in user, the role and server from the mj_login event, the sub game id and the
        // request's extra.
        String meta = standIns().substring(standIns().lastIndexOf("setMetaData LevelPlay_Rewarded_Server_Params"));
        for (String p : new String[]{"mk_user_id=MK100001", "role_id=r1", "server_id=5", "sub_game_id=1001", "extra=ex1"}) {
            assertTrue(meta, meta.split("\n")[0].contains(p));
        }

        start = messages().size();
        // Malformed JSON is dropped without any reply.
        driver.call("WatchRewardVideoAd", "{not json");
        assertEquals(start, messages().size());
    }

    @Test
    public void displayFailureReportsItsCodeAndACloseWithoutRewardSendsNothing() throws Exception {
        initAndLogin();
        LevelPlayRewardedAd.failNextShow(42);
        int start = messages().size();
        driver.call("WatchRewardVideoAd", "{\"id\":\"ad2\"}");
        // A show failure reports the show's own code (42) and is followed by a new load.
        assertEquals(Arrays.asList("onRequestAdFail|42", "onRequestAdSuccess"), messagesSince(start));

        LevelPlayRewardedAd.closeNextShowWithoutReward();
        start = messages().size();
        driver.call("WatchRewardVideoAd", "{\"id\":\"ad2\"}");
        // Closing without a reward sends neither onRewardAdComplete nor onRewardAdClose.
        assertEquals("only the reload answers", Arrays.asList("onRequestAdSuccess"), messagesSince(start));
    }

    @Test
    public void withoutAnAppKeyNoAdServiceStarts() throws Exception {
        Properties params = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("u8_params.properties")) {
            params.load(in);
        }
        // The packaged params are reloaded without the app key and installed before launch, so
        // init sees no key. Then no LevelPlay init is printed, and a watch request fails at once
        // with 1000.
        params.remove("MK_IRONSOURCE_APPKEY");
        U8SDK.getInstance().setSDKParams(new SDKParams(params));
        initAndLogin();
        assertFalse(standIns().contains("[stand-in LevelPlay] init"));
        int start = messages().size();
        driver.call("WatchRewardVideoAd", "{\"id\":\"ad3\"}");
        assertEquals("onRequestAdFail|1000", messages().get(start));
    }

    // ======== support

    @Test
    public void supportOpensWithTheRoleAndTheUnreadCountReachesTheUserInfo() throws Exception {
        initAndLogin();
        driver.call("CommitCustomEvent", "mj_login", ROLE);
        // The mj_login role event logs the support desk in, with the role id as user id, and with
        // the role name, server id, and tags built from vip level, platform and language.
        assertTrue(standIns(), standIns().contains("[stand-in AIHelp] login LoginConfig{userId=r1, UserConfig{userName=Knight, "
                + "serverId=5, userTags=vip3,Platform_GooglePlay,Language_en, customData={\"vipLevel\":\"VIP3\"}}}"));
        driver.call("ShowConversatioin");
        assertEquals(1, count("[stand-in AIHelp] show entranceId=E001"));

        // Opens the user centre. Tapping FAQ shows entrance F001, and tapping Support shows E001
        // again, which brings E001's total to 2.
        driver.call("GotoUserCenter", "1");
        tapEntry("FAQ");
        assertEquals(1, count("[stand-in AIHelp] show entranceId=F001"));
        tapEntry("Support");
        assertEquals(2, count("[stand-in AIHelp] show entranceId=E001"));

        // Announces four unread messages; once the main looper has run, getUserInfo must report
        // faqCount 4.
        AIHelpSupport.fireMessageArrival(4);
        idle();
        // A one-slot array lets the listener hand back its result; reading info[0] right away
        // requires the callback to have run before getUserInfo returns.
        String[] info = new String[1];
        U8Platform.getInstance().getUserInfo(new U8GetUserInfoListener() {
            @Override
            public void onGetUserInfoSuccess(String userInfo) {
                info[0] = userInfo;
            }

            @Override
            public void onGetUserInfoFail() {
            }
        });
        assertEquals(4, new JSONObject(info[0]).getInt("faqCount"));
    }

    /** The user centre's entries take the click on the whole cell. */
    private void tapEntry(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Only the first match is used, so the entry label must be the first view carrying that
        // text; idle() then lets the opened screen run.
        front().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        idle();
    }

    private int count(String printed) {
        // Split with limit -1 keeps trailing empty parts, so the number of matches is the number
        // of parts minus one even when the text ends the output. For example, "aXbX" split on "X"
        // gives 3 parts, so the count is 2. Pattern.quote makes the brackets in the printed text
        // literal.
        return standIns().split(java.util.regex.Pattern.quote(printed), -1).length - 1;
    }

    // ======== push

    @Test
    public void theTokenGoesToTheServerAfterLoginAndStopClearsIt() throws Exception {
        initAndLogin();
        List<String> requests = server.requests();
        // bindToken must come after the guest login request, so the token is uploaded only once an
        // account exists. A missing bindToken gives -1 and fails the check.
        assertTrue(requests.indexOf("/message/hw/bindToken") > requests.indexOf("/v1.4.1/login/hwStandAlone"));
        String token = lastMessageStartingWith("getRemotePushToken|");
        assertTrue(token, token.startsWith("getRemotePushToken|fcm-stub-token-"));
        // The token sent to the game must be the one held by the activity's u8RemotePush.
        assertEquals(token.substring("getRemotePushToken|".length()), activity.u8RemotePush.m_token);
        // An ordinary launch must not log the push-launch event.
        assertFalse(FirebaseAnalytics.LOGGED_EVENTS.toString().contains("fbs_push_login"));

        // closeAll must empty the held token.
        driver.closeAll();
        assertEquals("", activity.u8RemotePush.m_token);
    }

    @Test
    public void aPushInTheBackgroundIsANotificationWhoseLaunchReportsTheLogin() throws Exception {
        Bundle push = new Bundle();
        // A notification message as Firebase Cloud Messaging delivers it: message id, title and
        // body. inFront(false) marks the process as cached, so the service posts a notification.
        push.putString("google.message_id", "m1");
        push.putString("gcm.n.title", "Gift");
        push.putString("gcm.n.body", "Your daily gift is ready");
        MKPushMessagingService service = Robolectric.setupService(MKPushMessagingService.class);
        inFront(false);
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(push));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Gift", shadowOf(shown).getContentTitle().toString());
        // The notification's tap intent carries the message id, which the next launch then reads.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("m1", tapped.getStringExtra("google.message_id"));

        // The game launched from the notification (its intent is the launch intent).
        launch().setIntent(tapped);
        driver.call("InitalizeSdkInGameApp");
        driver.call("Login");
        // Init and login after a launch from that intent must log fbs_push_login.
        assertTrue(FirebaseAnalytics.LOGGED_EVENTS.toString().contains("fbs_push_login"));

        // While the game is in front, Firebase hands the message to the service.
        int start = messages().size();
        // With the app in front, the second message posts no second notification, is tracked as
        // mj_push with its id and title, and sends nothing to the game.
        inFront(true);
        push.putString("google.message_id", "m2");
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(push));
        idle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(TDAnalytics.TRACKED_EVENTS.contains("mj_push {\"mj_push_id\":\"m2\",\"mj_push_name\":\"Gift\"}"));
        assertEquals(start, messages().size());
    }

    @Test
    public void aNewTokenGoesToTheServerAndADataOnlyMessageIsTakenQuietly() throws Exception {
        initAndLogin();
        MKPushMessagingService service = Robolectric.setupService(MKPushMessagingService.class);
        // Earlier uploads are counted, so the check needs only one more upload after the new
        // token.
        int uploads = java.util.Collections.frequency(server.requests(), "/message/hw/bindToken");
        service.onNewToken("fcm-rotated-token");
        idle();
        assertEquals("getRemotePushToken|fcm-rotated-token", lastMessageStartingWith("getRemotePushToken|"));
        assertEquals(uploads + 1, java.util.Collections.frequency(server.requests(), "/message/hw/bindToken"));

        // A message with data keys but no title or body. With the app in front, it must add no
        // tracked event.
        Bundle data = new Bundle();
        data.putString("google.message_id", "d1");
        data.putString("gift", "daily");
        inFront(true);
        int tracked = TDAnalytics.TRACKED_EVENTS.size();
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data));
        idle();
        assertEquals(tracked, TDAnalytics.TRACKED_EVENTS.size());
    }

    private static void inFront(boolean front) {
        // Sets the process list that Robolectric's ActivityManager returns: one entry for this
        // package and pid, with importance foreground or cached.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.obbevo.gap", Process.myPid(), null);
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
    }

    // ======== analytics and Play Games

    @Test
    public void plainEventsGoToFirebaseAdjustAndRoleWorkAndTaCommitEventsToThinkingData() throws Exception {
        initAndLogin();
        driver.call("CommitCustomEvent", "mj_login", ROLE);
        // One role event goes four ways: Firebase with the device id, Adjust with token demo01, a
        // ThinkingData login as serverID_roleID, and the ThinkingData event mj_login_role.
        assertTrue(FirebaseAnalytics.LOGGED_EVENTS.contains("mj_login {device_id=5a3c9e1f0b7d2468}"));
        assertTrue(standIns().contains("[stand-in Adjust] trackEvent token=demo01"));
        assertTrue(standIns().contains("[stand-in ThinkingData] login accountId=5_r1"));
        assertTrue(TDAnalytics.TRACKED_EVENTS.contains("mj_login_role {}"));

        // Replacing every "3" value turns both dataType and vip into "2"; renamed as
        // mj_create_role, the event maps to Adjust token demo02.
        driver.call("CommitCustomEvent", "mj_create_role", ROLE.replace("\"3\"", "\"2\"").replace("mj_login", "mj_create_role"));
        assertTrue(standIns().contains("[stand-in Adjust] trackEvent token=demo02"));
        assertTrue(TDAnalytics.TRACKED_EVENTS.contains("mj_create_role {}"));
        int adjust = count("[stand-in Adjust] trackEvent");
        // dataType 13 sets the role name once as a ThinkingData user property. Firebase still logs
        // the event, but Adjust gets none.
        driver.call("CommitCustomEvent", "rename", "{\"dataType\":\"13\",\"eventId\":\"rename\",\"roleName\":\"Paladin\"}");
        assertTrue(standIns().contains("userSetOnce {\"mj_role_name\":\"Paladin\"}"));
        assertTrue(FirebaseAnalytics.LOGGED_EVENTS.contains("rename {device_id=5a3c9e1f0b7d2468}"));
        assertEquals("no Adjust token is mapped to rename", adjust, count("[stand-in Adjust] trackEvent"));

        int firebase = FirebaseAnalytics.LOGGED_EVENTS.size();
        int tracked = TDAnalytics.TRACKED_EVENTS.size();
        driver.call("CommitCustomEvent", "level_up", LEVEL_UP);
        assertEquals(firebase, FirebaseAnalytics.LOGGED_EVENTS.size());
        // The taCommit event skips Firebase and reaches ThinkingData with its whole body, in a key
        // order different from LEVEL_UP, so the expected string fixes that order.
        assertEquals("level_up {\"eventId\":\"level_up\",\"level\":\"12\",\"taCommit\":\"1\"}",
                TDAnalytics.TRACKED_EVENTS.get(TDAnalytics.TRACKED_EVENTS.size() - 1));
        assertTrue("Play Games is not signed in: the reports wait", PlayGames.UNLOCKED_ACHIEVEMENTS.isEmpty() && PlayGames.RECORDED_EVENTS.isEmpty());

        tracked = TDAnalytics.TRACKED_EVENTS.size();
        // A non-numeric dataType, truncated JSON, and a taCommit event without eventId are each
        // dropped by both Firebase and ThinkingData.
        driver.call("CommitCustomEvent", "bad", "{\"dataType\":\"x\",\"eventId\":\"bad\"}");
        driver.call("CommitCustomEvent", "bad", "{\"eventId\":");
        driver.call("CommitCustomEvent", "noid", "{\"taCommit\":\"1\"}");
        assertEquals(firebase, FirebaseAnalytics.LOGGED_EVENTS.size());
        assertEquals(tracked, TDAnalytics.TRACKED_EVENTS.size());
    }

    @Test
    public void submitTAUserInfoMapsEachEventType() throws Exception {
        initAndLogin();
        IUser plugin = plugin();
        int tracked = TDAnalytics.TRACKED_EVENTS.size();
        // Types 0 to 8 cover every branch: 0, 6 and 7 track events (6 as a first event, 7 as an
        // updatable one), 1 to 4 set user or super properties, 5 goes to Firebase, and 8 leaves
        // nothing.
        for (int type = 0; type <= 8; type++) {
            plugin.submitTAUserInfo(type, "ev" + type, new JSONObject().put("k", type));
        }
        assertEquals(Arrays.asList("ev0 {\"k\":0}", "ev6 {\"k\":6}", "ev7 {\"k\":7}"),
                TDAnalytics.TRACKED_EVENTS.subList(tracked, TDAnalytics.TRACKED_EVENTS.size()));
        String out = standIns();
        assertTrue(out.contains("userSet {\"k\":1}"));
        assertTrue(out.contains("userSetOnce {\"k\":2}"));
        assertTrue(out.contains("userAdd {\"k\":3}"));
        assertTrue(out.contains("setSuperProperties {\"k\":4}"));
        assertTrue(out.contains("track first event ev6"));
        assertTrue(out.contains("track updatable event id=ev7 ev7"));
        assertTrue(FirebaseAnalytics.LOGGED_EVENTS.contains("ev5 {device_id=5a3c9e1f0b7d2468}"));
        assertFalse(out.contains("ev8 {"));
    }

    @Test
    public void playGamesReportsWaitUntilSignedInAndThenGoStraight() throws Exception {
        // The account "alice" lets Play Games sign in. With the policy prompt on, sign-in and the
        // queued level_up wait for btn_confirm.
        System.setProperty(PlayGames.ACCOUNT_PROPERTY, "alice");
        server.config("game_other_cfg.user_policy_open", 1);
        launch();
        driver.call("InitalizeSdkInGameApp");
        driver.call("CommitCustomEvent", "level_up", LEVEL_UP);
        assertTrue(PlayGames.UNLOCKED_ACHIEVEMENTS.isEmpty() && PlayGames.RECORDED_EVENTS.isEmpty());

        driver.tap("btn_confirm");
        // After the confirmation, the queued level_up unlocks ACH_LEVEL_10 and records the event
        // with its level only.
        assertEquals(Arrays.asList("ACH_LEVEL_10"), PlayGames.UNLOCKED_ACHIEVEMENTS);
        assertEquals(Arrays.asList("level_up {level=12}"), PlayGames.RECORDED_EVENTS);

        // Once signed in, level 5 with vip 2 is recorded at once, but it unlocks nothing.
        driver.call("CommitCustomEvent", "level_up", LEVEL_UP.replace("12", "5").replace("}", ",\"vip\":\"2\"}"));
        assertEquals("level 5 does not meet level>=10", 1, PlayGames.UNLOCKED_ACHIEVEMENTS.size());
        assertEquals("level_up {level=5, vip=2}", PlayGames.RECORDED_EVENTS.get(1));
    }

    @Test
    public void anAchievementWhoseUnlocksAllFailIsUnlockedAtTheNextStart() throws Exception {
        System.setProperty(PlayGames.ACCOUNT_PROPERTY, "alice");
        launch();
        driver.call("InitalizeSdkInGameApp");
        // Init signed in with the account, which is now removed, so every unlock attempt fails;
        // three failed attempts must be printed.
        System.clearProperty(PlayGames.ACCOUNT_PROPERTY);
        driver.call("CommitCustomEvent", "level_up", LEVEL_UP);
        assertEquals(3, count("unlockImmediate ACH_LEVEL_10 -> failed"));

        System.setProperty(PlayGames.ACCOUNT_PROPERTY, "alice");
        restart();
        driver.call("InitalizeSdkInGameApp");
        // At the next start with the account back, init unlocks the achievement that was still
        // pending.
        assertEquals(Arrays.asList("ACH_LEVEL_10"), PlayGames.UNLOCKED_ACHIEVEMENTS);
    }

    // ======== sharing, comments and the remaining plug-in calls

    @Test
    public void sysShareOpensTheShareSheetOrFails() throws Exception {
        activity = launch();
        driver.call("InitalizeSdkInGameApp");
        // The file sits under the app's external files dir, and the share must pass it as a
        // content Uri from the app's file provider.
        File shot = new File(activity.getExternalFilesDir(null), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(png());
        }
        driver.call("SysShare", shot.getPath(), "Look at this");
        assertEquals("onShareSuccess|Look at this", messages().get(messages().size() - 1));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Look at this", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.obbevo.gap.u8.fileprovider", stream.getAuthority());

        // A missing file fails the share.
        driver.call("SysShare", shot.getPath() + ".missing", "x");
        assertEquals("onShareFailed", messages().get(messages().size() - 1));
        File outside = File.createTempFile("outside", ".png");
        driver.call("SysShare", outside.getPath(), "x");
        // The four messages are init done, one success and two failures. getNextStartedActivity
        // returning null shows that only the first share started a chooser.
        assertEquals(4, messages().size());
        assertEquals("onShareFailed", messages().get(3));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pluginShareGoesThroughFacebook() throws Exception {
        // Loopback HTTP server on an ephemeral port. /shot.png answers with PNG bytes and every
        // other path with an HTML page, both with status 200.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] png = png();
        images.createContext("/", ex -> {
            byte[] body = ex.getRequestURI().getPath().equals("/shot.png") ? png : "<html>no image</html>".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        images.start();
        try {
            launch();
            driver.call("InitalizeSdkInGameApp");
            ShareParams params = new ShareParams();
            params.setUrl("http://127.0.0.1:" + images.getAddress().getPort() + "/shot.png");
            for (String outcome : new String[]{"success", "cancel", "fail"}) {
                // The system property decides the share outcome, and each outcome must map to its
                // own message name.
                System.setProperty("standin.facebook.share", outcome);
                String expected = outcome.equals("success") ? "onShareSuccess" : outcome.equals("cancel") ? "onShareCancel" : "onShareFailed";
                assertEquals(outcome, expected, shareResult(params));
            }
            // The success message carries the shared url.
            assertEquals("onShareSuccess|" + params.getUrl(), lastMessageStartingWith("onShareSuccess"));

            // A page that is no image, and an address that answers nothing, fail the share.
            for (String url : new String[]{"http://127.0.0.1:" + images.getAddress().getPort() + "/page.html", "http://127.0.0.1:1/shot.png"}) {
                params.setUrl(url);
                assertEquals(url, "onShareFailed", shareResult(params));
            }
        } finally {
            images.stop(0);
        }
    }

    /** The first word of the game's next message after a plugin share, which answers from a worker thread. */
    private String shareResult(ShareParams params) throws Exception {
        int start = messages().size();
        plugin().share(params);
        // Polls up to 100 times at 20 ms, idling the main looper each time so that posted
        // callbacks run. If nothing arrives, get(start) throws.
        for (int i = 0; i < 100 && messages().size() == start; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return messages().get(start).split("\\|")[0];
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A 4×4 RGB image encoded as PNG, written as a real image file for the share code to read.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", bytes);
        return bytes.toByteArray();
    }

    @Test
    public void commentIsReportedAndTheRemainingPluginCallsAnswer() throws Exception {
        activity = launch();
        driver.call("InitalizeSdkInGameApp");
        IUser plugin = plugin();
        // Slot 0 takes the success JSON, and slot 1 records a failure.
        String[] coins = new String[2];
        OnU8AccountVirtualCoinNumListener listener = new OnU8AccountVirtualCoinNumListener() {
            @Override
            public void getAccountVirtualCoinNumSuccess(String json) {
                coins[0] = json;
            }

            @Override
            public void getAccountVirtualCoinNumFail() {
                coins[1] = "fail";
            }
        };
        plugin.getAccountVirtualCoinNum(listener);
        idle();
        // Before login, the coin query must fail.
        assertEquals("not logged in", "fail", coins[1]);

        driver.call("Login");
        int start = messages().size();
        // The comment is tracked with its reason and sends no message to the game.
        driver.call("OpenGoogleComment", "good game");
        assertTrue(TDAnalytics.TRACKED_EVENTS.contains("mj_comment {\"mj_comment_reason\":\"good game\"}"));
        assertEquals(start, messages().size());

        // Gives the logged-in user id, field [3] of didLoginFinished, 7 coins on the server; the
        // next query must return that number.
        server.setCoins(lastMessageStartingWith("didLoginFinished|").split("\\|")[3], 7);
        plugin.getAccountVirtualCoinNum(listener);
        idle();
        assertEquals(7, new JSONObject(coins[0]).getInt("virtual_coin_num"));
        plugin.setFirebaseUserID("fb-user-1");
        assertTrue(standIns().contains("[stand-in Firebase Analytics] setUserId fb-user-1"));
        // showFAQ shows entrance F001, which is its first showing in this test, and tracks
        // mj_customerservice.
        plugin.showFAQ();
        assertEquals(1, count("[stand-in AIHelp] show entranceId=F001"));
        assertTrue(TDAnalytics.TRACKED_EVENTS.contains("mj_customerservice {}"));
        // openMeMenuItem only has to return without throwing.
        plugin.openMeMenuItem(1);
    }
}
