package com.app.live.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Gradient text, the carve line of the menu panels, and adding or removing overlay views.
 */
public class GradientUtils {

    /**
     * Sets the label; with useGradient its text runs from startColor to endColor, else the text
     * keeps its plain color.
     */
    public static void applyGradient(TextView textView, boolean useGradient, String label, int startColor, int endColor) {
        textView.setText(label);
        if (useGradient) {
            float width = textView.getPaint().measureText(label == null ? "" : label);
            textView.getPaint().setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
        } else {
            textView.getPaint().setShader(null);
        }
        textView.invalidate();
    }

    /**
     * Draws the carve line: a thin vertical line at the right edge of the view, fading out to
     * both ends.
     */
    public static void drawGradient(View view, Canvas canvas, Paint paint) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        paint.setShader(new LinearGradient(0, 0, 0, height,
                new int[]{Color.TRANSPARENT, Color.argb(0x66, 0xFF, 0xFF, 0xFF), Color.TRANSPARENT},
                null, Shader.TileMode.CLAMP));
        canvas.drawRect(width - 2, 0, width, height, paint);
        paint.setShader(null);
    }

    /**
     * Adds the view to parent, filling it, unless it is there already.
     */
    public static void attachBorder(View view, FrameLayout parent) {
        if (view.getParent() == parent) {
            return;
        }
        detachView(view, (ViewGroup) view.getParent());
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void detachView(View view, ViewGroup container) {
        if (container != null) {
            container.removeView(view);
        }
    }

    /**
     * The background a view falls back to when its image can't be had: the drawable resource
     * placeholderRes.
     */
    public static void applyDefaultBackground(Context context, int placeholderRes, View view) {
        if (context == null || view == null || placeholderRes == 0) {
            return;
        }
        view.setBackground(context.getResources().getDrawable(placeholderRes));
    }
}
