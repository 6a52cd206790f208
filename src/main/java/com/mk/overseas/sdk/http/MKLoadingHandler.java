/*
 * Ties one loading dialog to a response handler's life. startLoading builds the dialog on first
 * use and shows it; stopLoading dismisses it and forgets it. Both log and swallow runtime errors
 * from the dialog, so a failed show or dismiss never reaches the request or the result callbacks.
 */
package com.mk.overseas.sdk.http;

import android.content.Context;

import com.mk.overseas.sdk.ui.MKLoadingDialog;
import com.mk.overseas.sdk.util.MKLogger;

/**
 * A response handler that shows a loading dialog while its request runs. MKAsyncHttpClient calls
 * startLoading before sending and stopLoading on the main thread before it dispatches onSuccess
 * or onFailure, so overrides need not call super to close the dialog.
 *
 * Like its superclass, it declares no other non-private members, so that anonymous subclasses
 * still reach their enclosing classes' methods (show, hide, finish ...).
 */
public class MKLoadingHandler extends MKAsyncHttpResponseHandler {
    private static final String LOADING_LOG_TAG = "MKOverseasSDK";
    private final Context loadingHandlerContext;
    /**
     * Null until the first startLoading and again after each stopLoading; a second startLoading
     * before stopLoading reuses and reshows the same dialog.
     */
    private MKLoadingDialog loadingHandlerDialog;

    public MKLoadingHandler(Context context) {
        this.loadingHandlerContext = context;
    }

    /**
     * Main thread only.
     */
    void startLoading() {
        try {
            if (loadingHandlerDialog == null) {
                loadingHandlerDialog = new MKLoadingDialog(loadingHandlerContext);
            }
            loadingHandlerDialog.show();
        } catch (RuntimeException e) {
            // A finishing activity cannot show a dialog; the request goes on without it.
            MKLogger.w(LOADING_LOG_TAG, "loading dialog not shown: " + e);
        }
    }

    /**
     * Main thread only.
     */
    void stopLoading() {
        if (loadingHandlerDialog == null) {
            return;
        }
        try {
            loadingHandlerDialog.dismiss();
        } catch (RuntimeException e) {
            MKLogger.w(LOADING_LOG_TAG, "loading dialog not dismissed: " + e);
        }
        // Cleared even when dismiss threw, so a repeated stopLoading returns at the null check and
        // the next startLoading creates a new dialog.
        loadingHandlerDialog = null;
    }
}
