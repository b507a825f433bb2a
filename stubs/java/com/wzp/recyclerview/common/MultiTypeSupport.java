// Stand-in for the wzp recycler adapter library: picks the row layout of each item when a list mixes item types.
package com.wzp.recyclerview.common;

public interface MultiTypeSupport<T> {
    /** The layout resource of the item's row; it is also the row's view type. */
    int getLayoutId(T item);
}
