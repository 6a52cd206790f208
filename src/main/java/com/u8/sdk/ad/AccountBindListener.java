package com.u8.sdk.ad;

/**
 * Account bind callbacks. Only a parameter type of IUser.accountBind; no member is called.
 */
public interface AccountBindListener {
}
