package com.qy.kktv.miaokan.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A price text of the 1920x1080 design on a 1280x720 screen, scaled as the app sets scaling up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ArialBlackTextViewTest {

    @After
    public void scaleOff() {
        ScaleSizeUtil.getInstance().setEnabled(false);
    }

    @Test
    public void textSizeIsScaledByScreenWidth() {
        Application app = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textSize, "36px").build();

        ArialBlackTextView view = new ArialBlackTextView(app, attrs);

        // 36 * 1280 / 1920
        assertEquals(24f, view.getTextSize(), 0f);
    }
}
