// Stand-in for the FlycoTabLayout library: one tab per page title of a ViewPager; a tap selects the page, the selected tab follows the pager, each tab can show a message count.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    private static final int NORMAL_COLOR = 0xFF888888;
    private static final int BADGE_COLOR = 0xFFF44336;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int selectedColor;
    private final float density;
    private ViewPager viewPager;
    private int currentTab;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedValue accent = new TypedValue();
        boolean resolved = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT;
        // Colours come only from the theme's accent here, unlike FlycoTabLayout, which reads its
        // text and indicator styling from the layout's own attributes in attrs.
        selectedColor = resolved ? accent.data : 0xFFE53935;
        indicatorPaint.setColor(selectedColor);
    }

    /** Builds the tabs from the pager adapter's page titles; the pager needs its adapter first. */
    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        this.viewPager = viewPager;
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            tabsContainer.addView(newTab(i, adapter.getPageTitle(i)),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private View newTab(final int position, CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.addView(titleView);
        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(BADGE_COLOR);
        background.setCornerRadius(dp(8));
        badge.setBackgroundDrawable(background);
        badge.setVisibility(GONE);
        tab.addView(badge, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(16)));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        return tab;
    }

    private void select(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = titleOf(i);
            boolean selected = i == position;
            title.setTextColor(selected ? selectedColor : NORMAL_COLOR);
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tabsContainer.getChildAt(i).setSelected(selected);
        }
        invalidate();
    }

    /** Shows num on the tab's badge; a num of 0 or less hides it. */
    public void showMsg(int position, int num) {
        TextView badge = badgeOf(position);
        badge.setText(num > 99 ? "99+" : String.valueOf(num));
        // FlycoTabLayout shows a plain dot for a num of 0 or less; this stub hides the badge
        // instead.
        badge.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    /** Places the tab's badge leftPadding dp right of the title and bottomPadding dp higher. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView badge = badgeOf(position);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) badge.getLayoutParams();
        params.leftMargin = Math.round(leftPadding * density);
        params.bottomMargin = Math.round(bottomPadding * density);
        badge.setLayoutParams(params);
    }

    private TextView titleOf(int position) {
        return (TextView) ((LinearLayout) tabsContainer.getChildAt(position)).getChildAt(0);
    }

    private TextView badgeOf(int position) {
        return (TextView) ((LinearLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            TextView title = titleOf(currentTab);
            float center = tab.getLeft() + tab.getWidth() / 2f;
            float half = Math.max(title.getWidth(), dp(20)) / 2f;
            canvas.drawRect(center - half, getHeight() - dp(2), center + half, getHeight(), indicatorPaint);
        }
    }

    private int dp(float value) {
        return Math.round(value * density);
    }
}
