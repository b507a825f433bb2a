/*
 * Shows a paged list of the companies tied to a local-friend record, with pull-to-refresh,
 * load-more, tap-to-open and delete. loadCompanies is the one loader: it sends pageNum with a page
 * size of 10 and hands the records to the adapter with the refresh flag. It also toggles the empty
 * view and decides whether load-more stays enabled. A successful delete posts on
 * key_refresh_company_info, which this screen also observes. So a delete, or a post from another
 * screen, reloads the list from page 1.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.localfriends.activity.CompanyDetailActivity;
import com.prilanor.csfc.mine.adapter.PersonalCompanyAdapter;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.response.CompanyListWithPageResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ToastUtils;
import unnamed.UserPreferences;

public class PersinalCompanyListActivity extends ZSLAppBaseActivity implements
                                                                               OnRefreshListener,
                                                                               OnLoadMoreListener {

  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;
  @BindView(R.id.smartrefreshlayout)
  SmartRefreshLayout mSmartRefreshLayout;
  /**
   * Shown when a refresh returns no records or the last company is deleted; hidden again when a
   * refresh returns any.
   */
  @BindView(R.id.empty)
  View viewEmpty;

  private PersonalCompanyAdapter companyAdapter;
  /**
   * 1-based page index sent as pageNum. It is reset to 1 on pull-to-refresh and on a change
   * event, advanced before each load-more and stepped back when that page comes back empty or
   * fails.
   */
  private int pageNum = 1;
  /**
   * Read once in initData and also forwarded to the detail screen. When it is absent initData
   * loads nothing, though a change event still triggers a load.
   */
  private LocalFriendBean localFriend;

  @Override
  protected Object getLayout() {
    return R.layout.activity_personal_company_list;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
      @Override
      public Decoration getDecoration(int position) {
        ColorDecoration decoration = new ColorDecoration();
        // Every row, the first included, gets a 10dp gap above it and no other divider.
        decoration.top = CommonUtils.dp2px(activity, 10.0f);
        return decoration;
      }
    });
    companyAdapter = new PersonalCompanyAdapter(activity, new ArrayList<>(), R.layout.item_personal_company);
    companyAdapter.setShowType(PersonalCompanyAdapter.PersonCompanyListShowType.SHOW_DELETE_EDIT);
    mRecyclerView.setAdapter(companyAdapter);
  }

  @Override
  protected void initData() {
    super.initData();
    setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "企业", new int[]{R.drawable.back_image});

    // 获取传参
    Bundle extras = getIntent().getExtras();
    if (null != extras) {
      localFriend = (LocalFriendBean) extras.getSerializable("localFriendBean");
      if (null != localFriend) {
        // Only this first load and the change-event reload ask for the dialog; pull-to-refresh and
        // load-more pass false.
        loadCompanies(true, true);
      }
    }
  }

  @Override
  protected void setListener() {
    super.setListener();

    mSmartRefreshLayout.setOnLoadMoreListener(this);
    mSmartRefreshLayout.setOnRefreshListener(this);

    companyAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        if (null != localFriend) {
          bundle.putSerializable("localFriendBean", localFriend);
        }
        // The tapped row's bean is read from dataList when the tap happens, so it matches the list
        // as it stands after any delete.
        bundle.putSerializable("companyBean", companyAdapter.dataList.get(position));
        navigateTo(bundle, CompanyDetailActivity.class);
      }
    });

    companyAdapter.setActionListener(new PersonalCompanyAdapter.CompanyDeleteListener() {
      @Override
      public void onDelete(CompanyBean companyBean, int POS) {
        deleteCompany(companyBean, POS);
      }
    });

    // 修改了企业信息 刷新数据
    LiveEventBus.get("key_refresh_company_info", String.class)
        .observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable final String s) {
        // Reset first so the reload asks for page 1 and goes through the refresh branch of
        // loadCompanies.
        pageNum = 1;
        loadCompanies(true, true);
      }
    });
  }

  @Override
  @OnClick({ R.id.btn_query })
  protected void processClick(View view) {
    super.processClick(view);
    switch (view.getId()) {
      case R.id.btn_query:
        // 查询企业/添加
        navigateTo(BindingOrAddCompanyActivity.class);
        break;
      default:
        break;
    }
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // Load-more is also switched off while refreshing; loadCompanies turns it back on only when a
    // full page arrives and the total is not yet reached.
    pageNum = 1;
    // 隐藏加载更多控件
    mSmartRefreshLayout.setEnableLoadMore(false);
    // 刷新
    loadCompanies(true, false);
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // Incremented before the request; an empty or failed reply undoes this below.
    pageNum++;
    loadCompanies(false, false);
  }

  /**
   * 加载获取当前用户企业数据
   */
  private void loadCompanies(final boolean isRefresh, boolean showDialog) {
    HashMap<String, String> paramsMap = new HashMap<>();
    paramsMap.put("pageNum", "" + pageNum);
    // The request size is fixed at 10 here, while the load-more check below uses the pageSize the
    // server sends back.
    paramsMap.put("pageSize", "10");
    paramsMap.put("searchData", null);
    // The list is the logged-in member's own; the bean is still null when opened before the
    // profile had loaded.
    paramsMap.put("localFriendsId", "" + (localFriend == null
        ? configManager.getUserId(activity) : localFriend.getId()));

    networkClient.get("/app/localFriends/getConpanyList", CompanyListWithPageResponse.class, paramsMap, showDialog, new NetworkClient.ResultCallback<CompanyListWithPageResponse>() {
      @Override
      public void onSuccess(Response<CompanyListWithPageResponse> response, CompanyListWithPageResponse result) {
        // Both finish calls run on every reply, so whichever gesture started the load has its
        // indicator stopped.
        mSmartRefreshLayout.finishRefresh(true);
        mSmartRefreshLayout.finishLoadMore(true);
        if (result.getCode() == AppConstants.HTTP_OK) {
          PageBean<CompanyBean> data = result.getData();
          if (null != data) {
            List<CompanyBean> companyBeans = data.getRecords();
            // Trace for load-more: pageNum goes from 2 to 3 in onLoadMore, page 3 comes back
            // empty, pageNum returns to 2 and load-more is disabled. On refresh the list is
            // cleared and the empty view shown instead.
            if (null == companyBeans || companyBeans.isEmpty()) {
              if (isRefresh) {
                companyAdapter.updateData(new ArrayList<>(), isRefresh);
                viewEmpty.setVisibility(View.VISIBLE);
              } else {
                --pageNum;
              }
              // 隐藏加载更多
              mSmartRefreshLayout.setEnableLoadMore(false);
              return;
            }

            // 第一次刷新隐藏
            companyAdapter.updateData(companyBeans, isRefresh);
            // After this, load-more stays on only if the page was full and dataList.size differs
            // from total. With pageSize 10, a page of 10 records while dataList holds 20 of a
            // total of 23 keeps it on; a page of 3 turns it off whatever the total.
            if (isRefresh) {
              viewEmpty.setVisibility(View.GONE);
            }
            // 判断是否显示加载更多
            if (companyBeans.size() >= data.getPageSize()
                && companyAdapter.dataList.size() != data.getTotal()) {
              // 显示加载更多
              mSmartRefreshLayout.setEnableLoadMore(true);
            } else {
              // 隐藏加载更多
              mSmartRefreshLayout.setEnableLoadMore(false);
            }
          }
        } else {
          if (!isRefresh) --pageNum;
          ToastUtils.show(activity, result.getMessage());
        }
      }

      @Override
      public void onError(Response<CompanyListWithPageResponse> response, ZSLOperationCode code) {
        mSmartRefreshLayout.finishRefresh(true);
        mSmartRefreshLayout.finishLoadMore(true);
        if (!isRefresh) --pageNum;
        ToastUtils.show(activity, code.getReason());
      }
    });
  }

  /**
   * 删除企业
   *
   * @param companyBean
   * @param POSITION
   */
  private void deleteCompany(CompanyBean companyBean, final int POSITION) {
    HashMap<String, String> paramsMap = new HashMap<>();
    // The request names the logged-in user from UserPreferences as the duty user, whatever
    // localFriend holds.
    paramsMap.put("dutyUserId", "" + UserPreferences.getInstance().getUserId(activity));
    paramsMap.put("companyId", "" + companyBean.getId());
    networkClient.post("/app/localFriends/deleteByEnterprisePersonalBindingRelationship", BaseResponse.class, paramsMap, new NetworkClient.ResultCallback<BaseResponse>() {
      @Override
      public void onSuccess(Response<BaseResponse> response, BaseResponse result) {
        // The server's message is shown whether or not the code is HTTP_OK; only HTTP_OK changes
        // the list.
        ToastUtils.show(activity, result.getMessage());
        if (result.getCode() == AppConstants.HTTP_OK) {
          // Removes the unbound company itself: a row's position taken at bind time is stale
          // once an earlier row has gone.
          companyAdapter.dataList.remove(companyBean);
          companyAdapter.notifyDataSetChanged();
          // The empty view appears once the last row is gone, without a reload. The post below
          // then also reaches this screen's own observer, which reloads page 1, as well as any
          // other observers of the key.
          if (companyAdapter.dataList.size() == 0) {
            viewEmpty.setVisibility(View.VISIBLE);
          }
          // 通知刷新企业信息
          LiveEventBus.get("key_refresh_company_info").post("refreshConpanyData");
        }
      }

      @Override
      public void onError(Response<BaseResponse> response,
                                  ZSLOperationCode code) {
        // A failed delete only shows the reason, and the row stays in the list.
        ToastUtils.show(activity, code.getReason());
      }
    });
  }
}
