/*
 * Animates two lines that start near the top-left and top-right edges, run horizontally inward,
 * then slope down to meet at a bottom-centre dot. onSizeChanged precomputes one point per pixel
 * for each side; onDraw draws each path up to the point at index progress and schedules another
 * frame until the left list is exhausted, then paints the dot as a ring. A progress of -1 means
 * nothing is drawn: setShowAnimated(true) restarts it at 0, and setVip can jump it straight to the
 * end. The stroke gradient runs top to bottom and becomes a single colour in VIP mode.
 */
package com.qy.kktv.miaokan.ui.maincontent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.util.ArrayList;
import java.util.List;

import com.app.live.utils.DeviceInfo;
import com.app.live.utils.ToastUtil;

public class PriceLineView extends View {
    public final List<Point> leftPoints = new ArrayList<Point>();
    public final List<Point> rightPoints = new ArrayList<Point>();
    public Paint paint;
    /**
     * Index into the point lists of the furthest point drawn; -1 means not started, so onDraw
     * draws nothing.
     */
    public int progress = -1;
    public int viewWidth;
    public int viewHeight;
    public boolean vip = false;
    public boolean show = false;
    public float strokeWidth = 6;
    public int paddingX = 12;
    public int bottomInset = 20;
    public int leftEndX;
    public int rightStartX;

    public int dotX;
    public int dotY;
    public int baseY;
    public int dotRadius = 10;
    public int innerRadius = 7;

    /**
     * Points added to progress per frame; with one point per pixel this is roughly the number of
     * pixels advanced per frame.
     */
    public int animStep = 7;
    public int[] gradientColors = new int[2];

    public PriceLineView(Context context) {
        this(context, null);
    }

    public boolean isVip() {
        return vip;
    }

    public void setShowAnimated(boolean isShow) {
        this.show = isShow;
        if (!isShow) {
            return;
        }
        updateGradientColors();
        this.progress = 0;
        postInvalidate();
    }

    public void resetProgress() {
        this.progress = -1;
        postInvalidate();
    }

