/*
 * Shows one of two email notices, chosen by the integer tip_type extra. Value 0 shows a code-error
 * message and hides the tip image. Value 1 shows the account label followed by the saved
 * email_account preference, with the image visible. Tapping that image copies the saved
 * displayName preference to the clipboard and confirms with a toast, and either close control
 * finishes the activity.
 */
package com.mk.overseas.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

public class MKEmailTipActivity extends MKBaseActivity {

    private Context mContext;

    private LinearLayout mk_close_ll;
    private ImageView mk_close_img;

    private TextView mk_email_context_tv;//设置绑定邮箱账号或者获取验证码错误的提示文字
    private ImageView mk_email_account_tip_img;//绑定邮箱账号提示的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_tip_activity"));

        mContext = this;
        Bundle bundle = getIntent().getExtras();

        assert bundle != null;
        // getInt returns 0 when the key is absent, so an intent without tip_type shows the
        // code-error text.
        int tip_type = bundle.getInt("tip_type");
        // The views must be looked up before the branch below sets their text and visibility.
        findViews();
        setListeners();
        if (tip_type == 0) {
            mk_email_account_tip_img.setVisibility(View.GONE);
            mk_email_context_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_get_code_error_tip_tv")));
        } else if (tip_type == 1) {
            mk_email_account_tip_img.setVisibility(View.VISIBLE);
            // Falls back to an empty string, so the label shows with nothing appended when no
            // account was saved.
            String email_account = (String) MKSharedPreferencesUtil.getParam(mContext, "email_account", "");
            mk_email_context_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_account_tv")) + email_account);
        }
    }

    private void findViews() {
        mk_close_ll = findViewById(MKResourceUtil.getId(mContext, "mk_close_ll"));
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));

        mk_email_account_tip_img = findViewById(MKResourceUtil.getId(mContext, "mk_email_account_tip_img"));
        mk_email_context_tv = findViewById(MKResourceUtil.getId(mContext, "mk_email_context_tv"));

    }

    private void setListeners() {
        //关闭事件
        mk_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //关闭事件
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mk_email_account_tip_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager mClipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied value is the displayName preference, which is empty when none was
                // saved; "simple text" is only the clip's label.
                ClipData mClipData = ClipData.newPlainText("simple text", (String) MKSharedPreferencesUtil.getParam(mContext,"displayName",""));
                mClipboard.setPrimaryClip(mClipData);
                MKOverseasSDK.getInstance().mkToast(mContext,getResources().getString(MKResourceUtil.getString(mContext,"mk_user_center_copy_account"))).show();

            }
        });
    }
}
