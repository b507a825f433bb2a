/*
 * Builds the 'mine' menu in initView from two parallel lists: menus holds the rows and screens
 * holds their targets, and addMenu fills both in step. A row tap opens the screen at the same
 * position. The status view gets the status bar's height because the hosting activity makes the
 * bar transparent and each page adds its own spacer.
 */
package com.prilanor.csfc.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.prilanor.csfc.main.adapter.MineMenuAdapter;
import com.prilanor.csfc.mine.activity.MyCollectionActivity;
import com.prilanor.csfc.mine.activity.MyContributionValueActivity;
import com.prilanor.csfc.mine.activity.MyExtensionActivity;
import com.prilanor.csfc.mine.activity.MySupplyDemandListActivity;
import com.prilanor.csfc.mine.activity.SettingActivity;
import com.prilanor.csfc.mine.activity.auth.AuthManagerActivity;
import com.prilanor.csfc.mine.activity.guestbook.GuestbookManagerActivity;
import com.prilanor.csfc.mine.activity.personalinfo.PersonInfoActivity;
import com.prilanor.csfc.networkservice.model.bean.MineDataBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.OnItemClickListener;

/**
 * 我的：功能菜单，每一项打开对应的页面
 */
public class MineFragment extends ZSLBaseFragment {

    private final List<MineDataBean> menus = new ArrayList<>();
    /**
     * Screen classes index-aligned with menus; only addMenu changes either list.
     */
    private final List<Class<?>> screens = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The params type matches a LinearLayout parent: full width, with the status bar's height.
        view.findViewById(R.id.view_status).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(activity)));
        // The order of these calls is both the row order on screen and the index into screens.
        addMenu(R.drawable.icon_mine_person_info, "个人信息", PersonInfoActivity.class);
        addMenu(R.drawable.icon_mine_supply_demand, "供求发布", MySupplyDemandListActivity.class);
        addMenu(R.drawable.icon_mine_guestbook, "留言管理", GuestbookManagerActivity.class);
        addMenu(R.drawable.icon_mine_auth, "授权管理", AuthManagerActivity.class);
        addMenu(R.drawable.icon_mine_collection, "我的收藏", MyCollectionActivity.class);
        addMenu(R.drawable.icon_mine_contribution, "我的贡献值", MyContributionValueActivity.class);
        addMenu(R.drawable.icon_mine_extension, "我的推广", MyExtensionActivity.class);
        addMenu(R.drawable.icon_mine_setting, "设置", SettingActivity.class);

        MineMenuAdapter adapter = new MineMenuAdapter(activity, menus, R.layout.item_mine_menu);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row position indexes screens directly, which relies on menus and screens
                // keeping the same length and order.
                openActivity(null, screens.get(position));
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds to both lists together so their indices keep matching.
     */
    private void addMenu(int imgRes, String name, Class<?> screen) {
        menus.add(new MineDataBean(imgRes, name));
        screens.add(screen);
    }
}
