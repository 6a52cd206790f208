/*
 * Shows the SDK's email-and-password login screen, and also offers Google and Facebook sign-in
 * when MKOverseasSDK reports each one as enabled (state 1). onCreate builds the optional Google
 * client and Facebook callback and loads the saved email accounts. findViews then binds the
 * widgets and fills in the first account, and setListeners attaches the click handlers. Every
 * login path ends in MKOverseasSDK.goThreadLogin with a type code: 6 for email with a hashed
 * password, 1 for Google with the ID token, and 2 for Facebook with the access token. Text
 * watchers update two flags so that the login button is enabled only while both fields are
 * non-empty.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.mk.overseas.sdk.adapter.MKEmailAccountListAdapter;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.mk.overseas.sdk.util.MKStringUtils;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MKEmailLoginActivity extends MKBaseActivity {
    private EditText et_email;
    private EditText et_email_psd;
    private Button mk_email_btn;
    private ImageView mk_back_img;
    private ImageView mk_email_account_img;
    private ImageView mk_google_img;
    private ImageView mk_facebook_img;
    private TextView mk_email_reg_tv;
    private TextView mk_email_get_psd_tv;
    private ListView mk_email_account_listview;
    private Context mContext;
    /**
     * Set by the password watcher while that field has at least one character; the email watcher
     * reads it to decide whether to enable the login button.
     */
    private Boolean isPasswordInput = false;
    /**
     * Mirror of isPasswordInput for the email field; findViews presets it when an account is
     * filled in before the watcher is attached.
     */
    private Boolean isAccountInput = false;
    /**
     * Created only when the Facebook state is 1 and stays null otherwise, so every use is guarded
     * by the same state check.
     */
    CallbackManager callbackManager;
    /**
     * Built only when the Google state is 1; googleEvent is reachable only then, because findViews
     * hides the Google icon in every other case.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code passed to startActivityForResult in googleEvent and matched in onActivityResult
     * to route the result to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private MKLoadingDialog mkLoadingDialog;
    /**
     * Saved email accounts from MKOverseasSDK; may be null or empty, and findViews treats both
     * cases the same by hiding the dropdown icon.
     */
    private List<String> accountInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_account_psd_input_login_activity"));
        mContext = this;

        GoogleSignInOptions gso;
        // The ID token is requested with the server_client_id string resource, so
        // handleSignInResult can pass it to goThreadLogin.
        int googleOpenState = MKOverseasSDK.getInstance().getGoogleOpenState();
        if (googleOpenState == 1) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id")))
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        }

        int facebookOpenState = MKOverseasSDK.getInstance().getFacebookOpenState();
        if (facebookOpenState == 1) {
            callbackManager = CallbackManager.Factory.create();
            // The callback fires only after onActivityResult forwards the Facebook result to
            // callbackManager, by which time mkLoadingDialog below has been assigned.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // Passes the Facebook user id and access token with type code 2 and an
                            // empty password argument.
                            MKOverseasSDK.getInstance().goThreadLogin(MKEmailLoginActivity.this,
                                    loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), 2, "");
                            mkLoadingDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            mkLoadingDialog.dismiss();
                        }

                        @Override
                        public void onError(FacebookException error) {
                            mkLoadingDialog.dismiss();
                            // Failure shows a toast, while cancellation only dismisses the loading
                            // dialog.
                            String msg = mContext.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_facebook"));
                            MKOverseasSDK.getInstance().mkToast(mContext, msg).show();
                        }
                    });
        }
        mkLoadingDialog = new MKLoadingDialog(mContext);
        //获取账号列表
        accountInfoList = MKOverseasSDK.getInstance().getEmailAccountList();
        findViews();
        // Listeners are attached after findViews because they dereference the view fields that
        // findViews assigns.
        setListeners();
    }

    @Override
    protected void onResume() {
        // The requested orientation follows the SDK's configured screen orientation, but the
        // request is skipped on API level 26 only; 27 and above still set it. It is applied before
        // super.onResume.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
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
        // Forwarding happens only when Facebook is enabled, because callbackManager is null
        // otherwise; every result is forwarded regardless of request code.
        if (MKOverseasSDK.getInstance().getFacebookOpenState() == 1) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    /**
     * 注册监听
     */
    private void setListeners() {

        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //登录
        mk_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when MKCommonUtil.isFastDoubleClick reports a repeated tap, so one
                // press cannot start two logins.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                String emailPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
                Pattern p = Pattern.compile(emailPattern);
                Matcher m = p.matcher(et_email.getText().toString().trim());

                if (m.matches()) {
                    String id = et_email.getText().toString().trim();
                    // The password is trimmed here, but the watchers enable the button on
                    // untrimmed length, so a password of only spaces reaches this point as an
                    // empty string before hashing.
                    String psd = et_email_psd.getText().toString().trim();
                    String md5Psd = "";
                    try {
                        // Only the MKStringUtils.md5 result is sent to goThreadLogin, with an
                        // empty token and type code 6; if hashing throws, nothing is sent and no
                        // message is shown.
                        md5Psd = MKStringUtils.md5(psd);
                        MKOverseasSDK.getInstance().goThreadLogin(MKEmailLoginActivity.this, id, "", 6, md5Psd);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    String msg = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_enter_correct_account_tv"));
                    MKOverseasSDK.getInstance().mkToast(mContext, msg).show();
                }
            }
        });

        //账号列表展开、收起
        mk_email_account_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is rebuilt on every tap, collapsing included, so its height
                // calculation uses the email field's current screen position.
                listViewAdapter();
                if (mk_email_account_listview.getVisibility() == View.VISIBLE) {
                    mk_email_account_img.setImageResource(MKResourceUtil.getDrawable("mk_email_down_img"));
                    mk_email_account_listview.setVisibility(View.GONE);
                } else {
                    mk_email_account_img.setImageResource(MKResourceUtil.getDrawable("mk_email_up_img"));
                    mk_email_account_listview.setVisibility(View.VISIBLE);
                }
            }
        });

        //Google登录
        mk_google_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // The loading dialog is dismissed later in handleSignInResult or in the Facebook
                // callback, not here.
                mkLoadingDialog.show();
                googleEvent();
            }
        });
        //Facebook登录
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

        //邮箱注册
        mk_email_reg_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // hide() runs before the register screen is opened through MKOverseasSDK; the same
                // order is used for password reset below.
                hide();
                MKOverseasSDK.getInstance().goEmailAccountRegisterActivity();
            }
        });

        //邮箱重置密码
        mk_email_get_psd_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                hide();
                MKOverseasSDK.getInstance().goEmailRetrievePsdActivity();
            }
        });
    }

    /**
     * 查找控件
     */
    private void findViews() {
        et_email = findViewById(MKResourceUtil.getId(mContext, "et_email"));
        et_email_psd = findViewById(MKResourceUtil.getId(mContext, "et_email_psd"));
        //将输入框设置为密码样式
        et_email_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mk_email_btn = findViewById(MKResourceUtil.getId(mContext, "mk_email_btn"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));

        // When getLoginInvaildIn is true the back icon is hidden, and onKeyDown also sends the
        // task to the background instead of finishing, so the screen cannot be left by going back.
        if (MKOverseasSDK.getInstance().getLoginInvaildIn()) {
            mk_back_img.setVisibility(View.GONE);
        }
        mk_email_account_img = findViewById(MKResourceUtil.getId(mContext, "mk_email_account_img"));
        mk_google_img = findViewById(MKResourceUtil.getId(mContext, "mk_google_img"));
        mk_facebook_img = findViewById(MKResourceUtil.getId(mContext, "mk_facebook_img"));
        mk_email_reg_tv = findViewById(MKResourceUtil.getId(mContext, "mk_email_reg_tv"));
        mk_email_get_psd_tv = findViewById(MKResourceUtil.getId(mContext, "mk_email_get_psd_tv"));
        mk_email_account_listview = findViewById(MKResourceUtil.getId(mContext, "mk_email_account_listview"));

        // The button starts disabled because the password field is always empty at first. Its grey
        // background comes from one of two drawable sets, chosen by whether getCompany_entity
        // equals "3"; the watchers repeat that choice.
        mk_email_btn.setEnabled(false);
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape_neorigin"));
        } else {
            mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
        }

        if (MKOverseasSDK.getInstance().getGoogleOpenState() != 1) {
            mk_google_img.setVisibility(View.GONE);
        }
        if (MKOverseasSDK.getInstance().getFacebookOpenState() != 1) {
            mk_facebook_img.setVisibility(View.GONE);
        }
        // With one saved account the field is filled and the dropdown is hidden; with two or more
        // it stays visible. A null or empty list leaves the field blank and hides the dropdown.
        if (accountInfoList != null && accountInfoList.size() > 0) {
            //默认显示列表中的第一个账号
            et_email.setText(accountInfoList.get(0));
            //账号列表大于1时才显示展开下拉图标
            if (accountInfoList.size() <= 1) {
                mk_email_account_img.setVisibility(View.GONE);
                mk_email_account_img.setClickable(false);
            }
        } else {
            mk_email_account_img.setVisibility(View.GONE);
            mk_email_account_img.setClickable(false);
        }

        // Needed because setText above runs before the watcher is attached, so the watcher never
        // reports the prefilled account.
        if (et_email.getText().toString().trim().length() > 0) {
            isAccountInput = true;
        }
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher updates its own flag first and then checks the other flag, so the
                // button is enabled only when both fields are non-empty, in whichever order they
                // were typed.
                if (s.toString().length() > 0) {
                    isAccountInput = true;
                } else {
                    isAccountInput = false;
                }
                if (s.toString().length() > 0 && isPasswordInput) {
                    mk_email_btn.setEnabled(true);
                    // Elevation and the background colour are cleared before the enabled drawable
                    // is applied.
                    mk_email_btn.setElevation(0);
                    mk_email_btn.setBackgroundColor(Color.TRANSPARENT);

                    if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                        mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
                    } else {
                        mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                    }
                } else {
                    mk_email_btn.setEnabled(false);

                    if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                        mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape_neorigin"));
                    } else {
                        mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_email_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    isPasswordInput = true;
                } else {
                    isPasswordInput = false;
                }

                // Same rule as the email watcher, with the roles reversed: this field's length
                // plus isAccountInput.
                if (s.toString().length() > 0 && isAccountInput) {
                    mk_email_btn.setEnabled(true);
                    mk_email_btn.setElevation(0);
                    mk_email_btn.setBackgroundColor(Color.TRANSPARENT);

                    if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                        mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
                    } else {
                        mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                    }
                } else {

                    mk_email_btn.setEnabled(false);

                    if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                        mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape_neorigin"));
                    } else {
                        mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void listViewAdapter() {
        // The adapter gets direct references to the email field, the dropdown icon and the list,
        // so it can write a chosen account into the field and collapse the list itself.
        MKEmailAccountListAdapter adapter = new MKEmailAccountListAdapter(MKEmailLoginActivity.this, accountInfoList);
        mk_email_account_listview.setAdapter(adapter);
        //将参数传给适配器
        adapter.et_email = et_email;
        adapter.mk_email_account_img = mk_email_account_img;
        adapter.listView = mk_email_account_listview;

        int[] location = new int[2];
        et_email.getLocationOnScreen(location);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Space left below the email field: screen height minus the field's top y minus its
        // height. For example, 1920 − 600 − 120 = 1200 pixels, which setHeight receives through
        // bottom_height.
        adapter.bottom_height = dm.heightPixels - location[1] - et_email.getHeight();
        adapter.setHeight();

    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in task failed, which sends control to
            // the catch block instead of a login.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            //返回idToken
            MKOverseasSDK.getInstance().goThreadLogin(MKEmailLoginActivity.this, account.getId(), account.getIdToken(), 1, "");
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            mkLoadingDialog.dismiss();
            // On failure the loading dialog is dismissed and MKOverseasSDK.switchLoginFail is
            // called; no toast is shown here.
            MKOverseasSDK.getInstance().switchLoginFail();
        }
    }

    private void googleEvent() {
        // Signs out of the cached Google account before the sign-in intent is launched. The result
        // comes back through onActivityResult under RC_SIGN_IN.
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
        // Records the chosen provider in shared preferences after the sign-in activity has been
        // started.
        MKSharedPreferencesUtil.setParam(mContext, "switch_type", 1);//1为google登录
    }

    /**
     * facebook
     */
    private void facebookEvent() {
        // The Facebook provider is recorded before logging out and starting a new login with three
        // read permissions.
        MKSharedPreferencesUtil.setParam(mContext, "switch_type", 2);//2为facebook登录
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only when getLoginInvaildIn is true, and the task is moved to the
            // background. All other keys, and back in the other case, use the default handling.
            if (MKOverseasSDK.getInstance().getLoginInvaildIn()) {
                moveTaskToBack(true);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
