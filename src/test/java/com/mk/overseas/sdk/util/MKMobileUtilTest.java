package com.mk.overseas.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

import testsupport.AppTest;

/** The device and app figures that MKMobileUtil gives the SDK, on the running app. */
public class MKMobileUtilTest extends AppTest {

    @Test
    public void versionCode12IsDottedAsZeroOneTwo() throws Exception {
        launch();
        driver.call("InitalizeSdkInGameApp");
        assertEquals("0.1.2", MKMobileUtil.getStringVersionCode());
    }

    @Test
    public void refreshedWindowSizeIsWhatTheGettersGive() throws Exception {
        Activity activity = launch();
        driver.call("InitalizeSdkInGameApp");
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setWidth(640);
        MKMobileUtil.refreshWindowSize(activity);
        assertEquals(320, MKMobileUtil.getScreenWidthIntPx());
        assertEquals(470, MKMobileUtil.getScreenHeightIntPx());
    }
}
