/*
 * Sets the text color and background drawable of a focusable product-rights text view by focus
 * state, for the parent class to apply.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.television.enthusiasts.R;

public class LxProductRightsTv extends CommonFocusProductTextView {
    public LxProductRightsTv(Context context) {
        // The shorter constructors chain down to the three-argument one with null attributes and a
        // default style of 0.
        this(context, null);
    }

    public LxProductRightsTv(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LxProductRightsTv(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateTextColor(boolean isFocus) {
        // Focused text uses the crumb color and unfocused text uses 80% white.
        setTextColor(getResources().getColor(isFocus ? R.color.color_crumb : R.color.white_80));
    }

    @Override
    public int getBackgroundRes(boolean isFocus) {
        return isFocus ? R.drawable.bg_item_rightsbtn_6px : R.drawable.bg_item_commonwhite20_radiu6;
    }
}
