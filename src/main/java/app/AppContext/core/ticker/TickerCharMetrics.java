/*
 * Measures characters with a given Paint and caches each character's width, along with the font's
 * line height and ascent for positioning glyphs. It also holds the scrolling direction setting.
 * Widths are measured on first request and kept until updateMetrics clears them.
 */
package app.AppContext.core.ticker;

import android.graphics.Paint;

import com.norrovex.base.tickerwidget.PayTickerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds character metrics.
 */
public class TickerCharMetrics {

    /**
     * Filled lazily by getCharWidth. It has to be cleared when the paint changes, because the
     * stored widths belong to the old paint state.
     */
    public final Map<Character, Float> charWidths = new HashMap<>(256);

    public final Paint paint;
    public PayTickerView.ScrollingDirection mode = PayTickerView.ScrollingDirection.ANY;
    public float ascent;
    public float height;

    public TickerCharMetrics(Paint paint) {
        this.paint = paint;
        updateMetrics();
    }

    /**
     * Call after changing the paint's size or typeface. top is negative, so ascent is the positive
     * distance from the top to the baseline, and height spans from top to bottom.
     */
    public void updateMetrics() {
        charWidths.clear();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        height = metrics.bottom - metrics.top;
        ascent = -metrics.top;
    }

    public void setMode(PayTickerView.ScrollingDirection mode) {
        this.mode = mode;
    }

    public PayTickerView.ScrollingDirection getMode() {
        return mode;
    }

    /**
     * '\0' stands for an empty column and always measures zero. Any other character is measured
     * once with measureText and then served from the cache.
     */
    public float getCharWidth(char c) {
        if (c == '\0') {
            return 0;
        }
        Float cached = charWidths.get(Character.valueOf(c));
        if (cached != null) {
            return cached.floatValue();
        } else {
            float w = paint.measureText(Character.toString(c));
            charWidths.put(Character.valueOf(c), Float.valueOf(w));
            return w;
        }
    }

    public float getAscent() {
        return ascent;
    }

    public float getHeight() {
        return height;
    }
}
