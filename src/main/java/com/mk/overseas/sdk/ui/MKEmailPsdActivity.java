/*
 * Collects the new password twice and routes it through submit according to SDK-wide flags:
 * getRetrievePsd selects change-then-use; otherwise getActivityState 1 selects bind, and any other
 * state selects login, both carrying the e-mail code. Two text watchers each keep one flag, and
 * refreshButton combines the flags so the button only works while both fields have text. On click,
 * the trimmed fields must match and the password is hashed with MKStringUtils.md5; only the hash
 * leaves this screen. In the retrieve path, changedMd5Psd remembers a successful change, so a
 * retry goes straight to usePassword without calling changePassword again.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKEmailChangePsdMethod;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKStringUtils;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last e-mail step: enter and confirm a password for the address of the "email_account" extra,
 * proven by the "email_code" extra. A new account (register flow) logs in, or binds in the bind
 * flow, with the code; a retrieved account first gets its password changed and then logs in, or
 * binds when the retrieval started from the e-mail bind screen. The SDK closes the e-mail screens
 * on success and shows the error toasts itself.
 */
public class MKEmailPsdActivity extends MKBaseActivity {

    /**
     * The activity itself, used by the callbacks for resource lookups and toasts.
     */
    private Context mContext;
    /**
     * Never null after onCreate; a missing extra becomes an empty string.
     */
    private String email;
    /**
     * Used as the proof only once: by goThreadLogin or goThreadBind in the register paths, or by
     * changePassword in the retrieve path. It is never used by both.
     */
    private String code;

    private EditText et_email_psd;
    private EditText et_email_psd_again;
    private Button mk_email_btn;

    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;

    /**
     * Boxed but initialised to false, so the && in refreshButton never unboxes null; only the text
     * watchers write these flags.
     */
    private Boolean isPasswordInput = false;
    private Boolean isPasswordAgainInput = false;
    /**
     * MD5 of the password the server has already accepted in the retrieve flow, so that a retry
     * after a failed login does not spend the code a second time.
     */
    private String changedMd5Psd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_psd_activity"));

        mContext = this;
        email = getIntent().getStringExtra("email_account");
        // Read once here; every later request on this screen uses these fields, not the intent.
        code = getIntent().getStringExtra("email_code");
        if (email == null) {
            email = "";
        }
        if (code == null) {
            code = "";
        }
        findViews();
        setListeners();
    }

    private void findViews() {
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));

        et_email_psd = findViewById(MKResourceUtil.getId(mContext, "et_email_psd"));
        et_email_psd_again = findViewById(MKResourceUtil.getId(mContext, "et_email_psd_again"));
        //将输入框设置为密码样式
        et_email_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_email_psd_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mk_email_btn = findViewById(MKResourceUtil.getId(mContext, "mk_email_btn"));

        // The button starts disabled, and only both watchers setting their flags to true enable
        // it.
        setButtonEnabled(mk_email_btn, false);

        et_email_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is taken untrimmed here, while the click handler trims both fields
                // before it compares and hashes them.
                isPasswordInput = s.toString().length() > 0;
                refreshButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_email_psd_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the first watcher for the confirmation field, so that clearing
                // either field disables the button again.
                isPasswordAgainInput = s.toString().length() > 0;
                refreshButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The button is coloured and enabled only while both fields have text.
     */
    private void refreshButton() {
        setButtonEnabled(mk_email_btn, isPasswordInput && isPasswordAgainInput);
    }

    private void setListeners() {
        //返回事件
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //返回事件
        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确定
        mk_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Both values are trimmed before the comparison, so leading or trailing spaces
                // never become part of the hashed password.
                String psd = et_email_psd.getText().toString().trim();
                String psdAgain = et_email_psd_again.getText().toString().trim();
                // A mismatch shows a toast and sends nothing; both fields keep what was typed.
                if (!psd.equals(psdAgain)) {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_psd_not_same_tv"))).show();
                    return;
                }
                String md5Psd;
                try {
                    // From here on only the hash is passed on, to submit and to every request
                    // after it.
                    md5Psd = MKStringUtils.md5(psd);
                } catch (NoSuchAlgorithmException e) {
                    // If MD5 is unavailable, the click ends after the stack trace is printed, with
                    // no toast and no request.
                    e.printStackTrace();
                    return;
                }
                submit(md5Psd);
            }
        });
    }

    private void submit(String md5Psd) {
        // The retrieval flag is checked first, so the bind and login branches apply only when
        // getRetrievePsd is false.
        if (MKOverseasSDK.getInstance().getRetrievePsd()) {
            //找回密码
            if (md5Psd.equals(changedMd5Psd)) {
                usePassword(md5Psd);
            } else {
                changePassword(md5Psd);
            }
        } else if (MKOverseasSDK.getInstance().getActivityState() == 1) {
            //注册并绑定
            MKOverseasSDK.getInstance().setBindType(6);
            MKOverseasSDK.getInstance().goThreadBind(MKEmailPsdActivity.this, email, code, 6, md5Psd);
        } else {
            //注册并登录
            MKOverseasSDK.getInstance().goThreadLogin(MKEmailPsdActivity.this, email, code, 6, md5Psd);
        }
    }

    /**
     * Changes the password, then uses the account like the e-mail login and bind screens do: with
     * the new password and no code (the code has been used up by the change).
     */
    private void changePassword(final String md5Psd) {
        // The request carries the address, the e-mail code and the hashed password; the plain text
        // is never sent.
        MKEmailChangePsdMethod method = new MKEmailChangePsdMethod();
        method.open_id = email;
        method.code = code;
        method.psd = md5Psd;
        method.post(new MKLoadingHandler(MKEmailPsdActivity.this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MKLogger.i(MKBaseActivity.TAG, "changeEmailPsd:" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    int error = response.optInt("error");
                    if (error == 0) {
                        // Recorded before usePassword, so if the login or bind that follows fails,
                        // the next submit with the same password skips the change.
                        changedMd5Psd = md5Psd;
                        usePassword(md5Psd);
                    } else if (error == 12) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_invalid_tv"))).show();
                    } else if (error == 4) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_account_invalid_tv"))).show();
                    } else if (error == 5) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_psd_edit_hint_tv"))).show();
                    } else {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_psd_change_fail_tv"))).show();
                    }
                } catch (JSONException e) {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_psd_change_fail_tv"))).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // On a network failure changedMd5Psd is untouched, so the next tap sends the
                // change request again.
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
    }

    private void usePassword(String md5Psd) {
        // Decides between binding and logging in with the new hash. It is reached both right after
        // a successful change and on a retry that matched changedMd5Psd.
        if (MKOverseasSDK.getInstance().getBindRetrievePsd()) {
            // After binding the SDK closes the code and password screens (and the bind screen),
            // but not the hidden retrieve screen, which has done its job now.
            MKActivityManager.getAppManager().finishActivity(MKEmailRetrievePsdActivity.class);
            MKOverseasSDK.getInstance().setBindType(6);
            MKOverseasSDK.getInstance().goThreadBind(MKEmailPsdActivity.this, email, "", 6, md5Psd);
        } else {
            // The empty string replaces the code, so the login relies on the hash alone.
            MKOverseasSDK.getInstance().goThreadLogin(MKEmailPsdActivity.this, email, "", 6, md5Psd);
        }
    }

    @Override
    protected void onResume() {
        // The request is skipped on API level 26 (O). Otherwise, SCREEN_PORTRAIT selects sensor
        // portrait and any other setting selects sensor landscape.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
