/*
 * Wraps a platform Dialog as a modal spinner whose theme and layout are looked up by resource name
 * in the constructor. The show() and dismiss() overrides each check the window state before
 * calling the platform method. The constructor's context is kept so show() can test whether it
 * belongs to an Activity that is still alive.
 */
package com.mk.overseas.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Non-cancelable spinner shown while a request or a sign-in runs. show() on a finishing activity
 * and dismiss() without a visible dialog do nothing, so callers may call them in any order.
 */
public class MKLoadingDialog extends Dialog {
    private static String TAG = "MKOverseasSDK";

    /**
     * Read only by show(). A context that is not an Activity skips the finishing check and goes
     * straight to the isShowing test.
     */
    private final Context mContext;

    public MKLoadingDialog(Context context) {
        // Style id 0 (style not found) falls back to the platform's default dialog theme.
        super(context, MKResourceUtil.getStyle(context, "MK.Theme.Light.FloatingDialog"));
        this.mContext = context;
        setContentView(MKResourceUtil.getLayout(context, "mk_loading_dialog"));
        // Neither the back key nor a touch outside closes it; only the caller's dismiss() does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // A window cannot be added for an activity that is going away.
        if (mContext instanceof Activity
                && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            MKLogger.i(TAG, "MKLoadingDialog: activity finishing, not shown");
            return;
        }
        // Repeated calls while the spinner is visible return without calling super, so one window
        // is on screen at most.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // A dismiss() before any show(), or after a skipped show(), finds nothing showing and
        // returns.
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already removed together with its activity.
            MKLogger.i(TAG, "MKLoadingDialog: " + e);
        }
    }
}
