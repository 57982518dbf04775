/*
 * A leanback VerticalGridView that changes drawing order so the focused child paints last and sits
 * on top of overlapping neighbours. Every constructor turns on custom child drawing order.
 * onLayout then stores the focused child's index in focusedPosition. getChildDrawingOrder swaps
 * that child with the final drawing slot.
 */
package com.qy.kktv.miaokan.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.leanback.widget.VerticalGridView;

public class FocusVerticalGridView extends VerticalGridView {
  public FocusVerticalGridView(Context context) {
    super(context);
    enableChildDrawingOrder();
  }

  public FocusVerticalGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    enableChildDrawingOrder();
  }

  public FocusVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    enableChildDrawingOrder();
  }

  public final void enableChildDrawingOrder() {
    setChildrenDrawingOrderEnabled(true);
  }

  /**
   * Holds -1 when no child has focus, because indexOfChild returns -1 for a null child; a negative
   * value leaves the order unchanged.
   */
  public int focusedPosition = 0;

  // Draws the focused child last so it appears on top of its neighbours
  @Override
  public int getChildDrawingOrder(int childCount, int i) {
    if (focusedPosition < 0) {
      return i;
    }

    // With childCount 5 and focusedPosition 2, slot 4 draws child 2 and slot 2 draws child 4,
    // while the other slots keep their own index.
    if (i == childCount - 1) {
      if (focusedPosition <= i) {
        return focusedPosition;
      }
      // A focusedPosition past the last index gives identity order: this branch returns i, and the
      // i == focusedPosition check below can never match.
      return i;
    }

    if (i == focusedPosition) {
      return childCount - 1;
    }
    return i;
  }

  @Override
  public void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The index is read after the base layout, so it refers to the children just positioned.
    focusedPosition = indexOfChild(getFocusedChild());
  }
}
