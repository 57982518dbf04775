package app.player.ui.widget.adapter.listener;

import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.Presenter;

public interface ItemKeyListener {
    /**
     * The key code and event come first; the position follows them.
     */
    boolean onItemKey(View parent, int keyCode, KeyEvent event, int adapterPosition, Presenter.ViewHolder holder, Object item);
}
