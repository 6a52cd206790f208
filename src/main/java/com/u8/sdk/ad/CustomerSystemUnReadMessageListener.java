package com.u8.sdk.ad;

/**
 * Unread customer-service messages. Only a parameter type of IUser.checkUnReadMessage; no member is called.
 */
public interface CustomerSystemUnReadMessageListener {
}
