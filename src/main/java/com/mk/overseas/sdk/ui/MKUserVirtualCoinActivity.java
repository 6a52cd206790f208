/*
 * Shows the current user's virtual-coin balance and a paged list of coin transactions, with the
 * coin name, icon, balance and explanation text taken from the launching intent. onCreate picks a
 * layout, reads the extras, wires the views and listeners, then requests page 1. Five parallel
 * lists (itemType, typeList, otherTypeList, timeList, numList) hold the rows and are handed to the
 * adapter. Reaching the bottom of the list appends the next page until a short page adds a footer
 * row and sets isBottom. Swipe-to-refresh restarts from page 1, and a failed first load swaps the
 * list for an error panel with a retry link.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKUserVirtualCoinRCVAdapter;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKVirtualCoinListMethod;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MKUserVirtualCoinActivity extends MKBaseActivity {

    private Context mContext;
    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    private TextView mk_user_center_virtual_coin_tv;
    private TextView mk_user_center_virtual_coin_num_tv;
    private ImageView mk_user_center_virtual_coin_explain_img;
    private ImageView mk_user_center_virtual_coin_img;
    private SwipeRefreshLayout mk_swipeRefreshLayout;
    private RecyclerView mk_recyclerView;
    private String desc;
    private String virtual_coin_name;
    private String virtual_coin_icon;
    private int virtual_coin_num;
    private TextView mk_user_virtual_coin_network_error_tv;
    private RelativeLayout mk_user_virtual_coin_network_error_rl;
    private RelativeLayout mk_user_virtual_coin_cover_rl;
    /**
     * Parallel row lists: each record appends one entry to all five, while a footer row appends 1
     * only to itemType, typeList and otherTypeList, so those three end up one longer than timeList
     * and numList.
     */
    private List<Integer> typeList;
    private List<Integer> otherTypeList;
    private List<String> timeList;//设置请求时间
    private List<String> numList;//设置请求的金额
    /**
     * Row kind per position: 0 for a transaction record, 1 for the footer row.
     */
    private List<Integer> itemType;
    /**
     * Next page to request; it is raised only after a response that carries records, so an empty
     * page is asked for again on the next bottom hit.
     */
    private int page = 1;
    private MKUserVirtualCoinRCVAdapter mkUserVirtualCoinRCVAdapter;
    /**
     * Set once a footer row has been appended; while true, the scroll listener requests no more
     * pages.
     */
    private Boolean isBottom = false;
    /**
     * While true, the first bottom-of-list scroll event only clears this flag and loads nothing; a
     * successful first load also clears it.
     */
    private Boolean isFirstRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses one of four layouts: portrait or landscape, and whether the company entity is
        // "3".
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            if ("3".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
                setContentView(MKResourceUtil.getLayout(this, "mk_user_center_virtual_coin_activity"));
            } else {
                setContentView(MKResourceUtil.getLayout(this, "mk_user_center_virtual_coin_neorigin_activity"));
            }
        } else {
            if ("3".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
                setContentView(MKResourceUtil.getLayout(this, "mk_user_center_virtual_coin_activity_landscape"));
            } else {
                setContentView(MKResourceUtil.getLayout(this, "mk_user_center_virtual_coin_neorigin_activity_landscape"));
            }
        }
        mContext = this;
        desc = getIntent().getStringExtra("desc");
        virtual_coin_name = getIntent().getStringExtra("virtual_coin_name");
        virtual_coin_icon = getIntent().getStringExtra("virtual_coin_icon");
        // The balance shows 0 when the extra is missing.
        virtual_coin_num = getIntent().getIntExtra("virtual_coin_num", 0);
        findViews();
        setListeners();

        // requestDataType 0 means that on failure the error panel replaces the list instead of the
        // current rows being kept.
        getVirtualCoinList(0);//首次获取数据
    }

    @Override
    protected void onResume() {
        // The orientation request is re-applied on every resume, but skipped on API level O;
        // super.onResume runs only after it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);// 竖屏
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 横屏
            }
        }
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Immersive flags are re-applied each time the window regains focus, so the navigation
            // bar is hidden again after focus returns.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查找页面组件
     */
    private void findViews() {
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        mk_user_center_virtual_coin_explain_img = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_virtual_coin_explain_img"));
        mk_user_center_virtual_coin_img = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_virtual_coin_img"));
        mk_user_center_virtual_coin_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_virtual_coin_tv"));
        mk_user_center_virtual_coin_num_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_center_virtual_coin_num_tv"));
        mk_user_virtual_coin_network_error_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_virtual_coin_network_error_tv"));
        mk_user_virtual_coin_network_error_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_virtual_coin_network_error_rl"));
        mk_user_virtual_coin_cover_rl = findViewById(MKResourceUtil.getId(mContext, "mk_user_virtual_coin_cover_rl"));
        // Underlines the retry text so it reads as a link.
        mk_user_virtual_coin_network_error_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Glide.with(mContext).load(virtual_coin_icon).into(mk_user_center_virtual_coin_img);
        mk_user_center_virtual_coin_tv.setText(virtual_coin_name + ":");
        mk_user_center_virtual_coin_num_tv.setText(virtual_coin_num + "");
        mk_swipeRefreshLayout = findViewById(MKResourceUtil.getId(mContext, "mk_swipeRefreshLayout"));
        mk_recyclerView = findViewById(MKResourceUtil.getId(mContext, "mk_recyclerView"));
        // The lists are created before any request, and the adapter later holds these same list
        // objects, so appending or clearing them changes what it shows.
        typeList = new ArrayList<>();
        otherTypeList = new ArrayList<>();
        itemType = new ArrayList<>();
        timeList = new ArrayList<>();
        numList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mk_recyclerView.setLayoutManager(linearLayoutManager);
        // A pull-down restarts paging from page 1 and replaces the current rows.
        mk_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getVirtualCoinListRefresh();
            }
        });

        mk_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false when nothing is left below, also when every row
                // fits on screen.
                if (!recyclerView.canScrollVertically(1)) {
                    MKLogger.i(TAG, "onScrolled:");
                    if (!isFirstRequest) {
                        if (!isBottom) {
                            getVirtualCoinList(1);
                        }
                    } else {
                        isFirstRequest = false;
                    }
                }
            }
        });
    }

    /**
     * 获取金币流水列表
     * requestDataType 0 首次加载，1 加载更多
     */
    private void getVirtualCoinList(int requestDataType) {
        // Requests the current page using the uuid and token from shared preferences, each
        // defaulting to "" when absent; requestDataType (0 first load, 1 load more) decides how
        // empty or failed responses are shown.
        MKVirtualCoinListMethod mkVirtualCoinListMethod = new MKVirtualCoinListMethod();
        mkVirtualCoinListMethod.page = page + "";
        mkVirtualCoinListMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        mkVirtualCoinListMethod.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        mkVirtualCoinListMethod.postOrder(mContext, new MKLoadingHandler(this) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                MKLogger.i(TAG, "getVirtualCoinList:" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt returns 0 when "error" is missing, so a response without that field
                    // is treated as success.
                    if (jsonObject.optInt("error") == 0) {
                        // getJSONArray throws when "data" is missing or not an array, which lands
                        // in the catch below.
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data == null || data.length() == 0) {
                            // An empty page while loading more adds a single footer row (guarded
                            // by isBottom), while an empty first load shows the error panel.
                            if (requestDataType == 1) {
                                if (!isBottom) {
                                    isBottom = true;
                                    itemType.add(1);
                                    typeList.add(1);
                                    otherTypeList.add(1);
                                }
                                refreshAdapter();
                            } else {
                                networkErrorVisibility();
                            }
                            return;
                        }
                        page++;
                        // Each record must carry type, other_type, create_time and num, or the
                        // getter throws and the catch handles it.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject bean = data.getJSONObject(i);
                            typeList.add(bean.getInt("type"));
                            otherTypeList.add(bean.getInt("other_type"));
                            itemType.add(0);
                            timeList.add(bean.getString("create_time"));
                            numList.add(bean.getString("num"));
                        }
                        // The first successful load hides both overlays, shows the list and
                        // creates the adapter that refreshAdapter later depends on.
                        if (requestDataType == 0) {
                            isFirstRequest = false;
                            mk_user_virtual_coin_network_error_rl.setVisibility(View.GONE);
                            mk_user_virtual_coin_cover_rl.setVisibility(View.GONE);
                            mk_swipeRefreshLayout.setVisibility(View.VISIBLE);
                            mk_recyclerView.setVisibility(View.VISIBLE);
                            // On a first load a page holds up to 12 records, so fewer means no
                            // later page; e.g. 7 records leave typeList at 7, a footer makes it 8
                            // and isBottom stops further loads.
                            if (typeList.size() < 12) {
                                isBottom = true;
                                itemType.add(1);
                                typeList.add(1);
                                otherTypeList.add(1);
                            }
                            mkUserVirtualCoinRCVAdapter = new MKUserVirtualCoinRCVAdapter(mContext, itemType, typeList, otherTypeList, timeList, numList);
                            mk_recyclerView.setAdapter(mkUserVirtualCoinRCVAdapter);
                        } else {
                            // For later pages only the new batch is counted: 12 records add no
                            // footer and the next bottom hit asks for the following page, while 5
                            // records add the footer.
                            if (data.length() < 12) {
                                isBottom = true;
                                itemType.add(1);
                                typeList.add(1);
                                otherTypeList.add(1);
                            }
                            refreshAdapter();
                        }
                    } else {
                        // A non-zero error code is handled like a network failure: the error panel
                        // on a first load, otherwise the current rows are just redrawn.
                        if (requestDataType == 0) {
                            networkErrorVisibility();
                        } else {
                            refreshAdapter();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response follows the same split as a server error.
                    if (requestDataType == 0) {
                        networkErrorVisibility();
                    } else {
                        refreshAdapter();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKLogger.i(TAG, "onFailure:" + requestDataType);
                // On a transport failure, load-more keeps the rows already shown and redraws them.
                if (requestDataType == 0) {
                    networkErrorVisibility();
                } else {
                    refreshAdapter();
                }
            }
        });
    }

    /**
     * 获取金币流水列表  刷新
     */
    private void getVirtualCoinListRefresh() {
        // Paging restarts from 1; this path uses a plain response handler and never touches
        // isFirstRequest.
        page = 1;
        MKVirtualCoinListMethod mkVirtualCoinListMethod = new MKVirtualCoinListMethod();
        mkVirtualCoinListMethod.page = page + "";
        mkVirtualCoinListMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        mkVirtualCoinListMethod.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        mkVirtualCoinListMethod.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                MKLogger.i(TAG, "getVirtualCoinListRefresh:" + json);
                // The refresh spinner is stopped before parsing, so it stops whatever the response
                // holds.
                mk_swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("error") == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data == null) {
                            refreshAdapter();
                            return;
                        }
                        // The old rows are cleared only after a valid array arrives, so a failed
                        // refresh keeps them on screen.
                        typeList.clear();
                        otherTypeList.clear();
                        timeList.clear();
                        numList.clear();
                        itemType.clear();
                        // After page 1 has been loaded, the next load-more asks for page 2.
                        page++;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject bean = data.getJSONObject(i);
                            typeList.add(bean.getInt("type"));
                            otherTypeList.add(bean.getInt("other_type"));
                            itemType.add(0);
                            timeList.add(bean.getString("create_time"));
                            numList.add(bean.getString("num"));
                        }
                        // Same 12-record rule as the first load; a full page clears isBottom so
                        // that loading more works again after an earlier footer.
                        if (typeList.size() < 12) {
                            isBottom = true;
                            itemType.add(1);
                            typeList.add(1);
                            otherTypeList.add(1);
                        } else {
                            isBottom = false;
                        }
                        refreshAdapter();
                    } else {
                        refreshAdapter();
                    }
                } catch (JSONException e) {
                    // A malformed refresh response swaps the list for the error panel, unlike a
                    // transport failure, which keeps the rows.
                    networkErrorVisibility();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                mk_swipeRefreshLayout.setRefreshing(false);
                // A failed refresh keeps the existing rows and only redraws them.
                refreshAdapter();
            }
        });
    }

    /**
     * 网络请求失败
     */
    private void networkErrorVisibility() {
        mk_recyclerView.setVisibility(View.GONE);//网络加载错误状态下将列表隐藏
        mk_swipeRefreshLayout.setVisibility(View.GONE);
        mk_user_virtual_coin_cover_rl.setVisibility(View.GONE);//取消遮罩
        // The error panel holds the retry link, which calls getVirtualCoinList(0) with the current
        // page value.
        mk_user_virtual_coin_network_error_rl.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新 adapter
     */
    private void refreshAdapter() {
        // Points the adapter at the activity's lists and redraws every row; this assumes the
        // adapter was already built by a successful first load.
        mkUserVirtualCoinRCVAdapter.typeList = typeList;
        mkUserVirtualCoinRCVAdapter.otherTypeList = otherTypeList;
        mkUserVirtualCoinRCVAdapter.timeList = timeList;
        mkUserVirtualCoinRCVAdapter.numList = numList;
        mkUserVirtualCoinRCVAdapter.itemType = itemType;
        mkUserVirtualCoinRCVAdapter.notifyDataSetChanged();
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // Both the back container and the back image close the screen.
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
        // A retry repeats the first-load path, so a success rebuilds the adapter and hides the
        // error panel.
        mk_user_virtual_coin_network_error_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVirtualCoinList(0);
            }
        });

        mk_user_center_virtual_coin_explain_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the explanation screen with the desc text taken from the intent.
                MKOverseasSDK.getInstance().goUserVirtualCoinDescActivity(desc);
            }
        });
    }
}
