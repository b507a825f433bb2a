/*
 * The same switch for a linear list: when it is off, the RecyclerView cannot scroll vertically and
 * vertical drags go to the enclosing page.
 */
package com.bridenix.androidlibrary.ui.widget.recyclerviewutils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose vertical scrolling can be switched off (a list inside a scrolling page).
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // A horizontal list answers false whatever the flag says.
        return scrollEnabled && super.canScrollVertically();
    }
}
