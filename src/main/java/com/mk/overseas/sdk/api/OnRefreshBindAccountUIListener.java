/*
 * One no-argument callback; no data is passed.
 */
package com.mk.overseas.sdk.api;

/**
 * Asks the bind-account screen to refresh after a bind.
 */
public interface OnRefreshBindAccountUIListener {
    void refreshUI();
}
