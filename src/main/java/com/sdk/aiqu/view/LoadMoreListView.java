/*
 * A ListView that registers itself as its own scroll listener and forwards both scroll callbacks
 * to one OnLoadMoreListener. When scrolling stops with the last row visible and the loadMore flag
 * is on, it asks the listener for more data. The caller owns the flag: set it to true while
 * another page exists.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时加载下一页的列表：setLoadMore(true) 打开加载，loadMoreComplete() 关闭，
 * 打开时停在最后一行会调用 OnLoadMoreListener.onLoadMoreData()
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private boolean loadMore;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreListView(Context context) {
        super(context);
        // Because the view registers itself, a later setOnScrollListener call on it would replace
        // these hooks.
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void loadMoreComplete() {
        loadMore = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Without a listener nothing is forwarded and no load is triggered.
        if (loadMoreListener == null) {
            return;
        }
        loadMoreListener.onScrollStateChanged(view, scrollState);
        // For example, with 20 rows, last visible position 19, the idle state and loadMore on,
        // onLoadMoreData fires. The flag is not cleared here, so each idle stop at the bottom
        // fires again until loadMoreComplete is called.
        if (scrollState == SCROLL_STATE_IDLE && loadMore && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            loadMoreListener.onLoadMoreData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreListener != null) {
            loadMoreListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMoreData();

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(AbsListView view, int scrollState);
    }
}
