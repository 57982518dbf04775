/*
 * Focusable, clickable text item that swaps its background, its text color and, unless any feature
 * flag is on, its scale whenever focus changes. The constructor scales the XML text size to the
 * screen and applies the unfocused look once. The focus listener then reapplies both through
 * getBackgroundRes and updateTextColor, which subclasses can override.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import com.app.live.utils.FeatureFlags;
import com.app.live.utils.AnimationUtil;

public class CommonFocusProductTextView extends AppCompatTextView {


    public CommonFocusProductTextView(Context context) {
        this(context, null);
    }

    public CommonFocusProductTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFocusProductTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getTextSize returns pixels, so the size is truncated to an int, scaled by height and
        // written back in pixel units to avoid a second density conversion.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleHeight((int) getTextSize()));
        setFocusable(true);//可获取焦点
        setFocusableInTouchMode(true);//可触摸获取焦点
        setClickable(true);
        // The unfocused look is set here because the focus listener only runs on a later change.
        setBackgroundResource(getBackgroundRes(false));
        updateTextColor(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onFocusChange(View v, boolean hasFocus) {
                setBackgroundResource(getBackgroundRes(hasFocus));
                if (!FeatureFlags.isAnyFeatureEnabled()) {
                    AnimationUtil.playDefaultScale(v, hasFocus);
                }
                updateTextColor(hasFocus);
            }
        });
    }

    public int getBackgroundRes(boolean focus) {
        return focus ? R.drawable.bg_item_maincontent : R.drawable.bg_item_commonwhite10;
    }

    public void updateTextColor(boolean hasFocus) {
        // Focused text uses the crumb color when downloads are enabled and white otherwise;
        // unfocused text is white_80 whatever the flag.
        int textColorTextId = FeatureFlags.isDownloadEnabled() ? R.color.color_crumb : R.color.white;
        setTextColor(hasFocus ? getResources().getColor(textColorTextId) : getResources().getColor(R.color.white_80));
    }
}
