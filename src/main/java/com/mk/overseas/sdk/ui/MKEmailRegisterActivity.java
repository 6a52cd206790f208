/*
 * Checks an address locally and then with the server before the code step opens. findViews reads
 * getActivityState once to show or hide the bind link, and it enables the next button while the
 * field has text. A click trims the address and matches it against a regular expression. Only then
 * does checkEmailAccount post it, and only a response with error 0 and data.status 0 hides this
 * screen and passes the address to goEmailCodeActivity. Every other outcome ends in a toast and
 * leaves the screen as it was.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKEmailAccountCheckMethod;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register a new e-mail account, step 1: enter the address. The server must report it as not yet
 * registered (status 0) before the code screen opens. Used by the e-mail login flow
 * (activityState 0) and by the bind flow (activityState 1), where a link also leads to binding an
 * existing e-mail account.
 */
public class MKEmailRegisterActivity extends MKBaseActivity {

    /**
     * The activity itself, used for resource lookups and toasts inside the callbacks.
     */
    private Context mContext;

    private EditText et_email;
    private Button mk_email_btn;
    private TextView mk_email_bind_tv;

    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_register_activity"));

        mContext = this;
        findViews();
        setListeners();
    }

    private void findViews() {
        et_email = findViewById(MKResourceUtil.getId(mContext, "et_email"));
        mk_email_btn = findViewById(MKResourceUtil.getId(mContext, "mk_email_btn"));
        mk_email_bind_tv = findViewById(MKResourceUtil.getId(mContext, "mk_email_bind_tv"));

        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));

        // The "bind an existing e-mail account" link belongs to the bind flow only.
        if (MKOverseasSDK.getInstance().getActivityState() == 1) {
            mk_email_bind_tv.setVisibility(View.VISIBLE);
        } else {
            mk_email_bind_tv.setVisibility(View.GONE);
        }

        // The button starts disabled and grey, and turns coloured while the field has text.
        setButtonEnabled(mk_email_btn, false);
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is taken untrimmed, so spaces alone enable the button; the click then
                // trims them, the pattern does not match, and a toast is shown.
                if (s.toString().length() > 0) {
                    setButtonEnabled(mk_email_btn, true);
                } else {
                    setButtonEnabled(mk_email_btn, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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

        // Bind an existing e-mail account instead of registering a new one.
        mk_email_bind_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Opened from the bind screen (it set isEmailAccountBinded): go back to it.
                // Otherwise this screen is replaced by the bind screen.
                finish();
                // finish() has already run, but the bind screen is still opened afterwards when
                // the flag is false; when the flag is true, finishing alone returns to the bind
                // screen.
                if (!MKOverseasSDK.getInstance().getEmailAccountBinded()) {
                    MKOverseasSDK.getInstance().goEmailAccountBindActivity();
                }
            }
        });

        //下一步
        mk_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速点击
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }

                Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
                Matcher matcher = pattern.matcher(et_email.getText().toString().trim());
                if (matcher.matches()) {
                    // The field is read and trimmed again; this is the same value that just
                    // matched.
                    String email = et_email.getText().toString().trim();

                    checkEmailAccount(email);
                } else {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_enter_correct_account_tv"))).show();
                }
            }
        });
    }

    /**
     * Asks whether the address is registered. Status 0 (free) goes on to the code screen, any other
     * status means the address is taken.
     */
    private void checkEmailAccount(final String account) {
        MKEmailAccountCheckMethod method = new MKEmailAccountCheckMethod();
        // The e-mail is sent in the request's device_id field.
        method.device_id = account;
        method.post(new MKLoadingHandler(MKEmailRegisterActivity.this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MKLogger.i(MKBaseActivity.TAG, "checkEmailAccount:" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    // A non-zero error code, a missing data object and unparsable JSON all show
                    // the same network-error toast.
                    if (response.optInt("error") != 0) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                        return;
                    }
                    JSONObject data = response.optJSONObject("data");
                    if (data == null) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                        return;
                    }
                    // getInt throws when status is absent or not numeric; the catch below turns
                    // that into the network-error toast.
                    int status = data.getInt("status");
                    if (status == 0) {
                        // The screen is hidden, not finished, before the code screen opens for
                        // this address.
                        hide();
                        MKOverseasSDK.getInstance().goEmailCodeActivity(account);
                    } else {
                        // Any status other than 0 counts as an address that is already registered.
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_account_used_tv"))).show();
                    }
                } catch (JSONException e) {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // A transport failure shows the network toast; the field keeps its text, so the
                // user can tap next again.
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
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
