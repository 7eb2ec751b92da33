package com.hd.videoplayer.vpl.CommonUtils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once the end of the list comes within a few rows while scrolling down, and
 * again only after the next page has been added. A list that shrinks (a refresh) starts over.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 2;
    private final LinearLayoutManager mLinearLayoutManager;
    private int previousTotal = 0;
    private boolean loading = false;
    private int current_page = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        onFirstVisibleItem(firstVisibleItem);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        if (totalItemCount < previousTotal) {
            // the list was cleared and reloaded
            previousTotal = totalItemCount;
            current_page = 1;
            loading = false;
        }
        // A request first adds its loading row; the next page has come when more than that
        // (and an ad row beside it) has been added.
        if (loading && totalItemCount > previousTotal + 2) {
            loading = false;
        }
        if (!loading && dy > 0
                && mLinearLayoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount - 1) {
            previousTotal = totalItemCount;
            loading = true;
            current_page++;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);

    public abstract void onFirstVisibleItem(int firstVisibleItemPosition);
}
