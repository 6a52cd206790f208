/*
 * Lists the player's third-party accounts (Google, Facebook, QooApp, email) and starts a bind flow
 * when a row is tapped. findViews builds one row model per entry of the SDK's third login list and
 * hands the list to the adapter. Each flow records a bind type in the SDK and then waits for its
 * provider. Google returns through onActivityResult, Facebook through the CallbackManager, QooApp
 * through a listener, and email through a separate register activity. Each successful login is
 * passed to goThreadBind. When the SDK later fires the refresh listener, only the row whose name
 * matches the stored bind type is marked bound and redrawn.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.R;
import com.mk.overseas.sdk.adapter.MKBindAccountRCVAdapter;
import com.mk.overseas.sdk.api.OnQooLoginListener;
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.entity.MKThirdAppModel;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * MK 账号绑定
 */
public class MKBindAccountActivity extends MKBaseActivity {


    private LinearLayoutManager linearLayoutManager;
    //装数据源
    private List<MKThirdAppModel> data = new ArrayList<>();

    /**
     * Backed by the same data list object, so refreshUI can change a model in place and notify by
     * index without rebuilding the adapter.
     */
    private MKBindAccountRCVAdapter adapter;
    private RecyclerView recyclerView;

    //google回调值
    private static final int RC_SIGN_IN = 9001;
    //google Api client
    private GoogleSignInClient mGoogleSignInClient;
    // 判断google按钮首次点击
    private Boolean isGoogleImgFirst = false;
    private Context mContext;
    /**
     * Shown before the Google, QooApp and Facebook flows and dismissed on every success, cancel
     * and failure path of each; the email flow never shows it.
     */
    private MKLoadingDialog mkLoadingDialog;
    //facebook call
    CallbackManager callbackManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_bind_account_activity_recyclerview"));
        mContext = this;
        //Google登录操作
        if (MKOverseasSDK.getInstance().getGoogleOpenState() == 1) {
            //configure sign in to request the users id,email address and basic profile
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id")))
                    .build();
            // Build a GoogleSignInClient with the option specified in gso.
            mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        }
        // The callback is registered only when Facebook is switched on, and callbackManager stays
        // null otherwise; onActivityResult checks the same flag before using it.
        if (MKOverseasSDK.getInstance().getFacebookOpenState() == 1) {
            callbackManager = CallbackManager.Factory.create();

            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // On success the Facebook user id and access token are handed to
                            // goThreadBind with bind type 2, matching the value facebookEvent
                            // stored.
                            MKLogger.i(TAG, "==onSuccess=" + loginResult.getAccessToken().getUserId());
                            MKOverseasSDK.getInstance().setBindGoogleBtn(false);
                            MKOverseasSDK.getInstance().goThreadBind(MKBindAccountActivity.this,
                                    loginResult.getAccessToken().getUserId(),
                                    loginResult.getAccessToken().getToken(),
                                    2, "");
                            mkLoadingDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            MKLogger.i(TAG, "==onCancel=");
                            mkLoadingDialog.dismiss();
                        }

