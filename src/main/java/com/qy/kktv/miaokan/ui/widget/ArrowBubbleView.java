/*
 * Draws, over its normal content, a bubble with rounded left corners and a triangular arrow on the
 * right edge, filled with a diagonal gradient. setArrowState turns the shape on and picks a faint
 * translucent white fill or the color_viptxt_start to color_viptxt_end gradient, then redraws.
 * onSizeChanged supplies the width and height that the path is built from.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

public class ArrowBubbleView extends View {
    public Paint paint = null;

    public int viewWidth;
    public int viewHeight;

    public int cornerRadius = 0;
    public boolean showArrow = false;

    public boolean focused = false;
    public ArrowBubbleView(Context context) {
        this(context, null);
    }

    public ArrowBubbleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if(!this.showArrow) {
            return;
        }
        // Example at scale 1 with a 300 by 100 view: bodyRight is 280, halfHeight is 30 and
        // centerHeight is 50, so the arrow runs from (280, 20) to the tip at (300, 50) and back to
        // (280, 80); the right corners stay square.
        int bodyRight = viewWidth - ScaleSizeUtil.getInstance().scaleWidth(20);
        Path path = new Path();
        path.moveTo(cornerRadius, 0);
        path.lineTo(bodyRight, 0);
        int halfHeight = ScaleSizeUtil.getInstance().scaleHeight(30);
        int centerHeight = viewHeight / 2;
        path.lineTo(bodyRight, centerHeight - halfHeight);
        path.lineTo(viewWidth, centerHeight);
        path.lineTo(bodyRight, centerHeight + halfHeight);
        path.lineTo(bodyRight, viewHeight);
        path.lineTo(cornerRadius, viewHeight);
        // Bottom-left corner: a quarter arc from 90 to 180 degrees inside a box of side 2 *
        // cornerRadius; the next arc draws the top-left corner, from 180 to 270 degrees.
        path.arcTo(new RectF(0, viewHeight - 2 * cornerRadius, 2 * cornerRadius, viewHeight), 90, 90, false);
        path.lineTo(0, cornerRadius);
        path.arcTo(new RectF(0, 0, 2 * cornerRadius, 2 * cornerRadius), 180, 90, false);
        path.close();
        int[] colors = {0x12FFFFFF, 0x12FFFFFF};
        if(this.focused) {
            colors = new int[]{
                    getContext().getResources().getColor(R.color.color_viptxt_start),
                    getContext().getResources().getColor(R.color.color_viptxt_end)
            };
        }
        float[] positions = new float[]{0f, 1f};
        // The gradient runs from the top-left corner to the bottom-right one, and while the shader
        // is set it replaces the paint's white colour.
        Shader shader = new LinearGradient(0, 0, viewWidth, viewHeight, colors,positions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawPath(path, paint);
    }

    public void setArrowState(boolean showArrow, boolean focused) {
        this.showArrow = showArrow;
        this.focused = focused;
        invalidate();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        this.cornerRadius = ScaleSizeUtil.getInstance().scaleHeight(20);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    /**
     * Stores the flag only; with no invalidate here, the new colour appears on the next redraw,
     * for example one triggered by setArrowState.
     */
    public void setFocus(boolean focus) {
        this.focused = focus;
    }
}
