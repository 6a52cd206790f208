/*
 * Success and failure callbacks for the store-review prompt, with no payload.
 */
package com.u8.sdk.ad;

/**
 * Result of the store-review prompt. The misspelt name is the one the callers use.
 */
public interface OnGoogleCommentListener {

    void googleCommentSuceess();

    void googleCommentFail();
}
