/*
 * Shows a game community page in a WebView. The game_community_title extra serves twice: as the
 * header text and as the key looked up in MKOverseasSDK's game community map to get the URL to
 * load. onCreate reads the extra before findViews and initWebView because both use it. The back
 * controls finish the activity, guarded against fast repeated taps.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsExtend;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKGameCommunityWebActivity extends MKBaseActivity {

    private Context mContext;
    private TextView mk_game_community_title;
    private String game_community_title;//游戏社区h5标题
    private WebView webview;
    private MKJsExtend js;
    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_game_community_web_activity"));
        mContext = this;

        // Asks for dark status bar icons, for a light background behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        // A missing extra yields null here, which leaves the header text empty.
        game_community_title = bundle.getString("game_community_title");
        findViews();
        initWebView();
    }

    private void findViews() {
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));

        mk_game_community_title = findViewById(MKResourceUtil.getId(mContext, "mk_game_community_title"));
        mk_game_community_title.setText(game_community_title);
        //返回事件
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速点击
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });

        //返回事件
        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速点击
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
    }

    public void initWebView() {
        webview = this.findViewById(MKResourceUtil.getId(this, "mk_privacy_mv"));
        WebSettings webSettings = webview.getSettings();
        //设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing URLs
        // to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        //加载网页
        webview.loadUrl(MKOverseasSDK.getInstance().getGameCommMap().get(game_community_title));
    }
}
