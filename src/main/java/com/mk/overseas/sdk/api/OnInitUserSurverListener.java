/*
 * One callback; the flag is a boxed Boolean, so it may be null.
 */
package com.mk.overseas.sdk.api;

/**
 * Reports whether the user survey is open.
 */
public interface OnInitUserSurverListener {
    void initUserSurver(Boolean isOpen);
}
