/*
 * Binds the user's companies to rows showing logo, name with an optional recommendation badge,
 * trade, duty and the linked commerce chamber. A show type picks one of two row modes: unbind and
 * edit controls plus the duty, or a bind button. Unbind is forwarded to a CompanyDeleteListener,
 * and edit opens CompanyInfoEditActivity with the company. Bind opens a dialog that asks for the
 * user's duty and posts the binding to the server. A successful binding is announced through
 * LiveEventBus for subscribers of the refresh key.
 */
package com.prilanor.csfc.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.mine.activity.personalinfo.CompanyInfoEditActivity;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;

import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CustomDialog;
import unnamed.HolderImageLoader;
import unnamed.ImageLoadManager;
import unnamed.InputFilterFactory;
import unnamed.NetworkClient;
import unnamed.RecommendSpan;
import unnamed.ToastUtils;
import unnamed.UserPreferences;
import unnamed.CommonUtils;

public class PersonalCompanyAdapter extends RecyclerViewCommonAdapter<CompanyBean> {
    private Context context;

    private ImageLoadManager imageLoader;
    /**
     * Created and bound to the hosting Activity in the constructor; only the bind dialog uses it.
     */
    private NetworkClient httpClient;

    /**
     * Defaults to unbind/edit mode. setShowType affects only rows bound after the call, so rows
     * already on screen need a refresh to change mode.
     */
    private PersonCompanyListShowType showType = PersonCompanyListShowType.SHOW_DELETE_EDIT;
    private CompanyDeleteListener listener;

    public PersonalCompanyAdapter(Context context, List<CompanyBean> dataList, int layoutResId) {
        super(context, dataList, layoutResId);
        this.context = context;

        imageLoader = ImageLoadManager.getInstance();

        //初始化网络请求客户端
        httpClient = NetworkClient.getInstance();
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        httpClient.init((Activity) this.context, this.getClass().getName());
    }

    public void setShowType(PersonCompanyListShowType showType) {
        this.showType = showType;
    }

    public void setActionListener(CompanyDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, final CompanyBean companyBean, final int position) {
        //显示类型
        switch (showType) {
            // Each mode sets all three views, so a recycled row that switches mode keeps none of
            // the other mode's visibility.
            case SHOW_DELETE_EDIT:
                holder.getView(R.id.tv_local_friend_duty).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_show_delete_edit).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_binding).setVisibility(View.GONE);
                break;

