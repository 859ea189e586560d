/*
 * Draws the banner's page indicator as a row of rounded rectangles taken from the inherited
 * config. onMeasure sums the rectangle widths and gaps, and onDraw walks the same row left to
 * right, so the two must agree. With one page or none the view takes no space and draws nothing.
 */
package com.pridatra.panda.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

/**
 * Banner indicator: one rounded rectangle per page, the current one wider and in the selected
 * colour; sizes and colours come from the Banner's indicator config.
 */
public class BannerRectangleIndicator extends BaseIndicator {

    /**
     * Reused on each draw so that onDraw allocates nothing.
     */
    private final RectF rect = new RectF();

    public BannerRectangleIndicator(Context context) {
        this(context, null);
    }

    public BannerRectangleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Example: 4 pages, selected 20, normal 10 and space 5 give 20 + 10*3 + 5*3 = 65 px.
        int width = config.getSelectedWidth() + config.getNormalWidth() * (count - 1)
                + config.getIndicatorSpace() * (count - 1);
        setMeasuredDimension(width, config.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        float left = 0;
        float radius = config.getRadius();
        for (int i = 0; i < count; i++) {
            boolean selected = i == config.getCurrentPosition();
            int width = selected ? config.getSelectedWidth() : config.getNormalWidth();
            mPaint.setColor(selected ? config.getSelectedColor() : config.getNormalColor());
            rect.set(left, 0, left + width, config.getHeight());
            canvas.drawRoundRect(rect, radius, radius, mPaint);
            // The next rectangle starts after this one's width plus the gap. No gap follows the
            // last one, which matches the width from onMeasure.
            left += width + config.getIndicatorSpace();
        }
    }
}
