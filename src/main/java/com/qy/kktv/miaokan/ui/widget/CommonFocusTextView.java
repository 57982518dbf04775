/*
 * Focusable, clickable text item that switches between two fixed backgrounds and plays the default
 * scale animation on each focus change. Unlike the product variant, it checks no feature flags and
 * never changes its text color.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import com.app.live.utils.AnimationUtil;

public class CommonFocusTextView extends TextView {

    public CommonFocusTextView(Context context) {
        this(context, null);
    }

    public CommonFocusTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFocusTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The text size is read in pixels, scaled by screen height and written back in pixels, so
        // the XML size is scaled once per instance.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleHeight((int) getTextSize()));
       setFocusable(true);//可获取焦点
        setFocusableInTouchMode(true);//可触摸获取焦点
        setClickable(true);
        // Matches the unfocused branch below, so the look is right before the first focus change.
        setBackgroundResource(R.drawable.bg_item_commonwhite20);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setBackgroundResource(hasFocus ? R.drawable.bg_item_maincontent : R.drawable.bg_item_commonwhite20);
                AnimationUtil.playDefaultScale(v, hasFocus);


            }
        });
    }
}
