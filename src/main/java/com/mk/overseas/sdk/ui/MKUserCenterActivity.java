/*
 * Reuses the whole landscape user centre, and overriding isPortrait() sends its layout and
 * orientation choices down the portrait branch.
 */
package com.mk.overseas.sdk.ui;

/**
 * Portrait user centre: the landscape screen with the portrait layout and orientation.
 */
public class MKUserCenterActivity extends MKUserCenterLandscapeActivity {

    @Override
    protected boolean isPortrait() {
        return true;
    }
}
