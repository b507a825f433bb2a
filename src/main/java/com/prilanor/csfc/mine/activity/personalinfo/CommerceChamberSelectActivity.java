/*
 * Lets the user pick one chamber of commerce from an unpaged list and returns it to the calling
 * screen. loadCommerceChambers requests the whole list with the current searchKeyword and replaces
 * the adapter contents. It runs on start, on the keyboard search action and when the search box is
 * emptied. Tapping a row stores that item in selectedCommerceChamber and marks only that row
 * checked. The 确定 text then sends the stored item back with RESULT_OK and closes the page.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.mine.adapter.CommerceChamberSelectAdapter;
import com.prilanor.csfc.networkservice.model.bean.CommerceChamberBean;
import com.prilanor.csfc.networkservice.model.response.CommerceChamberListNoPageResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import unnamed.ToastUtils;

/**
 * 商会选择页面
 */
public class CommerceChamberSelectActivity extends ZSLAppBaseActivity {
    @BindView(R.id.et_search)
    EditText mEtSearch;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty)
    View viewEmpty;

    private CommerceChamberSelectAdapter commerceChamberAdapter;
    private String searchKeyword; //要搜索的关键词

    /**
     * Set only by a row tap, and read when 确定 is pressed.
     */
    private CommerceChamberBean selectedCommerceChamber;

    @Override
    protected Object getLayout() {
        return R.layout.activity_commerce_chamber_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Draws a 0.5dp divider under every row except the last. With 5 items, positions 0 to 3
        // get 0.5dp and position 4 gets 0.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                ColorDecoration itemDecoration = new ColorDecoration();
                itemDecoration.decorationColor = R.color.dividing_line_color;

                if (position == mRecyclerView.getAdapter().getItemCount() - 1) {
                    itemDecoration.bottom = 0;
                } else {
                    itemDecoration.bottom = CommonUtils.dp2px(activity, 0.5f);
                }
                return itemDecoration;
            }
        });

        commerceChamberAdapter = new CommerceChamberSelectAdapter(activity, new ArrayList<>(), R.layout.item_commerce_chamber_select);
        mRecyclerView.setAdapter(commerceChamberAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The right-hand text 确定 is the confirm action handled in onRightTextClick.
        setTopLayoutImageAndText(TopLayoutWidget.LEFT_IMAGE_AND_RIGHT_TEXT, "商会选择", R.drawable.back_image, "确定");
        loadCommerceChambers();
    }

    @Override
    protected void onRightTextClick(View view) {
        super.onRightTextClick(view);
        Bundle bundle = new Bundle();
        // If no row was tapped, selectedCommerceChamber is still null, and null is what goes into
        // the bundle.
        bundle.putSerializable("selectCommerceChamber", selectedCommerceChamber);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The caller reads the choice from the result extras under the key selectCommerceChamber.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only stores the keyword; an emptied box reloads the full list, and any
                // other text waits for the search key.
                searchKeyword = s.toString();
                if (TextUtils.isEmpty(searchKeyword)) {
                    loadCommerceChambers();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //开始搜索
                    loadCommerceChambers();
                    return true;
                }
                return false;
            }
        });

        commerceChamberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The checked flags live on the beans themselves. Every other bean is cleared, so
                // at most one is checked, and notifyDataSetChanged redraws all rows to match.
                selectedCommerceChamber = commerceChamberAdapter.dataList.get(position);

                for (int i = 0; i < commerceChamberAdapter.dataList.size(); i++) {
                    if (i == position) commerceChamberAdapter.dataList.get(i).setChecked(true);
                    else commerceChamberAdapter.dataList.get(i).setChecked(false);
                }
                commerceChamberAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * No page parameters are sent, and the response replaces the whole adapter list.
     */
    private void loadCommerceChambers() {
        //获取商会列表
        final HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("searchData", searchKeyword);

        // This get overload takes no dialog flag, unlike the paged call in
        // BindingOrAddCompanyActivity.
        networkClient.get("/app/commerceChamber/getCCAllList",
                CommerceChamberListNoPageResponse.class, requestMap,
                new NetworkClient.ResultCallback<CommerceChamberListNoPageResponse>() {
                    @Override
                    public void onSuccess(Response<CommerceChamberListNoPageResponse> response, CommerceChamberListNoPageResponse result) {
                        // The server message is toasted on every successful response, before the
                        // code is checked.
                        ToastUtils.show(activity, result.getMessage());

                        int code = result.getCode();
                        if (code == AppConstants.HTTP_OK.intValue()) {
                            List<CommerceChamberBean> data = result.getData();
                            // The empty view and the list change only for an OK code; on a non-OK
                            // code or an error, the previous list stays on screen.
                            if (data.isEmpty()) viewEmpty.setVisibility(View.VISIBLE);
                            else viewEmpty.setVisibility(View.GONE);

                            commerceChamberAdapter.updateData(data, true);
                        }
                    }

                    @Override
                    public void onError(Response<CommerceChamberListNoPageResponse> response, ZSLOperationCode code) {
                        ToastUtils.show(activity, code.getReason());
                    }
                });
    }
}
