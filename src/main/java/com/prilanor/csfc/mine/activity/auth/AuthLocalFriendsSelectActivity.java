/*
 * Shows a searchable, paged list of users from the server's authorized-user list and opens a
 * detail screen for a tapped user. initView sets up the RecyclerView and an empty adapter,
 * initData makes the first load, and setListener wires refresh, load-more, search input and item
 * taps. Every one of these paths ends in loadFriends. Two fields are shared by every request:
 * pageNum, which refresh resets to 1 and load-more advances, and searchKeyword, which the search
 * box updates. When a later page yields nothing or fails, pageNum is stepped back.
 */
package com.prilanor.csfc.mine.activity.auth;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.localfriends.activity.LocalFriendDetailActivity;
import com.prilanor.csfc.mine.adapter.LocalFriendsSelectAdapter;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.response.LocalFriendsListResponse;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class AuthLocalFriendsSelectActivity extends ZSLAppBaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.et_search)
    EditText mEtSearch;

    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty)
    View viewEmpty;

    /**
     * Its dataList is read in two places: to tell whether all records are loaded, and to find the
     * bean behind a tapped row.
     */
    private LocalFriendsSelectAdapter adapter;

    /**
     * One-based page index sent with each request; only onRefresh, onLoadMore and loadFriends and
     * its callbacks change it.
     */
    private int pageNum = 1;

    /**
     * Holds the last text typed in the search box and is sent as searchData on every request,
     * load-more included, so later pages keep the same filter. It stays null until the box is
     * first edited.
     */
    private String searchKeyword;

    @Override
    protected Object getLayout() {
        return R.layout.activity_local_friend_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Divider getDecoration(int position) {
                DividerStyle dividerStyle = new DividerStyle();
                dividerStyle.dividerColor = R.color.dividing_line_color;
                // The last row gets a zero left margin; every other row is indented by 0.5 dp
                // converted to pixels.
                if (position == mRecyclerView.getAdapter().getItemCount() - 1) {
                    dividerStyle.marginLeft = 0;
                } else {
                    dividerStyle.marginLeft = CommonUtils.dp2px(activity, 0.5f);
                }

                return dividerStyle;
            }
        });
        // Starts with an empty list; rows arrive only through updateData in loadFriends.
        adapter = new LocalFriendsSelectAdapter(activity, new ArrayList<LocalFriendBean>(), R.layout.item_local_friend_select);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();

        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "选择乡友", new int[]{R.drawable.back_image});
        // The first load passes isShowDialog true and asks for page 1 as a refresh.
        loadFriends(true, true);
    }

    @Override
    protected void setListener() {
        super.setListener();

        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKeyword = s.toString();
                // Typing only records the keyword. A request is sent here only when the box
                // becomes empty, which reloads the unfiltered first page; a non-empty keyword is
                // sent only on the keyboard search action below.
                if (TextUtils.isEmpty(searchKeyword)) {
                    loadFriends(true, true);
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadFriends(true, true);
                    return true;
                }
                return false;
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle args = new Bundle();
                // The bean at the tapped position goes to the detail screen under the key
                // "localFriendBean".
                args.putSerializable("localFriendBean", adapter.dataList.get(position));
                navigateTo(args, LocalFriendDetailActivity.class);
            }
        });
    }

    // Reloads the list from the first page.
    @Override
    public void onRefresh(RefreshLayout layout) {
        pageNum = 1;
        // Load-more stays off while page 1 reloads. Only a successful, non-empty response that
        // shows more records remain turns it back on.
        mSmartRefreshLayout.setEnableLoadMore(false);
        loadFriends(true, false);
    }

    // Loads the next page.
    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Incremented before the request. If that page comes back empty or fails, it is undone
        // below.
        pageNum ++;
        loadFriends(false, false);
    }

    /**
     * isRefresh forces page 1 and is handed to the adapter as the replace-or-add flag;
     * isShowDialog is passed straight to networkClient.get.
     */
    private void loadFriends(final boolean isRefresh, boolean isShowDialog) {
        if (isRefresh) {
            pageNum = 1;
        }
        HashMap<String, String> params = new HashMap<>();
        // Both values are sent as strings, and the page size is fixed at 10 per request.
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "10");
        params.put("searchData", searchKeyword);
        networkClient.get("/app/personalCenter/getAuthUserList",
                LocalFriendsListResponse.class, params, isShowDialog,
                new NetworkClient.ResultCallback<LocalFriendsListResponse>() {
                    @Override
                    public void onSuccess(Response<LocalFriendsListResponse> response, LocalFriendsListResponse result) {
                        // One callback serves both refresh and load-more, so both indicators are
                        // finished whichever action started the request.
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadMore(true);

                        // On a non-OK code the server message is shown, the list is left unchanged
                        // and a load-more's increment is undone. A null page body changes nothing.
                        if (result.getCode() == AppConstants.HTTP_OK) {
                            PageBean<LocalFriendBean> pageBean = result.getData();
                            if (pageBean != null) {
                                List<LocalFriendBean> list = pageBean.getRecords();
                                if (list != null && !list.isEmpty()) {
                                    // isRefresh tells the adapter whether these records are a
                                    // first page or a further one.
                                    adapter.updateData(list, isRefresh);

                                    if (isRefresh) {
                                        viewEmpty.setVisibility(View.GONE);
                                    }

                                    // Example: the response reports pageSize 10 and holds 7
                                    // records, so this is the last page. Or total is 20 and the
                                    // adapter holds 20 after the second page, so everything is
                                    // loaded. In either case load-more is disabled; otherwise it
                                    // stays enabled.
                                    if (list.size() < pageBean.getPageSize() || adapter.dataList.size() == pageBean.getTotal()) {
                                        mSmartRefreshLayout.setEnableLoadMore(false);
                                    } else {
                                        mSmartRefreshLayout.setEnableLoadMore(true);
                                    }
                                } else {
                                    // An empty first page clears the list and shows the empty
                                    // view. An empty later page only steps pageNum back, so the
                                    // next load-more asks for the same page again.
                                    if (isRefresh) {
                                        adapter.updateData(new ArrayList<LocalFriendBean>(), isRefresh);
                                        viewEmpty.setVisibility(View.VISIBLE);
                                    } else {
                                        pageNum --;
                                    }

                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            // A failed load-more steps pageNum back so the next attempt repeats
                            // that page. A refresh needs no undo because it always restarts at 1.
                            if (!isRefresh) pageNum --;
                            ToastUtils.show(activity, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<LocalFriendsListResponse> response, ZSLOperationCode zslOperationCode) {
                        mSmartRefreshLayout.finishRefresh(true);
                        mSmartRefreshLayout.finishLoadMore(true);
                        // Same undo as the non-OK branch above, followed by a toast with the
                        // reason carried by the operation code.
                        if (!isRefresh) pageNum --;

                        ToastUtils.show(activity, zslOperationCode.getReason());
                    }
                });
    }
}
