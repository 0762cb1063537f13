// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): wraps one list; pulling
// the list down from its top calls OnRefreshListener, scrolling a RecyclerView to its end with
// load-more enabled calls OnLoadMoreListener; the finish/enable calls keep that state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean footerFollowWhenNoMoreData;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private View content;
    private final int touchSlop;
    private float downY;
    private boolean pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && content == null; i++) {
            if (getChildAt(i) instanceof RecyclerView) content = getChildAt(i);
        }
        if (content == null && getChildCount() > 0) content = getChildAt(0);
        // Only a RecyclerView child gets the auto load-more hook, and only a scroll toward its end
        // that reaches it fires it; the library also lets the user pull up a footer to load more.
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        checkLoadMore();
                    }
                }
            });
        }
    }

    private void checkLoadMore() {
        if (enableLoadMore && enableAutoLoadMore && !loading && !noMoreData && loadMoreListener != null) {
            loading = true;
            post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            });
        }
    }

    private boolean canPull() {
        return enableRefresh && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && canPull()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!pulling && ev.getY() - downY > touchSlop && canPull()) pulling = true;
                // The header follows the finger at half speed, up to 150dp (not tied to the list's height).
                if (pulling) content.setTranslationY(Math.max(0, Math.min((ev.getY() - downY) / 2, 150 * getResources().getDisplayMetrics().density)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    boolean pulledFarEnough = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && content.getTranslationY() >= 60 * getResources().getDisplayMetrics().density;
                    // The content itself moves and springs back, and no header view is shown,
                    // unlike the library, which reveals a refresh header above the content.
                    content.animate().translationY(0).start();
                    if (pulledFarEnough) {
                        refreshing = true;
                        if (refreshListener != null) refreshListener.onRefresh(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Shows the refreshing state without calling the refresh listener. */
    public SmartRefreshLayout autoRefreshAnimationOnly() {
        refreshing = true;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // A finished refresh ends the "no more data" state, so the reloaded list can page again.
        if (refreshing) {
            noMoreData = false;
        }
        refreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        // Stored only: with no footer here it changes nothing, while the library uses it to keep
        // its footer following the content once there is no more data.
        footerFollowWhenNoMoreData = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }
}
