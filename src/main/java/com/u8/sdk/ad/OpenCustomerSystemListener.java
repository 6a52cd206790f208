package com.u8.sdk.ad;

/**
 * Only a parameter type of IUser.openCustomerSystem; no member is called.
 */
public interface OpenCustomerSystemListener {
}
