/*
 * Runs the launch screen: once the base class reports permissions granted, it checks that GPS is
 * on and location permissions are held, asks once for privacy-agreement consent, then fetches a
 * launch advert and picks the next screen. Two timers can end the screen: a 1-second Handler tick
 * started with the advert request, and the CountDownButton started when the advert image shows,
 * which also cancels the Handler ticks. Touching the screen, pressing skip, the countdown ending
 * or the Handler reaching zero all call goToNextScreen, and the navigated flag lets that run only
 * once. It chooses login or auto-login from stored credentials, and navigateAndFinish sends a
 * first launch to the guide screen instead.
 */
package com.prilanor.csfc.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.ZSLWebViewActivity;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.main.adapter.TitleCompanyAdapter;
import com.prilanor.csfc.networkservice.model.bean.AdvertBean;
import com.prilanor.csfc.networkservice.model.bean.TitleCompanyBean;
import com.prilanor.csfc.networkservice.model.bean.UserNameAndPassword;
import com.prilanor.csfc.networkservice.model.response.AdvertListResponse;
import com.prilanor.csfc.networkservice.model.response.LoginResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.prilanor.csfc.personinfo.LoginActivity;
import com.bridenix.androidlibrary.ui.widget.CountDownButton;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CustomDialog;
import unnamed.CommonUtils;
import unnamed.GpsChecker;
import unnamed.LoginHelper;
import unnamed.NetworkClient;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.VersionUtils;

/**
 * Views are filled by SplashActivity_ViewBinding; the list shows fixed sample companies over the
 * splash background.
 */
public class SplashActivity extends ZSLAppBaseActivity {
    @BindView(R.id.rootView)
    View mRootView;
    @BindView(R.id.cdb_count_down)
    CountDownButton mCountDownButton;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Set on the first goToNextScreen call so later triggers (touch, skip, countdown end, timer)
     * do nothing.
     */
    private boolean navigated = false;

    /**
     * Read in onViewInitialized; when true, navigateAndFinish goes to the guide screen whatever
     * target it was given.
     */
    public boolean isFirstLaunch = true;
    public String prefsName = null;

    /**
     * Ticks left on the fallback timer. With 3, ticks at 1s, 2s and 3s bring it to 0, so the page
     * moves on about 3 seconds after loadLaunchAdvert.
     */
    private int remainingSeconds = 3;

