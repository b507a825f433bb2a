/*
 * Draws the bar as a filled line, then the percentage text, then a remaining line, all in one
 * onDraw pass. setMax and setProgress only store the value and invalidate. onMeasure takes the
 * height from one line of text.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written at the end of the done part.
 */
public class NumberProgressBar extends View {

    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        donePaint.setColor(Color.rgb(0x3F, 0x8C, 0xFF));
        donePaint.setStrokeWidth(3 * density);
        restPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        restPaint.setStrokeWidth(2 * density);
        textPaint.setColor(donePaint.getColor());
        textPaint.setTextSize(12 * density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the text line height plus vertical padding; resolveSize still honours an exact
        // or bounded spec.
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Long arithmetic keeps progress*100 from overflowing, and the division truncates: 37 of
        // 200 shows 18%. A max of 0 or less shows 0%.
        String text = (max > 0 ? progress * 100L / max : 0) + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3;
        float start = getPaddingLeft();
        // Room left for the lines after the text and a gap on each side. Example: width 300, no
        // padding, 24 px text and text size 36, so the gap is 12. Usable is 252, and 50 of 100
        // puts doneEnd at 126, the text at 138 and the rest line from 174 to 300.
        float usable = getWidth() - getPaddingRight() - start - textWidth - 2 * gap;
        float doneEnd = start + (max > 0 ? usable * progress / max : 0);
        float centerY = getHeight() / 2f;
        if (doneEnd > start) {
            canvas.drawLine(start, centerY, doneEnd, centerY, donePaint);
        }
        // Subtracting half of ascent plus descent centres the glyphs vertically on centerY.
        canvas.drawText(text, doneEnd + gap, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float restStart = doneEnd + 2 * gap + textWidth;
        if (restStart < getWidth() - getPaddingRight()) {
            canvas.drawLine(restStart, centerY, getWidth() - getPaddingRight(), centerY, restPaint);
        }
    }
}
