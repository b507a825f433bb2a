/*
 * Shows a chamber's introduction as a web page placed inside mLlWeb by AgentWeb, next to a text
 * view that scrolls its own text. The page is loaded in initData only when the arguments carry a
 * commerceChamberId, whose value goes into the URL as allianceId; without it, agentWeb stays null
 * and nothing loads. onPause, onResume and onDestroy pass the event to the web view's lifecycle
 * before the fragment's own handling, and each checks for that null case first.
 */
package com.prilanor.csfc.commercechamber.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLBaseFragment;

import unnamed.NetworkClient;

public class CommerceIntroductionFragment extends ZSLBaseFragment {
    @BindView(R.id.tv_commerce_chamber_information)
    TextView mTvCommerceChamberInformation;
    @BindView(R.id.ll_web)
    LinearLayout mLlWeb;

    /**
     * Null unless initData found a commerceChamberId; every lifecycle method checks for null
     * before using it.
     */
    private AgentWeb agentWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commerce_introduction;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Lets the text view scroll its own content without an enclosing ScrollView.
        mTvCommerceChamberInformation.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String commerceChamberId = bundle.getString("commerceChamberId");
            if (commerceChamberId != null) {
                agentWeb = AgentWeb.with(this)
                        .setAgentWebParent(mLlWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                        .useDefaultIndicator(getResources().getColor(R.color.color_common_base))
                        .createAgentWeb()
                        .ready()
                        .go(NetworkClient.manageUrl + "/app/member/introduce?allianceId=" + commerceChamberId);
            }
        }
    }

    @Override
    public void onPause() {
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
}