                        @Override
                        public void onError(FacebookException e) {
                            mkLoadingDialog.dismiss();

                            MKOverseasSDK.getInstance().mkToast(mContext,
                                    mContext.getResources().getString(MKResourceUtil.getString("mk_bind_account_fail_facebook"))).show();
                        }
                    });
        }
        // Must run before the refresh listener is set, because refreshUI walks data and uses
        // adapter, both filled in here.
        findViews();

        MKOverseasSDK.getInstance().setOnRefreshBindAccountUIListener(new OnRefreshBindAccountUIListener() {
            @Override
            public void refreshUI() {
                // Bind types map to rows as google 1, facebook 2, email 6 and QooApp 8. For
                // example, after a Facebook bind getBindType() returns 2, so only the "facebook"
                // row gets state 1 and only that item is redrawn with the "update" payload.
                for (int i = 0; i < data.size(); i++) {
                    switch (data.get(i).getAccountName()) {
                        case "google":
                            if (MKOverseasSDK.getInstance().getBindType() == 1) {
                                //只更新当前index item
                                data.get(i).setState(1);
                                adapter.notifyItemChanged(i, "update");
                            }
                            break;
                        case "QooApp":
                            if (MKOverseasSDK.getInstance().getBindType() == 8) {
                                //只更新当前index item
                                data.get(i).setState(1);
                                adapter.notifyItemChanged(i, "update");
                            }
                            break;
                        case "facebook":
                            if (MKOverseasSDK.getInstance().getBindType() == 2) {
                                //只更新当前index item
                                data.get(i).setState(1);
                                adapter.notifyItemChanged(i, "update");
                            }
                            break;
                        case "email":
                            if (MKOverseasSDK.getInstance().getBindType() == 6) {
                                //只更新当前index item
                                data.get(i).setState(1);
                                adapter.notifyItemChanged(i, "update");
                            }
                            break;
                    }
                }
            }
        });
        // Created last in onCreate; the callbacks that dismiss it only run after a user click, by
        // which time it exists.
        mkLoadingDialog = new MKLoadingDialog(mContext);
    }

    private void findViews() {
        findViewById(MKResourceUtil.getId(mContext, "mk_close_img")).
                setOnClickListener(v -> finish());
        findViewById(MKResourceUtil.getId(mContext, "mk_close_ll")).
                setOnClickListener(v -> finish());

        ArrayList<JSONObject> thirdLoginList = MKOverseasSDK.getInstance().getThirdLoginList();

        //从第三方获取的thirdLoginList数据 组装成 data源
        for (int i = 0; i < thirdLoginList.size(); i++) {
            // An entry with no "provider" key gives an empty name, which matches no case below and
            // so stays unbound.
            String accountName = thirdLoginList.get(i).optString("provider");
            MKThirdAppModel model = new MKThirdAppModel();
            // The image is set from the raw provider before "qoo" is renamed, so the image key
            // stays "qoo" while the row name becomes "QooApp", the name refreshUI matches on.
            model.setAccountImage(accountName);
            if (accountName.equals("qoo")) {
                accountName = "QooApp";
            }
            model.setAccountName(accountName);
            // Providers other than the four known ones keep 0 and show as unbound.
            int bindStatus = 0;
            switch (accountName) {
                case "facebook":
                    bindStatus = MKOverseasSDK.getInstance().getBindFacebook();
                    break;
                case "google":
                    bindStatus = MKOverseasSDK.getInstance().getBindGoogle();
                    break;
                case "QooApp":
                    bindStatus = MKOverseasSDK.getInstance().getBindQoo();
                    break;
                case "email":
                    bindStatus = MKOverseasSDK.getInstance().getBindEmail();
                    break;
            }
            // The SDK status maps to three row states: 0 gives 0 (unbound), 6 gives 2, and any
            // other value gives 1 (bound). For example, getBindEmail() returning 6 gives state 2.
            if (bindStatus == 0) {
                model.setState(0);
            } else if (bindStatus == 6) {
                model.setState(2);
            } else {
                model.setState(1);
            }
            data.add(model);
        }


        recyclerView = findViewById(R.id.account_bind_rcy);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MKBindAccountRCVAdapter(data, this);
        recyclerView.setAdapter(adapter);
        // position indexes thirdLoginList directly. This holds because data was built one row per
        // entry in the same order. The switch uses the raw provider, so QooApp rows arrive as
        // "qoo".
        adapter.setRecyclerItemClickListener(new MKBindAccountRCVAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                Log.i("recyclerView", "click" + thirdLoginList.get(position));
                String accountName = thirdLoginList.get(position).optString("provider");
                switch (accountName) {
                    case "google":
                        if (MKCommonUtil.isFastDoubleClick()) {
                            //防重复点击
                            return;
                        }
                        mkLoadingDialog.show();
                        googleEvent();
                        break;
                    case "qoo":
                        if (MKCommonUtil.isFastDoubleClick()) {
                            //防重复点击
                            return;
                        }
                        mkLoadingDialog.show();
                        qooEvent();
                        break;
                    case "facebook":
                        if (MKCommonUtil.isFastDoubleClick()) {
                            //防重复点击
                            return;
                        }
                        mkLoadingDialog.show();
                        facebookEvent();
                        break;

                    case "email":
                        if (MKCommonUtil.isFastDoubleClick()) {
                            //防重复点击
                            return;
                        }

                        // A stored email status of 6 (the value that gave row state 2) opens the
                        // email tip screen with argument 1 instead of starting registration.
                        int bindType = MKOverseasSDK.getInstance().getBindEmail();
                        if (bindType == 6) {
                            MKOverseasSDK.getInstance().goEmailTipActivity(1);
                        } else {
                            emailEvent();
                        }
                        break;
                }
            }
        });


    }


    // 点击绑定按钮事件
    private void googleEvent() {
        // The bind type is stored before the provider UI opens, because refreshUI later reads it
        // to decide which row to mark bound.
        MKOverseasSDK.getInstance().setBindType(1);

        mGoogleSignInClient.signOut();//每次谷歌账号绑定前都弹出选择账号框
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back in onActivityResult under RC_SIGN_IN and is handled by
        // handleSignInResult.
        startActivityForResult(signInIntent, RC_SIGN_IN);


    }

    private void qooEvent() {
        MKOverseasSDK.getInstance().setBindType(8);
        // The login screen reports back through this listener. On success its data and signature
        // strings are passed to goThreadBind with type 8. On failure a QooApp-specific toast is
        // shown.
        MKOverseasSDK.getInstance().goQooAccountLoginActivity(new OnQooLoginListener() {
            @Override
            public void loginSuccess(String data, String signature) {
                MKLogger.i(MKBindAccountActivity.TAG, "qooEvent=data:" + data + ",signature:" + signature);
                MKOverseasSDK.getInstance().setBindGoogleBtn(false);
                MKOverseasSDK.getInstance().goThreadBind(MKBindAccountActivity.this, data, signature, 8, "");
                mkLoadingDialog.dismiss();
            }

            @Override
            public void loginFail() {
                mkLoadingDialog.dismiss();
                MKOverseasSDK.getInstance().mkToast(mContext,
                        mContext.getResources().getString(MKResourceUtil.getString("mk_bind_account_fail_qoo"))).show();
            }
        });
    }


    private void facebookEvent() {
        MKOverseasSDK.getInstance().setBindType(2);
        // Logging out first clears any current Facebook session, so the login flow runs again
        // instead of reusing a stored token; its result reaches the callback registered in
        // onCreate.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("public_profile", "user_friends", "email"));

    }

    private void emailEvent() {
        // Sets the SDK's activity state to 1 and clears the email-bound flag before this screen is
        // hidden and the email register activity opens; no loading dialog is used on this path.
        MKOverseasSDK.getInstance().setBindType(6);

        MKOverseasSDK.getInstance().setActivityState(1);
        MKOverseasSDK.getInstance().setEmailAccountBinded(false);

        hide();
        MKOverseasSDK.getInstance().goEmailAccountRegisterActivity();
    }


    @Override
    protected void onResume() {
        // 8.0系统上不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Follows the SDK's configured orientation: the portrait constant gives sensor
            // portrait, anything else gives sensor landscape. This is done before
            // super.onResume().
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //facebook
        if (MKOverseasSDK.getInstance().getFacebookOpenState() == 1) {
            // Forwards every result so the Facebook SDK can route its own login result to the
            // FacebookCallback; without this the callback never fires.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        //谷歌
        if (requestCode == RC_SIGN_IN) {
            // Only the Google request code is handled here; other request codes have already been
            // passed to Facebook above.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }


    }


    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which sends
            // control to the toast below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Only the Google path sets this flag to true; the Facebook and QooApp paths set it to
            // false before their binds.
            MKOverseasSDK.getInstance().setBindGoogleBtn(true);
            MKOverseasSDK.getInstance().goThreadBind(MKBindAccountActivity.this,
                    account.getId(),
                    account.getIdToken(),
                    1, "");
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class
            MKLogger.i(TAG, "signInResult:failed code=" + e.getStatusCode());
            MKLogger.i(TAG, "message=" + e.getStatusMessage());
            mkLoadingDialog.dismiss();
            MKOverseasSDK.getInstance().mkToast(mContext,
                    mContext.getResources().getString(MKResourceUtil.getString("mk_bind_account_fail_google"))).show();
        }
    }


}
