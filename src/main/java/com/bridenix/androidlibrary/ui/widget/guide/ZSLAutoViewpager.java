/*
 * Builds a picture ViewPager from the PageAdapter given to init. init wraps it in a PagerAdapter
 * of full-size ImageViews and may start an autoplay chain on a main-thread Handler. A listener
 * added in the constructor forwards page selections and detects a drag that starts and ends on the
 * last page. The autoplay runnable reads pageAdapter and is posted only by init.
 */
package com.bridenix.androidlibrary.ui.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.ImageLoadManager;

/**
 * Full-screen picture pager for guide pages. Each page shows the adapter's resource id, or else its
 * image URL (android.resource://, file:// or http). It can play by itself (every 3 s, starting
 * over at the end when it loops) and report a swipe past the last page.
 */
public class ZSLAutoViewpager extends ViewPager {

    private static final long PLAY_INTERVAL = 3000;

    /**
     * Bound to the main looper, so autoplay page changes always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PageAdapter pageAdapter;
    private OnPageSelectedListener onPageSelectedListener;
    private boolean jumpOnLastPage;
    private boolean loop;
    /**
     * True when the current drag began on the last page.
     */
    private boolean draggedOnLast;

    /**
     * Each run advances one page and reposts itself. Past the last page it goes back to 0 only
     * when loop is set; otherwise it returns without reposting, which ends autoplay. Manual swipes
     * do not reset its 3-second rhythm.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = pageAdapter.getCount();
            if (getCurrentItem() + 1 < count) {
                setCurrentItem(getCurrentItem() + 1);
            } else if (loop && count > 0) {
                setCurrentItem(0);
            } else {
                return;
            }
            handler.postDelayed(this, PLAY_INTERVAL);
        }
    };

    public ZSLAutoViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example with 3 pages: a drag from page 2 records true, the pager cannot go
                // further and settles back on 2, and IDLE with onLast true calls onLastPageEnd. A
                // drag from page 1 to 2 records false, so arriving on the last page does not
                // trigger it.
                boolean onLast = pageAdapter != null && getCurrentItem() == pageAdapter.getCount() - 1;
                if (state == SCROLL_STATE_DRAGGING) {
                    draggedOnLast = onLast;
                } else if (state == SCROLL_STATE_IDLE && draggedOnLast && onLast && jumpOnLastPage) {
                    pageAdapter.onLastPageEnd();
                }
            }
        });
    }

    /**
     * When jump is true, swiping on past the last page calls the adapter's onLastPageEnd.
     */
    public void setJumpOnLastPage(Activity activity, boolean jump) {
        this.jumpOnLastPage = jump;
    }

    public void init(boolean autoPlay, boolean loop, final PageAdapter adapter) {
        this.pageAdapter = adapter;
        this.loop = loop;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Delegated on every call, so the count follows the PageAdapter's current answer.
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Works because instantiateItem returns the page view itself as its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String url = adapter.getImageUrl(position);
                // A non-zero resource id wins over any URL. A URL starting with "http", which
                // includes https, goes to ImageLoadManager, and any other non-null string is
                // parsed as a URI. With neither, the page stays blank.
                if (adapter.getImageResId(position) != 0) {
                    imageView.setImageResource(adapter.getImageResId(position));
                } else if (url != null && url.startsWith("http")) {
                    ImageLoadManager.getInstance().loadImage(container.getContext(), url, imageView, 0);
                } else if (url != null) {
                    imageView.setImageURI(Uri.parse(url));
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the page index captured when the view was made.
                        adapter.onPageClick(position);
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clears any earlier chain, so calling init again never runs two at once.
        handler.removeCallbacks(next);
        if (autoPlay) {
            handler.postDelayed(next, PLAY_INTERVAL);
        }
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops autoplay; only another init call starts it again.
        handler.removeCallbacks(next);
    }

    public interface PageAdapter {
        int getCount();

        void onPageClick(int position);

        String getImageUrl(int position);

        int getImageResId(int position);

        void onLastPageEnd();
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }
}
