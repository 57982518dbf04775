/*
 * Layout container whose only work is inflating R.layout.view_progress_bar into itself. The one-
 * and two-argument constructors chain into the three-argument one.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.norrovex.uicompat.scale.ScaleFrameLayout;
import com.television.enthusiasts.R;

public class TvLiveProgressBar extends ScaleFrameLayout {
    public TvLiveProgressBar(Context context) {
        this(context, null);
    }

    public TvLiveProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvLiveProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated views as children of this layout.
        inflater.inflate(R.layout.view_progress_bar, this, true);
    }
}
