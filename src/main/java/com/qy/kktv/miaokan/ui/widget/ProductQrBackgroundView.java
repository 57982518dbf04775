/*
 * Optionally paints a white panel with square left corners and rounded right corners over what the
 * standard View drawing produced. setCornerVisible sets the cornersEnabled flag and the view's
 * visibility. draw skips the panel while the flag is off; otherwise it builds the path from the
 * size stored by onSizeChanged and the radius set in initPaint.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class ProductQrBackgroundView extends View {

    public Paint paint = null;

    /**
     * Off by default, so a new view draws only its standard background until setCornerVisible
     * turns the panel on.
     */
    public boolean cornersEnabled = false;

    /**
     * initPaint replaces this default with a scaled value during construction.
     */
    public float cornerRadius = 120;

    public int width, height;

    public ProductQrBackgroundView(Context context) {
        this(context, null);
    }

    public ProductQrBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductQrBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public void draw(Canvas canvas) {
        // Running the base draw first puts the panel on top of the background instead of under it.
        super.draw(canvas);

        if (!cornersEnabled) {
            return;
        }

        Path path = new Path();
        path.moveTo(0, 0); // 从左上角开始

        // 上边：右上角切角
        path.lineTo(width - cornerRadius, 0); // 直线到右上角切角的开始
        // The oval is cornerRadius wide, so the curve's radius is half of cornerRadius.
        path.arcTo(new RectF(width - cornerRadius, 0, width, cornerRadius), 270, 90, false); // 添加右上角圆角

        // 右边：到右下角
        path.lineTo(width, height - cornerRadius); // 直线到右下角切角的开始
        path.arcTo(new RectF(width - cornerRadius, height - cornerRadius, width, height), 0, 90, false); // 添加右下角圆角

        // 下边：没有切角
        path.lineTo(0, height); // 左下角直线

        // 左边：不切角
        path.lineTo(0, 0); // 左上角直线

        path.close(); // 封闭路径

        // Both stops are white, so the fill is the same solid white as the paint color.
        int[] colors = new int[]{0xFFFFFFFF, 0xFFFFFFFF};  // 渐变色，白色到白色
        float[] stops = new float[]{0.0f, 1.0f};  // 在 0 到 1 之间的位置定义颜色
        // 设置渐变的起点和终点
        LinearGradient linearGradient = new LinearGradient(0, 0, width, height, colors, stops, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);

        // 绘制路径
        canvas.drawPath(path, paint);
    }

    public void setCornerVisible(boolean visible, boolean enable) {
        this.cornersEnabled = enable;
        setVisibility(visible ? VISIBLE : GONE);
        // While the view is hidden no redraw is requested, so a flag change shows up the next time
        // the view is drawn.
        if (visible) {
            invalidate();
        }
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);  // 背景色（白色）
        paint.setStyle(Paint.Style.FILL);
        // The radius is the screen-scaled height of 20 units rather than the fixed default.
        cornerRadius = ScaleSizeUtil.getInstance().scaleHeight(20);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 记录视图宽高
        width = w;
        height = h;
    }
}
