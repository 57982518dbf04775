package app.player.ui.widget.adapter.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

public interface ItemTouchListener {
    /**
     * Receives only the view, holder and the direction no view could take focus in (0 left, 1 up, 2
     * right, 3 down); no item is passed.
     */
    boolean onItemTouch(View view, Presenter.ViewHolder holder, int direction);
}
