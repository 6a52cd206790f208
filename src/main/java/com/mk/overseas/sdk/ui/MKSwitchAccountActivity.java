/*
 * Lets the player switch to another third-party account by choosing a provider from a grid built
 * from the SDK's third-party login list. onCreate builds the Google client and registers the
 * Facebook callback only when the SDK reports that provider open (state 1). The public
 * facebookEvent, googleEvent and qooEvent methods each store a switch_type in shared preferences
 * (2, 1 and 8) and start that provider's login. Facebook and Google results come back through
 * onActivityResult, and Qoo results through a listener. Each success calls goThreadLogin with the
 * provider's user id, token and the same type number.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.mk.overseas.sdk.adapter.MKSwitchAccountAdapter;
import com.mk.overseas.sdk.api.OnQooLoginListener;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MKSwitchAccountActivity extends MKBaseActivity {


    private ImageView mk_close_img;
    private LinearLayout mk_close_ll;
    private GridView mk_gridview;

    private Context mContext;

    /**
     * Request code that marks a Google sign-in result in onActivityResult; results with other
     * codes are not read as Google.
     */
    private final static int RC_SIGN_IN = 9001;

    /**
     * Created at the end of onCreate and dismissed by the login callbacks, which can only fire
     * after a login has started.
     */
    private MKLoadingDialog mkLoadingDialog;

    //google相关参数
    private GoogleSignInClient mGoogleSignInClient;

    //facebook登录管理
    CallbackManager callbackManager;

    private MKSwitchAccountAdapter mkAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(MKSwitchAccountActivity.this,"mk_switch_account_activity_landscape"));
        mContext = this;

        // When Google is not open (state other than 1), mGoogleSignInClient stays unset.
        if (MKOverseasSDK.getInstance().getGoogleOpenState() == 1) {
            // Configure sign-in to request the user's ID, email address, and basic
            // profile.  ID and basic profile are included in DEFAULT_SIGN_IN.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(getString(MKResourceUtil.getString(mContext,"server_client_id")))
                    .build();

            // Build a GoogleSignInClient with the options specified by gso.
            mGoogleSignInClient = GoogleSignIn.getClient(mContext,gso);
        }

        // The callback sits on the LoginManager singleton, but it only receives results that
        // onActivityResult passes to this callbackManager.
        if (MKOverseasSDK.getInstance().getFacebookOpenState() == 1) {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Facebook success logs in with the access token's user id and token string,
                    // type 2 and an empty last argument.
                    MKOverseasSDK.getInstance().goThreadLogin(MKSwitchAccountActivity.this,loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(),2,"");
                    mkLoadingDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    mkLoadingDialog.dismiss();

                }

                @Override
                public void onError(FacebookException exception) {
                    mkLoadingDialog.dismiss();
                    // An error shows a toast, while a cancel only dismisses the dialog.
                    MKOverseasSDK.getInstance().mkToast(mContext,mContext.getResources().getString(MKResourceUtil.getString
                            ("mk_switch_account_fail_facebook"))).show();
                }
            });
        }


        // findViews must run before setListeners, because the listeners attach to the views it
        // looks up.
        findViews();

        setListeners();

        mkLoadingDialog = new MKLoadingDialog(mContext);

    }

    /**
     * Each login-list entry's "provider" maps to a drawable named "mk_switch_" plus the provider,
     * so "google" becomes "mk_switch_google". ids and nameList stay parallel by index. If a
     * provider appears twice, the map keeps one key, but the name is added twice, so the grid
     * shows two cells with the same icon. A missing provider gives "" from optString.
     */
    private void findViews() {
        mk_close_ll = findViewById(MKResourceUtil.getId(mContext,"mk_close_ll"));
        mk_close_img = findViewById(MKResourceUtil.getId(mContext,"mk_close_img"));
        mk_gridview = findViewById(MKResourceUtil.getId(mContext,"mk_gridview"));

        Map<String, String> imageName = new HashMap<>();
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<JSONObject> thirdLoginList = MKOverseasSDK.getInstance().getThirdLoginList();
        for(int i=0;i< thirdLoginList.size();i++){
            String provider = thirdLoginList.get(i).optString("provider");
            imageName.put(provider,"mk_switch_"+provider);
            nameList.add(provider);
        }
        int[] ids = new int[nameList.size()];
        for(int i=0;i<nameList.size();i++){
            MKLogger.i(TAG,nameList.get(i));
            ids[i] = MKResourceUtil.getDrawable(imageName.get(nameList.get(i)));
        }

        mkAdapter = new MKSwitchAccountAdapter(MKSwitchAccountActivity.this,ids,nameList);
        mk_gridview.setAdapter(mkAdapter);
    }

    /**
     * The close container and the close image both just finish this activity.
     */
    private void setListeners() {
        mk_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //facebook切换账号
    public void facebookEvent() {
        // Logging out first clears the current Facebook session before asking again for
        // public_profile, user_friends and email.
        MKSharedPreferencesUtil.setParam(mContext,"switch_type",2);
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(MKSwitchAccountActivity.this, Arrays.asList("public_profile","user_friends", "email"));
    }

    //google切换账号
    public void googleEvent() {
        // The cached Google account is signed out before the sign-in intent starts; switch_type 1
        // is written after that launch call.
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
        MKSharedPreferencesUtil.setParam(mContext,"switch_type",1);
    }

    //qoo切换账号
    public void qooEvent() {
        // On success, the Google bind button is turned off before logging in with the Qoo id and
        // token as type 8; failure shows a toast.
        MKSharedPreferencesUtil.setParam(mContext,"switch_type",8);
        MKOverseasSDK.getInstance().goQooAccountLoginActivity(new OnQooLoginListener() {
            @Override
            public void loginSuccess(String qooId, String qooToken) {
                MKLogger.i(TAG, "qooEvent=data:"+qooId);
                MKOverseasSDK.getInstance().setBindGoogleBtn(false);
                MKOverseasSDK.getInstance().goThreadLogin(MKSwitchAccountActivity.this,qooId,qooToken,8,"");
                mkLoadingDialog.dismiss();
            }
            @Override
            public void loginFail() {
                MKOverseasSDK.getInstance().mkToast(mContext,mContext.getResources().getString(MKResourceUtil.getString
                        ("mk_switch_account_fail_qoo"))).show();
            }
        });
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled. Success logs in with the
     * Google account id and id token as type 1, and failure dismisses the dialog and reports
     * switchLoginFail.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Signed in successfully, log in to the game server with the Google account.
            MKOverseasSDK.getInstance().goThreadLogin(MKSwitchAccountActivity.this,account.getId(),account.getIdToken(),1,"");
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            mkLoadingDialog.dismiss();
            MKOverseasSDK.getInstance().switchLoginFail();
        }
    }

    //隐藏此界面
    public void hideActivity() {
        hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager when Facebook is open, before the
        // RC_SIGN_IN check, so both paths see the same result.
        if (MKOverseasSDK.getInstance().getFacebookOpenState() == 1) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @Override
    protected void onResume() {
        // Same rule as the other screens: no orientation request on API 26, otherwise sensor
        // portrait or sensor landscape according to the SDK setting.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if(MKOverseasSDK.getInstance().getScreenOrientation()==MKConstants.SCREEN_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        super.onResume();
    }
}
