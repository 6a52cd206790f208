/*
 * Lets a user start email password retrieval. A text watcher enables the send button only while
 * the field holds text. A click is then screened by a fast-click guard and an address regex, and
 * checkEmailAccount posts the trimmed address as an account-check request. The response's error
 * code and data.status decide between a toast and calling hide() before handing the address to
 * MKOverseasSDK.goEmailCodeActivity. findViews must run before setListeners, because the listeners
 * attach to the views it looks up.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKEmailAccountCheckMethod;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MKEmailRetrievePsdActivity extends MKBaseActivity {

    private Context mContext;

    private EditText et_email;
    private Button mk_email_btn;

    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_retrieve_psd_activity"));

        // mContext must be set before findViews, which resolves every view id through it.
        mContext = this;
        findViews();
        setListeners();
    }

    private void findViews() {
        et_email = findViewById(MKResourceUtil.getId(mContext, "et_email"));
        mk_email_btn = findViewById(MKResourceUtil.getId(mContext, "mk_email_btn"));

        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));

        // The button starts disabled with a grey shape because the field is empty on creation. Any
        // company entity other than "3" takes the _neorigin drawable variant, the same split the
        // watcher uses below.
        mk_email_btn.setEnabled(false);
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")){
            mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape_neorigin"));
        }else {
            mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
        }
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the button, even text that is only spaces; the
                // address format is checked on click, after trimming.
                if (s.toString().length() > 0) {
                    mk_email_btn.setEnabled(true);
                    mk_email_btn.setElevation(0);
                    mk_email_btn.setBackgroundColor(Color.TRANSPARENT);
                    if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")){
                        mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
                    }else {
                        mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                    }
                } else {
                    mk_email_btn.setEnabled(false);
                    if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")){
                        mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape_neorigin"));
                    }else {
                        mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                    }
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

        //发送事件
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
                    String email = et_email.getText().toString().trim();

                    checkEmailAccount(email);
                } else {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_enter_correct_account_tv"))).show();
                }
            }
        });
    }

    /**
     * The address travels in the request's device_id field, and the handler is built with this
     * activity. onSuccess calls super first, then interprets the JSON body.
     */
    private void checkEmailAccount(final String account) {
        MKEmailAccountCheckMethod method = new MKEmailAccountCheckMethod();
        method.device_id = account;
        method.post(new MKLoadingHandler(MKEmailRetrievePsdActivity.this){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MKLogger.i(MKBaseActivity.TAG, "checkEmailAccount:" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    // optInt reads a missing error key as 0, so only a present non-zero code stops
                    // here with a toast.
                    int error = response.optInt("error");
                    if (error != 0) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_account_used_tv"))).show();
                        return;
                    }
                    JSONObject data = response.optJSONObject("data");
                    if (data == null) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_account_used_tv"))).show();
                    }else {
                        // getInt throws JSONException when status is absent or not a number, so
                        // that case lands in the catch below and shows the same toast as the other
                        // failure paths.
                        int status = data.getInt("status");
                        // Status 0 shows the invalid-account toast; any other status calls hide()
                        // and opens the code screen with the same address.
                        if (status == 0) {
                            MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_account_invalid_tv"))).show();
                        } else {
                            hide();
                            MKOverseasSDK.getInstance().goEmailCodeActivity(account);
                        }
                    }

                } catch (JSONException e) {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_account_used_tv"))).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request shows the same toast as a non-zero error code or an unreadable
                // body.
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_account_used_tv"))).show();
            }
        });
    }

}
