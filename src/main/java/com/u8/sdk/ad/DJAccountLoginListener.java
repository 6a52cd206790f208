package com.u8.sdk.ad;

/**
 * Only a parameter type of IUser.djAccountLogin; no member is called.
 */
public interface DJAccountLoginListener {
}
