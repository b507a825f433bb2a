/*
 * Decides on each touch event whether ancestors may take the gesture. While the text can scroll
 * either way, they are asked not to intercept.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Multi-line EditText inside a ScrollView: while its text can scroll, a drag scrolls the text
 * instead of the page.
 */
public class ScrollEditText extends EditText {

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean scrollable = canScrollVertically(1) || canScrollVertically(-1);
        if (getParent() != null) {
            int action = event.getActionMasked();
            // Released on ACTION_UP or ACTION_CANCEL, so the next gesture starts with the page
            // free to intercept again. When the text fits, interception is always allowed.
            getParent().requestDisallowInterceptTouchEvent(scrollable
                    && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
