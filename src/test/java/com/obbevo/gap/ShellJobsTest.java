package com.obbevo.gap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.u8.sdk.U8SDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import standin.launcher.Driver;

/** The jobs the shell offers the game before the SDK answers, driven as the start command drives them. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    private Driver driver;
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        UnityPlayer.SENT_MESSAGES.clear();
        driver = new Driver(new PrintStream(new ByteArrayOutputStream()));
        activity = (UnityPlayerActivity) driver.launch();
    }

    @Test
    public void launchShowsTheUnityPlayer() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(activity.getApplication() instanceof GlobalApplication);
    }

    @Test
    public void getLangIsTheDeviceLanguage() throws Exception {
        assertEquals("en", driver.call("GetLang"));
    }

    @Test
    public void obbDirectoryNamesTheVersionCode() throws Exception {
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/com.obbevo.gap/main.12.com.obbevo.gap.obb",
                driver.call("getExpansionObbDirectory"));
        assertEquals(true, driver.call("HasExitWindow"));
    }

    @Test
    public void backKeySendsOneMessagePerPress() {
        driver.back();
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertEquals(Collections.singletonList("UnitySendMessage GameApplication OnUnityMessage onCustomBackPressed"), UnityPlayer.SENT_MESSAGES);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitWindowCancelKeepsTheGameAndYesFinishesIt() throws Exception {
        driver.call("UseSDKExitWindow");
        AlertDialog dialog = (AlertDialog) driver.showingDialog();
        assertEquals("Confirm to quit", shadowOf(dialog).getTitle().toString());
        driver.tap("Cancel");
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        driver.call("UseSDKExitWindow");
        driver.tap("Yes");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doRestartSchedulesTheRelaunchAtLeast200MsAhead() throws Exception {
        long before = System.currentTimeMillis();
        driver.call("doRestart", "50");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sdkInitReachesThePlatformWithTheActivityAndTheSettings() throws Exception {
        driver.call("InitalizeSdkInGameApp");
        assertSame(activity, U8SDK.getInstance().getContext());
        assertEquals("1001", U8SDK.getInstance().getSDKParams().getString("MK_GAME_ID"));
    }
}
