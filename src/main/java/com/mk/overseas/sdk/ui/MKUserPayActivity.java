/*
 * Lets the user pay for one product either with an in-app virtual coin balance or with real money,
 * then hands the choice to MKOverseasSDK. onCreate reads the product and coin details from the
 * launching intent. findViews fills the labels and looks up the display price, and setListeners
 * wires the controls. The payType field is shared state: the two selection methods set it to 0 or
 * 1 together with which row is enabled and highlighted, and the confirm button reads it to pick
 * the pay call. The screen opens with the virtual-coin option selected.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MKUserPayActivity extends MKBaseActivity {
    private Context mContext;
    private ImageView mk_close_img;
    private Button btn_cancel, btn_confirm;

    /**
     * Filled from intent extras in onCreate before findViews runs. The ints and the price default
     * to 0 when an extra is absent.
     */
    private String virtuaCoinName;
    private String product_id;
    private int virtuaCoinPrice, virtuaCoinNum;
    private double price;

    // 0: pay with virtual coin, 1: pay with real money
    private int payType = 0;
    private TextView mk_user_pay_virtual_coin_tv, mk_user_pay_virtual_coin_num_tv, mk_user_pay_virtual_coin_price_tv,
            mk_user_pay_real_coin_tv, mk_user_pay_real_coin_price_tv;
    private RelativeLayout mk_user_pay_virtual_coin_rl, mk_user_pay_real_coin_rl;


    private void findViews() {
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        btn_cancel = findViewById(MKResourceUtil.getId(mContext, "btn_cancel"));
        btn_confirm = findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
        btn_confirm.setEnabled(false);
        btn_confirm.setEnabled(true);
        btn_confirm.setElevation(0); //仅 LOLLIPOP 以上板本
        btn_confirm.setBackgroundColor(Color.TRANSPARENT);
        // Company entity "3" gets mk_editor_btn_shape and every other value gets the neorigin
        // variant. equals is called on the returned string, so that string must not be null.
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
        } else {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }

        mk_user_pay_virtual_coin_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_pay_virtual_coin_tv"));
        mk_user_pay_virtual_coin_num_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_pay_virtual_coin_num_tv"));
        mk_user_pay_virtual_coin_price_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_pay_virtual_coin_price_tv"));
        mk_user_pay_real_coin_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_pay_real_coin_tv"));
        mk_user_pay_real_coin_price_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_pay_real_coin_price_tv"));
        mk_user_pay_virtual_coin_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_pay_virtual_coin_rl"));
        mk_user_pay_real_coin_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_pay_real_coin_rl"));

        mk_user_pay_virtual_coin_tv.setText(virtuaCoinName);
        // The coin count is wrapped in parentheses, so 120 shows as "(120)". The price is turned
        // into text by concatenating it with an empty string.
        mk_user_pay_virtual_coin_num_tv.setText("(" + virtuaCoinNum + ")");
        mk_user_pay_virtual_coin_price_tv.setText("" + virtuaCoinPrice);

        // The real-money price comes from the SDK's product list when that list exists. Each entry
        // whose product_id matches the intent's id overwrites priceStr, so with duplicate entries
        // the last match wins.
        JSONArray jsonArray = MKOverseasSDK.getInstance().getProductJSONArray();
        // Stays null if the list exists but no entry matches. Only a missing list or a
        // JSONException falls back to the intent price.
        String priceStr = null;
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (product_id.equals(((JSONObject) jsonArray.get(i)).optString("product_id"))) {
                        priceStr = ((JSONObject) jsonArray.get(i)).optString("price");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The fallback formats the double directly, so a price of 4.99 shows "$4.99" and a
                // price of 5 shows "$5.0".
                priceStr = "$" + price;
            }
        } else {
            priceStr = "$" + price;
        }
        mk_user_pay_real_coin_price_tv.setText(priceStr);

        // Makes the virtual-coin option the initial selection, which matches payType's default of
        // 0.
        setVirtualCoinNoClick();
    }

    private void setListeners() {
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
                // finish only schedules the close, so the pay call below still runs within this
                // click. payType 0 routes to payVirtualCoinExchane and any other value routes to
                // payGoogleReal.
                finish();
                if (payType == 0) {
                    MKOverseasSDK.getInstance().payVirtualCoinExchane();
                } else {
                    MKOverseasSDK.getInstance().payGoogleReal();
                }
            }
        });
        // The virtual-coin row and both of its labels select the virtual-coin option. The three
        // real-money views below do the same for real money.
        mk_user_pay_virtual_coin_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVirtualCoinNoClick();
            }
        });
        mk_user_pay_virtual_coin_price_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVirtualCoinNoClick();
            }
        });
        mk_user_pay_virtual_coin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVirtualCoinNoClick();
            }
        });
        mk_user_pay_real_coin_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVirtualCoinClick();
            }
        });
        mk_user_pay_real_coin_price_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVirtualCoinClick();
            }
        });
        mk_user_pay_real_coin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVirtualCoinClick();
            }
        });
    }

    /**
     * Selects real money by setting payType to 1. The real-money views are disabled so a repeat
     * tap does nothing, and the virtual-coin views are re-enabled so the user can switch back. The
     * two rows swap background shapes to mark the choice.
     */
    private void setVirtualCoinClick() {
        payType = 1;
        mk_user_pay_virtual_coin_rl.setClickable(true);
        mk_user_pay_virtual_coin_rl.setEnabled(true);
        mk_user_pay_virtual_coin_price_tv.setClickable(true);
        mk_user_pay_virtual_coin_price_tv.setEnabled(true);
        mk_user_pay_virtual_coin_tv.setClickable(true);
        mk_user_pay_virtual_coin_tv.setEnabled(true);

        mk_user_pay_real_coin_rl.setClickable(false);
        mk_user_pay_real_coin_rl.setEnabled(false);
        mk_user_pay_real_coin_price_tv.setClickable(false);
        mk_user_pay_real_coin_price_tv.setEnabled(false);
        mk_user_pay_real_coin_tv.setClickable(false);
        mk_user_pay_real_coin_tv.setEnabled(false);
        mk_user_pay_virtual_coin_rl.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_background_shape"));
        mk_user_pay_real_coin_rl.setBackgroundResource(MKResourceUtil.getDrawable("mk_virtual_coin_light_shape"));
    }

    /**
     * Mirror of setVirtualCoinClick. It selects the virtual coin with payType 0, disables the
     * virtual-coin views, re-enables the real-money ones, and gives the virtual-coin row the light
     * shape.
     */
    private void setVirtualCoinNoClick() {
        payType = 0;
        mk_user_pay_virtual_coin_rl.setClickable(false);
        mk_user_pay_virtual_coin_rl.setEnabled(false);
        mk_user_pay_virtual_coin_price_tv.setClickable(false);
        mk_user_pay_virtual_coin_price_tv.setEnabled(false);
        mk_user_pay_virtual_coin_tv.setClickable(false);
        mk_user_pay_virtual_coin_tv.setEnabled(false);

        mk_user_pay_real_coin_rl.setClickable(true);
        mk_user_pay_real_coin_rl.setEnabled(true);
        mk_user_pay_real_coin_price_tv.setClickable(true);
        mk_user_pay_real_coin_price_tv.setEnabled(true);
        mk_user_pay_real_coin_tv.setClickable(true);
        mk_user_pay_real_coin_tv.setEnabled(true);

        mk_user_pay_virtual_coin_rl.setBackgroundResource(MKResourceUtil.getDrawable("mk_virtual_coin_light_shape"));
        mk_user_pay_real_coin_rl.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_background_shape"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MKResourceUtil.getLayout(this, "mk_user_pay_activity"));
        mContext = this;
        // The extras are read before findViews because it writes them into the labels and uses
        // product_id for the price lookup.
        virtuaCoinName = getIntent().getStringExtra("virtuaCoinName");
        product_id = getIntent().getStringExtra("product_id");
        virtuaCoinPrice = getIntent().getIntExtra("virtuaCoinPrice", 0);
        virtuaCoinNum = getIntent().getIntExtra("virtuaCoinNum", 0);
        price = getIntent().getDoubleExtra("price", 0);

        findViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // On every resume the requested orientation follows the SDK's stored setting, portrait or
        // landscape with sensor rotation. On API level 26 (Android O) no orientation is requested.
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
