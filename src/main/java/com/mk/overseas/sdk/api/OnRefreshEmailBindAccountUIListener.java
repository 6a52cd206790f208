package com.mk.overseas.sdk.api;

/**
 * The type of MKOverseasSDK's email-bind refresh listener, which nothing sets or calls.
 */
public interface OnRefreshEmailBindAccountUIListener {
}
