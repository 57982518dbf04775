/*
 * Abstract vertical grid that builds an anti-aliased paint, lets a subclass set up its views, and
 * forwards click, focus, key and touch listeners to a public item adapter. Construction runs in a
 * fixed order: the parent grid is set up, then initPaint, then the subclass's initViews, and
 * finally a selection listener is attached. Because initViews runs inside this constructor, a
 * subclass's own field initializers have not run yet when it is called.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.player.ui.widget.adapter.listener.ItemFocusListener;
import app.player.ui.widget.adapter.listener.ItemKeyListener;
import app.player.ui.widget.adapter.BaseItemBridgeAdapter;
import app.ui.menu.common.AppContext;

public abstract class CarveLineVerticalGirdView extends CompatVerticalGridView {
    /**
     * Target of the four listener setters, so it has to be assigned by a subclass or caller before
     * any of them is called.
     */
    public BaseItemBridgeAdapter itemAdapter;

    public CarveLineVerticalGirdView(Context context) {
        this(context, null);
    }

    public CarveLineVerticalGirdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarveLineVerticalGirdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initPaint runs before initViews, so the paint already exists when a subclass sets up its
        // views.
        initPaint();
        initViews();
        // Any child selection counts as user activity and restarts the timer
        setOnChildSelectedListener((ViewGroup parent, View view, int position, long id) -> AppContext.instance().restartTimer());
    }
    public Paint paint = null;

    /**
     * Called from the constructor after the paint is created; an override must not rely on fields
     * that its own class initializes.
     */
    public abstract void initViews();

    /**
     * 初始化画笔
     */
    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * itemAdapter is never assigned in this class; while it stays null, this and the three
     * setters below do nothing.
     */
    public void setItemClick(OnItemClickListener itemListener) {
        if (itemAdapter != null) {
            itemAdapter.setOnItemViewClickedListener(itemListener);
        }
    }

    public void setItemFocus(ItemFocusListener itemListener) {
        if (itemAdapter != null) {
            itemAdapter.setOnItemViewFocusedListener(itemListener);
        }
    }

    public void setItemKey(ItemKeyListener itemListener) {
        if (itemAdapter != null) {
            itemAdapter.setItemKeyListener(itemListener);
        }
    }

    public void setOverStep(ItemTouchListener itemListener) {
        if (itemAdapter != null) {
            itemAdapter.setItemTouchListener(itemListener);
        }
    }
}
