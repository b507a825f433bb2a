/*
 * Runs the settings screen: it shows the saved phone and the cache size, and routes taps on its
 * rows to cache clearing, navigation, an update check or logout. processClick dispatches on view
 * id. The version row calls checkVersion, and its response may open showUpdateDialog, which either
 * opens a non-APK link in another app or downloads the APK with OkGo and hands it to ApkInstaller.
 * The exit button opens showLogoutDialog, which clears push state and stored credentials before
 * moving to LoginActivity. configManager and activity are not declared here and come from
 * ZSLAppBaseActivity; every step shares them.
 */
package com.prilanor.csfc.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.ZSLWebViewActivity;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.common.base.ZSLApplication;
import com.prilanor.csfc.networkservice.model.bean.LoginBean;
import com.prilanor.csfc.networkservice.model.bean.UserNameAndPassword;
import com.prilanor.csfc.networkservice.model.bean.VersionBean;
import com.prilanor.csfc.networkservice.model.response.VersionResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.prilanor.csfc.personinfo.LoginActivity;
import com.bridenix.androidlibrary.ui.widget.NumberProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApkInstaller;
import unnamed.AppActivityStack;
import unnamed.AppConstants;
import unnamed.CacheUtils;
import unnamed.CommonUtils;
import unnamed.CustomDialog;
import unnamed.NetworkClient;
import unnamed.TagAliasManager;
import unnamed.ToastUtils;

public class SettingActivity extends ZSLAppBaseActivity {
    @BindView(R.id.tv_binding_phone)
    TextView mTvBindedPhone;
    @BindView(R.id.tv_cache_data)
    TextView mTvCacheDataSize;
    /**
     * Absolute path of the last downloaded APK, set only in the download's onSuccess.
     */
    private String apkPath;

