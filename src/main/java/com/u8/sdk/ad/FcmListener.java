package com.u8.sdk.ad;

/**
 * Only a parameter type of IUser.ttFcmListener; no member is called.
 */
public interface FcmListener {
}
