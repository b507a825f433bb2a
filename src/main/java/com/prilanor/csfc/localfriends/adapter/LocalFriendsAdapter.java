/*
 * Binds each local-friend record to a list row: avatar, name, contribution, collect icon,
 * referrer, addresses and company count, plus, when the record has a first company, that company's
 * logo, name, trade, duty and chamber. Every bind also sets the row's click handlers again, so a
 * recycled row acts on the record and position it now shows. Collect and uncollect taps go to an
 * outside ActionListener. Report, guestbook and call-record requests are posted here through the
 * shared NetworkClient. The company, more-companies, chamber and style screens are opened with
 * data in a Bundle.
 */
package com.prilanor.csfc.localfriends.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.commercechamber.activity.CommerceChamberDetailActivity;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.localfriends.activity.CompanyDetailActivity;
import com.prilanor.csfc.localfriends.activity.LocalFriendStyleActivity;
import com.prilanor.csfc.localfriends.activity.MoreCompaniesActivity;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;

import java.util.HashMap;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.CustomDialog;
import unnamed.HolderImageLoader;
import unnamed.ImageLoadManager;
import unnamed.InputFilterFactory;
import unnamed.MapNavigator;
import unnamed.NetworkClient;
import unnamed.RecommendSpan;
import unnamed.ToastUtils;
import unnamed.UserPreferences;

public class LocalFriendsAdapter extends RecyclerViewCommonAdapter<LocalFriendBean> {

    public enum LocalFriendDataShowType {
        SHOW_All,
        SHOW_COLLECT
    }

    private Context context;
    private LocalFriendDataShowType showType = LocalFriendDataShowType.SHOW_All;
    /**
     * Shared NetworkClient instance used for the report, guestbook and call-record posts.
     */
    private NetworkClient requestManager;
    private ImageLoadManager imageLoader;

    /**
     * Receives collect and uncollect taps. The adapter never changes isCollect itself and sets the
     * icon only while binding, so the icon changes only after the listener updates the record and
     * the row is bound again.
     */
    public interface ActionListener {
        void onCollect(LocalFriendBean localFriendBean, int position);

        void onCancelCollect(LocalFriendBean localFriendBean, int position);
    }

    /**
     * May stay null; collect taps are then ignored.
     */
    private ActionListener listener;

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * The context is kept for strings, dialogs and starting activities; the network and
     * image-loader singletons are taken once here.
     */
    public LocalFriendsAdapter(Context context, List<LocalFriendBean> list, int layoutResId) {
        super(context, list, layoutResId);
        this.context = context;
        this.requestManager = NetworkClient.getInstance();
        this.imageLoader = ImageLoadManager.getInstance();
    }

