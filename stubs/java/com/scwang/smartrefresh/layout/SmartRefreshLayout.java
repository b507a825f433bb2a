// Stand-in for the SmartRefreshLayout library: wraps one content view; pulling it down refreshes, pulling up or scrolling to its end loads more, until finished.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private final int indicatorSize;
    /**
     * Header and footer here are plain spinners, unlike SmartRefreshLayout, which takes
     * configurable RefreshHeader and RefreshFooter views through setRefreshHeader and
     * setRefreshFooter.
     */
    private final ProgressBar header;
    private final ProgressBar footer;

    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;

    private float downY;
    /** +1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragDirection;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorSize = Math.round(48 * getResources().getDisplayMetrics().density);
        header = newIndicator(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = newIndicator(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar newIndicator(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        bar.setVisibility(GONE);
        int padding = indicatorSize / 6;
        bar.setPadding(padding, padding, padding, padding);
        bar.setLayoutParams(new LayoutParams(indicatorSize, indicatorSize, gravity));
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            setContent(getChildAt(0));
        }
        addView(header);
        addView(footer);
    }

    private void setContent(View view) {
        content = view;
        RecyclerView list = findRecyclerView(view);
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && canLoadMore() && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view whose scrolling decides whether the content is at its top or its end: a scroll view content itself. */
    private View scrollTarget() {
        RecyclerView list = content instanceof ScrollView ? null : findRecyclerView(content);
        return list != null ? list : content;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /**
     * success is ignored in this stub, which only hides the header and settles the content;
     * SmartRefreshLayout itself lets the header show the refresh as succeeded or failed.
     */
    @Override
    public void finishRefresh(boolean success) {
        if (refreshing) {
            refreshing = false;
            header.setVisibility(GONE);
            settle();
        }
    }

    /**
     * success is ignored here too: the footer just hides, with no failed state as in
     * SmartRefreshLayout.
     */
    @Override
    public void finishLoadMore(boolean success) {
        if (loading) {
            loading = false;
            footer.setVisibility(GONE);
            settle();
        }
    }

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null && !refreshing && !loading;
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null && !refreshing && !loading;
    }

    private void startRefresh() {
        if (!canRefresh()) {
            settle();
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        content.animate().translationY(indicatorSize).setDuration(150);
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (!canLoadMore()) {
            settle();
            return;
        }
        loading = true;
        footer.setVisibility(VISIBLE);
        content.animate().translationY(-indicatorSize).setDuration(150);
        loadMoreListener.onLoadMore(this);
    }

    /** Moves the content back to where the current state wants it. */
    private void settle() {
        if (content != null) {
            float target = refreshing ? indicatorSize : loading ? -indicatorSize : 0;
            content.animate().translationY(target).setDuration(200);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackDrag(event);
        return dragDirection != 0;
    }

    /** Starts a pull once the finger has moved past the touch slop towards an end the content is at. */
    private void trackDrag(MotionEvent event) {
        if (content == null) {
            return;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragDirection = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragDirection == 0) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && canRefresh() && !scrollTarget().canScrollVertically(-1)) {
                dragDirection = 1;
            } else if (dy < -touchSlop && canLoadMore() && !scrollTarget().canScrollVertically(1)) {
                dragDirection = -1;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackDrag(event);
        if (dragDirection == 0) {
            return content != null;
        }
        float offset = (event.getY() - downY) * DRAG_RATE;
        offset = dragDirection > 0 ? Math.max(0, Math.min(offset, 3 * indicatorSize))
                : Math.min(0, Math.max(offset, -3 * indicatorSize));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                break;
            case MotionEvent.ACTION_UP:
                int direction = dragDirection;
                dragDirection = 0;
                if (Math.abs(offset) >= indicatorSize) {
                    if (direction > 0) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                } else {
                    settle();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                settle();
                break;
            default:
                break;
        }
        return true;
    }
}
