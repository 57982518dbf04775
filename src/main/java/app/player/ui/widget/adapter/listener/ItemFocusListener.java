/*
 * Callback that receives an item's view, holder, item, position and gained or lost focus.
 */
package app.player.ui.widget.adapter.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

public interface ItemFocusListener {
    void onItemFocused(View parent, Presenter.ViewHolder holder, Object item, int adapterPosition, boolean hasFocus);
}
