/*
 * Shows a web page inside a screen whose top bar has a back image and a title taken from the
 * launching intent. beforeSetContentView reads the "articleTitle" and "url" extras. initData sets
 * up the top bar and builds an AgentWeb view inside the ll_web container. The pause, resume,
 * destroy and key callbacks are passed on to that view only once it exists.
 */
package com.prilanor.csfc.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;

public class ZSLWebViewActivity extends ZSLAppBaseActivity {

    /**
     * Stays null when the url fails the check in initData, which is why every lifecycle and key
     * callback tests it first.
     */
    private AgentWeb agentWeb;
    private LinearLayout webContainer;
    private String articleTitle, url;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // With no extras both fields stay null, so the title is passed on as null and no page
        // loads.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            articleTitle = bundle.getString("articleTitle");
            url = bundle.getString("url");
        }
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webContainer = findViewById(R.id.ll_web);
    }

    @Override
    public void initData() {
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, articleTitle, R.drawable.back_image);
        if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("http")) {
            // 配置webview
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator(getResources().getColor(R.color.color_common_base))
                    .createAgentWeb()
                    .ready()
                    .go(url);
        }
    }

    @Override
    protected void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, for example to step back through page history. Only keys it
        // does not consume reach the default handling, which may close the screen.
        if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
