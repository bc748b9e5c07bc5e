package com.mobile.bnperks.interfaces;

/**
 * Told when a paged list is scrolled to its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
