/*
 * Pay plug-in contract: U8Platform.pay hands the game's PayParams to the instance built at init.
 */
package com.u8.sdk;

/**
 * Pay-side plug-in contract. The result comes back through U8SDK.onResult (codes 10, 11, 33).
 */
public interface IPay extends IPlugin {

    void pay(PayParams data);
}
