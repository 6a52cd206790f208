/*
 * Builds the user centre in onCreate. It picks a layout through isPortrait(), binds the views,
 * fills the grid from the SDK's feature switches, registers a refresh listener with the SDK, and
 * then starts two asynchronous requests: one for the coin header and one for a pending deletion.
 * Later changes arrive through refreshUserCenter, which writes the adapter's deletion fields and
 * asks the adapter to redraw. Both request callbacks stop once the activity is finishing or
 * destroyed. onDestroy stops the adapter's timer and unregisters the listener only if it is still
 * this instance's.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKUserCenterLandscapeAdapter;
import com.mk.overseas.sdk.api.OnAccountVirtualCoinNumListener;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKAccountCancelTimeMethod;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User centre (landscape; MKUserCenterActivity is the portrait form). Shows the account's display
 * name, the virtual-coin header when the account has coins switched on, and a grid of the entries
 * the configuration enables. Other screens refresh it through OnRefreshUserCenterUIListener: 0
 * after a bind or account switch, 1 after a deletion request, 2 after the request was withdrawn.
 */
public class MKUserCenterLandscapeActivity extends MKBaseActivity {

    private Context mContext;

    private LinearLayout mk_close_ll;
    private ImageView mk_close_img;
    private TextView mk_user_center_account_tv;
    private RelativeLayout mk_user_center_coin_rl;
    private ImageView mk_user_center_coin_img;
    private TextView mk_user_center_coin_name_tv;
    private TextView mk_user_center_coin_num_tv;
    private GridView mk_gridview;

    /**
     * Created in initGrid. It carries the deletion state (isAccountCancel, cancelTime) that this
     * activity writes, plus a timer that onDestroy must cancel.
     */
    private MKUserCenterLandscapeAdapter adapter;
    /**
     * Kept as a field so onDestroy can compare it with the listener the SDK currently holds.
     */
    private OnRefreshUserCenterUIListener refreshListener;