    public void setShowType(LocalFriendDataShowType showType) {
        this.showType = showType;
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, final LocalFriendBean localFriendBean, final int position) {
        // The avatar path is made into a full URL with NetworkClient.imageUrl, and default_head is
        // passed to the loader with it.
        holder.setImage(R.id.iv_local_friend_head, new HolderImageLoader(CommonUtils.getFullUrl(localFriendBean.getAvatar(), NetworkClient.imageUrl)) {
            @Override
            public void load(ImageView view, String url) {
                imageLoader.loadImage(context, url, view, R.drawable.default_head);
            }
        });
        holder.setText(R.id.tv_local_friend_name, CommonUtils.nullToEmpty(localFriendBean.getXiangyouName()));

        // tips_contribution_value is a format string filled with the record's contribution.
        holder.setText(R.id.tv_member_vip, String.format(this.context.getString(R.string.tips_contribution_value), localFriendBean.getContribution()));

        // Only isCollect values 0 and 1 set the icon; any other value leaves whatever image this
        // row had from its previous bind.
        if (localFriendBean.getIsCollect() == 0) {
            holder.setImageResource(R.id.iv_collection, R.drawable.icon_collection_empty);
        } else if (localFriendBean.getIsCollect() == 1) {
            holder.setImageResource(R.id.iv_collection, R.drawable.icon_collection_full);
        }

        // 推荐人
        holder.setText(R.id.tv_local_friend_referrer_name, TextUtils.isEmpty(localFriendBean.getReferrerUserName()) ? context.getResources().getString(R.string.tips_none) : CommonUtils.nullToEmpty(localFriendBean.getReferrerUserName()));
        // 祖籍
        holder.setText(R.id.tv_ancestors_addr, CommonUtils.nullToEmpty(localFriendBean.getAncestorsAddr()));
        // 现住址，只显示第一段
        String nowAddr = CommonUtils.nullToEmpty(localFriendBean.getNowAddr());
        // Only the text before the first space is shown: "A B C" splits into three parts and "A"
        // is displayed. A null address is turned into an empty string first, which splits into one
        // empty part.
        String[] addr = nowAddr.split(" ");
        // A string of only spaces splits into zero parts, because split drops trailing empty
        // parts; the text view then keeps its previous text.
        if (addr.length > 0) {
            holder.setText(R.id.tv_now_addr, addr[0]);
        }
        // 更多企业
        holder.setText(R.id.tv_company_count, String.format(this.context.getString(R.string.tips_company_count), localFriendBean.getCompanyTotal()));

        // 企业
        final CompanyBean companyBean = localFriendBean.getXiangyouFirstCompany();
        // Without a first company the whole company block is hidden, but the navigation button
        // still answers a tap, with a toast.
        if (companyBean != null) {
            holder.getView(R.id.ll_company).setVisibility(View.VISIBLE);
            // logo
            holder.setImage(R.id.iv_company_logo, new HolderImageLoader(CommonUtils.getFullUrl(companyBean.getCompanyLogo(), NetworkClient.imageUrl)) {
                @Override
                public void load(ImageView view, String url) {
                    imageLoader.loadImage(context, url, view, R.drawable.default_company);
                }
            });

            TextView tvCompanyName = holder.getView(R.id.tv_company_name);
            // 拼接企业推荐图标
            if (companyBean.getRecommendation() == 1) {
                // Name, a space and the recommend label are joined, and the span covers only the
                // label. Example: a 4-character name and a 2-character label give length 7, so the
                // span runs from 5 to 7.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(CommonUtils.nullToEmpty(companyBean.getCompanyName()) + " ");
                String recommendTips = context.getString(R.string.str_recommend);
                spannableStringBuilder.append(recommendTips);
                RecommendSpan recommendSpan = new RecommendSpan(ContextCompat.getColor(context, R.color.color_red),
                                                                CommonUtils.dp2px(context, 8.0F),
                                                                ContextCompat.getColor(context, R.color.color_white),
                                                                CommonUtils.dp2px(context, 10.0F));
                // The start is counted back from the end, so the span lands on the label whatever
                // the name length, even for an empty name.
                spannableStringBuilder.setSpan(recommendSpan, spannableStringBuilder.length() - recommendTips.length(), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // 设置带推荐标签的企业名称
                tvCompanyName.setText(spannableStringBuilder);
            } else {
                // 企业名称
                tvCompanyName.setText(CommonUtils.nullToEmpty(companyBean.getCompanyName()));
            }
            // 企业行业
            holder.setText(R.id.tv_company_trade, CommonUtils.nullToEmpty(companyBean.getCompanyTrade()));
            // 职务
            holder.setText(R.id.tv_local_friend_duty, CommonUtils.nullToEmpty(companyBean.getCompanyDutyName()));

            // 所属商会
            if (companyBean.getCompanyAlliance() > 0) {
                // A companyAlliance above 0 counts as having a chamber; the same id is later sent
                // to the chamber detail screen.
                holder.getView(R.id.ll_commerce_chamber).setVisibility(View.VISIBLE);
                holder.setImage(R.id.iv_commerce_chamber_logo, new HolderImageLoader(CommonUtils.getFullUrl(companyBean.getAllianceLogo(), NetworkClient.imageUrl)) {
                    @Override
                    public void load(ImageView view, String url) {
                        imageLoader.loadImage(context, url, view, R.drawable.default_shanghui);
                    }
                });
                holder.setText(R.id.tv_commerce_chamber_name, CommonUtils.nullToEmpty(companyBean.getAllianceName()));
            } else {
                holder.getView(R.id.ll_commerce_chamber).setVisibility(View.GONE);
            }

        } else {
            holder.getView(R.id.ll_company).setVisibility(View.GONE);
        }

        // 自我描述(介绍)
        if (!TextUtils.isEmpty(localFriendBean.getIntroduce())) {
            holder.getView(R.id.tv_local_friend_introduce).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_local_friend_introduce, CommonUtils.nullToEmpty(localFriendBean.getIntroduce()));
        } else {
            holder.getView(R.id.tv_local_friend_introduce).setVisibility(View.GONE);
        }

        // A numberVisibleOfLocalUser of 0 shows the call button and hides the guestbook button;
        // any other value does the reverse, so exactly one of the two is visible.
        if (localFriendBean.getNumberVisibleOfLocalUser() == 0) {
            // 拨叫大哥大
            holder.getView(R.id.ll_call_phone).setVisibility(View.VISIBLE);
            // 留言
            holder.getView(R.id.ll_guestbook).setVisibility(View.GONE);
        } else {
            // 拨叫大哥大
            holder.getView(R.id.ll_call_phone).setVisibility(View.GONE);
            // 留言
            holder.getView(R.id.ll_guestbook).setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind, so each anonymous class holds this row's current
        // record, position and company, not those of an earlier bind.
        holder.getView(R.id.ll_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is routed by the current isCollect; values other than 0 and 1 do
                // nothing.
                if (localFriendBean.getIsCollect() == 0) {
                    if (listener != null) {
                        listener.onCollect(localFriendBean, position);
                    }
                } else if (localFriendBean.getIsCollect() == 1) {
                    if (listener != null) {
                        listener.onCancelCollect(localFriendBean, position);
                    }
                }
            }
        });

