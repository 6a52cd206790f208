/*
 * Email bind screen: onCreate inflates the layout, finds the views, then wires the listeners. Two
 * text watchers keep one flag per field and enable the bind button only while both fields hold
 * text. A press checks the address with a regex, hashes the password and passes both to the SDK's
 * bind call as type 6. The register and reset links set SDK flags, hide this screen and open the
 * next flow.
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
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKStringUtils;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binds an existing e-mail account (address + password) to the current account. The SDK shows the
 * result toasts, refreshes the bind and user-centre screens and closes this screen on success.
 * Links lead to registering a new address or resetting the password, both still in the bind flow.
 */
public class MKEmailBindActivity extends MKBaseActivity {
    private EditText et_email;
    private EditText et_email_psd;
    private Button mk_email_btn;
    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    private TextView mk_email_reg_tv;
    private TextView mk_email_get_psd_tv;
    private Context mContext;
    /**
     * Both flags start false, so the button stays disabled until each watcher has seen text in its
     * field.
     */
    private Boolean isPasswordInput = false;
    private Boolean isAccountInput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_bind_activity"));
        // Set before findViews, which resolves every id through mContext; findViews in turn must
        // run before setListeners, which uses the found views.
        mContext = this;
        findViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        // On API 26 no orientation is requested; on every other version the screen locks to the
        // SDK's configured orientation, following the sensor within it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        super.onResume();
    }

    /**
     * 注册监听
     */
    private void setListeners() {

        // Both the back row and its image only finish this screen, changing no SDK state.
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //绑定
        mk_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                String emailPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
                Pattern p = Pattern.compile(emailPattern);
                // matches() needs the whole trimmed text to fit, not only part of it.
                Matcher m = p.matcher(et_email.getText().toString().trim());

                if (m.matches()) {
                    String id = et_email.getText().toString().trim();
                    // The password is trimmed before hashing, while the watcher counts untrimmed
                    // length; for example, a password of three spaces enables the button and is
                    // then hashed as empty text.
                    String psd = et_email_psd.getText().toString().trim();
                    try {
                        String md5Psd = MKStringUtils.md5(psd);
                        // bindAccountFail and the screen closing after success both test bindType.
                        MKOverseasSDK.getInstance().setBindType(6);
                        // Passes the checked address as the open id, an empty third-party token,
                        // type 6 and the hash; the plain password goes no further.
                        MKOverseasSDK.getInstance().goThreadBind(MKEmailBindActivity.this, id, "", 6, md5Psd);
                    } catch (NoSuchAlgorithmException e) {
                        // On failure only a stack trace is printed; nothing is sent or shown.
                        e.printStackTrace();
                    }
                } else {
                    // An address that fails the regex gets a localized toast and no request.
                    String msg = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_enter_correct_account_tv"));
                    MKOverseasSDK.getInstance().mkToast(mContext, msg).show();
                }
            }
        });

        //邮箱注册
        mk_email_reg_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Marks this screen as open below the register flow, so the SDK closes it too
                // once the new address is bound.
                MKOverseasSDK.getInstance().setEmailAccountBinded(true);
                // hide, not finish, is called here, so the activity is not finished at this point;
                // the flag set above lets the SDK close it later.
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
                MKOverseasSDK.getInstance().setEmailAccountBinded(true);
                // The password screen binds instead of logging in after the reset.
                MKOverseasSDK.getInstance().setBindRetrievePsd(true);
                // Both flags are set before the password screen opens, so they are in place before
                // that screen runs.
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
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        mk_email_reg_tv = findViewById(MKResourceUtil.getId(mContext, "mk_email_reg_tv"));
        mk_email_get_psd_tv = findViewById(MKResourceUtil.getId(mContext, "mk_email_get_psd_tv"));

        // The button starts disabled; only the watchers below enable it, through refreshButton.
        setButtonEnabled(mk_email_btn, false);

        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isAccountInput = s.toString().length() > 0;
                // Each change re-evaluates both flags; for example, clearing the address after
                // both fields were filled disables the button again.
                refreshButton();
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
                isPasswordInput = s.toString().length() > 0;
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
        setButtonEnabled(mk_email_btn, isAccountInput && isPasswordInput);
    }
}
