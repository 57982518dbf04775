package app.player.ui.widget.adapter.listener;

import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.Presenter;

public interface ItemKeyListener {
    /**
     * The position and event come first; the key code follows them.
     */
    boolean onItemKey(View parent, int adapterPosition, KeyEvent event, int keyCode, Presenter.ViewHolder holder, Object item);
}
