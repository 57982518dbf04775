package com.norrovex.base.tickerwidget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.norrovex.base.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import app.AppContext.core.ticker.DigitCharacters;
import app.AppContext.core.ticker.TickerCharMetrics;
import app.AppContext.core.ticker.TickerText;

/**
 * The price of a product row that rolls its digits from one price to another, like a ticker.
 * Text size (android:textSize, for the 1920-wide design) is scaled to the screen.
 */
public class PayTickerView extends View {

    /**
     * Which way a digit rolls: UP to the next higher digit, DOWN to the lower, ANY the shorter way.
     */
    public enum ScrollingDirection {
        ANY, UP, DOWN
    }

    public static final long ANIMATION_DURATION = 1000;

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TickerCharMetrics metrics;
    public final TickerText tickerText;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public String text = "";
    public int startColor;
    public int endColor;
    public boolean styleExpanded;
    public boolean styleSelected;

    public PayTickerView(Context context) {
        this(context, null);
    }

    public PayTickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayTickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
        float textSize = a.getDimension(0, 48);
        a.recycle();
        textPaint.setTextSize(ScaleSizeUtil.getInstance().scaleTextSize(textSize));
        metrics = new TickerCharMetrics(textPaint);
        tickerText = new TickerText(metrics);
        tickerText.setCharacterLists(DigitCharacters.digits());
        setStyle(false, false);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tickerText.setProgress(animation.getAnimatedFraction());
                requestLayout();
                invalidate();
            }
        });
    }

    /**
     * Shows text; with animate the columns roll from the text shown now, else it is shown at once.
     */
    public void setText(String text, boolean animate) {
        this.text = text == null ? "" : text;
        animator.cancel();
        tickerText.setText(this.text.toCharArray());
        if (animate) {
            animator.start();
        } else {
            tickerText.setProgress(1f);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Colours the digits as the row's price text: the spring colour when selected, else the VIP
     * gradient on an expanded row and white_80 on a plain one.
     */
    public void setStyle(boolean expanded, boolean selected) {
        styleExpanded = expanded;
        styleSelected = selected;
        int startRes = selected ? R.color.color_spring : expanded ? R.color.color_viptxt_start : R.color.white_80;
        int endRes = selected ? R.color.color_spring : expanded ? R.color.color_viptxt_end : R.color.white_80;
        startColor = getResources().getColor(startRes);
        endColor = getResources().getColor(endRes);
        textPaint.setShader(new LinearGradient(0, 0, 0, metrics.getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        invalidate();
    }

    /**
     * Text size in pixels, already scaled to the screen; update() then re-measures the digits.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        metrics.updateMetrics();
        setStyle(styleExpanded, styleSelected);
    }

    /**
     * Lays the shown text out again with the paint as it is now.
     */
    public void update() {
        setText(text, false);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    /**
     * Settles every column on its target character.
     */
    public void reset() {
        tickerText.resetColumns();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(tickerText.getCurrentWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.getHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.clipRect(0, 0, tickerText.getCurrentWidth(), metrics.getHeight());
        tickerText.draw(canvas, textPaint);
        canvas.restore();
    }
}
