/*
 * Gives each item offsets and an optional coloured fill from a per-position Decoration chosen by
 * the subclass. getItemOffsets reserves the space and onDraw paints it, both looking the item up
 * through decorationOf. Subclasses of Decoration change the result by overriding offsets and
 * colorRes.
 */
package com.bridenix.androidlibrary.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration whose offsets (pixels) and gap colour come per adapter position from
 * {@link #getDecoration(int)}; null leaves the item without decoration. The nested types are the
 * forms the screens fill in; a colour is a colour resource id.
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One Paint reused for every rectangle; its colour is set again for each child.
     */
    private final Paint paint = new Paint();

    public abstract Decoration getDecoration(int position);

    private Decoration decorationOf(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // Views without an adapter position, such as ones being removed, get no decoration.
        return position == RecyclerView.NO_POSITION ? null : getDecoration(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Decoration decoration = decorationOf(view, parent);
        if (decoration != null) {
            // With no decoration, outRect stays as RecyclerView passed it in.
            outRect.set(decoration.offsets());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Decoration decoration = decorationOf(child, parent);
            // A colour of 0 means space only. The plain Decoration always returns 0, so only
            // colouring subclasses paint.
            if (decoration == null || decoration.colorRes() == 0) {
                continue;
            }
            paint.setColor(ContextCompat.getColor(parent.getContext(), decoration.colorRes()));
            Rect o = decoration.offsets();
            int left = child.getLeft() - o.left;
            int right = child.getRight() + o.right;
            // Four rectangles fill the reserved frame: the top and bottom bands span the full
            // width including the corners, and the side strips fill the gap between them. Example:
            // a child at 10..110 by 0..80 with left 10, right 10, bottom 4 and spacing 6 gets a
            // bottom band of 0..120 by 80..90.
            canvas.drawRect(left, child.getTop() - o.top, right, child.getTop(), paint);
            canvas.drawRect(left, child.getBottom(), right, child.getBottom() + o.bottom, paint);
            canvas.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            canvas.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }

    /**
     * Space around the item; spacing is a further gap below it.
     */
    public static class Decoration {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int spacing;

        Rect offsets() {
            // spacing adds to the bottom offset, so bottom 4 with spacing 6 reserves 10.
            return new Rect(left, top, right, bottom + spacing);
        }

        int colorRes() {
            return 0;
        }
    }

    public static class SpaceDecoration extends Decoration {
    }

    public static class OffsetDecoration extends Decoration {
    }

    public static class SpacingDecoration extends Decoration {
    }

    public static class Offsets extends Decoration {
    }

    public static class Info extends Decoration {
    }

    /**
     * The space is filled with decorationColor (or color).
     */
    public static class ColorDecoration extends Decoration {
        public int decorationColor;
        public int color;

        @Override
        int colorRes() {
            // decorationColor takes precedence; color is used only while decorationColor is 0.
            return decorationColor != 0 ? decorationColor : color;
        }
    }

    public static class Divider extends Decoration {
    }

    /**
     * A divider of dividerColor below the item, marginLeft pixels high.
     */
    public static class DividerStyle extends Divider {
        public int dividerColor;
        public int marginLeft;

        @Override
        Rect offsets() {
            // Ignores the inherited sides and spacing, so only a bottom band is reserved.
            return new Rect(0, 0, 0, marginLeft);
        }

        @Override
        int colorRes() {
            return dividerColor;
        }
    }
}