    @Override
    protected Object getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "设置", new int[]{R.drawable.back_image});

        try {
            // Any exception from reading the cache size is only printed, which leaves the text
            // view at its layout default.
            mTvCacheDataSize.setText(CacheUtils.getCacheSize(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is read in onResume rather than initData, so a phone number changed on another
        // screen shows when this one comes back to the front. If nothing is saved, the text is
        // left as it was.
        UserNameAndPassword userNameAndPassword = configManager.getUserPassword(activity);
        if (userNameAndPassword != null) {
            mTvBindedPhone.setText(CommonUtils.maskPhone(userNameAndPassword.getName()));
        }
    }

    @OnClick({R.id.ll_clear_cache, R.id.ll_about, R.id.ll_feedback, R.id.btn_exit, R.id.ll_update_phone,
            R.id.ll_check_version, R.id.ll_user_agreement, R.id.ll_update_password})
    @Override
    protected void processClick(View view) {
        super.processClick(view);
        switch (view.getId()) {
            case R.id.ll_update_phone:// 修改绑定的手机号码
                navigateTo(UpdatePhoneActivity.class);
                break;
            case R.id.ll_clear_cache:
                try {
                    // The cache is cleared before the toast, and the toast reads the text view
                    // before it is refreshed. It therefore reports the size shown before clearing:
                    // a row showing 12.5MB yields 清理了12.5MB缓存, and then the row shows the new
                    // size.
                    CacheUtils.clearCache(activity);
                    ToastUtils.show(activity, "清理了" + mTvCacheDataSize.getText() + "缓存");
                    mTvCacheDataSize.setText(CacheUtils.getCacheSize(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_about:
                navigateTo(AboutActivity.class);
                break;
            case R.id.ll_feedback:
                navigateTo(FeedbackActivity.class);
                break;
            case R.id.btn_exit:
                showLogoutDialog();
                break;
            case R.id.ll_check_version:// 检查版本更新
                checkVersion();
                break;
            case R.id.ll_user_agreement:// 用户协议
                Bundle bundle = new Bundle();
                bundle.putString("articleTitle", "服务协议和隐私政策");
                // The agreement page is loaded from NetworkClient.manageUrl plus a fixed article
                // path and shown in ZSLWebViewActivity under the given title.
                bundle.putString("url", NetworkClient.manageUrl + "/csfc/CsfcAppArticle/index/35");
                navigateTo(bundle, ZSLWebViewActivity.class);
                break;
            case R.id.ll_update_password:// 修改密码
                navigateTo(UpdatePasswordActivity.class);
                break;
        }
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        // Asks the server for the latest android release. The result is acted on only when the
        // code equals AppConstants.HTTP_OK and data is non-null; other codes, null data and
        // onError all end without any message.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "android");
        networkClient.get("/app/member/getVersion", VersionResponse.class, params, true,
                new NetworkClient.ResultCallback<VersionResponse>() {
                    @Override
                    public void onSuccess(Response<VersionResponse> response, VersionResponse data) {
                        if (data.getCode() == AppConstants.HTTP_OK.intValue()) {
                            VersionBean versionBean = data.getData();
                            if (versionBean != null) {
                                //本地app版本号
                                String localVersion = String.valueOf(CommonUtils.getVersionCode(activity));
                                String version = versionBean.getVersion();
                                // 提示更新
                                if (CommonUtils.isNewerVersion(localVersion, version)) {
                                    showUpdateDialog(versionBean);
                                } else {
                                    // 已经是最新版本啦
                                    ToastUtils.show(activity, "已经是最新版本啦！");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<VersionResponse> response, ZSLOperationCode operationCode) {

                    }
                });
    }

    /**
     * 显示版本更新dialog
     */
    private void showUpdateDialog(final VersionBean versionBean) {
        final CustomDialog updateDialog = new CustomDialog(R.layout.dialog_update_version, activity);
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consumes the first back press (repeat count 0) so it never reaches the dialog.
                // Other keys and held-down repeats return false and take the default path.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        TextView tvVersionName = (TextView) updateDialog.findViewById(R.id.tv_version_name);
        final TextView tvUpdateContent = (TextView) updateDialog.findViewById(R.id.tv_update_content);
        tvUpdateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        final View dividingLineView = updateDialog.findViewById(R.id.dividing_line);
        final NumberProgressBar progressBar = (NumberProgressBar) updateDialog.findViewById(R.id.pbProgress);
        final LinearLayout ignoreLayout = (LinearLayout) updateDialog.findViewById(R.id.ll_ignore);
        final TextView updateView = (TextView) updateDialog.findViewById(R.id.tv_update);
        // Both texts append to what the layout already shows: the name becomes the layout's prefix
        // plus V and the server version.
        tvVersionName.setText(tvVersionName.getText().toString() + "V" + versionBean.getVersion());
        // Literal backslash-n pairs in the server text become real line breaks, so content a\nb
        // written with a backslash and n shows on two lines. The scrolling movement method lets
        // long notes scroll inside the view.
        tvUpdateContent.setText(tvUpdateContent.getText().toString() + "\n" + versionBean.getUpdateContent().replace("\\n","\n"));
        // An isMust value of 1 marks a forced update; the ignore row is hidden, so the update
        // button is the only action left.
        if (versionBean.getIsMust() != 1) {
            ignoreLayout.setVisibility(View.VISIBLE);
        } else {
            ignoreLayout.setVisibility(View.GONE);
        }
        // 取消下载
        ignoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignoring sets the downloading flag to true and records the skipped version in
                // configManager; the confirm path below resets both.
                updateDialog.dismiss();

                configManager.setDownloading(activity, true);
                configManager.setDownloadVersion(activity, versionBean.getVersion());
            }
        });
        // 确认下载
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String downloadUrl = versionBean.getDownload();
                // The link is checked in this order: empty gives a toast; anything not starting
                // with http in any case is shown as the toast text; a link not ending in .apk
                // opens through ACTION_VIEW in another app; only an .apk link is downloaded here.
                if (TextUtils.isEmpty(downloadUrl)) {
                    ToastUtils.show(activity, "下载链接为空！");
                } else if (!downloadUrl.toLowerCase().startsWith("http")) {
                    ToastUtils.show(activity, downloadUrl);
                } else {
                    configManager.setDownloading(activity, false);
                    configManager.setDownloadVersion(activity, "");

                    // 下载
                    if (!downloadUrl.toLowerCase().endsWith(".apk")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(versionBean.getDownload());
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        // Saves the body to a file named after the server version, so version
                        // 2.1.0 gives 2.1.0.apk, and on success passes its absolute path to
                        // ApkInstaller.
                        OkGo.<File>get(versionBean.getDownload())
                                .tag(this)
                                .execute(new FileCallback(versionBean.getVersion() + ".apk") {
                                    @Override
                                    public void onStart(Request<File, ? extends Request> request) {
                                        // During the download both buttons are disabled, so
                                        // neither a second download nor an ignore can start;
                                        // onError turns them back on for a retry.
                                        dividingLineView.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.VISIBLE);
                                        ignoreLayout.setEnabled(false);
                                        updateView.setEnabled(false);
                                    }

                                    @Override
                                    public void onSuccess(Response<File> response) {
                                        apkPath = response.body().getAbsolutePath();
                                        ApkInstaller.install(activity, apkPath);
                                    }

                                    @Override
                                    public void onError(Response<File> response) {
                                        ToastUtils.show(activity, "下载出错");
                                        ignoreLayout.setEnabled(true);
                                        updateView.setEnabled(true);
                                    }

                                    @Override
                                    public void downloadProgress(Progress progress) {
                                        // The bar runs on a 0 to 10000 scale so the fraction keeps
                                        // two decimal places of a percent: a fraction of 0.4567
                                        // becomes 4567.
                                        progressBar.setMax(10000);
                                        progressBar.setProgress((int) (progress.fraction * 10000));
                                    }
                                });
                    }
                }

            }
        });
    }

    /**
     * 退出登录dialog
     */
    private void showLogoutDialog() {
        // Confirms logout in a common dialog; cancel only dismisses it, while OK runs the logout
        // steps in order.
        final CustomDialog dialog = new CustomDialog(R.layout.dialog_common, activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView viewContent = (TextView) dialog.findViewById(R.id.tv_content);
        viewContent.setText("确定退出登录?");
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 清除通知
                JPushInterface.clearAllNotifications(activity);
                // 清除推送别名
                JPushInterface.deleteAlias(activity, 1);
                // 清除推送标签
                LoginBean loginBean = configManager.getUser(activity);
                // The only tag removed is the login name, filtered through TagAliasManager, and
                // only when a user is stored. The 1 and 2 passed to deleteAlias and deleteTags are
                // JPush sequence numbers that come back in its result callbacks.
                if (loginBean != null) {
                    List<String> tags = new ArrayList<>();
                    tags.add(loginBean.getLoginName());
                    JPushInterface.deleteTags(activity, 2, TagAliasManager.getInstance().filterValidTags(tags));
                }

                // The user record is cleared, but the saved name and password pair is kept with an
                // empty password, so the name stays stored while the password is blanked.
                configManager.clearUser(activity);
                UserNameAndPassword userNameAndPassword = configManager.getUserPassword(activity);
                if (userNameAndPassword != null) {
                    userNameAndPassword.setPassword("");
                    configManager.saveUserPassword(userNameAndPassword, activity);
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("loginActivity", true);
                // The login screen is started first, and then AppActivityStack.finishAll runs. The
                // QUIT_ACTION broadcast goes out 500 ms later through a Handler on the current
                // thread.
                navigateTo(bundle, LoginActivity.class);
                AppActivityStack.getInstance().finishAll();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 发送退出广播
                        Intent intent = new Intent();
                        intent.setAction(ZSLApplication.QUIT_ACTION);
                        activity.sendBroadcast(intent);
                    }
                }, 500);
            }
        });
    }
}
