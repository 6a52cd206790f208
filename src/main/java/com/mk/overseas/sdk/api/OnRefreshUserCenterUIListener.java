/*
 * One callback; the int type tells the screen which change happened.
 */
package com.mk.overseas.sdk.api;

/**
 * Asks the user center to refresh: 0 account or bind changed, 1 deletion scheduled, 2 deleted or withdrawn.
 */
public interface OnRefreshUserCenterUIListener {
    void refreshUI(int type);
}
