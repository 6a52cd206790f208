/*
 * Drives the game shell's activity through the same message calls the game itself sends, then
 * checks each answer and its effect on the activity. Every test starts from a freshly launched
 * activity held in a field. The inherited driver carries calls, key presses and taps in, and
 * messages() collects what the shell sends back to the game.
 */
package com.obbevo.gap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import testsupport.AppTest;

/** The jobs the shell offers the game before the SDK answers, driven as the start command drives them. */
public class ShellJobsTest extends AppTest {
    /**
     * Replaced before every test, so finishing it in one test does not carry into the next.
     */
    private UnityPlayerActivity activity;

    @Before
    public void launchTheGame() {
        activity = launch();
    }

    @Test
    public void launchShowsTheUnityPlayer() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(activity.getApplication() instanceof GlobalApplication);
    }

    @Test
    public void getLangIsTheDeviceLanguage() throws Exception {
        // The expected "en" holds only while the test device's locale is English.
        assertEquals("en", driver.call("GetLang"));
    }

    @Test
    public void obbDirectoryNamesTheVersionCode() throws Exception {
        // The expected path joins the external storage root, the package name and version code 12,
        // so changing the app's version code changes this expectation.
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/com.obbevo.gap/main.12.com.obbevo.gap.obb",
                driver.call("getExpansionObbDirectory"));
        // The answer is the Boolean true, not the string "true".
        assertEquals(true, driver.call("HasExitWindow"));
    }

    @Test
    public void backKeySendsOneMessagePerPress() {
        driver.back();
        // A second key-down with repeat count 1 follows the driver's press, yet only one
        // onCustomBackPressed may arrive, and the activity must stay open because back goes to the
        // game.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertEquals(Collections.singletonList("onCustomBackPressed"), messages());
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

        // A fresh dialog opens here, so Yes is checked on a new dialog after Cancel dismissed the
        // first.
        driver.call("UseSDKExitWindow");
        driver.tap("Yes");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doRestartSchedulesTheRelaunchAtLeast200MsAhead() throws Exception {
        // Read before the call, so the lower bound holds however long the call takes.
        long before = System.currentTimeMillis();
        driver.call("doRestart", "50");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC, alarm.getType());
        // Although "50" was passed, the trigger must be at least 200 ms after the call, in
        // wall-clock time as RTC uses.
        assertTrue(alarm.getTriggerAtMs() >= before + 200);
        assertTrue(activity.isFinishing());
    }
}
