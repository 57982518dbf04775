/*
 * A text label that stays hidden until a fixed ten-key remote sequence has been fed, key by key,
 * through recordKey; it then styles itself and shows the text from DeviceInfo.getDeviceInfoText().
 * pressedKeys holds the part of keySequence matched so far. Any key that does not continue that
 * match clears it and hides the view.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.app.live.utils.DeviceInfo;

@SuppressLint("AppCompatCustomView")
public class PluginView extends TextView {
    // 定义按键序列：上上下下上下上下,确定, 菜单
    public static final int[] keySequence = {
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MENU
    };
    /**
     * Always a prefix of keySequence, and its size is the index of the next key expected.
     */
    public List<Integer> pressedKeys = new ArrayList<>();

    public PluginView(Context context) {
        super(context);
    }

    public PluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: after UP, UP, DOWN the size is 3, so the next key must be DOWN. A stray LEFT clears
     * the list, and the wrong key does not start a new attempt, so the user must begin again with
     * UP. Once all ten keys match, the size equals the array length, so any further key falls to
     * the else branch and hides the label again.
     */
    public void recordKey(int keyCode) {
        // 如果按下的键与期望的键序列匹配
        if (pressedKeys.size() < keySequence.length && keyCode == keySequence[pressedKeys.size()]) {
            pressedKeys.add(keyCode);

            // 检查是否输入了正确的序列
            if (pressedKeys.size() == keySequence.length) {
                applyStyle();
                setVisibility(VISIBLE);
            } else {
                if (pressedKeys.size() > keySequence.length) {
                    pressedKeys.clear();  // 清空记录
                    setVisibility(GONE);
                }
            }

        } else {
            // 如果按错了键，清空记录，隐藏文本
            pressedKeys.clear();
            setVisibility(GONE);
        }
    }

    public final void applyStyle() {
        // 样式应用
        int transparentWhite = 0x99FFFFFF; // 半透明白色 (60% 不透明度)
        // Alpha 0x99 is 153 of 255 and 0xB3 is 179 of 255, so the text is about 70% opaque.
        int textTransparentBlack = 0xB3000000; // 半透明黑色 (半透明黑色)

        setBackgroundColor(transparentWhite);  // 半透明背景
        setTextColor(textTransparentBlack);    // 黑色半透明字体
        // Size and padding are raw pixels and are not scaled for screen density.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 30); // 设置字体大小
        setPadding(30, 10, 30, 10);            // 添加内边距

        // 设置文本内容
        setText(DeviceInfo.getDeviceInfoText());
        setVisibility(View.VISIBLE);  // 显示插件
    }
}
