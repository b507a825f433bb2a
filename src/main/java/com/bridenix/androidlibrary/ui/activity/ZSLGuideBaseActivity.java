/*
 * Base for a full-screen, portrait guide screen that pages through images and then hands off to
 * another activity. onCreate sets up the window and layout, finds the pager and the enter button,
 * then calls initOther. initPager reads showEnterOnLast and targetActivityName, so a subclass must
 * set them before it passes image paths to setImagePaths, which builds the pager. Leaving the
 * guide writes isFirst=false to the preference store named by targetActivityName, or to
 * "SkipGuildActivity" when no name is set, and then starts getNextActivity. Depending on
 * showEnterOnLast, the exit is either the pager's last-page end or a tap on an enter button shown
 * only on the last page.
 */
package com.bridenix.androidlibrary.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bridenix.androidlibrary.R;
import com.bridenix.androidlibrary.ui.widget.guide.ZSLAutoViewpager;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrefsHelper;

/**
 * 抽象的  引导页面的 基类
 */

public abstract class ZSLGuideBaseActivity extends Activity
{

    private ZSLAutoViewpager mPager;

    /**
     * Starts as an empty list, not null. setImagePaths replaces it only with a non-empty list.
     */
    private List<String> imagePaths =new ArrayList<>();


    public PrefsHelper preferenceHelper = PrefsHelper.getInstance();

    /**是否在最后一页显示进入按钮*/
    public boolean showEnterOnLast=false;
    /**记录是否首次启动所用的存储名*/
    public String targetActivityName=null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and window features are set before setContentView, because
        // requestWindowFeature has to come before it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 把窗体设置成一个没有标题栏的窗体
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 把窗口全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        // initViews ends by calling initOther, so subclass setup runs only after both views are
        // found.
        initViews();
    }

    private ImageView enterButton;


    /**初始化控件*/
    private void initViews()
    {
        mPager=(ZSLAutoViewpager)findViewById(R.id.guide_viewpager);
        enterButton=(ImageView)findViewById(R.id.enter);
        initOther();
    }

    /**初始化其他 子类的 初始化操作*/
    abstract public void initOther() ;

    public void setImagePaths(List<String> imagePaths)
    {
        // A null or empty list is ignored and the pager is not built at all.
        if(imagePaths!=null && imagePaths.size()>0)
        {
            this.imagePaths = imagePaths;
            initPager();
        }
    }

    /**初始化ViewPager*/
    protected void initPager()
    {
        // The pager's last-page jump is turned on only when the enter button is not used.
        if(!showEnterOnLast)
            mPager.setJumpOnLastPage(this,true);
        // Pages are served from the path list by URL. getImageResId returns 0 for every page, and
        // page clicks do nothing.
        mPager.init(false,false,new ZSLAutoViewpager.PageAdapter() {
            @Override
            public int getCount() {
                return imagePaths==null?0:imagePaths.size();
            }

            @Override
            public void onPageClick(int i) {

            }

            @Override
            public String getImageUrl(int i) {
                return imagePaths==null?null:imagePaths.get(i);
            }

            @Override
            public int getImageResId(int i) {
                return 0;
            }

            @Override
            public void onLastPageEnd() {
                // In enter-button mode, reaching the end does nothing here; the button's listener
                // handles the exit.
                if(!showEnterOnLast) {
                    // An unset or empty name falls back to the "SkipGuildActivity" store.
                    // ZSLStartBaseActivity reads the same store and key with a default of true, so
                    // writing false here sends later launches to its normal target.
                    if (targetActivityName==null || targetActivityName.equals("") )
                        preferenceHelper.putBoolean("SkipGuildActivity", "isFirst", false, ZSLGuideBaseActivity.this);
                    else
                        preferenceHelper.putBoolean(targetActivityName, "isFirst", false, ZSLGuideBaseActivity.this);

                    Class<?> nextActivity=getNextActivity();
                    // This exit starts the next activity without the getNextBundle extras.
                    Intent intent = new Intent(ZSLGuideBaseActivity.this, nextActivity);
                    startActivity(intent);
                    // finish removes the guide from the back stack, so Back does not return to it.
                    finish();
                }
            }
        });
        mPager.setOnPageSelectedListener(new ZSLAutoViewpager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                if(showEnterOnLast) {
                    // Only the last index shows the button. With 4 paths it appears at position 3
                    // and is hidden again at positions 0 to 2.
                    if (position == imagePaths.size() - 1) {
                        enterButton.setVisibility(View.VISIBLE);
                        enterButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (targetActivityName==null || targetActivityName.equals("") )
                                    preferenceHelper.putBoolean("SkipGuildActivity", "isFirst", false, ZSLGuideBaseActivity.this);
                                else
                                    preferenceHelper.putBoolean(targetActivityName, "isFirst", false, ZSLGuideBaseActivity.this);
                                Class<?> nextActivity = getNextActivity();
                                Intent intent = new Intent(ZSLGuideBaseActivity.this, nextActivity);
                                Bundle bundle=getNextBundle();
                                // A null bundle starts the next activity with no extras.
                                if (bundle!=null)
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        enterButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Target activity for both exits from the guide.
     */
    public abstract Class<?> getNextActivity();

    /**
     * Extras for the next activity. Only the enter-button exit uses them, and null is allowed.
     */
    public abstract Bundle getNextBundle();
}
