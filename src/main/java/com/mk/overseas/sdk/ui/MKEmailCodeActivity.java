/*
 * Drives the code screen from opening to the hand-off. onCreate registers a listener in the SDK's
 * single refresh slot and calls sendCode at once, so a code is requested as soon as the screen
 * shows. When the SDK reports the code as sent, it calls that listener's refreshUI, which starts
 * the countdown that keeps the resend button disabled until onFinish enables it again. The next
 * button posts the trimmed code through checkCode and, on success, passes the address and code to
 * the password step. The timer and the registered listener are the only state that outlives a
 * call, and onDestroy releases both.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnRefreshPhoneCodeUIListener;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKEmailCheckCodeMethod;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * E-mail code step, shared by registration and password retrieval: sends a code to the address of
 * the "email_account" extra (through the picture check first when the server asks for it), counts
 * down before a resend, checks the entered code with the server and then opens the password
 * screen.
 */
public class MKEmailCodeActivity extends MKBaseActivity {

    /**
     * Seconds before another code may be requested.
     */
    private static final int RESEND_SECONDS = 60;

    /**
     * The activity itself, kept so the anonymous callbacks can look up resources and show toasts.
     */
    private Context mContext;
    /**
     * Never null after onCreate: a missing extra becomes an empty string, which is passed
     * unchanged to the send and check requests.
     */
    private String email;

    private TextView mk_email_code_account_tv;
    private EditText et_email_code;
    private Button mk_email_code_send_btn;
    private Button mk_email_btn;
    private TextView mk_email_code_help_tv;

    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;

    /**
     * At most one timer runs at a time, because startCountDown cancels the previous one before it
     * creates a new one, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Kept in a field so onDestroy can compare it by identity with the listener the SDK currently
     * holds.
     */
    private OnRefreshPhoneCodeUIListener codeSentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_code_activity"));

        mContext = this;
        email = getIntent().getStringExtra("email_account");
        if (email == null) {
            email = "";
        }
        findViews();
        setListeners();

        // codeSend (directly or from the picture check page) calls refreshUI once the server has
        // sent the code; only then does the resend countdown start.
        codeSentListener = new OnRefreshPhoneCodeUIListener() {
            @Override
            public void refreshUI() {
                startCountDown();
            }
        };
        // The SDK keeps one listener, so this replaces whatever an earlier code screen registered;
        // from now on its refreshUI restarts this screen's countdown.
        MKOverseasSDK.getInstance().setOnRefreshPhoneCodeUIListener(codeSentListener);

