/*
 * Wraps a child view built by the subclass in a vertical LinearLayout under a zero-height TextView
 * header, and turns downward drags that begin with the child at its top into header growth and a
 * pull-down refresh. Each touch first passes through onInterceptTouchEvent, which decides when to
 * take the gesture from the child; onTouchEvent then sizes the header and, on release, either
 * starts a refresh or collapses the header. Boolean flags hold the refresh state, and updateFooter
 * maps the load-more flags to a footer text that the subclass draws. The listener's completion
 * calls reset those flags.
 */
package com.xy.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多
 * A header text sits above the refreshable view at height 0. Dragging down while the view is at
 * its top grows the header (at half the finger's distance); letting go past the threshold asks
 * the listener for a refresh and keeps the header open until onPullDownRefreshComplete. Loading
 * more is started by the subclass when its end is reached, once until onPullUpRefreshComplete,
 * and only while scroll loading is on and there is more data.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        /**
         * 下拉刷新
         */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /**
         * 加载更多
         */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The header grows by the finger's distance divided by this, so a 240 px drag gives a 120 px
     * header.
     */
    private static final float OFFSET_RATIO = 2.0f;//拉动阻力
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_LOADING = "加载中...";
    private static final String TEXT_NO_MORE = "没有更多数据了";

    private T mRefreshableView;
    private TextView mHeaderView;
    private OnRefreshListener<T> mRefreshListener;

    /**
     * This is 60 dp in pixels, set in the constructor; on a density-2 screen it is 120 px, reached
     * after a 240 px drag.
     */
    private int mRefreshHeight;//松开后可刷新的高度
    /**
     * Mirrors the header's current layout height, so the release check in onTouchEvent reads the
     * last size set by a move.
     */
    private int mHeaderHeight;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    /**
     * True from the move that passes the slop test until up or cancel; while it is true,
     * onInterceptTouchEvent keeps the gesture and onTouchEvent consumes it.
     */
    private boolean mIsBeingDragged;

    private boolean mPullDownRefreshing;
    private boolean mPullUpRefreshing;
    private boolean mScrollLoadEnabled;
    /**
     * Starts true, so enabling scroll loading shows no footer text until setHasMoreData(false) is
     * called.
     */
    private boolean mHasMoreData = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setText(TEXT_PULL);
        addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        // Called from this constructor before the subclass's field initializers and constructor
        // body run, so an override can rely only on its arguments.
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the child take all the space left after the header.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * 创建可刷新的View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新的View是否在顶部
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 显示底部文字，null 为隐藏
     */
    protected abstract void showFooterText(String text);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * 滑到底部是否自动加载更多
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
        updateFooter();
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        updateFooter();
    }

    public void onPullDownRefreshComplete() {
        mPullDownRefreshing = false;
        mHeaderView.setText(TEXT_PULL);
        setHeaderHeight(0);
    }

    public void onPullUpRefreshComplete() {
        mPullUpRefreshing = false;
        updateFooter();
    }

    /**
     * 子类滑到底部时调用
     */
    protected void startLoading() {
        // Load more is refused while a pull-down refresh runs, and a repeat call while loading
        // returns here too, so the listener gets one request at a time from this method.
        if (!mScrollLoadEnabled || !mHasMoreData || mPullUpRefreshing || mPullDownRefreshing) {
            return;
        }
        // The flag is set before the listener runs, so an onPullUpRefreshComplete call made from
        // inside the listener clears it instead of being overwritten.
        mPullUpRefreshing = true;
        updateFooter();
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void startRefreshing() {
        mPullDownRefreshing = true;
        mHeaderView.setText(TEXT_LOADING);
        // The header is held open at exactly the refresh height while loading, whatever height the
        // drag reached.
        setHeaderHeight(mRefreshHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Checks run in priority order: when scroll loading is disabled the text is hidden even while
     * loading or out of data, loading wins over no-more, and otherwise the text is hidden.
     */
    private void updateFooter() {
        if (!mScrollLoadEnabled) {
            showFooterText(null);
        } else if (mPullUpRefreshing) {
            showFooterText(TEXT_LOADING);
        } else if (!mHasMoreData) {
            showFooterText(TEXT_NO_MORE);
        } else {
            showFooterText(null);
        }
    }

    private void setHeaderHeight(int height) {
        mHeaderHeight = height;
        // Reuses the params that addView set; setLayoutParams requests a new layout so the new
        // height shows.
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        params.height = height;
        mHeaderView.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, the list scrolls as usual.
        if (mPullDownRefreshing) {
            // No drag can start here, so the header stays at the refresh height until
            // onPullDownRefreshComplete.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mDownY;
                // With a 16 px slop, a move 30 px down and 5 px sideways with the child at its top
                // starts the drag, but 30 px down and 40 px sideways does not. An upward move has
                // a negative deltaY and cannot start it.
                if (!mIsBeingDragged && deltaY > mTouchSlop
                        && deltaY > Math.abs(ev.getX() - mDownX) && isReadyForPullDown()) {
                    mIsBeingDragged = true;
                    // Measuring from this point rather than from the down point makes the header
                    // start at 0 instead of jumping by the slop distance.
                    mDragStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child; the framework sends the
        // child a cancel and routes the later events to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            // Outside a drag, LinearLayout's own handling applies.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moved back above the start point gives a negative value, which is
                // clamped to 0.
                int height = (int) Math.max(0, (ev.getY() - mDragStartY) / OFFSET_RATIO);
                mHeaderView.setText(height >= mRefreshHeight ? TEXT_RELEASE : TEXT_PULL);
                setHeaderHeight(height);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // Uses the height from the last move: with a 120 px threshold, a last height of
                // 130 starts a refresh and 110 collapses the header to 0.
                if (mHeaderHeight >= mRefreshHeight) {
                    startRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        // Consumes every event of a drag, so nothing else handles it.
        return true;
    }
}
