/*
 * Auto-scrolls a pager with a main-looper Handler. After startAutoScroll, the Handler runs
 * scrollRunnable every interval milliseconds; each run advances one page and reposts itself.
 * Detaching from the window removes the pending post and ends the loop.
 */
package com.jalsalix.AutoScrollViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that, once started, moves to the next page every interval, wrapping to the first.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds, 4000 by default. setInterval takes effect from the next post onward.
     */
    private long interval = 4000;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // The modulo wraps the last page back to the first: with 3 pages, page 2 goes to
                // 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts even when the adapter is missing or empty, so scrolling begins once pages
            // exist.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing the pending post first keeps repeated calls from stacking several loops.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // After reattaching, scrolling resumes only when startAutoScroll is called again.
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }
}
