/*
 * Paints a diagonal two-color gradient shape: a rounded rectangle whose right edge sits a scaled
 * notch width in from the view's right side. It can add an arrow point that reaches the full width
 * at mid-height. onSizeChanged stores the size that onDraw reads, and setColors changes the colors
 * and the arrow flag and then asks for a redraw. The path and shader are rebuilt on every draw.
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

import androidx.annotation.Nullable;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class ProductArrowView extends View {
    public Paint paint;
    /**
     * Each corner arc is drawn inside a square of this side, so the visible curve radius is half
     * this value.
     */
    public int cornerRadius = 0; // 圆角半径
    public int startColor = 0xFFFFFFFF; // 开始颜色
    public int endColor = 0xFF000000; // 结束颜色
    /**
     * Both are zero until the first onSizeChanged.
     */
    public int width, height;
    public boolean showNotch = true;

    public ProductArrowView(Context context) {
        this(context, null);
    }

    public ProductArrowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    // 初始化画笔
    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColors(int startColor, int endColor, boolean shouldShowNotch) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.showNotch = shouldShowNotch;
        // postInvalidate hands the redraw to the UI thread, so this can be called from other
        // threads.
        postInvalidate();  // 刷新视图
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 切角的水平偏移量（即切割的宽度）
        int notchWidth = ScaleSizeUtil.getInstance().scaleWidth(20);  // 切割宽度可以根据需求调整
        // Example: if scaleWidth(20) gives 20 on a 200 by 100 view, the body ends at x 180. With
        // the arrow shown, the tip is at (200, 50) and its base runs from y 30 to y 70.
        int notchRight = width - notchWidth;

        // 创建矩形路径
        Path path = new Path();
        path.moveTo(cornerRadius, 0); // 从左上角开始

        // 上边：右上角圆角向内偏移 notchWidth
        path.lineTo(notchRight - cornerRadius, 0); // 直线到右上角偏移的圆角开始
        // arcTo without forceMoveTo joins each arc to the current point with a straight line, so
        // the outline stays one continuous contour.
        path.arcTo(new RectF(notchRight - cornerRadius, 0, notchRight, cornerRadius), 270, 90, false);  // 添加右上角偏移圆角

        if (this.showNotch) {
            // 使用直角
            int centerY = height / 2;

            // 右上角到右中间：直角线
            path.lineTo(notchRight, centerY - notchWidth);

            // 在右边中间处向外凸出箭头尖
            path.lineTo(width, centerY);

            // 右中部到右下角：直角线
            path.lineTo(notchRight, centerY + notchWidth);
        }

        // 右边：到右下角
        path.lineTo(notchRight, height - cornerRadius); // 直线到右下角开始的圆角
        path.arcTo(new RectF(notchRight - cornerRadius, height - cornerRadius, notchRight, height), 0, 90, false); // 添加右下角圆角


        // 下边到左下角
        path.lineTo(cornerRadius, height); // 直线到左下角的圆角开始
        path.arcTo(new RectF(0, height - cornerRadius, cornerRadius, height), 90, 90, false); // 添加左下角圆角

        // 左边到左上角
        path.lineTo(0, cornerRadius); // 左侧直线到圆角开始
        path.arcTo(new RectF(0, 0, cornerRadius, cornerRadius), 180, 90, false); // 添加左上角圆角

        path.close(); // 封闭路径

        // 创建渐变颜色
        int[] colors = new int[]{startColor, endColor};
        float[] stops = new float[]{0.0f, 1.0f};

        // 使用 LinearGradient 来设置渐变
        // 设置渐变的起点和终点
        LinearGradient linearGradient = new LinearGradient(0, 0, width, height, colors, stops, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);

        // 绘制路径
        canvas.drawPath(path, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 记录视图宽高
        width = w;
        // These values set both the path and the gradient end point on the next draw.
        height = h;
    }
}
