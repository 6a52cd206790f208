/*
 * Shows the re-login screen used when a saved third-party login is no longer valid. It reads the
 * stored login type to choose the message and which sign-in the main button starts, and shows
 * Google, Facebook and email rows only when the SDK enables each. Google sign-in returns through
 * onActivityResult into handleSignInResult. Facebook results reach the callback registered in
 * onCreate, because onActivityResult forwards them to callbackManager. A successful sign-in passes
 * the user id and token to goThreadLogin, and a failure calls loginFail. Both outcomes dismiss the
 * loading dialog that the click showed.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.Arrays;

public class MKLoginInvalidActivity extends MKBaseActivity {

    private TextView mk_login_invalid_text;
    private Button btn_gologin;
    private LinearLayout mk_google_ll, mk_facebook_ll, mk_email_ll;
    private ImageView mk_google_img, mk_facebook_img, mk_email_img;
    private Context mContext;
    /**
     * Created only when the Facebook open state is 1 and null otherwise, which is why
     * onActivityResult checks the same flag before forwarding to it.
     */
    CallbackManager callbackManager;

    /*****
     * 1 google
     * 2 facebook
     * 6 email
     ***/
    private int logintype;

    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it so that
     * only Google's result is parsed as a sign-in account.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Built in onCreate only when the Google open state is 1.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Created last in onCreate, after the Facebook callback that uses it is registered; that
     * callback only dereferences it when a login result arrives, after onCreate has returned.
     */
    private MKLoadingDialog mkLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取是横版还是竖版
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            // Portrait and landscape use separate layouts; both must contain every id that
            // findViews looks up.
            setContentView(MKResourceUtil.getLayout(this, "mk_login_invalid_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_login_invalid_activity_landscape"));
        }
        mContext = this;
        if (MKOverseasSDK.getInstance().getGoogleOpenState() == 1) {
            // requestIdToken makes the returned account carry an ID token, which
            // handleSignInResult passes on as the login token; requestEmail adds the email scope.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id"))).build();
            mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        }
        if (MKOverseasSDK.getInstance().getFacebookOpenState() == 1) {
            callbackManager = CallbackManager.Factory.create();
            // The callback is registered on the shared LoginManager, but it only receives results
            // that onActivityResult passes to callbackManager.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Passes the Facebook user id and access token with login type 2, the same
                    // code the list above gives to Facebook.
                    MKOverseasSDK.getInstance().goThreadLogin(MKLoginInvalidActivity.this, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), 2, "");
                    mkLoadingDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    MKOverseasSDK.getInstance().loginFail();
                    mkLoadingDialog.dismiss();
                }

                @Override
                public void onError(FacebookException error) {
                    mkLoadingDialog.dismiss();
                    MKOverseasSDK.getInstance().loginFail();

                }
            });
        }

        findViews();
        // Sets the SDK-wide flag through setLoginInvaildIn to true; nothing in this class sets it
        // back.
        MKOverseasSDK.getInstance().setLoginInvaildIn(true);
        mkLoadingDialog = new MKLoadingDialog(mContext);
    }


    private void findViews() {
        mk_login_invalid_text = this.findViewById(MKResourceUtil.getId(mContext, "mk_login_invalid_text"));
        btn_gologin = this.findViewById(MKResourceUtil.getId(mContext, "btn_gologin"));
        mk_google_ll = this.findViewById(MKResourceUtil.getId(mContext, "mk_google_ll"));
        mk_facebook_ll = this.findViewById(MKResourceUtil.getId(mContext, "mk_facebook_ll"));
        mk_google_img = this.findViewById(MKResourceUtil.getId(mContext, "mk_google_img"));
        mk_facebook_img = this.findViewById(MKResourceUtil.getId(mContext, "mk_facebook_img"));
        mk_email_ll = this.findViewById(MKResourceUtil.getId(mContext, "mk_email_ll"));
        mk_email_img = this.findViewById(MKResourceUtil.getId(mContext, "mk_email_img"));
        btn_gologin.setEnabled(false);
        btn_gologin.setEnabled(true);
        btn_gologin.setElevation(0);
        btn_gologin.setBackgroundColor(Color.TRANSPARENT);
        // The button background depends on the company entity: "3" gets mk_editor_btn_shape and
        // any other value gets mk_editor_btn_shape_neorigin.
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            btn_gologin.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
        } else {
            btn_gologin.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }


        // Each option row stays visible only when its open state is exactly 1; any other value
        // hides it.
        if (MKOverseasSDK.getInstance().getGoogleOpenState() != 1) {
            mk_google_ll.setVisibility(View.GONE);
        }
        if (MKOverseasSDK.getInstance().getFacebookOpenState() != 1) {
            mk_facebook_ll.setVisibility(View.GONE);
        }
        if (MKOverseasSDK.getInstance().getEmailOpenState() != 1) {
            mk_email_ll.setVisibility(View.GONE);
        }
        // Defaults to 0 when nothing is stored. With 0 or any unlisted value, the text keeps its
        // layout value and a click on the main button matches no branch. For example, a stored 2
        // sets the Facebook text and makes the main button call facebookEvent.
        logintype = (int) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
        if (logintype == 1) {
            mk_login_invalid_text.setText(getResources().getString(MKResourceUtil.getString(mContext, "mk_login_invalid_text_google")));
        } else if (logintype == 2) {
            mk_login_invalid_text.setText(getResources().getString(MKResourceUtil.getString(mContext, "mk_login_invalid_text_facebook")));
        } else if (logintype == 6) {
            mk_login_invalid_text.setText(getResources().getString(MKResourceUtil.getString(mContext, "mk_login_invalid_text_email")));
        }


        btn_gologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastDoubleClick reports as too quick is dropped before the dialog
                // is shown, so a second sign-in flow is not started.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                mkLoadingDialog.show();
                if (logintype == 1) {
                    googleEvent();
                } else if (logintype == 2) {
                    facebookEvent();
                } else if (logintype == 6) {
                    // The email path ends the loading state and finishes this screen before
                    // opening the email login screen.
                    mkLoadingDialog.dismiss();
                    finish();
                    MKOverseasSDK.getInstance().goEmailAccountLoginActivity();

                }
            }
        });

        // The Google row and the Google icon each get the same handler, so tapping either one
        // starts the sign-in.
        mk_google_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                mkLoadingDialog.show();
                googleEvent();
            }
        });


        mk_google_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                mkLoadingDialog.show();
                googleEvent();
            }
        });
        mk_facebook_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                mkLoadingDialog.show();
                facebookEvent();
            }
        });

        mk_facebook_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                mkLoadingDialog.show();
                facebookEvent();
            }
        });

        // The email row shows no loading dialog; it closes this screen and then opens the email
        // login screen.
        mk_email_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                MKOverseasSDK.getInstance().goEmailAccountLoginActivity();
            }
        });

        mk_email_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                MKOverseasSDK.getInstance().goEmailAccountLoginActivity();
            }
        });
    }

    /**
     * Signs out first so the previously used account is cleared before the sign-in intent is
     * built; the result comes back to onActivityResult with RC_SIGN_IN.
     */
    private void googleEvent() {
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void facebookEvent() {
        // Logs out the current Facebook session before starting a new login that asks for
        // public_profile, user_friends and email read permissions.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the Facebook callback manager first; the guard matters because
        // callbackManager is null when Facebook is disabled.
        if (MKOverseasSDK.getInstance().getFacebookOpenState() == 1) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult(ApiException.class) throws on a failed or cancelled sign-in, which leads to
     * loginFail. On success, the account id and ID token go to goThreadLogin with login type 1.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            MKOverseasSDK.getInstance().goThreadLogin(this, account.getId(), account.getIdToken(), 1, "");
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            mkLoadingDialog.dismiss();
            MKOverseasSDK.getInstance().loginFail();
        }
    }


    @Override
    protected void onResume() {
        // On every API level except 26 (O), locks sensor orientation to portrait or landscape
        // following the SDK setting; on 26 no orientation is requested. This happens before
        // super.onResume.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 获取是横版还是竖版
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
