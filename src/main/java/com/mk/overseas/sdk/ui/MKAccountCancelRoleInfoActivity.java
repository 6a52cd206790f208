/*
 * Second step of account deletion: fetches the user's roles from the server, lists each role name
 * with its creation time, and again requires a ticked checkbox before confirming. onCreate resets
 * the SDK-wide no-data flag, finds views, wires listeners and then starts the request. The
 * response handler fills roleInfoList and timeList in parallel, one entry per role.
 * setRoleInfoListAdapter then shows either that list or the empty-state text, depending on the
 * flag. A request failure, non-zero error code, missing data or malformed JSON shows a
 * network-error toast and closes the screen, while confirming closes it and opens the next screen
 * through goAccountCancelAgainTipActivity.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKRoleInfoListAdapter;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKGetRoleInfoMethod;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MKAccountCancelRoleInfoActivity extends MKBaseActivity {

    private Button btn_cancel, btn_confirm;

    private ListView listView;


    private Context mContext;

    private ImageView mk_cancel_checkbox_img, mk_close_img;

    /**
     * Checkbox state. It starts unchecked and only the checkbox click handler toggles it.
     */
    private Boolean isAgree = false;

    /**
     * Display strings, one per role in server order, each wrapped in 【】 and possibly shortened.
     * Index i lines up with timeList[i].
     */
    private String[] roleInfoList;

    private TextView mk_cancel_account_no_data_tv;

    /**
     * Formatted creation times, parallel to roleInfoList and filled in the same loop.
     */
    private String[] timeList;


    /**
     * Uses mContext for the resource-name lookups, so it must be set first. The confirm button
     * starts with the grey drawable for the unchecked state, chosen by whether the company entity
     * value equals "3".
     */
    private void findViews() {
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        mk_cancel_checkbox_img = findViewById(MKResourceUtil.getId(mContext, "mk_cancel_checkbox_img"));
        btn_cancel = findViewById(MKResourceUtil.getId(mContext, "btn_cancel"));
        btn_confirm = findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
        mk_cancel_account_no_data_tv = findViewById(MKResourceUtil.getId(mContext, "mk_cancel_account_no_data_tv"));
        listView = findViewById(MKResourceUtil.getId(mContext, "mk_cancel_account_list"));
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape_neorigin"));
        } else {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
        }

    }

    /**
     * Sends the uuid and token stored in shared preferences, which are empty strings if absent,
     * and handles the reply in the MKLoadingHandler callbacks below.
     */
    private void getRoleInfo() {
        MKGetRoleInfoMethod method = new MKGetRoleInfoMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        method.post(new MKLoadingHandler(MKAccountCancelRoleInfoActivity.this) {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                finish();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MKLogger.i(TAG, "getRoleInfo:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int error = jsonObject.optInt("error");
                    // A non-zero error code ends the screen with the network-error toast. Only
                    // error 0 goes on to parse data, and optInt also returns 0 when the key is
                    // absent.
                    if (error != 0) {
                        finish();
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                    } else {
                        JSONObject objData = jsonObject.optJSONObject("data");
                        if (objData == null) {
                            MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                            finish();
                            return;
                        }
                        // getJSONArray throws JSONException when role_info is missing or not an
                        // array, which lands in the catch below. An empty array sets the SDK
                        // no-data flag, so the adapter step shows the empty-state text instead of
                        // the list.
                        JSONArray roleInfo = objData.getJSONArray("role_info");
                        if (roleInfo == null || roleInfo.length() == 0) {
                            MKLogger.i(TAG, "getRoleInfo:" + response);
                            MKOverseasSDK.getInstance().setRoleNodata(true);
                            setRoleInfoListAdapter();
                        } else {
                            roleInfoList = new String[roleInfo.length()];
                            timeList = new String[roleInfo.length()];
                            for (int i = 0; i < roleInfo.length(); i++) {
                                JSONObject obj_role_info = roleInfo.getJSONObject(i);
                                // Shortens long names by display width, counting ASCII characters
                                // as 1 and others as 2, and stops once the width passes 16. The
                                // loop only runs while len is at most 16, so the inner checks
                                // always pass and hanzi_len + number_len equals the number of
                                // characters visited. Example: a 20-letter ASCII name stops after
                                // 17 characters with len 17, so it is shown as the first 17
                                // letters plus "...". A 16-letter name gives len 16 and is shown
                                // whole.
                                int len = 0;
                                // 汉字 2 数字1
                                int hanzi_len = 0, number_len = 0;
                                String roleName = obj_role_info.getString("role_name");
                                for (int j = 0; len <= 16 && roleName.length() > j; j++) {
                                    // ASCII 字符计 1，其他字符计 2
                                    if (roleName.charAt(j) <= 127) {
                                        len++;
                                        if (hanzi_len * 2 + number_len <= 16) {
                                            number_len++;
                                        }
                                    } else {
                                        len = len + 2;
                                        if (hanzi_len * 2 + number_len <= 16) {
                                            hanzi_len++;
                                        }

                                    }
                                }
                                if (len > 16) {
                                    roleInfoList[i] = "【" + obj_role_info.getString("role_name").substring(0, hanzi_len + number_len) + "..." + "】";
                                } else {
                                    roleInfoList[i] = "【" + obj_role_info.getString("role_name") + "】";
                                }
                                // create_timestamp is read as seconds. getLong throws if it is
                                // missing, which also ends the screen through the catch.
                                timeList[i] = getTime(obj_role_info.getLong("create_timestamp"));
                            }
                            setRoleInfoListAdapter();
                        }

                    }
                } catch (JSONException e) {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                    finish();
                }
            }
        });
    }

    private void setListeners() {
        mk_cancel_checkbox_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isAgree. Checking enables confirm with the active drawables;
                // unchecking disables it and restores the grey button and the unticked checkbox
                // image.
                if (isAgree == false) {
                    isAgree = true;
                    btn_confirm.setEnabled(true);
                    btn_confirm.setElevation(0);
                    btn_confirm.setBackgroundColor(Color.TRANSPARENT);
                    if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                        btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
                        mk_cancel_checkbox_img.setImageResource(MKResourceUtil.getDrawable("mk_cancel_checkbox_click_neorigin"));
                    } else {
                        btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                        mk_cancel_checkbox_img.setImageResource(MKResourceUtil.getDrawable("mk_cancel_checkbox_click"));
                    }

                } else if (isAgree == true) {
                    isAgree = false;
                    btn_confirm.setEnabled(false);
                    if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                        btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape_neorigin"));
                    } else {
                        btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                    }
                    mk_cancel_checkbox_img.setImageResource(MKResourceUtil.getDrawable("mk_cancel_checkbox_unclick"));
                }

            }
        });
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish() only schedules closing, so the mj_roleitem_confirm event is still sent
                // with the SDK id when a listener is set. Navigation to the next screen follows
                // whether or not a listener exists.
                finish();
                if(MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sdkid", MKOverseasSDK.getInstance().getSdkID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0,"mj_roleitem_confirm",jsonObject);
                }

                MKOverseasSDK.getInstance().goAccountCancelAgainTipActivity();
            }
        });
    }

    /**
     * Reads the SDK-wide no-data flag rather than local state. When the flag is set, the
     * empty-state text is shown and the list hidden. Otherwise a fresh MKRoleInfoListAdapter is
     * built over the two parallel arrays, so they must be filled before this branch runs.
     */
    private void setRoleInfoListAdapter() {
        if (MKOverseasSDK.getInstance().getRoleNodata()) {
            mk_cancel_account_no_data_tv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            mk_cancel_account_no_data_tv.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            MKRoleInfoListAdapter cancelAccountRoleInfoAdapter = new MKRoleInfoListAdapter(MKAccountCancelRoleInfoActivity.this, roleInfoList, timeList);
            listView.setAdapter(cancelAccountRoleInfoAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(MKOverseasSDK.getInstance().getScreenOrientation()==MKConstants.SCREEN_PORTRAIT){
            setContentView(MKResourceUtil.getLayout(this,"mk_account_cancel_role_activity"));
        }else{
            setContentView(MKResourceUtil.getLayout(this,"mk_account_cancel_role_activity_landscape"));
        }
        // mContext must be set before findViews and getRoleInfo, which use it for resource lookups
        // and toasts. The no-data flag lives on the SDK singleton, so it is cleared here so that a
        // value left from an earlier visit does not hide the list. The request starts last, once
        // the views and listeners its callbacks use exist.
        mContext = this;
        MKOverseasSDK.getInstance().setRoleNodata(false);
        findViews();
        setListeners();
        getRoleInfo();
    }

    @Override
    protected void onResume() {
        // On API level 26 the requested orientation is left unchanged. Elsewhere it is set to
        // sensor portrait or sensor landscape from the SDK setting before super.onResume.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if(MKOverseasSDK.getInstance().getScreenOrientation()==MKConstants.SCREEN_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    // 秒级时间戳转换为日期字符串
    public String getTime(Long time) {
        // Multiplies the value by 1000 because Date takes milliseconds, then formats it in the
        // device's default time zone. Example: 1 becomes 1970-01-01 00:00:01 when that zone is
        // UTC.
        Log.e(TAG, "getTime: "+time );
        String formats = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formats, Locale.CHINA);
        return simpleDateFormat.format(new Date(time * 1000L));
    }

}