            case SHOE_BINDING:
                holder.getView(R.id.tv_local_friend_duty).setVisibility(View.GONE);
                holder.getView(R.id.ll_show_delete_edit).setVisibility(View.GONE);
                holder.getView(R.id.ll_binding).setVisibility(View.VISIBLE);
                break;
        }

        //公司logo
        holder.setImage(R.id.iv_company_logo, new HolderImageLoader(CommonUtils.getFullUrl(companyBean.getCompanyLogo(), NetworkClient.imageUrl)) {
            @Override
            public void load(ImageView imageView, String url) {
                imageLoader.loadImage(context, url, imageView, R.drawable.default_company);
            }
        });

        //公司名称
        TextView tvCompanyName = holder.getView(R.id.tv_company_name);
        // Only a recommendation value of exactly 1 adds the badge: the name gets a trailing space
        // and the str_recommend text is appended.
        if (companyBean.getRecommendation() == 1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(CommonUtils.nullToEmpty(companyBean.getCompanyName()) + " ");
            String recommendString = context.getString(R.string.str_recommend);
            ssb.append(recommendString);
            // The span covers just the appended text. For a 3-character name and a 2-character
            // recommend text, the builder holds 6 characters and the span runs from 4 to 6.
            // RecommendSpan receives the red and white colours plus 8dp and 10dp sizes.
            ssb.setSpan(new RecommendSpan(ContextCompat.getColor(context, R.color.color_red), CommonUtils.dp2px(context, 8f), ContextCompat.getColor(context, R.color.color_white), CommonUtils.dp2px(context, 10f)), ssb.length() - recommendString.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvCompanyName.setText(ssb);
        } else {
            tvCompanyName.setText(CommonUtils.nullToEmpty(companyBean.getCompanyName()));
        }

        //行业
        holder.setText(R.id.tv_company_trade, CommonUtils.nullToEmpty(companyBean.getCompanyTrade()));

        //我的职务
        holder.setText(R.id.tv_local_friend_duty, CommonUtils.nullToEmpty(companyBean.getCompanyDutyName()));

        //商会信息
        if (companyBean.getCompanyAlliance() > 0) {
            // A positive companyAlliance shows the chamber block with its logo and name; zero or a
            // negative value hides the whole block.
            holder.getView(R.id.ll_commerce_chamber).setVisibility(View.VISIBLE);
            holder.setImage(R.id.iv_commerce_chamber_logo, new HolderImageLoader(CommonUtils.getFullUrl(companyBean.getAllianceLogo(), NetworkClient.imageUrl)) {
                @Override
                public void load(ImageView imageView, String url) {
                    imageLoader.loadImage(context, url, imageView, R.drawable.default_shanghui);
                }
            });

            holder.setText(R.id.tv_commerce_chamber_name, CommonUtils.nullToEmpty(companyBean.getAllianceName()));
        } else {
            holder.getView(R.id.ll_commerce_chamber).setVisibility(View.GONE);
        }

        // The delete control is labelled 解绑 (unbind) on every row.
        holder.setText(R.id.tv_delete_describe, "解绑");

        //删除公司
        holder.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // The index passed is the one captured at bind time; it stays current only
                    // while rows are rebound after items move.
                    listener.onDelete(companyBean, position);
                }
            }
        });

        //跳转编辑
        holder.getView(R.id.ll_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("companyBean", companyBean);
                context.startActivity(new Intent(context, CompanyInfoEditActivity.class).putExtras(bundle));
            }
        });

        //点击绑定
        holder.getView(R.id.ll_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Binding needs the user's duty first, so this tap only opens the dialog; nothing
                // is sent until OK is pressed.
                showBindDialog(companyBean);
            }
        });
    }

    /**
     * 公司相关接口
     */
    public interface CompanyDeleteListener {
        /**
         * 删除数据
         *
         * @param companyBean
         * @param position
         */
        void onDelete(CompanyBean companyBean, int position);
    }

    /**
     * 个人公司列表显示类型
     */
    public enum PersonCompanyListShowType {
        SHOW_DELETE_EDIT,//解除和编辑
        SHOE_BINDING     //绑定
    }

    /**
     * 显示绑定对话框
     */
    public void showBindDialog(final CompanyBean companyBean) {
        // Outside touches do not close the dialog, so it is closed only by cancel, by a blank-free
        // OK followed by a server reply, or by an error.
        final CustomDialog dialog = new CustomDialog(R.layout.dialog_bind_post, this.context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final EditText text = (EditText) dialog.findViewById(R.id.et_company_local_friend_duty);
        // Input is capped at 20 characters, with tips_input_content as the message passed to the
        // filter factory.
        text.setFilters(InputFilterFactory.getInstance(context).createLengthFilters(20, context.getResources().getString(R.string.tips_input_content)));

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String companyDuty = text.getText().toString().trim();

                // A duty that is blank after trimming only shows a toast and leaves the dialog
                // open for another try.
                if (TextUtils.isEmpty(companyDuty)) {
                    ToastUtils.show(context, "请输入您在该公司的职务");
                } else {
                    HashMap<String, String> bindCompanyParam = new HashMap<>();
                    // All values are sent as strings: the current user's id from UserPreferences,
                    // the company id and the trimmed duty.
                    bindCompanyParam.put("dutyUserId", UserPreferences.getInstance().getUserId(context) + "");
                    bindCompanyParam.put("companyId", companyBean.getId() + "");
                    bindCompanyParam.put("companyDuty", companyDuty);

                    //绑定公司
                    httpClient.<BaseResponse>post("/app/localFriends/addByEnterprisePersonalBindingRelationship", BaseResponse.class, bindCompanyParam, new NetworkClient.ResultCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(Response<BaseResponse> response, BaseResponse bindCompanyResponse) {
                            // The dialog closes on any server reply, and the server's message is
                            // toasted whatever its code.
                            dialog.dismiss();

                            ToastUtils.show(context, bindCompanyResponse.getMessage());
                            // Only an HTTP_OK code posts the refresh event on
                            // key_refresh_company_info; any other code leaves the list as it is.
                            if (bindCompanyResponse.getCode() == AppConstants.HTTP_OK) {
                                //刷新数据
                                LiveEventBus.get("key_refresh_company_info").post("refreshConpanyData");
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse> response, ZSLOperationCode error) {
                            // A failed request also closes the dialog and shows the reason carried
                            // by the operation code.
                            dialog.dismiss();

                            ToastUtils.show(context, error.getReason());
                        }
                    });
                }
            }
        });
    }
}
