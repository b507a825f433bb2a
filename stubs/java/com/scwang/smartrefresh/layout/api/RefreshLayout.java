// Stand-in for the SmartRefreshLayout library: the refresh layout as handed to its listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Each of these returns void in this stub, whereas the real RefreshLayout returns the layout
     * itself so that calls can be chained.
     */
    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void finishRefresh(boolean success);

    void finishLoadMore(boolean success);
}
