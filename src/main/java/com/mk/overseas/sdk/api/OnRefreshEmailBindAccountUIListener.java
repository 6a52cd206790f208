package com.mk.overseas.sdk.api;

/**
 * Asks the email-bind screen to refresh.
 */
public interface OnRefreshEmailBindAccountUIListener {
    void refreshUI();
}
