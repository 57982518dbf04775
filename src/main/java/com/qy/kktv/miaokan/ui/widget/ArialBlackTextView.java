/*
 * A scaled text view that loads fonts/ArialBlack.ttf from the app assets in its constructor; any
 * Throwable while loading or setting the font is swallowed, which leaves the default typeface.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.norrovex.uicompat.scale.ScaleTextView;

public class ArialBlackTextView extends ScaleTextView {

    public ArialBlackTextView(Context context) {
        this(context, null);
    }

    public ArialBlackTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArialBlackTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ArialBlack.ttf");
            setTypeface(typeface);
        } catch (Throwable e) {
        }
    }
}
