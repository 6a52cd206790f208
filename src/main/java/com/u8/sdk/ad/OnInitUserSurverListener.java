/*
 * Single callback that says whether a user survey exists for the user.
 */
package com.u8.sdk.ad;

/**
 * Tells whether a user survey is open. Callers unbox the value, so pass true or false, never null.
 */
public interface OnInitUserSurverListener {

    void initUserSurver(Boolean hasSurver);
}
