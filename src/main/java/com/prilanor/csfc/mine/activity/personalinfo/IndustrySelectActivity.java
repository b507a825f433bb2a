/*
 * Runs a two-pane picker: the left list holds broad industries and the right list holds the job
 * industries of the broad one currently selected. initData builds both empty adapters and calls
 * loadIndustries, which fetches the industry tree and picks defaults. The default is either the
 * first entry or, when the caller passed an earlier pick, the rows matching that pick's parentNo
 * and industryNo. Taps on either list move the selected flag within the adapter data and update
 * selectedIndustry and selectedJobIndustry. onRightTextClick posts those names on the LiveEventBus
 * key selectedIndustryBean when a broad industry is selected, then finishes the activity.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.mine.adapter.IndustrySelectLeftAdapter;
import com.prilanor.csfc.mine.adapter.IndustrySelectRightAdapter;
import com.prilanor.csfc.networkservice.model.bean.IndustryBean;
import com.prilanor.csfc.networkservice.model.response.IndustryInfoResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import unnamed.ToastUtils;

public class IndustrySelectActivity extends ZSLAppBaseActivity {

  @BindView(R.id.recyclerview_left)
  RecyclerView mRecyclerViewLeft;
  @BindView(R.id.recyclerview_right)
  RecyclerView mRecyclerViewRight;

  /**
   * The click handlers read and flag entries in each adapter's dataList directly, then ask the
   * adapter to redraw.
   */
  IndustrySelectLeftAdapter leftAdapter;
  IndustrySelectRightAdapter rightAdapter;

  /**
   * 选中的大行业
   */
  private IndustryBean selectedIndustry;

  /**
   * 右侧当前点击的职业行业
   */
  private IndustryBean currentJobIndustry;

  /**
   * 选中的职业行业
   */
  private IndustryBean selectedJobIndustry;

  @Override
  protected Object getLayout() {
    return R.layout.activity_select_industry;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);

    mRecyclerViewLeft.setLayoutManager(new LinearLayoutManager(activity));
    mRecyclerViewLeft.addItemDecoration(new UniversalItemDecoration() {
      @Override
      public Decoration getDecoration(int position) {
        ColorDecoration decoration = new ColorDecoration();
        decoration.color = R.color.dividing_line_color;
        // Every row but the last gets a 0.5dp bottom line converted to pixels: with 5 rows,
        // positions 0 to 3 get the line and position 4 gets none.
        if (position == mRecyclerViewLeft.getAdapter().getItemCount() - 1) {
          decoration.bottom = 0;
        } else {
          decoration.bottom = CommonUtils.dp2px(activity, 0.5f);
        }
        return decoration;
      }
    });

    mRecyclerViewRight.setLayoutManager(new LinearLayoutManager(activity));
    mRecyclerViewRight.addItemDecoration(new UniversalItemDecoration() {
      @Override
      public Decoration getDecoration(int position) {
        ColorDecoration decoration = new ColorDecoration();
        decoration.color = R.color.dividing_line_color;
        // Same rule as the left list, checked against the right adapter's count each time a
        // decoration is asked for, so it follows each updateData.
        if (position == mRecyclerViewRight.getAdapter().getItemCount() - 1) {
          decoration.bottom = 0;
        } else {
          decoration.bottom = CommonUtils.dp2px(activity, 0.5f);
        }
        return decoration;
      }
    });
  }

  @Override
  protected void initData() {
    super.initData();
    setTopLayoutImageAndText(TopLayoutWidget.LEFT_IMAGE_AND_RIGHT_TEXT, "选择行业", R.drawable.back_image, "确定");

    // Both adapters start empty and only loadIndustries fills them, so the lists stay blank until
    // the request succeeds.
    leftAdapter = new IndustrySelectLeftAdapter(activity, new ArrayList<>(), R.layout.item_industry_select);
    mRecyclerViewLeft.setAdapter(leftAdapter);
    rightAdapter = new IndustrySelectRightAdapter(activity, new ArrayList<>(), R.layout.item_industry_select);
    mRecyclerViewRight.setAdapter(rightAdapter);

    // 获取传来的行业
    Bundle extras = getIntent().getExtras();
    if (null != extras) {
      // A Bundle without this extra gives null here, which sends loadIndustries down the same
      // first-entry path as having no extras at all.
      IndustryBean selectedIndustryBean = (IndustryBean) extras.getSerializable("selectedIndustryBean");
      loadIndustries(selectedIndustryBean);
    } else {
      loadIndustries(null);
    }
  }

  @Override
  protected void setListener() {
    super.setListener();
    leftAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // Exactly one left row ends flagged: the loop clears every other row, so an earlier choice
        // loses its mark.
        List<IndustryBean> dataList = leftAdapter.dataList;
        for (int i = 0; i < dataList.size(); i++) {
          IndustryBean tempLeftIndustry = dataList.get(i);
          if (i == position) {
            tempLeftIndustry.setSelected(true);
            selectedIndustry = tempLeftIndustry;
          } else {
            tempLeftIndustry.setSelected(false);
          }
        }
        leftAdapter.notifyDataSetChanged();

        // 刷新右侧
        final IndustryBean industryBean = dataList.get(position);
        List<IndustryBean> jobIndustrylist = industryBean.getJobIndustrylist();
        // When the tapped industry has no job industries, the right list empties and no job is
        // selected.
        if (jobIndustrylist != null && !jobIndustrylist.isEmpty()) {
          // 默认选中
          for (int i = 0; i < jobIndustrylist.size(); i++) {
            IndustryBean industry = jobIndustrylist.get(i);
            // Tapping a broad industry resets the job choice to its first job whenever it has
            // jobs, even when the same row is tapped again.
            if (i == 0) {
              industry.setSelected(true);
              currentJobIndustry = industry;
              selectedJobIndustry = industry;
            } else {
              industry.setSelected(false);
            }
          }
          rightAdapter.updateData(jobIndustrylist, true);
        } else {
          selectedJobIndustry = null;
          rightAdapter.updateData(new ArrayList<>(), true);
        }
      }
    });
    rightAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // Only the job choice changes here; selectedIndustry stays the left row whose jobs fill
        // this list.
        List<IndustryBean> dataList = rightAdapter.dataList;
        currentJobIndustry = dataList.get(position);
        for (int i = 0; i < dataList.size(); i++) {
          IndustryBean itemJob = dataList.get(i);
          if (i == position) {
            itemJob.setSelected(true);
            selectedJobIndustry = itemJob;
          } else {
            itemJob.setSelected(false);
          }
        }

        rightAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  protected void onRightTextClick(View view) {
    super.onRightTextClick(view);
    // With broad name A and job name B, the posted value is "A|B", or "A" when A has no jobs.
    // Nothing is selected, and nothing posted, until a successful non-empty load or a row tap.
    if (selectedIndustry != null) {
      LiveEventBus.get("selectedIndustryBean").post(selectedIndustry.getIndustryName()
          + (selectedJobIndustry == null ? "" : "|" + selectedJobIndustry.getIndustryName()));
    }
    // The screen closes whether or not anything was posted, so leaving without a selection sends
    // no event.
    finish();
  }

  private void loadIndustries(final IndustryBean selectedIndustryBean) {
    networkClient.getWithoutToken("/app/member/selectJobIndustry", IndustryInfoResponse.class, null, new NetworkClient.ResultCallback<IndustryInfoResponse>() {
      @Override
      public void onSuccess(Response<IndustryInfoResponse> response, IndustryInfoResponse result) {
        // A reply other than HTTP_OK only shows its message: both lists stay empty and nothing is
        // selected, so the right text click then posts nothing.
        if (result.getCode() == AppConstants.HTTP_OK) {
          List<IndustryBean> industryBeans = result.getData();
          if (null != industryBeans && !industryBeans.isEmpty()) {
            // 添加默认选中
            for (int i = 0; i < industryBeans.size(); i++) {
              IndustryBean itemBean = industryBeans.get(i);

              // For a returning pick, a left row matches when its industryNo equals the pick's
              // parentNo, so the passed bean is read as a job entry under that row. If no row
              // matches, none is flagged and selectedIndustry stays null.
              if (null != selectedIndustryBean) {
                // 重进时默认选中
                if (selectedIndustryBean.getParentNo() == itemBean.getIndustryNo()) {
                  itemBean.setSelected(true);
                  selectedIndustry = itemBean;
                } else {
                  itemBean.setSelected(false);
                }
              } else {
                // 第一次进入默认选中
                if (i == 0) {
                  itemBean.setSelected(true);
                  selectedIndustry = itemBean;
                } else {
                  itemBean.setSelected(false);
                }
              }

            }
            // The left list is filled before the right-hand pass below, so the broad selection is
            // already flagged and stored by then.
            leftAdapter.updateData(industryBeans, true);

            // 遍历选出大类对应的行业
            if (null != selectedIndustryBean) {
              // A second pass finds the same parent row and flags the job whose industryNo equals
              // the pick's own. When that parent has no jobs, the right list is not updated.
              for (IndustryBean itemBean : industryBeans) {
                if (selectedIndustryBean.getParentNo() == itemBean.getIndustryNo()) {
                  List<IndustryBean> jobIndustrylist = itemBean.getJobIndustrylist();
                  if (null != jobIndustrylist && !jobIndustrylist.isEmpty()) {
                    // 重新处理对应选中的行业
                    for (IndustryBean itemJobIndustryBean : jobIndustrylist) {
                      if (selectedIndustryBean.getIndustryNo() == itemJobIndustryBean.getIndustryNo()) {
                        itemJobIndustryBean.setSelected(true);
                        selectedJobIndustry = itemJobIndustryBean;
                      } else {
                        itemJobIndustryBean.setSelected(false);
                      }
                    }
                    rightAdapter.updateData(jobIndustrylist, true);
                  }
                }
              }
            } else {
              // First visit: the right list shows the first broad industry's jobs with its first
              // job selected, in step with the left default.
              List<IndustryBean> jobIndustrylist = industryBeans.get(0).getJobIndustrylist();
              if (jobIndustrylist != null && !jobIndustrylist.isEmpty()) {
                // 默认选中
                for (int i = 0; i < jobIndustrylist.size(); i++) {
                  IndustryBean industry = jobIndustrylist.get(i);
                  if (i == 0) {
                    industry.setSelected(true);
                    currentJobIndustry = industry;
                    selectedJobIndustry = industry;
                  } else {
                    industry.setSelected(false);
                  }
                }
              }
              rightAdapter.updateData(jobIndustrylist, true);
            }
          }
        } else {
          ToastUtils.show(activity, result.getMessage());
        }
      }

      @Override
      public void onError(Response<IndustryInfoResponse> response,
                                  ZSLOperationCode code) {
        // Failures only show the reason; nothing is retried and the lists keep what they had.
        ToastUtils.show(activity, code.getReason());
      }
    });
  }
}
