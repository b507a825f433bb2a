/*
 * Shows a swipeable gallery of images whose paths and start index arrive in the launching Intent
 * under "paths" and "position". initData reads them and sets a header counter such as "3/5".
 * BaseActivity calls setListener after initData; it builds a pager whose pages each inflate a
 * zoomable PhotoView loaded by Glide, keeps the counter in step as pages change, and moves to the
 * start index. The back image closes the activity.
 */
package com.bridenix.androidlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.bridenix.androidlibrary.R;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import unnamed.StatusBarUtils;

public class TaskBigImgActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backView;
    private ViewPager viewPager;

    @Override
    protected Object getLayout() {
        return R.layout.activity_task_big_img;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // The base transparent setup runs first, then the bar is tinted with the same dark color
        // used behind each image.
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.color_333333), 3);
    }

    /**
     * Start index and image paths from the launching Intent; both are filled in initData before
     * setListener reads them.
     */
    private int position;
    private ArrayList<String> paths;
    @Override
    protected void initView(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.header_title);
        backView = (ImageView) findViewById(R.id.header_left_img);
        viewPager = (ViewPager) findViewById(R.id.big_img_vp);

    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        position = intent.getIntExtra("position", 0);
        paths = intent.getStringArrayListExtra("paths");
        // The counter is one-based: position 2 with 5 paths gives 2+1 = 3 and shows "3/5". A
        // missing list shows a total of 0.
        titleView.setText(position+1+"/"+(paths==null?0:paths.size()));
    }

    @Override
    protected void setListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null path list gives zero pages.
                return paths==null?0:paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view==object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated without a parent and added to the container by hand below.
                // The returned view is itself the page key that isViewFromObject compares and
                // destroyItem removes.
                View view = LayoutInflater.from(TaskBigImgActivity.this).inflate(R.layout.item_big_img, null);
                PhotoView imgPhoto = (PhotoView) view.findViewById(R.id.flaw_img);
                imgPhoto.setBackgroundColor(getResources().getColor(R.color.color_333333));
                Glide.with(TaskBigImgActivity.this).load(paths.get(position)).into(imgPhoto);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recomputes the one-based counter for the newly selected page; for example, index
                // 0 of 4 shows "1/4".
                titleView.setText(position+1+"/"+paths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set, so the start index refers to the adapter's pages.
        // ViewPager clamps an index that is out of range.
        viewPager.setCurrentItem(position,true);
    }
}
