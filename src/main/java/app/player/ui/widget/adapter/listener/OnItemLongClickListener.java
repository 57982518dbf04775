/*
 * Long-click callback whose boolean result is returned to whoever invoked it.
 */
package app.player.ui.widget.adapter.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View parent, int adapterPosition, Presenter.ViewHolder holder, Object item);
}
