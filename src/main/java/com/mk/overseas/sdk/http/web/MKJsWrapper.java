/*
 * Base class for the JavaScript bridge objects: it holds the Activity and WebView they serve and
 * provides dialog and toast helpers. jsAuth() checks the WebView's current URL through
 * jsAuth(String), which returns false for every URL here, so access is granted only where a
 * subclass overrides it.
 */
package com.mk.overseas.sdk.http.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKJsWrapper {
    // 上下文
    protected Activity _ctx;
    // 验证是否具有权限。
    protected boolean jsAuth() {
        // _webView must already be set, by the constructor or by setVebView, before this is
        // called.
        return jsAuth(_webView.getUrl());
    }
    // 验证是否具有权限。
    protected boolean jsAuth(String url) {
        return false;
    }
    // 关联的WebView
    protected WebView _webView;
    protected void setVebView(WebView _webView) {
        this._webView = _webView;
    }
    // 保护型
    protected MKJsWrapper(Activity activity, WebView webView) {
        this._webView = webView;
        this._ctx = activity;
    }
    /**
     * 显示提示框
     * @param msg   内容
     */
    public void showAlert(String msg) {
        // The "confirm" label is looked up through the application context, from the SDK's string
        // resources.
        String confirmStr = MKOverseasSDK.getContext().getApplication().getString(MKResourceUtil.getString("confirm"));
        showAlert(msg, confirmStr);
    }
    /**
     *
     * @param msg   内容
     * @param ok    关闭提示框的按钮文案
     */
    public void showAlert(String msg, String ok) {
        AlertDialog alertDialog = new AlertDialog.Builder(_ctx).create();
        alertDialog.setTitle(msg);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing the button finishes the whole host activity, not just the dialog.
                _ctx.finish();
            }

        });
        alertDialog.show();
    }
    /**
     * 显示toast提示
     * @param message   内容
     */
    public void showTips(String message) {
        // Uses the application context, so the toast does not rely on _ctx.
        Toast.makeText(MKOverseasSDK.getContext().getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