    public PriceLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        // initDimensions must run before setupPaint, since the paint takes its stroke width from
        // the scaled strokeWidth.
        updateGradientColors();
        initDimensions();
        setupPaint();
    }

    public final void setupPaint() {
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    public final void initDimensions() {
        strokeWidth = ScaleSizeUtil.getInstance().scaleHeight(5);
        paddingX = ScaleSizeUtil.getInstance().scaleHeight(10);
        bottomInset = ScaleSizeUtil.getInstance().scaleHeight(20);
        dotRadius = ScaleSizeUtil.getInstance().scaleHeight(7);
        innerRadius = ScaleSizeUtil.getInstance().scaleHeight(5);
    }

    public void setVip(boolean isVip) {
        this.vip = isVip;
        // If no animation has started, a shown view jumps straight to its finished state; a hidden
        // one keeps progress at -1 and returns before the colours are refreshed.
        if (progress < 0) {
            if (!show) {
                return;
            }
            progress = leftPoints.size();
        }
        updateGradientColors();
        postInvalidate();
    }

    public final void updateGradientColors() {
        int spring = ToastUtil.getSpringColorRes();
        // VIP uses the spring colour at both ends, giving a solid stroke; otherwise the stroke
        // fades from the start to the end VIP-text colour.
        gradientColors[0] = getResources().getColor(vip ? spring:R.color.color_viptxt_start);
        gradientColors[1] = getResources().getColor(!vip ? R.color.color_viptxt_end:spring);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (progress < 0 || !show) {
            return;
        }
        // Reapplied on every frame because the finished branch below switches the paint to a
        // filled, unshaded dot colour.
        setupPaint();
        // Old Android versions skip the animation and draw the finished state at once.
        if (DeviceInfo.isOldAndroid()) {
            progress = leftPoints.size();
        }
        Path leftPath = new Path();
        // Needs onSizeChanged to have filled both lists, because get(0) fails on an empty list.
        Point startPoint = leftPoints.get(0);

        leftPath.moveTo(startPoint.x, startPoint.y);
        // Clamps progress to the last point, since it can overshoot the end by up to animStep-1.
        Point endPoint = leftPoints.get(
                progress >= leftPoints.size() ? leftPoints.size() - 1 : progress);
        // Once the sweep passes the corner, the path is routed through it so it bends there
        // instead of cutting diagonally from the start point.
        if (endPoint.x >= leftEndX) {
            leftPath.lineTo(leftEndX, baseY);
        }
        leftPath.lineTo(endPoint.x, endPoint.y);

        float[] position = new float[] { 0, 1};
        Shader mShader = new LinearGradient(0, 0, 0, viewHeight, gradientColors, position, Shader.TileMode.CLAMP);
        paint.setShader(mShader);
        canvas.drawPath(leftPath, paint);

        Path rightPath = new Path();
        Point rightStart = rightPoints.get(0);
        rightPath.moveTo(rightStart.x, rightStart.y);
        Point rightCurPoint = rightPoints.get(
                progress >= rightPoints.size() ? rightPoints.size() - 1 : progress);
        if (rightCurPoint.x <= rightStartX) {
            rightPath.lineTo(rightStartX, baseY);
        }
        rightPath.lineTo(rightCurPoint.x, rightCurPoint.y);
        canvas.drawPath(rightPath, paint);

        // Completion is judged on the left list; until then the right path is clamped to its own
        // last point.
        if (progress < leftPoints.size()) {
            progress += animStep;
            postInvalidateDelayed(5);
        }else {
            paint.setShader(null);
            // An outer filled circle in the end colour, then a smaller white one on top, leaves a
            // ring whose width is dotRadius minus innerRadius.
            paint.setColor(getResources().getColor(vip ? ToastUtil.getSpringColorRes():R.color.color_viptxt_end));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(dotX, dotY, dotRadius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(dotX, dotY, innerRadius, paint);
        }
    }

    // Precomputes the two polylines that run from the outer edges down to the bottom-centre dot
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        leftPoints.clear();
        int startX = paddingX;
        dotX = w / 2;
        baseY = bottomInset;
        dotY = h - baseY;
        // Example: w=1000 and paddingX=10 give leftEndX=108 and rightStartX=892, so each
        // horizontal run covers one tenth of the inner width.
        leftEndX = (w - 2 * paddingX) / 10 + paddingX;
        int i = 0;
        // One point per pixel along the top run, then the corner, then a linear slope whose y goes
        // from baseY to dotY. With w=1000, h=200 and bottomInset=20 the list holds 98+1+392+1=492
        // points, so animStep 7 needs about 71 frames.
        for (i = 0; i < leftEndX - startX; i++) {
            Point point = new Point(startX + i, baseY);
            leftPoints.add(point);
        }
        leftPoints.add(new Point(leftEndX, baseY));
        int leftCount = dotX - leftEndX;
        for (i = 0; i < leftCount; i++) {
            float y = baseY + (dotY - baseY) * i * 1.0f / (dotX - leftEndX);
            leftPoints.add(new Point(leftEndX + i, (int) y));
        }
        leftPoints.add(new Point(dotX, dotY));

        rightPoints.clear();
        // Mirror of the left side, built from the right edge inward so that index 0 is the outer
        // end and progress grows toward the dot.
        rightStartX = (w - paddingX) - (w - 2 * paddingX) / 10;
        int rightCount = w - paddingX - rightStartX;
        for (i = 0; i < rightCount; i++) {
            Point point = new Point(w - paddingX - i, baseY);
            rightPoints.add(point);
        }
        rightPoints.add(new Point(rightStartX, baseY));
        rightCount = rightStartX - dotX;
        for (i = 0; i < rightCount; i++) {
            float y = baseY + (dotY - baseY) * i * 1.0f / (rightStartX - dotX);
            rightPoints.add(new Point(rightStartX - i, (int) y));
        }
        rightPoints.add(new Point(dotX, dotY));
    }

    /**
     * Sets the flag only, without restarting progress or requesting a redraw.
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isShowing() {
        return show;
    }
}