        // The first request goes out before any countdown, so the resend button stays enabled, as
        // set in findViews, until the SDK reports the code as sent.
        sendCode();
    }

    private void findViews() {
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));

        mk_email_code_account_tv = findViewById(MKResourceUtil.getId(mContext, "mk_email_code_account_tv"));
        et_email_code = findViewById(MKResourceUtil.getId(mContext, "et_email_code"));
        mk_email_code_send_btn = findViewById(MKResourceUtil.getId(mContext, "mk_email_code_send_btn"));
        mk_email_btn = findViewById(MKResourceUtil.getId(mContext, "mk_email_btn"));
        mk_email_code_help_tv = findViewById(MKResourceUtil.getId(mContext, "mk_email_code_help_tv"));

        // The label is the resource text followed directly by the address, with no separator added
        // here; with an empty extra only the label shows.
        mk_email_code_account_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_sent_to_tv")) + email);
        // Enabling also writes the "send" text, so the button has its label before the first
        // countdown replaces it.
        setSendButtonEnabled(true);

        // The next button starts disabled and grey, and turns coloured while a code is entered.
        setButtonEnabled(mk_email_btn, false);
        et_email_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a field holding only spaces leaves the button disabled; the click
                // handler trims the same way before it calls checkCode.
                if (s.toString().trim().length() > 0) {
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

        //重新发送验证码
        mk_email_code_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps inside the SDK's fast-click window are dropped, so one quick double tap
                // cannot request two codes.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                sendCode();
            }
        });

        //收不到验证码
        mk_email_code_help_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKOverseasSDK.getInstance().goEmailTipActivity(0);
            }
        });

        //下一步
        mk_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                checkCode(et_email_code.getText().toString().trim());
            }
        });
    }

    /**
     * With the picture check switched on, the check page sends the code itself after it is
     * solved; otherwise the code is requested directly.
     */
    private void sendCode() {
        // Only the value 1 routes through the picture check page; any other value requests the
        // code directly. Either way, refreshUI on the registered listener is what later starts the
        // countdown.
        if (MKOverseasSDK.getInstance().getPic_code_open() == 1) {
            MKOverseasSDK.getInstance().goCodeVerifyActivity(email);
        } else {
            MKOverseasSDK.getInstance().codeSend(email, "", "");
        }
    }

    private void startCountDown() {
        // A refreshUI that arrives while the screen is finishing returns here, so no timer starts
        // writing to a closing activity's button.
        if (isFinishing()) {
            return;
        }
        // Cancelling first means a second refreshUI, for example after a resend, restarts the
        // count from the full time instead of leaving two timers writing to the same button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Disabling leaves the old text in place; the first onTick replaces it with the count.
        setSendButtonEnabled(false);
        // 60 * 1000L gives 60000 ms in all, ticking every 1000 ms; the long literal keeps the
        // product a long.
        countDownTimer = new CountDownTimer(RESEND_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so the first tick shows the full 60.
                long seconds = (millisUntilFinished + 999) / 1000;
                // For example, 59980 ms left gives (59980 + 999) / 1000 = 60, and 400 ms gives 1,
                // so a tick never shows 0. The count is passed to the format resource as a string.
                mk_email_code_send_btn.setText(String.format(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_resend_count_tv")), seconds + ""));
            }

            @Override
            public void onFinish() {
                // The timer ends by restoring both the enabled state and the "send" text through
                // setSendButtonEnabled.
                setSendButtonEnabled(true);
            }
        }.start();
    }

    /**
     * Only the enabled branch writes text; while disabled, the label comes from the countdown
     * ticks.
     */
    private void setSendButtonEnabled(boolean enabled) {
        setButtonEnabled(mk_email_code_send_btn, enabled);
        if (enabled) {
            mk_email_code_send_btn.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_send_tv")));
        }
    }

    /**
     * Error 0 opens the password screen with the address and the code; error 12 is a wrong or
     * expired code.
     */
    private void checkCode(final String code) {
        // The address goes in open_id and the trimmed code in code; an empty address from a
        // missing extra is posted as is.
        MKEmailCheckCodeMethod method = new MKEmailCheckCodeMethod();
        method.open_id = email;
        method.code = code;
        method.post(new MKLoadingHandler(MKEmailCodeActivity.this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MKLogger.i(MKBaseActivity.TAG, "checkEmailCode:" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    // optInt yields 0 when "error" is missing, so a JSON body without that key
                    // takes the success branch.
                    int error = response.optInt("error");
                    if (error == 0) {
                        // The screen is not finished here: hide() from the base class runs, and
                        // then goEmailPsdActivity receives the address together with the code that
                        // has just been accepted.
                        hide();
                        MKOverseasSDK.getInstance().goEmailPsdActivity(email, code);
                    } else if (error == 12) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_invalid_tv"))).show();
                    } else if (error == 4) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_account_invalid_tv"))).show();
                    } else {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_check_fail_tv"))).show();
                    }
                } catch (JSONException e) {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_check_fail_tv"))).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // A transport failure shows the network toast and keeps the entered code, so the
                // user can tap next again.
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
    }

    @Override
    protected void onResume() {
        // The orientation request is skipped on API level 26 (O). On other levels, SCREEN_PORTRAIT
        // selects sensor portrait and any other setting selects sensor landscape, before
        // super.onResume runs.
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and onFinish from writing to the views of a destroyed
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Only the listener set here is cleared, not one a newer code screen registered.
        if (MKOverseasSDK.getInstance().getOnRefreshPhoneCodeUIListener() == codeSentListener) {
            MKOverseasSDK.getInstance().setOnRefreshPhoneCodeUIListener(null);
        }
    }
}
