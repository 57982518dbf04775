package com.norrovex.uicompat.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text size, given for the 1920-wide design, is scaled to the screen.
 */
public class ScaleTextView extends TextView {

    public ScaleTextView(Context context) {
        super(context);
        scaleText();
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleText();
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleText();
    }

    public void scaleText() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(getTextSize()));
    }
}