    /**
     * The portrait subclass answers true; it changes only the layout and the requested
     * orientation.
     */
    protected boolean isPortrait() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPortrait()) {
            setContentView(MKResourceUtil.getLayout(this, "mk_user_center_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_user_center_activity_landscape"));
        }
        mContext = this;
        findViews();
        setListeners();
        // initGrid comes after findViews because it attaches the adapter to mk_gridview.
        initGrid();

        refreshListener = new OnRefreshUserCenterUIListener() {
            @Override
            public void refreshUI(int type) {
                refreshUserCenter(type);
            }
        };
        // The SDK has a single listener slot, so registering here replaces whatever an earlier
        // user centre set.
        MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(refreshListener);

        // The coin request and the deletion check are independent, and either reply may arrive
        // first.
        getVirtualCoin();
        // The SDK's status serves one opening of the deletion tip, which resets it: otherwise the
        // server is asked whether a deletion is pending.
        if (MKOverseasSDK.getInstance().getDelete_status() != 1) {
            getAccountCancelTime();
        }
    }

    private void findViews() {
        mk_close_ll = findViewById(MKResourceUtil.getId(mContext, "mk_close_ll"));
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        mk_user_center_account_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_account_tv"));
        mk_user_center_coin_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_coin_rl"));
        mk_user_center_coin_img = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_coin_img"));
        mk_user_center_coin_name_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_coin_name_tv"));
        mk_user_center_coin_num_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_coin_num_tv"));
        // Every id is resolved by name, so both the portrait and landscape layouts must define all
        // eight views.
        mk_gridview = findViewById(MKResourceUtil.getId(mContext, "mk_gridview"));

        // The coin header stays hidden unless the account info request succeeds.
        mk_user_center_coin_rl.setVisibility(View.GONE);
        // Runs last because it writes into mk_user_center_account_tv, which must already be bound.
        showAccountName();
    }

    private void setListeners() {
        mk_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showAccountName() {
        // An absent displayName reads as "", so the label is shown with nothing after it.
        String displayName = (String) MKSharedPreferencesUtil.getParam(mContext, "displayName", "");
        // The localised label and the name are joined with no separator added here.
        mk_user_center_account_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_user_center_account_tv")) + displayName);
    }

    /**
     * One cell per enabled entry; the three lists stay parallel. The bind cell comes first because
     * the adapter marks cell 0 with a dot for guests.
     */
    private void initGrid() {
        MKOverseasSDK sdk = MKOverseasSDK.getInstance();
        ArrayList<String> keys = new ArrayList<>();
        // Bind and switch are added or left out together, and only when the flag is exactly 1.
        if (sdk.getSwitchUIOpen() == 1) {
            keys.add("bind");
            keys.add("switch");
        }
        // A null list and an empty list both leave out the community cell.
        if (sdk.getGameCommList() != null && !sdk.getGameCommList().isEmpty()) {
            keys.add("community");
        }
        if (sdk.getUserSurveyOpen() == 1) {
            keys.add("survey");
        }
        // Boolean.TRUE.equals treats a null flag as off without unboxing it.
        if (Boolean.TRUE.equals(sdk.getFAQOpen())) {
            keys.add("faq");
        }
        if (Boolean.TRUE.equals(sdk.getKFOpen())) {
            keys.add("kefu");
        }
        // The cancel cell is always added, so the grid never has zero cells, and privacy can only
        // follow it.
        keys.add("cancel");
        if (Boolean.TRUE.equals(sdk.getUserCenterPrivacyOpen())) {
            keys.add("privacy");
        }

        // Both arrays are sized from keys, so index i of keys, icons and labels describes the same
        // cell. For example, with the switch UI on and only FAQ enabled, keys is bind, switch,
        // faq, cancel, and the labels come from mk_user_center_bind_tv through
        // mk_user_center_cancel_tv.
        int[] icons = new int[keys.size()];
        String[] labels = new String[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            // Names are built from the key, so a new key needs both a mk_user_center_<key>
            // drawable and a mk_user_center_<key>_tv string.
            icons[i] = MKResourceUtil.getDrawable(mContext, "mk_user_center_" + keys.get(i));
            labels[i] = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_user_center_" + keys.get(i) + "_tv"));
        }
        // The survey cell casts the adapter's context to Activity, so it gets this activity.
        adapter = new MKUserCenterLandscapeAdapter(this, icons, labels, keys);
        // A deletion pending at login shows its countdown from the start.
        if (sdk.getDelete_status() == 1) {
            adapter.isAccountCancel = true;
            adapter.cancelTime = sdk.getDelete_time();
        }
        // The adapter is attached after the deletion fields are set, so the first layout already
        // uses them.
        mk_gridview.setAdapter(adapter);
    }

    private void refreshUserCenter(int type) {
        MKLogger.i(TAG, "refreshUserCenter:" + type);
        // Guards a refresh that arrives after finish() but before onDestroy has unregistered the
        // listener.
        if (adapter == null || isFinishing()) {
            return;
        }
        if (type == 0) {
            // Bind or switch: the login type (guest dot, switch target) and the name may differ.
            showAccountName();
        } else if (type == 1) {
            // The seconds left are read from preferences, with no new server request.
            adapter.cancelTime = readAccountCancelTime();
            adapter.isAccountCancel = true;
        } else if (type == 2) {
            // Withdrawal only clears the flag and leaves cancelTime with its previous value.
            adapter.isAccountCancel = false;
        }
        // Every type ends in a redraw, including a value other than 0, 1 or 2, which changes
        // nothing first.
        adapter.refreshUI();
    }

    /**
     * Seconds left until deletion. MKAccountCancelCompleteActivity stores a Long fallback or the
     * server's Integer, and reading with the wrong type throws ClassCastException.
     */
    private Long readAccountCancelTime() {
        try {
            // An absent key gives the default 0L.
            return (Long) MKSharedPreferencesUtil.getParam(mContext, "account_cancel_time", 0L);
        } catch (ClassCastException e) {
            // This second read uses an Integer default. A stored Integer 86400, for example, comes
            // back as 86400L.
            return ((Integer) MKSharedPreferencesUtil.getParam(mContext, "account_cancel_time", 0)).longValue();
        }
    }

    /**
     * When the server has a deletion pending, the cancel cell shows its countdown and opens the
     * deletion tip. The reply is read as MKAccountCancelTipActivity reads it.
     */
    private void getAccountCancelTime() {
        MKAccountCancelTimeMethod method = new MKAccountCancelTimeMethod();
        // Missing credentials read as "" and are sent unchanged.
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        method.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The reply can arrive after the screen has closed. In that case the views and the
                // adapter are left alone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject dataobj = jsonObject.optJSONObject("data");
                    // Continues only when error is 0 (optInt also gives 0 when the key is
                    // missing), data is an object, and status is exactly 1. A missing status
                    // throws JSONException, which is logged below.
                    if (jsonObject.optInt("error") != 0 || dataobj == null || dataobj.getInt("status") != 1) {
                        return;
                    }
                    // getLong throws before anything is assigned if time is missing, so the
                    // adapter keeps its previous state in that case.
                    adapter.cancelTime = dataobj.getLong("time");
                    adapter.isAccountCancel = true;
                    adapter.refreshUI();
                } catch (JSONException e) {
                    MKLogger.i(TAG, "getAccountCancelTime:" + e);
                }
            }
        });
    }

    /**
     * Shows the coin header when the account has coins switched on; a tap opens the coin history.
     */
    private void getVirtualCoin() {
        MKOverseasSDK.getInstance().getAccountVirtualCoinNum(new OnAccountVirtualCoinNumListener() {
            @Override
            public void getAccountVirtualCoinNumSuccess(String json) {
                // Same lifecycle guard as the deletion request, because this callback also touches
                // views.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(json);
                    // All four fields are read before any view changes. A missing one throws, so
                    // the header stays GONE rather than half-filled.
                    final int num = object.getInt("virtual_coin_num");
                    final String name = object.getString("virtual_coin_name");
                    final String icon = object.getString("virtual_coin_icon");
                    final String desc = object.getString("virtual_coin_desc");
                    mk_user_center_coin_name_tv.setText(name + ":");
                    mk_user_center_coin_num_tv.setText(num + "");
                    // Glide loads the icon URL asynchronously into the image view, tied to this
                    // activity's context.
                    Glide.with(mContext).load(icon).into(mk_user_center_coin_img);
                    mk_user_center_coin_rl.setVisibility(View.VISIBLE);
                    // The tap listener is attached only after a successful reply, and it captures
                    // the four values for the history screen.
                    mk_user_center_coin_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the debounce timer shared across the SDK, so a second tap
                            // within 500 ms opens nothing.
                            if (MKCommonUtil.isFastDoubleClick()) {
                                return;
                            }
                            MKOverseasSDK.getInstance().goUserVirtualCoinListActivity(num, name, icon, desc);
                        }
                    });
                } catch (JSONException e) {
                    MKLogger.i(TAG, "getAccountVirtualCoinNum:" + e);
                }
            }

            @Override
            public void getAccountVirtualCoinNumFail() {
                // On failure the header keeps the GONE state set in findViews.
                MKLogger.i(TAG, "getAccountVirtualCoinNumFail");
            }
        });
    }

    @Override
    protected void onResume() {
        // Same rule as the other screens: API 26 gets no requested orientation. Here the choice
        // comes from isPortrait() instead of the SDK setting, so the subclass locks to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (isPortrait()) {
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
        // Stops the adapter's countdown so its timer does not keep running for a destroyed screen.
        if (adapter != null) {
            adapter.cancelTimer();
        }
        // Only the listener set here is cleared, not one a newer user centre registered.
        if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() == refreshListener) {
            MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(null);
        }
    }
}
