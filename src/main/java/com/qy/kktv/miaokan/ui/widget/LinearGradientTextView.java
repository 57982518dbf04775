/*
 * A text view that paints its text with a vertical colour gradient and an optional horizontal
 * line. The constructor rescales the text size once, and setGradientText wraps the whole string in
 * one GradientSpan. In that span getSize measures the text and stores its height and width, and
 * draw reads them when painting.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableStringBuilder;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class LinearGradientTextView extends TextView {
    public LinearGradientTextView(Context context) {
        this(context, null);
    }

    public LinearGradientTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearGradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getTextSize returns pixels; the value is truncated to int, scaled, and set back as
        // pixels so no density conversion is applied again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleHeight((int) getTextSize()));
    }

    /**
     * 设置文本
     *
     * @param text       文本
     * @param startColor 开始颜色
     * @param endColor   结束颜色
     */
    public void setGradientText(String text, int startColor, int endColor, boolean underline) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        // One span covers the whole text with flags 0; text must be non-null because its length is
        // read.
        span.setSpan(new GradientSpan(startColor, endColor, underline), 0, text.length(), 0);
        setText(span);
    }

    public static class GradientSpan extends ReplacementSpan {
        public int startColor;
        public int endColor;
        public boolean underline;
        /**
         * Filled by getSize and read by draw, so drawing relies on a prior measure; textHeight
         * stays 0 if getSize never received a FontMetricsInt.
         */
        public float textHeight;
        public float textWidth;
        public int measuredWidth;

        public GradientSpan(int startColor, int endColor, boolean underline) {
            this.startColor = startColor;
            this.endColor = endColor;
            this.underline = underline;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The gradient runs from y 0 to textHeight in canvas coordinates and repeats beyond
            // that height.
            LinearGradient shader = new LinearGradient(0, 0, 0, textHeight, startColor, endColor, Shader.TileMode.REPEAT);
            // Alpha is forced to 255 so the gradient is opaque whatever alpha the paint carried
            // in.
            paint.setAlpha(255);
            paint.setShader(shader);
            canvas.drawText(text, start, end, x, y, paint);
            if (underline) {
                paint.setShader(null);
                paint.setColor(endColor);
                float textSize = paint.getTextSize();
                paint.setStrokeWidth(textSize / 10);
                canvas.drawLine(x, textHeight / 2, x + textWidth + textSize / 5, textHeight / 2, paint);
            }
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // The returned width covers only start to end, while textWidth measures the whole
            // text.
            measuredWidth = (int) paint.measureText(text, start, end);
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            if (fm != null) {
                // Copying the paint's own metrics keeps the line height the same as unspanned
                // text.
                fm.top = fmi.top;
                fm.ascent = fmi.ascent;
                fm.descent = fmi.descent;
                fm.bottom = fmi.bottom;
                textHeight = fmi.bottom - fmi.top;
            }
            textWidth = paint.measureText(text.toString());
            return measuredWidth;
        }
    }
}
