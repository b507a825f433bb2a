/*
 * Lets the user choose one of three phone-visibility options, shown as single-choice rows.
 * initData fills the adapter with three fixed rows, then fetches the current user's detail and
 * checks the row whose index equals its numberVisible value. A tap checks only that row locally
 * and posts its index as authValue. The row order set in initData is therefore the value both read
 * from and sent to the server.
 */
package com.prilanor.csfc.mine.activity.auth;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.mine.adapter.AuthManagerAdapter;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.AuthManagerBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.response.LocalFriendsResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import unnamed.AppConstants;
import unnamed.ToastUtils;

public class AuthManagerActivity extends ZSLAppBaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Holds the three option rows; each AuthManagerBean carries its own checked flag.
     */
    private AuthManagerAdapter adapter;

    @Override
    protected Object getLayout() {
        return R.layout.activity_auth_manager;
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
                // Same divider rule as the row list: the last row has no left margin and the
                // others are indented by 0.5 dp.
                if (position == mRecyclerView.getAdapter().getItemCount() - 1) {
                    dividerStyle.marginLeft = 0;
                } else {
                    dividerStyle.marginLeft = CommonUtils.dp2px(activity, 0.5f);
                }

                return dividerStyle;
            }
        });
        adapter = new AuthManagerAdapter(activity, new ArrayList<AuthManagerBean>(), R.layout.item_auth_manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();

        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "授权管理", new int[]{R.drawable.back_image});

        List<AuthManagerBean> authManagerBeans = new ArrayList<>();
        authManagerBeans.add(new AuthManagerBean("公开", "向所有人公开电话"));
        authManagerBeans.add(new AuthManagerBean("私密", "仅自己可见电话"));
        authManagerBeans.add(new AuthManagerBean("部分可见", "选定的人可见电话"));
        adapter.updateData(authManagerBeans, true);

        // Called after updateData so the three rows already exist when the response marks one as
        // checked.
        loadPhoneAuthorization();
    }

    @Override
    protected void setListener() {
        super.setListener();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The loop leaves exactly one row checked: tapping row 2 unchecks rows 0 and 1 and
                // checks row 2.
                for (int i = 0; i < adapter.dataList.size(); i ++) {
                    AuthManagerBean authManagerBean = adapter.dataList.get(i);
                    if (i == position) {
                        authManagerBean.setChecked(true);
                    } else {
                        authManagerBean.setChecked(false);
                    }
                }

                adapter.notifyDataSetChanged();
                // The check mark changes before the request is sent and is kept whatever the
                // server replies; the reply is only shown as a toast.
                setPhoneAuthorization(position);
            }
        });
    }

    private void loadPhoneAuthorization() {
        HashMap<String, String> params = new HashMap<>();
        // The id from configManager is turned into a string by concatenation with an empty string.
        params.put("userId", configManager.getUserId(activity) + "");
        networkClient.get("/app/localFriends/getLocalFriendDetail",
                LocalFriendsResponse.class, params,
                new NetworkClient.ResultCallback<LocalFriendsResponse>() {
                    @Override
                    public void onSuccess(Response<LocalFriendsResponse> response, LocalFriendsResponse result) {
                        if (result.getCode() != AppConstants.HTTP_OK) {
                            ToastUtils.show(activity, result.getMessage());
                        } else {
                            LocalFriendBean localFriendBean = result.getData();
                            if (localFriendBean != null) {
                                // Example: numberVisible 1 checks the second row and unchecks the
                                // others. A value outside 0 to 2 leaves every row unchecked.
                                int numberVisible = localFriendBean.getNumberVisible();
                                List<AuthManagerBean> list = adapter.dataList;
                                for (int i = 0; i < list.size(); i ++) {
                                    if (i == numberVisible) {
                                        list.get(i).setChecked(true);
                                    } else {
                                        list.get(i).setChecked(false);
                                    }
                                }
                                // The adapter's own list is passed back so the rows redraw with
                                // their new checked flags.
                                adapter.updateData(list, true);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LocalFriendsResponse> response, ZSLOperationCode zslOperationCode) {
                        ToastUtils.show(activity, zslOperationCode.getReason());
                    }
                });
    }

    private void setPhoneAuthorization(int position) {
        HashMap<String, String> params = new HashMap<>();
        // The row index is the value sent: tapping the third row sends "2".
        params.put("authValue", position + "");
        networkClient.post("/app/personalCenter/setUserPhoneAuthorization",
                BaseResponse.class, params,
                new NetworkClient.ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Response<BaseResponse> response, BaseResponse result) {
                        // The server's message is shown whether or not its code signals success.
                        ToastUtils.show(activity, result.getMessage());
                    }

                    @Override
                    public void onError(Response<BaseResponse> response, ZSLOperationCode zslOperationCode) {
                        ToastUtils.show(activity, zslOperationCode.getReason());
                    }
                });
    }
}
