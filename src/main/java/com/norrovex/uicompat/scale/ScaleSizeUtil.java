package com.norrovex.uicompat.scale;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales sizes given for a 1920x1080 design to the screen: widths, margins, paddings and text by
 * screen width / 1920, heights by screen height / 1080. A view is scaled once.
 */
public class ScaleSizeUtil {
    public static final float DESIGN_WIDTH = 1920f;
    public static final float DESIGN_HEIGHT = 1080f;

    public static ScaleSizeUtil instance = new ScaleSizeUtil();

    public int screenWidth = (int) DESIGN_WIDTH;
    public int screenHeight = (int) DESIGN_HEIGHT;
    public boolean enabled;
    public final Set<View> scaledViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static ScaleSizeUtil getInstance() {
        return instance;
    }

    /**
     * Reads the display in landscape terms: the longer side is the width.
     */
    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public int scaleWidth(int width) {
        return enabled ? Math.round(width * screenWidth / DESIGN_WIDTH) : width;
    }

    public int scaleHeight(int height) {
        return enabled ? Math.round(height * screenHeight / DESIGN_HEIGHT) : height;
    }

    public int scaleTextSize(float size) {
        return enabled ? Math.round(size * screenWidth / DESIGN_WIDTH) : Math.round(size);
    }

    /**
     * Scales the view's fixed size, margins, padding and text size, then its children. A
     * ScaleTextView's text is left alone: it scaled its own text when it was built.
     */
    public void scaleView(View view) {
        if (view == null || !enabled || !scaledViews.add(view)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = scaleWidth(params.width);
            }
            if (params.height > 0) {
                params.height = scaleHeight(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(scaleWidth(margins.leftMargin), scaleHeight(margins.topMargin),
                        scaleWidth(margins.rightMargin), scaleHeight(margins.bottomMargin));
            }
            view.setLayoutParams(params);
        }
        view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
        if (view instanceof TextView && !(view instanceof ScaleTextView)) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(textView.getTextSize()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i));
            }
        }
    }

    /**
     * The name the views and list cells use; the same as scaleView.
     */
    public void scaleViewNew(View view) {
        scaleView(view);
    }
}
