/*
 * Callback that receives the parent view, adapter position, holder and item of a click.
 */
package app.player.ui.widget.adapter.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

public interface OnItemClickListener {
    void onItemClicked(View parent, int adapterPosition, Presenter.ViewHolder holder, Object item);
}
