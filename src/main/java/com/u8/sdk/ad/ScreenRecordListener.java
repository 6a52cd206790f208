package com.u8.sdk.ad;

/**
 * Only a parameter type of IUser.screenRecordOperate; no member is called.
 */
public interface ScreenRecordListener {
}
