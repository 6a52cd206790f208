/*
 * Builds and sends the SDK's HTTP requests, with the URL made of the base address from
 * MKOverseasSDK followed by the method path. Parameters come from the shared args map and are
 * encoded and signed by MKHttpUtil with a value from MKOverseasSDK.getParamsMap(). get and getUrl
 * put the encoded query after a "?", and the post variants hand an MKRequestParams to the client
 * separately from the URL. Because args is read at call time, callers fill it before calling a
 * send method; each send uses a fresh MKAsyncHttpClient that reports to the given handler.
 */
package com.mk.overseas.sdk.http.api;

import android.content.Context;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpClient;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.MKRequestParams;
import com.mk.overseas.sdk.util.MKHttpUtil;
import com.mk.overseas.sdk.util.MKLogger;

import java.util.HashMap;

/**
 * HTTP接口，基类
 *
 */
public class MKApiMethod {
    /**
     * api路径
     */
    public String method = "";
    private static String TAG = "MKOverseasSDK";
    /**
     * Request parameters, protected so subclasses can fill them. getArgs returns this same map
     * rather than a copy, so changes made through either path reach the next request.
     */
    protected HashMap<String, String> args = new HashMap<String, String>();

    public MKApiMethod() {

    }

    public void get(MKAsyncHttpResponseHandler resp) {
        MKAsyncHttpClient mkAsyncHttpClient = new MKAsyncHttpClient();
        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method + "?";
        // The query is built from args plus the "game_key" entry of the SDK params, which is the
        // same key that post uses.
        url += MKHttpUtil.makeRquest(this.getArgs(), MKOverseasSDK.getParamsMap().get("game_key"));
        MKLogger.i(TAG,url);
        mkAsyncHttpClient.get(url, resp);
    }

    public HashMap<String, String> getArgs() {
        return this.args;
    }

    /**
     * Builds the same URL string that get requests, but only returns it: nothing is logged or
     * sent.
     */
    public String getUrl() {
        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method + "?";
        url += MKHttpUtil.makeRquest(this.getArgs(), MKOverseasSDK.getParamsMap().get("game_key"));
        return url;
    }

    public void post(Context context, MKAsyncHttpResponseHandler resp) {
        MKAsyncHttpClient mkAsyncHttpClient = new MKAsyncHttpClient();
        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method;
        // The log line below shows the params after a "?" only in the log text; the request passes
        // the URL and the params to the client separately.
        MKRequestParams mkRequestParams = new MKRequestParams(MKHttpUtil.makePostData(this.getArgs(), MKOverseasSDK.getParamsMap().get("game_key")));
        MKLogger.i("url",url + "?" + mkRequestParams);
        mkAsyncHttpClient.post(context, url, mkRequestParams, resp);
    }

    /**
     * Same steps as the Context overload, except that no Context is given to the client.
     */
    public void post(MKAsyncHttpResponseHandler resp) {
        MKAsyncHttpClient mkAsyncHttpClient = new MKAsyncHttpClient();
        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method;
        MKRequestParams mkRequestParams = new MKRequestParams(MKHttpUtil.makePostData(this.getArgs(), MKOverseasSDK.getParamsMap().get("game_key")));
        MKLogger.i(TAG,url+"?"+mkRequestParams);
        mkAsyncHttpClient.post(url, mkRequestParams, resp);
    }


    public void postGoogleOrder(MKGoogleOrderInfo info, MKAsyncHttpResponseHandler resp) {
        MKAsyncHttpClient mkAsyncHttpClient = new MKAsyncHttpClient();
        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method;
        // Unlike post, the payload joins the Google order data from info with args and is signed
        // with "game_secret" instead of "game_key".
        MKRequestParams mkRequestParams = new MKRequestParams(MKHttpUtil.makePostGoogleData(info.getData(),this.getArgs(), MKOverseasSDK.getParamsMap().get("game_secret")));
        MKLogger.i(TAG,url+"?"+mkRequestParams);
        mkAsyncHttpClient.post(url, mkRequestParams, resp);
    }

    /**
     * Same flow as postGoogleOrder, with the data taken from a recover record instead of an order.
     */
    public void postGoogleRecoverOrder(MKGoogleRecoverInfo info, MKAsyncHttpResponseHandler resp) {
        MKAsyncHttpClient mkAsyncHttpClient = new MKAsyncHttpClient();
        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method;
        MKRequestParams mkRequestParams = new MKRequestParams(MKHttpUtil.makePostGoogleData(info.getData(),this.getArgs(), MKOverseasSDK.getParamsMap().get("game_secret")));
        MKLogger.i(TAG,url+"?"+mkRequestParams);
        mkAsyncHttpClient.post(url, mkRequestParams, resp);
    }

        /**
         * Signs args with "game_secret" through makePostData; context is not passed on, so the
         * result matches the overload without it.
         */
        public void postOrder(Context context, MKAsyncHttpResponseHandler resp) {
        MKAsyncHttpClient mkAsyncHttpClient = new MKAsyncHttpClient();
        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method;
        MKRequestParams mkRequestParams = new MKRequestParams(MKHttpUtil.makePostData(this.getArgs(), MKOverseasSDK.getParamsMap().get("game_secret")));
        MKLogger.i(TAG,url+"?"+mkRequestParams);
        mkAsyncHttpClient.post(url, mkRequestParams, resp);
    }

    public void postOrder(MKAsyncHttpResponseHandler resp) {
        MKAsyncHttpClient mkAsyncHttpClient = new MKAsyncHttpClient();
        String url = MKOverseasSDK.getInstance().getSdkUrl() + this.method;
        MKRequestParams mkRequestParams = new MKRequestParams(MKHttpUtil.makePostData(this.getArgs(), MKOverseasSDK.getParamsMap().get("game_secret")));
        MKLogger.i(TAG,url+"?"+mkRequestParams);
        mkAsyncHttpClient.post(url, mkRequestParams, resp);
    }
}
