/*
 * Callback contract that the game implements; U8SDK maps plug-in results onto these methods.
 */
package com.u8.sdk.platform;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.verify.UToken;

import java.util.List;

/**
 * The game's channel callbacks, registered through U8Platform.init. U8SDK delivers every call on
 * the main thread. Codes: init 1 ok / 2 fail; login 4 ok / 5 fail; pay 10 ok, 11 fail, 33 cancel,
 * 34 unknown; bind 36 ok; share 0 ok, 1 fail, 2 cancel.
 */
public interface U8InitListener {

    void onInitResult(int ret, String msg);

    /**
     * On code 5 the token is null.
     */
    void onLoginResult(int ret, UToken token);

    void onSwitchAccount(UToken token);

    void onLogout();

    /**
     * Code 34 is listed, but U8SDK.onResult forwards only 10, 11 and 33 to this method.
     */
    void onPayResult(int ret, String msg);

    void onBindAccountResult(int ret, String msg);

    void onShareResult(int ret, String msg);

    void onProductQueryResult(List<ProductQueryResult> list);
}
