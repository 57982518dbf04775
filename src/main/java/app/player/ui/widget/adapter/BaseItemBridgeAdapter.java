package app.player.ui.widget.adapter;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import java.util.Collection;

import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.tvui.widget.list.adapter.ItemBridgeAdapterWrapper;
import app.player.ui.widget.adapter.listener.OnItemLongClickListener;
import app.player.ui.widget.adapter.listener.ItemFocusListener;
import app.player.ui.widget.adapter.listener.ItemKeyListener;
import app.player.ui.widget.adapter.listener.OnItemClickListener;

/**
 * Leanback ItemBridgeAdapter backed by one ArrayObjectAdapter built from createPresenter(); items
 * are managed through the helpers below.
 */
public abstract class BaseItemBridgeAdapter extends ItemBridgeAdapter {

    public abstract Presenter createPresenter();

    public ItemBridgeAdapterWrapper instance;

    public ArrayObjectAdapter okInterval;

    public BaseItemBridgeAdapter() {
        instance = new ItemBridgeAdapterWrapper();
        // createPresenter() runs inside this constructor, before subclass field initializers, so
        // it must not read subclass instance fields.
        okInterval = new ArrayObjectAdapter(createPresenter());
        setAdapterListener(instance);
        setAdapter(okInterval);
    }

    public Presenter.ViewHolder findViewHolderByPosition(int i) {
        return instance.findViewHolderByPosition(i);
    }

    public void removeItem(Object item) {
        // Any exception from removal is swallowed, so a failed remove gives no signal to the
        // caller.
        try {
            okInterval.remove(item);
        } catch (Exception e) {
        }
    }

    /**
     * A null collection is ignored and keeps the current items; an empty collection clears the
     * list.
     */
    public void setItems(Collection okData) {
        if (okData == null) {
            return;
        }
        okInterval.clear();
        okInterval.addAll(0, okData);
    }

    public void setItemTouchListener(ItemTouchListener listener) {
        instance.setNavigationListener(listener);
    }

    public Object getItem(int position) {
        // Out-of-range positions, including negatives, return null instead of throwing.
        if (position >= 0 && position < okInterval.size()) {
            return okInterval.get(position);
        }
        return null;
    }

    public int indexOfItem(Object item) {
        // A null item returns -1 without searching.
        if (item != null && okInterval != null) {
            return okInterval.indexOf(item);
        }
        return -1;
    }

    public int getItemCount2() {
        // The constructor always sets okInterval, so 0 here only comes from the public field being
        // set to null later.
        return okInterval == null ? 0 : okInterval.size();
    }

    public void addItem(Object entity) {
        // Appends at the end; null entities are dropped silently.
        if (entity == null)
            return;
        okInterval.add(okInterval.size(), entity);
    }

    public void setItemKeyListener(ItemKeyListener listener) {
        instance.setItemKeyListener(listener);
    }

    public void setOnItemViewClickedListener(OnItemClickListener listener) {
        instance.setOnItemViewClickedListener(listener);
    }

    public void setOnItemViewFocusedListener(ItemFocusListener listener) {
        instance.setOnItemViewFocusedListener(listener);
    }

    public void setOnItemViewLongClickedListener(OnItemLongClickListener listener) {
        instance.setOnItemViewLongClickedListener(listener);
    }

    public void setOnItemViewTouchClickListener(OnItemClickListener listener) {
        instance.setOnItemViewTouchClickListener(listener);
    }
}
