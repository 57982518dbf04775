package app.player.ui.widget.adapter.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

public interface ItemTouchListener {
    /**
     * Receives only the view, holder and an int; no item is passed.
     */
    boolean onItemTouch(View view, Presenter.ViewHolder holder, int i);
}