        holder.getView(R.id.ll_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog(localFriendBean);
            }
        });

        // 企业详情
        holder.getView(R.id.ll_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("localFriendBean", localFriendBean);
                // The first company is read again from the record at tap time and sent together
                // with the record.
                bundle.putSerializable("companyBean", localFriendBean.getXiangyouFirstCompany());
                context.startActivity(new Intent(context, CompanyDetailActivity.class).putExtras(bundle));
            }
        });

        // 更多企业
        holder.getView(R.id.tv_more_companies).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("localFriendBean", localFriendBean);
                // MoreCompaniesActivity reads localFriendBean from these extras and sends its id
                // with every page request.
                context.startActivity(new Intent(context, MoreCompaniesActivity.class).putExtras(bundle));
            }
        });

        // 商会详情
        holder.getView(R.id.ll_commerce_chamber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The chamber id travels as a String built from the company's companyAlliance
                // number.
                bundle.putString("commerceChamberId", companyBean.getCompanyAlliance() + "");
                context.startActivity(new Intent(context, CommerceChamberDetailActivity.class).putExtras(bundle));
            }
        });

        // 更多乡友风采
        holder.getView(R.id.tv_more_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("localFriendBean", localFriendBean);
                context.startActivity(new Intent(context, LocalFriendStyleActivity.class).putExtras(bundle));
            }
        });

        // 拨叫大哥大
        holder.getView(R.id.ll_call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(localFriendBean);
            }
        });

        // 留言
        holder.getView(R.id.ll_guestbook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuestbookDialog(localFriendBean);
            }
        });

        // 导航
        holder.getView(R.id.ll_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: no company gives one toast, a company with an empty address
                // gives another, and otherwise MapNavigator receives longitude first, then
                // latitude.
                if (companyBean == null) {
                    ToastUtils.show(context, context.getString(R.string.tips_not_navigation_company));
                } else {
                    if (TextUtils.isEmpty(companyBean.getCompanyAddr())) {
                        ToastUtils.show(context, context.getString(R.string.tips_not_navigation));
                    } else {
                        MapNavigator.navigate(context, companyBean.getLongitude(), companyBean.getLatitude());
                    }
                }
            }
        });
    }

    /**
     * 显示举报对话框
     *
     * @param localFriendBean
     */
    private void showReportDialog(final LocalFriendBean localFriendBean) {
        // Touching outside does not close the dialog; only cancel or the end of a report request
        // dismisses it.
        final CustomDialog dialog = new CustomDialog(R.layout.dialog_report, context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final EditText text = (EditText) dialog.findViewById(R.id.et_report_content);
        // Input is limited to 100 characters, with tips_input_content passed to the length filter
        // as its message.
        text.setFilters(InputFilterFactory.getInstance(context)
                                .createLengthFilters(100, context.getString(R.string.tips_input_content)));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = text.getText().toString().trim();
                // Whitespace-only text is empty after trim, so it only shows a toast and leaves
                // the dialog open for editing.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(context, "请填写举报内容！");
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    // The id is put as is here, while the other requests in this class send ids as
                    // strings.
                    params.put("reportedUserId", localFriendBean.getId() );
                    params.put("complaintContent", content );
                    // The dialog stays open while the request runs and is dismissed in either
                    // callback, so a failure also closes it; the user then sees the server message
                    // or the failure reason.
                    requestManager.post("/app/localFriends/report", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {
                            dialog.dismiss();
                            ToastUtils.show(context, baseResponse.getMessage());
                        }

                        @Override
                        public void onError(Response<BaseResponse> response, ZSLOperationCode resultCode) {
                            dialog.dismiss();
                            ToastUtils.show(context, resultCode.getReason());
                        }
                    });
                }

            }
        });
    }

    /**
     * 记录拨打电话
     *
     * @param localFriendBean
     */
    private void callPhone(LocalFriendBean localFriendBean) {
        // Without a phone number only a toast appears; nothing is recorded or dialed.
        if (TextUtils.isEmpty(localFriendBean.getPhonenumber())) {
            ToastUtils.show(this.context, this.context.getString(R.string.tips_no_phone));
        } else {
            HashMap<String, Object> params = new HashMap<>();
            // contactUserId is the user id stored in UserPreferences and receiveUserId the
            // record's id, both sent as strings.
            params.put("contactUserId", UserPreferences.getInstance()
                                                     .getUserId(context) + "");
            params.put("receiveUserId", localFriendBean.getId() + "");
            params.put("contactNumber", localFriendBean.getPhonenumber());
            params.put("infoType", 3);
            // The call record is posted without a dialog and with a null callback, and dialing
            // starts at once without waiting for it, so a failed record does not stop the call.
            requestManager.post("/app/common/callPhoneRecord", BaseResponse.class, params, false, null);

            CommonUtils.callPhone(context, localFriendBean.getPhonenumber());
        }
    }

    /**
     * 显示留言对话框
     *
     * @param localFriendBean
     */
    private void showGuestbookDialog(final LocalFriendBean localFriendBean) {
        // Same layout and flow as the report dialog, but the text is sent as a guestbook message
        // to this record's user.
        final CustomDialog dialog = new CustomDialog(R.layout.dialog_guestbook, context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final EditText text = (EditText) dialog.findViewById(R.id.et_guestbook_content);
        text.setFilters(InputFilterFactory.getInstance(context)
                                .createLengthFilters(100, context.getString(R.string.tips_input_content)));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = text.getText().toString().trim();
                // Blank text only shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(context, "请填写留言内容！");
                } else {
                    // Unlike the report dialog, this one closes before the request is sent, so the
                    // outcome is shown only as a toast.
                    dialog.dismiss();
                    HashMap<String, Object> params = new HashMap<>();
                    // The sender is the user id stored in UserPreferences and the receiver the
                    // record's id, both as strings.
                    params.put("createUserId", UserPreferences.getInstance()
                                                                    .getUserId(context) + "");
                    params.put("receiveUserId", localFriendBean.getId() + "");
                    params.put("leaveWordContent", content);
                    requestManager.post("/app/localFriends/submitGuestbookMessage", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {
                            ToastUtils.show(context, baseResponse.getMessage());
                        }

                        @Override
                        public void onError(Response<BaseResponse> response, ZSLOperationCode resultCode) {
                            ToastUtils.show(context, resultCode.getReason());
                        }
                    });

                }
            }
        });
    }

}
