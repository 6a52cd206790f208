/*
 * A single callback; the implementer receives one integer count.
 */
package com.mk.overseas.sdk.api;

/**
 * Number of unread customer-service messages.
 */
public interface OnAIHelpUnreadMessageListener {
    void onUnreadMessageCount(int count);
}
