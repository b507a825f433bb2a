/*
 * Shows a local friend's introduction and picture grid fetched from the server, where the detail
 * screen reads everything from the intent. initData takes the LocalFriendBean from the
 * "localFriendBean" extra and, if it is present, loadDetail requests
 * /app/localFriends/getLocalFriendDetail with its id. onSuccess fills the text and the adapter
 * from the response data, and an error or a non-OK code is shown as a toast. The grid layout and
 * picture preview are set up the same way as on the detail screen.
 */
package com.prilanor.csfc.localfriends.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.information.adapter.ProductShowAdapter;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.response.LocalFriendsResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.widget.recyclerviewutils.MyGridLayoutManager;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import unnamed.ToastUtils;

/**
 * 乡友风采
 */

public class LocalFriendStyleActivity extends ZSLAppBaseActivity {

    private ProductShowAdapter pictureAdapter;
    /**
     * Only its id is used, as the request parameter; the views are filled from the response.
     */
    private LocalFriendBean localFriend;

    @BindView(R.id.tv_local_friend_profile)
    TextView mTvLocalFriendProfile;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Override
    protected Object getLayout() {
        return R.layout.activity_local_friend_style;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Three spans per row, with scrolling switched off on the layout manager.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(activity, 3);
        layoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                // The column is position % 3. The outer columns get 2dp on their inner side and
                // the middle column 1dp on each side, so each column gives up 2dp and the widths
                // stay equal.
                Offsets mOffsets = new Offsets();
                //这里屏幕被分为了3份,第一列

                if (position % 3 == 0) {
                    mOffsets.left = 0;
                    mOffsets.right = CommonUtils.dp2px(activity, 2.0F);
                } else if (position % 3 == 1) {
                    mOffsets.left = CommonUtils.dp2px(activity, 1.0F);
                    mOffsets.right = CommonUtils.dp2px(activity, 1.0F);
                } else if (position % 3 == 2) {
                    mOffsets.left = CommonUtils.dp2px(activity, 2.0F);
                    mOffsets.right = 0;
                }
                //底部有3dp的间隔
                mOffsets.bottom = CommonUtils.dp2px(activity, 3.0F);
                return mOffsets;
            }
        });
        pictureAdapter = new ProductShowAdapter(activity, new ArrayList<String>(), R.layout.item_product_show);
        mRecyclerView.setAdapter(pictureAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "乡友风采", new int[]{R.drawable.back_image});
        Bundle bundle=getIntent().getExtras();
        if (bundle != null) {
            localFriend= (LocalFriendBean) bundle.getSerializable("localFriendBean");
            // Without extras or without the bean, no request is made and the views keep their
            // layout defaults.
            if (localFriend != null) {
                loadDetail();
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        pictureAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rebuilds full URLs from the relative paths in the adapter on each tap and opens
                // the preview at the tapped index.
                ArrayList<String> tempList= new ArrayList<>();
                for (int i=0;i<pictureAdapter.dataList.size();i++){
                    tempList.add(CommonUtils.getFullUrl(pictureAdapter.dataList.get(i),NetworkClient.imageUrl));
                }
                CommonUtils.previewImages(activity,tempList,position);
            }
        });

    }

    private void loadDetail() {

        HashMap<String, String> parameter = new HashMap<>();
        // The id is sent as a string, e.g. 42 becomes "42".
        parameter.put("userId", localFriend.getId() + "");
        networkClient.get("/app/localFriends/getLocalFriendDetail", LocalFriendsResponse.class, parameter, new NetworkClient.ResultCallback<LocalFriendsResponse>() {
            @Override
            public void onSuccess(Response<LocalFriendsResponse> response, LocalFriendsResponse bean) {
                // A code other than AppConstants.HTTP_OK shows the server's message as a toast and
                // leaves the views untouched.
                if (bean.getCode() != AppConstants.HTTP_OK) {
                    ToastUtils.show(activity, bean.getMessage());
                    return;
                }
                // This local shadows the field, so the views show the server's data, not the bean
                // from the intent.
                LocalFriendBean localFriend = bean.getData();
                // A missing or empty introduction shows the no-data tip instead of a blank text.
                mTvLocalFriendProfile.setText(TextUtils.isEmpty(localFriend.getIntroduce()) ? getString(R.string.tips_local_friend_style_no_data)
                                                        : CommonUtils.nullToEmpty(localFriend.getIntroduce()));
                if (!TextUtils.isEmpty(localFriend.getPicturesUir())){
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Paths are comma-separated, e.g. "a.jpg,b.jpg" gives two cells.
                    List<String> tempList = Arrays.asList(localFriend.getPicturesUir().split(","));
                    pictureAdapter.updateData(tempList,true);
                }else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<LocalFriendsResponse> response, ZSLOperationCode error) {
                // Failures reported through onError only show the reason as a toast; the views are
                // not changed.
                ToastUtils.show(activity,error.getReason());
            }
        });
    }
}
