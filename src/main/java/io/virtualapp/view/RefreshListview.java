/*
 * A ListView that asks its IListViewListener to refresh after a long downward pull from the top,
 * and to load more when scrolling stops with the last row visible. Each request sets a busy flag
 * that blocks repeats until the owner calls stopRefresh or stopLoadMore. The pull is tracked in
 * dispatchTouchEvent, and its direction also keeps a downward drag from triggering a load. Both
 * features are off until enabled, and auto-load needs both setPullLoadEnable and
 * setAutoLoadEnable.
 */
package io.virtualapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

//下拉刷新、滑到底自动加载的列表
public class RefreshListview extends ListView implements AbsListView.OnScrollListener {

    public interface IListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IListViewListener listener;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean autoLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean pullDown;

    public RefreshListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setListViewListener(IListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    /**
     * True when the first row is shown and not scrolled above the top padding; an empty list
     * counts as being at the top.
     */
    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Direction is judged over the whole gesture since ACTION_DOWN, not from the last
                // move.
                pullDown = ev.getY() > downY;
                break;
        }
        // The pull is checked after the list has handled the event, so scrolling works as usual. A
        // refresh fires only on release after more than 50 dp of pull, which is 100 px at density
        // 2.
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && pullDown && atTop()
                && ev.getY() - downY > 50 * getResources().getDisplayMetrics().density
                && pullRefreshEnable && !refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
        return handled;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs when scrolling settles. pullDown still holds the last gesture's direction, so an
        // upward swipe to the end loads more and a downward one does not.
        if (scrollState == SCROLL_STATE_IDLE && !pullDown && pullLoadEnable && autoLoadEnable && !loading
                && listener != null && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
