package com.u8.sdk.ad;

/**
 * Only a parameter type of IUser.realNameVerify; no member is called.
 */
public interface DJRealNameVerifyListener {
}
