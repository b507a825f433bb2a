/*
 * Replacement span that measures and draws its text with a copy of the line's paint set to its own
 * text size, so the surrounding text keeps its paint. getSize and draw use the same width, text
 * width plus textSize, which leaves half of textSize as padding on each side.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Badge such as "推荐": the spanned text drawn smaller on a rounded background, centred on the
 * line.
 */
public class RecommendSpan extends ReplacementSpan {

    private final int bgColor;
    private final int radius;
    private final int textColor;
    private final int textSize;

    public RecommendSpan(int bgColor, int radius, int textColor, int textSize) {
        this.bgColor = bgColor;
        this.radius = radius;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    private Paint badgePaint(Paint paint) {
        // A copy, so the size and colour changes leave the line's paint untouched.
        Paint badge = new Paint(paint);
        badge.setTextSize(textSize);
        return badge;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left unchanged, so the badge does not alter the line's ascent or descent.
        return (int) badgePaint(paint).measureText(text, start, end) + textSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint badge = badgePaint(paint);
        Paint.FontMetrics fm = badge.getFontMetrics();
        float width = badge.measureText(text, start, end) + textSize;
        float centerY = (top + bottom) / 2f;
        // Half the badge height is half the text height plus textSize / 6, e.g. textSize 30 adds 5
        // pixels above and below the glyphs.
        float half = (fm.descent - fm.ascent) / 2f + textSize / 6f;
        badge.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, centerY - half, x + width, centerY + half), radius, radius, badge);
        badge.setColor(textColor);
        // The baseline places the glyph box centred on centerY: with ascent -28 and descent 8 the
        // baseline lies 10 pixels below centerY.
        canvas.drawText(text, start, end, x + textSize / 2f, centerY - (fm.ascent + fm.descent) / 2f, badge);
    }
}
