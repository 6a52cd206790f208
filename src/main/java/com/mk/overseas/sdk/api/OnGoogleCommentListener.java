/*
 * A pair of no-argument callbacks, one for success and one for failure.
 */
package com.mk.overseas.sdk.api;

/**
 * Result of the store review prompt.
 */
public interface OnGoogleCommentListener {
    void googleCommentSuceess();
    void googleCommentFail();
}
