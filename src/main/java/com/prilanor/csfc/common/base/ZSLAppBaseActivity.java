/*
 * Serves as the base for the app's screens. It fixes portrait orientation, wires shared singletons
 * and event subscriptions, builds a configurable top bar, and runs a runtime-permission flow.
 * beforeSetContentView acquires services and subscribes, onViewInitialized finds the optional top
 * bar and binds views, and onDestroy releases all of it, keyed by the class name used as the
 * network tag. Each onResume points the shared NetworkClient at this screen and, on Android 6.0
 * and later, checks the permissions list, calling onPermissionsGranted when nothing is missing.
 * Subclasses react through empty hooks such as onBackClick, onRightTextClick, onRightImageClick,
 * processClick and onPermissionsGranted.
 */
package com.prilanor.csfc.common.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.netease.network.library.type.NetType;
import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.activity.BaseActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppActivityStack;
import unnamed.AppMonitor;
import unnamed.CustomDialog;
import unnamed.EventBusUtils;
import unnamed.EventRegister;
import unnamed.ImageLoadManager;
import unnamed.NetSubscribe;
import unnamed.NetworkClient;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UserPreferences;

public abstract class ZSLAppBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the same object as this. It is set in beforeSetContentView and used wherever an
     * Activity or Context is needed, including the reflective permission calls.
     */
    public Activity activity;

    // 当前activity名称
    protected final String className = getClass().getSimpleName();

    public UserPreferences configManager = null;

    public ImageLoadManager imageLoader = null;

    public NetworkClient networkClient = null;

    // 权限相关
    protected static final int SETTINGS_REQUEST_CODE = 0xAA;
    /**
     * Matched in onRequestPermissionsResult, so results for requests with other codes are ignored
     * there.
     */
    protected static final int PERMISSION_REQUEST_CODE = 0x00;

    // 统一的top布局
    public RelativeLayout topLayout;
    private LinearLayout leftLocationLayout;
    private TextView currentLocationView, leftTextView, rightTextView, titleView;
    private ImageView leftImageView, rightImageView;
    private Unbinder unbinder;

    // 顶部布局类型
    private TopLayoutWidget topLayoutType = TopLayoutWidget.DEFAULT;

    // 顶部布局的文字以及图片资源
    private String leftText = "", rightText = "", titleText = "";
    /**
     * These start at 0 and, like the texts, keep their last value between setter calls, so a
     * setter that changes only one side leaves the other side as it was.
     */
    private int leftImageRes, rightImageRes;

    /**
     * Checked on every resume while needPermissionCheck is true. A subclass can replace this array
     * to ask for a different set.
     */
    protected String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Cleared after the user denies a request, so coming back from the denial dialog or the
     * settings page does not prompt again on the next onResume.
     */
    protected boolean needPermissionCheck = true;

    @Override
    protected void beforeSetContentView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        configManager = UserPreferences.getInstance();
        networkClient = NetworkClient.getInstance();
        // The full class name becomes the request tag. onNetStateChanged and onDestroy cancel OkGo
        // requests by the same name.
        networkClient.init(activity, getClass().getName());
        imageLoader = ImageLoadManager.getInstance();

        // 全局数据订阅处理
        if (getClass().isAnnotationPresent(EventRegister.class)) {
            // Only annotated subclasses are registered. onDestroy tests the same annotation, so
            // registration and removal stay paired.
            EventBusUtils.register(this);
        }

        // 加入网络状态变化订阅
        AppMonitor.getInstance().register(this);
    }

    @Override
    protected void setStatusBar()
    {
        StatusBarUtils.init(activity);
        StatusBarUtils.setTransparentStatusBar(activity);//沉浸式状态栏
        StatusBarUtils.setStatusBarColor(activity, getResources().getColor(R.color.color_white),0);//状态栏颜色设置
    }

    @Override
    protected void onViewInitialized() {
        topLayout = findViewById(R.id.layout_top);
        // Layouts without a layout_top view skip the top-bar lookup. The top-bar setters and
        // refreshTopLayout must then not be called, because their view fields stay null.
        if (topLayout != null) {
            initTopLayout();
        }

        unbinder = ButterKnife.bind(this);
        // Pairs with finishActivity in onDestroy, which removes this screen from AppActivityStack.
        AppActivityStack.getInstance().pushActivity(this);
    }

    /**
     * 获取View对象
     */
    private void initTopLayout() {
        leftLocationLayout = findViewById(R.id.layout_top_left_location);
        currentLocationView = findViewById(R.id.layout_top_current_location);
        leftTextView = findViewById(R.id.layout_top_left_tv);
        leftImageView = findViewById(R.id.layout_top_left_iv);
        rightTextView = findViewById(R.id.layout_top_right_tv);
        rightImageView = findViewById(R.id.layout_top_right_iv);
        titleView = findViewById(R.id.layout_top_title);

        // Taps on these four views reach onClick, which routes them by id.
        leftTextView.setOnClickListener(this);
        leftImageView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
    }

    @NetSubscribe
    public void onNetStateChanged(NetType netState) {
        // Only NONE is handled: the user is told the connection dropped, and this screen's pending
        // requests are cancelled. Every other state is ignored.
        switch (netState) {
            case NONE:
                ToastUtils.show(activity, "网络连接断开");

                // 中止网络请求
                OkGo.getInstance().cancelTag(getClass().getName());
                break;
        }
    }

    /**
     * 设置标题文字
     *
     * @param text
     */
    public void setTitleText(String text) {
        // Writes to the view directly without updating titleText, so a later refreshTopLayout puts
        // the stored title back.
        titleView.setText(text);
    }

    /**
     * 设置右侧文字
     *
     * @param text
     */
    public void setRightText(String text) {
        // Like setTitleText, this skips the stored rightText, and the next refreshTopLayout
        // restores the stored value.
        rightTextView.setText(text);
    }

    /**
     * 设置左右文字
     *
     * @param widget
     */
    public void setTopLayoutTexts(TopLayoutWidget widget, String titleText, String... text) {
        this.topLayoutType = widget;
        this.titleText = titleText;
        // Only one or two strings are applied: one sets the left text, and two set left and right.
        // None, or three or more, leave both texts as they were. For example,
        // setTopLayoutTexts(LEFT_TEXT_AND_RIGHT_TEXT, "t", "a") shows "a" on the left and the
        // previously stored right text, which starts as "".
        if (text.length > 0) {
            if (text.length == 1) {
                this.leftText = text[0];
            } else if (text.length == 2) {
                this.leftText = text[0];
                this.rightText = text[1];
            }
        }
        refreshTopLayout();
    }

    /**
     * 设置左右图片
     *
     * @param widget       控件类型
     * @param titleText    标题文字
     * @param leftImageRes 左侧（及右侧）图片资源Id
     */
    public void setTopLayoutImages(TopLayoutWidget widget, String titleText, int... leftImageRes) {
        this.topLayoutType = widget;
        this.titleText = titleText;
        // The varargs parameter shadows the field of the same name, hence the this. prefix. One id
        // sets the left image, as ZSLWebViewActivity does with its back image. Two ids set left
        // and right, and any other count changes neither.
        if (leftImageRes.length > 0) {
            if (leftImageRes.length == 1) {
                this.leftImageRes = leftImageRes[0];
            } else if (leftImageRes.length == 2) {
                this.leftImageRes = leftImageRes[0];
                this.rightImageRes = leftImageRes[1];
            }
        }
        refreshTopLayout();
    }

    /**
     * 设置左文字右图片
     *
     * @param widget       控件类型
     * @param titleText    标题文字
     * @param leftText     左文字
     * @param rightImageRes 右图片资源Id
     */
    public void setTopLayout(TopLayoutWidget widget, String titleText, String leftText, int rightImageRes) {
        this.topLayoutType = widget;
        this.titleText = titleText;
        this.leftText = leftText;
        this.rightImageRes = rightImageRes;
        refreshTopLayout();
    }

    /**
     * 设置左图标右文字
     *
     * @param widget      控件类型
     * @param titleText   标题文字
     * @param leftImageRes 左图标
     * @param rightText   右文字
     */
    public void setTopLayoutImageAndText(TopLayoutWidget widget, String titleText, int leftImageRes, String rightText) {
        this.topLayoutType = widget;
        this.titleText = titleText;
        this.leftImageRes = leftImageRes;
        this.rightText = rightText;
        refreshTopLayout();
    }

    /**
     * Pushes every stored text and image into the views, then shows exactly the controls the
     * current TopLayoutWidget names and hides the rest. Title visibility is never changed. This
     * needs initTopLayout to have run.
     */
    protected void refreshTopLayout() {
        titleView.setText(titleText);
        leftTextView.setText(leftText);
        leftImageView.setImageResource(leftImageRes);
        rightTextView.setText(rightText);
        rightImageView.setImageResource(rightImageRes);
        // Contents are set on all four controls even when they are hidden, so switching the type
        // later only changes visibility.
        switch (topLayoutType) {
            case DEFAULT:
                leftTextView.setVisibility(View.GONE);
                leftImageView.setVisibility(View.GONE);
                rightTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.GONE);
                break;
            case LEFT_TEXT:
                leftTextView.setVisibility(View.VISIBLE);
                leftImageView.setVisibility(View.GONE);
                rightTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.GONE);
                break;
            case LEFT_IMAGE:
                leftTextView.setVisibility(View.GONE);
                leftImageView.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.GONE);
                break;
            case LEFT_TEXT_AND_RIGHT_TEXT:
                leftTextView.setVisibility(View.VISIBLE);
                leftImageView.setVisibility(View.GONE);
                rightTextView.setVisibility(View.VISIBLE);
                rightImageView.setVisibility(View.GONE);
                break;
            case LEFT_TEXT_AND_RIGHT_IMAGE:
                leftTextView.setVisibility(View.VISIBLE);
                leftImageView.setVisibility(View.GONE);
                rightTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.VISIBLE);
                break;
            case LEFT_IMAGE_AND_RIGHT_TEXT:
                leftTextView.setVisibility(View.GONE);
                leftImageView.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.VISIBLE);
                rightImageView.setVisibility(View.GONE);
                break;
            case LEFT_IMAGE_AND_RIGHT_IMAGE:
                leftTextView.setVisibility(View.GONE);
                leftImageView.setVisibility(View.VISIBLE);
                rightTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Either left control first runs the onBackClick hook and then closes the screen, so
            // the hook cannot prevent the finish.
            case R.id.layout_top_left_tv:
            case R.id.layout_top_left_iv:
                onBackClick();
                finish();
                break;
            case R.id.layout_top_right_iv:
                onRightImageClick(v);
                break;
            case R.id.layout_top_right_tv:
                onRightTextClick(v);
                break;
            // Any other view that uses this activity as its click listener goes to processClick.
            default:
                processClick(v);
                break;
        }
    }

    public void onBackClick() {
    }

    protected void onRightTextClick(View view) {
    }

    protected void onRightImageClick(View view) {
    }

    protected void processClick(View v) {
    }

    /**
     * 检查并请求权限
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The shared client sends with the screen in front: its tag and its loading dialog.
        networkClient.init(activity, getClass().getName());
        // 检查是否需要检查权限
        int version = Build.VERSION.SDK_INT;
        // Runtime permissions apply only when both the device and the app's target are Android 6.0
        // (M) or later; otherwise onPermissionsGranted runs on every resume. On a newer device
        // with needPermissionCheck false, neither branch calls it.
        if (version >= Build.VERSION_CODES.M
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (needPermissionCheck) {
                checkAndRequestPermissions(permissions);
            }
        } else {
            onPermissionsGranted();
        }
    }

    /**
     * 检查并请求权限
     */
    protected void checkAndRequestPermissions(String... permissions) {
        List<String> lackedPermission = new ArrayList<>();
        try {
            int version = Build.VERSION.SDK_INT;
            // 检查是否需要检查权限
            if (version >= Build.VERSION_CODES.M
                    && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // Only the missing permissions are requested. If CAMERA is granted but both
                // storage permissions are not, a two-element array is requested and the answer
                // arrives in onRequestPermissionsResult.
                List<String> deniedPermissions = getDeniedPermissions(permissions);
                if (deniedPermissions != null && deniedPermissions.size() > 0) {
                    String[] deniedPermissionArr = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                    // The platform methods are reached by reflection on the runtime class. Any
                    // failure here is swallowed, so neither a request nor onPermissionsGranted
                    // happens.
                    Method method = getClass().getMethod("requestPermissions", String[].class,
                            int.class);
                    method.invoke(activity, deniedPermissionArr, PERMISSION_REQUEST_CODE);
                } else {
                    onPermissionsGranted();
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 返回未通过权限申请列表
     *
     * @param permissions
     * @return
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String permission : permissions) {
                    Method method = getClass().getMethod("checkSelfPermission", String.class);
                    Method rationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale", String.class);
                    // A permission counts as denied when it is not granted, or when the system
                    // says a rationale should be shown. A failure partway through returns the
                    // permissions collected so far.
                    int result = (int) method.invoke(activity, permission);
                    // 权限未授予，或需要向用户说明
                    if (result != PackageManager.PERMISSION_GRANTED || (boolean) rationaleMethod.invoke(activity, permission)) {
                        deniedPermissionList.add(permission);
                    }
                }
            } catch (Throwable e) {

            }
        }
        return deniedPermissionList;
    }

    /**
     * 回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A single refusal shows the dialog and stops the automatic checks for this activity
            // instance. Full approval calls onPermissionsGranted.
            if (!allGranted(grantResults)) {
                showPermissionDeniedDialog();
                needPermissionCheck = false;
            } else {
                onPermissionsGranted();
            }
        }
    }

    protected void onPermissionsGranted() {
    }

    // 判断权限是否全部被授予
    protected boolean allGranted(int[] grantResults) {
        // An empty results array counts as all granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示拒绝授权弹窗
     */
    protected void showPermissionDeniedDialog() {
        // The dialog cannot be dismissed by touching outside it. Cancel closes it and finishes
        // this screen, while the OK button, relabelled as settings, opens the app's system
        // settings page.
        CustomDialog dialog = new CustomDialog(R.layout.dialog_common, activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tips = dialog.findViewById(R.id.tv_tips);
        TextView content = dialog.findViewById(R.id.tv_content);
        TextView okTv = dialog.findViewById(R.id.tv_ok);
        tips.setVisibility(View.VISIBLE);
        tips.setText(R.string.notifyTitle);
        content.setText(R.string.notifyMsg);
        okTv.setText(R.string.setting);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openAppSettings();
            }
        });
    }

    /**
     * 用户没有授权时，进入设置界面
     */
    private void openAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs after the parent's onDestroy and undoes the registrations made in
        // beforeSetContentView and onViewInitialized.
        super.onDestroy();

        // 全局数据取消订阅处理
        if (getClass().isAnnotationPresent(EventRegister.class)) {
            EventBusUtils.unregister(this);
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

        // 中止网络请求，彻底退出页面
        OkGo.getInstance().cancelTag(getClass().getName());
        AppMonitor.getInstance().unregister(this);

        // Removes this screen from the stack it joined in onViewInitialized.
        AppActivityStack.getInstance().finishActivity(this);
    }

    // 判断App是否处于后台
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        // Looks for the process named after the package. Only IMPORTANCE_BACKGROUND counts as
        // background: any other importance returns false, and so does finding no matching process.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    public void exitApp() {
        // Finishes every activity tracked by AppActivityStack, then ends the process with exit
        // code 0.
        AppActivityStack.getInstance().finishAll();
        System.exit(0);
    }
}