    /**
     * The only message code used on delayHandler, so removeMessages with it cancels every pending
     * tick.
     */
    private final int advertMessageWhat = 1;
    private final Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message is one second; the handler re-posts itself until the count hits zero
            // rather than posting one long delay, so removeMessages can stop it at any tick.
            remainingSeconds--;
            if (remainingSeconds == 0) {
                /*广告显示过毫秒后直接跳过广告页*/
                goToNextScreen();
            } else {
                delayHandler.sendEmptyMessageDelayed(advertMessageWhat, 1000);
            }
        }
    };
    /**
     * Filled in initData and handed to the adapter; the adapter keeps this list as its data.
     */
    private List<TitleCompanyBean> titleCompanies = new ArrayList<>();

    @Override
    protected Object getLayout() {
        // Sets the preference file name that onViewInitialized uses to look up the first-launch
        // flag.
        prefsName = "com.prilanor.csfc";
        return R.layout.activity_splash;
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();

        // A null or empty name falls back to a fixed preference name; a missing key reads as true,
        // so a fresh install counts as a first launch.
        if (prefsName == null || prefsName.equals("")) {
            //如果没有指定prefsName，直接用类名SkipGuildActivity去访问
            isFirstLaunch = configManager.getPrefBoolean("SkipGuildActivity", "isFirst", true, this);
        } else {
            isFirstLaunch = configManager.getPrefBoolean(prefsName, "isFirst", true, this);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Every item gets the same 5dp bottom gap, converted to pixels for the screen density.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                SpacingDecoration decorationList = new SpacingDecoration();
                decorationList.bottom = CommonUtils.dp2px(activity, 5.0F);
                return decorationList;
            }
        });
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar see-through with dark icons so the advert background runs under it.
        StatusBarUtils.setTranslucent(activity);
        StatusBarUtils.setLightMode(activity);
        StatusBarUtils.setTransparentForView(activity, null);
    }

    @Override
    protected void initData() {
        super.initData();

        // Fixed sample rows shown in the list; nothing loads them from the network.
        titleCompanies.add(new TitleCompanyBean("示例企业一", "张三"));
        titleCompanies.add(new TitleCompanyBean("示例企业二", "王五"));
        titleCompanies.add(new TitleCompanyBean("示例企业三", "赵六"));
        titleCompanies.add(new TitleCompanyBean("示例企业四", "钱七"));
        titleCompanies.add(new TitleCompanyBean("示例企业五", "孙八"));
        titleCompanies.add(new TitleCompanyBean("示例企业六", "周九"));

        mRecyclerView.setAdapter(
                new TitleCompanyAdapter(activity, titleCompanies, R.layout.item_splash_title_company));
    }

    @Override
    protected void setListener() {
        super.setListener();

        // All three callbacks route into goToNextScreen, so skip, countdown end and the navigated
        // guard share one path.
        mCountDownButton.setonCountDownTimeListener(new CountDownButton.OnCountDownTimeListener() {
            @Override
            public void onClick(View v) {
                goToNextScreen();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (!activity.isFinishing()) {
                    // Integer division truncates: 2999 ms left shows as "跳过(2s)". The isFinishing
                    // check avoids touching the view after navigation has finished the activity.
                    mCountDownButton.setText("跳过(" + millisUntilFinished / 1000 + "s)");
                }
            }

            @Override
            public void onFinish() {
                if (!activity.isFinishing()) {
                    mCountDownButton.setText("跳过");
                    goToNextScreen();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event, down or up, tries to leave; only the first gets past the navigated
        // guard.
        goToNextScreen();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();

        // Only with GPS on does the flow go on to permissions and consent; otherwise the dialog
        // below offers settings or exit.
        if (GpsChecker.getInstance(activity).isGpsEnabled()) {
            // Once GPS is on, coming back to this screen (from the agreement page, say) must not
            // run the consent and advert steps again.
            needPermissionCheck = false;
            // Before Android 6 location permissions are granted at install, so consent follows
            // directly.
            if (VersionUtils.isMarshmallowOrLater()) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat
                        .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    checkPrivacyConsent();
                } else {
                    // Both location permissions are asked for together; the answer arrives in
                    // onRequestPermissionsResult under code 165.
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 165);
                }
            } else {
                checkPrivacyConsent();
            }

            return;
        }

        //若GPS没打开，则提示用户打开
        final CustomDialog dialog = new CustomDialog(R.layout.dialog_common, this.activity);
        // The user must pick an option; tapping outside cannot dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView tvTips = dialog.findViewById(R.id.tv_tips);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);

        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText(R.string.notifyTitle);
        tvContent.setText(R.string.gpsNotifyMsg);
        tvOk.setText(R.string.setting);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing to turn on GPS closes the app's launch screen.
                dialog.dismiss();
                finish();
            }
        });

        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the system location settings; the result comes back through
                // onActivityResult under code 166.
                Intent enableGpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(enableGpsIntent, 166);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Only a grant of both permissions continues to consent; a denial leaves the screen
            // where it is.
            case 165:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1]
                        == PackageManager.PERMISSION_GRANTED) {
                    checkPrivacyConsent();
                } else {
                    // When the system will no longer show its own prompt for either permission, a
                    // toast points the user to settings instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // 用户选择了“不再提示”
                        ToastUtils.show(activity, "请前往设置界面打开GPS定位权限");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SETTINGS_REQUEST_CODE:
                // Coming back from the app settings page re-runs the base class permission check.
                checkAndRequestPermissions(permissions);
                break;
        }
    }

    private void checkPrivacyConsent() {
        // Consent is stored by configManager, so the dialog shows only until the user agrees once.
        if (!configManager.isAgreePrivacyProtocol(activity)) {
            final CustomDialog dialog = new CustomDialog(R.layout.dialog_privacy_protocol, activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView mTvContent = dialog.findViewById(R.id.tv_content);
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(activity.getResources().getString(R.string.privacy_protocol));
            // Characters 82 up to 93 of the privacy text become a link opening the agreement page
            // in the in-app web view.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("articleTitle", "服务协议和隐私政策");
                    bundle.putString("url", NetworkClient.manageUrl + "/csfc/CsfcAppArticle/index/35");
                    navigateTo(bundle, ZSLWebViewActivity.class);
                }
            }, 82, 93, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colors the same character range red so the link stands out.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#BF131C")), 82, 93,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvContent.setText(spannableString);

            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });

            dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Agreement is saved before the advert loads, so later launches skip this
                    // dialog.
                    configManager.saveAgreePrivacyProtocol(activity, true);
                    loadLaunchAdvert();
                }
            });
        } else {
            // Already agreed: go straight to the advert and its fallback timer.
            loadLaunchAdvert();
        }
    }

    private void loadLaunchAdvert() {
        // The fallback timer starts before the request so the screen moves on even if the request
        // fails or no image arrives.
        delayHandler.sendEmptyMessageDelayed(advertMessageWhat, 1000);

        networkClient.get("/app/member/launchAdvert", AdvertListResponse.class, null, false,
                new NetworkClient.ResultCallback<AdvertListResponse>() {
                    @Override
                    public void onSuccess(Response<AdvertListResponse> response, AdvertListResponse result) {
                        // Only an OK code with a non-empty picture URL shows an advert; any other
                        // outcome leaves the fallback timer running.
                        if (result.getCode() == AppConstants.HTTP_OK.intValue()) {
                            AdvertBean advertBean = result.getData();
                            if (advertBean != null) {
                                String picUrl = advertBean.getPicUrl();
                                if (!TextUtils.isEmpty(picUrl)) {
                                    String adUrl;
                                    // The check ignores case and also matches "https". A relative
                                    // path such as "/ad/1.jpg" becomes NetworkClient.imageUrl +
                                    // "/ad/1.jpg".
                                    if (picUrl.toLowerCase().startsWith("http")) {
                                        adUrl = picUrl;
                                    } else {
                                        adUrl = NetworkClient.imageUrl + picUrl;
                                    }

                                    imageLoader.loadImage(getApplicationContext(), adUrl,
                                            new SimpleTarget<GlideDrawable>() {
                                                @Override
                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                                                    mCountDownButton.setVisibility(View.VISIBLE);
                                                    mRootView.setBackgroundDrawable(resource);
                                                    // Once the image is showing, the CountDownButton
                                                    // takes over and the fallback ticks are cancelled so
                                                    // they cannot cut the advert short.
                                                    delayHandler.removeMessages(advertMessageWhat);
                                                    // Keeps the countdown from restarting if the image
                                                    // callback fires again.
                                                    if (!countdownStarted) {
                                                        mCountDownButton.start();
                                                        countdownStarted = true;
                                                    }
                                                }

                                                @Override
                                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                    super.onLoadFailed(e, errorDrawable);
                                                }
                                            }, R.drawable.splash);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<AdvertListResponse> response, ZSLOperationCode code) {
                        // A failed request only shows the reason; the fallback timer still moves
                        // the screen on.
                        ToastUtils.show(activity, code.getReason());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that is gone (back pressed) moves on nowhere.
        delayHandler.removeMessages(advertMessageWhat);
    }

    /**
     * Set on the first successful image load; read only in onResourceReady.
     */
    private boolean countdownStarted;

    private void goToNextScreen() {
        if (navigated) {
            return;
        }
        navigated = true;

        // Stops the countdown so its onFinish cannot fire after navigation has begun.
        if (mCountDownButton != null) {
            mCountDownButton.cancel();
        }

        // No saved credentials or an empty password go straight to login; otherwise the app tries
        // to log in automatically.
        UserNameAndPassword userPassword = configManager.getUserPassword(activity);
        if (userPassword == null) {
            navigateAndFinish(LoginActivity.class);
        } else {
            if (userPassword == null || TextUtils.isEmpty(userPassword.getPassword())) {
                navigateAndFinish(LoginActivity.class);
            } else {
                // The result arrives asynchronously; the activity stays open until one of the
                // listener methods navigates.
                LoginHelper.autoLogin(activity, new LoginHelper.LoginListener() {
                    @Override
                    public void onSuccess(LoginResponse loginResponse) {
                        ToastUtils.show(activity, loginResponse.getMessage());
                        // The server message is shown either way; only an OK code goes on to
                        // MainActivity.
                        if (loginResponse.getCode() == AppConstants.HTTP_OK.intValue()) {
                            /*登陆成功、跳转到主界面*/
                            navigateAndFinish(MainActivity.class);
                        }
                    }

                    @Override
                    public void onFailure(String msgbody) {
                        if (!TextUtils.isEmpty(msgbody)) {
                            ToastUtils.show(activity, msgbody);
                        }
                        // Any failure falls back to the login screen.
                        navigateAndFinish(LoginActivity.class);
                    }
                });
            }
        }
    }

    /**
     * Every exit from the splash goes through here, so the first-launch redirect and the
     * "loginActivity" extra apply to all targets.
     */
    public void navigateAndFinish(Class<?> targetClass) {
        Bundle extras = new Bundle();
        extras.putBoolean("loginActivity", true);

        if (isFirstLaunch) {
            navigateTo(extras, ZSLGuideActivity.class);
        } else {
            navigateTo(extras, targetClass);
        }
        // Finishing removes the splash from the back stack; onDestroy then clears any pending
        // timer ticks.
        finish();
    }

}
