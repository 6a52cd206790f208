/*
 * Success and failure callbacks, with no payload, for a subscription restore.
 */
package com.u8.sdk.ad;

/**
 * Result of a subscription restore.
 */
public interface RecoverySubListener {

    void onRecoverySubSuccess();

    void onRecoverySubFail();
}
