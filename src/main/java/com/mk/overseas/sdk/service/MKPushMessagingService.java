/*
 * Receives Firebase Cloud Messaging callbacks and passes them to listeners registered on the
 * MKOverseasSDK singleton. Notification messages are logged, reported as an "mj_push" event and
 * passed on as a small JSON string. New registration tokens go to the token listener and, once per
 * service instance, are posted to the server along with the uuid and token saved in shared
 * preferences. When no token listener is registered, callbacks are only logged.
 */
package com.mk.overseas.sdk.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKPushTokenCommitMethod;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONObject;

/**
 * describe：Firebase消息获取类
 */
public class MKPushMessagingService extends FirebaseMessagingService {

    /**
     * Per-instance flag, not persisted: only the first token this service object sees while a
     * listener is set is committed, so a new service instance commits again.
     */
    private Boolean isFirst = true;

    public MKPushMessagingService() {
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A data-only message has no notification part, so there is no title or body to report.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        MKLogger.i("MKOverseasSDK","===onMessageReceived==="+remoteMessage.getNotification().getBody()+"=="+remoteMessage.getMessageId()+"=="+remoteMessage.getMessageType()+"=="+remoteMessage.getNotification().getTitle());
        // Both the "mj_push" event and the JSON relay depend on the token listener. With none
        // registered, the message is only logged.
        if(MKOverseasSDK.getInstance().getOnFirebaseTokenListener() != null){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_push_id",remoteMessage.getMessageId());
                jsonObject.put("mj_push_name",remoteMessage.getNotification().getTitle());
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null) {
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0,"mj_push",jsonObject);
                }

                JSONObject pushMessage = new JSONObject();
                pushMessage.put("firebasePushTitle",remoteMessage.getNotification().getTitle());
                pushMessage.put("firebasePushMsg",remoteMessage.getNotification().getBody());
                // For title "Hi" and body "Sale", the listener receives
                // {"firebasePushTitle":"Hi","firebasePushMsg":"Sale"}.
                MKOverseasSDK.getInstance().getOnFirebaseTokenListener().firebasePushMsg(pushMessage.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    @Override
    public void onMessageSent(String msgId) {
        MKLogger.i("MKOverseasSDK","===onMessageSent==="+msgId);
        super.onMessageSent(msgId);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        MKLogger.i("MKOverseasSDK","===onNewToken===");
        // Every token is forwarded to the listener. When no listener is set, nothing is forwarded
        // or committed and isFirst stays true.
        if(MKOverseasSDK.getInstance().getOnFirebaseTokenListener() != null){
            MKOverseasSDK.getInstance().getOnFirebaseTokenListener().firebaseToken(token);
            if (this.isFirst){
                this.isFirst = false;
                MKLogger.i("MKOverseasSDK","===onNewToken1===");
                MKPushTokenCommitMethod mkPushTokenCommitMethod = new MKPushTokenCommitMethod();
                mkPushTokenCommitMethod.uuid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.getContext(), "uuid", "");
                // This is the stored "token" preference, separate from the Firebase token, which
                // goes into deviceToken.
                mkPushTokenCommitMethod.token = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.getContext(), "token", "");
                mkPushTokenCommitMethod.deviceToken = token;
                // No callbacks are overridden, so the commit's reply gets only the handler's
                // default handling.
                mkPushTokenCommitMethod.post(new MKAsyncHttpResponseHandler() {
                });
            }

        }
    }
}
