package com.u8.sdk.ad;

/**
 * Only a parameter type of IUser.djChannelAccountSwitch; no member is called.
 */
public interface DJChannelAccountSwitchListener {
}
