/*
 * Keeps one ArrayObjectAdapter, built from the subclass's presenter, as the data source of this
 * Leanback bridge adapter, and sends item events through an ItemBridgeAdapterWrapper. The
 * constructor creates both and installs them. The list methods read or edit that array adapter,
 * and the listener setters pass their listener on to the wrapper. Subclasses supply only
 * createPresenter.
 */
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

public abstract class BaseItemBridgeAdapter extends ItemBridgeAdapter {

    /**
     * Called from the base constructor, before subclass field initializers run, so an
     * implementation must not depend on the subclass's own instance fields.
     */
    public abstract Presenter createPresenter();

    public ItemBridgeAdapterWrapper adapterListener;

    /**
     * Reassigning this public field does not call setAdapter again, so the bridge keeps showing
     * the adapter installed in the constructor.
     */
    public ArrayObjectAdapter objectAdapter;

    public BaseItemBridgeAdapter() {
        adapterListener = new ItemBridgeAdapterWrapper();
        objectAdapter = new ArrayObjectAdapter(createPresenter());
        setAdapterListener(adapterListener);
        setAdapter(objectAdapter);
    }

    public Presenter.ViewHolder findViewHolderByPosition(int i) {
        return adapterListener.findViewHolderByPosition(i);
    }

    /**
     * Any exception from the removal is dropped, so the caller gets no signal whether an item was
     * removed.
     */
    public void removeItem(Object item) {
        try {
            objectAdapter.remove(item);
        } catch (Exception e) {
        }
    }

    /**
     * A null collection leaves the current items unchanged. An empty collection still runs clear,
     * so the list ends up empty.
     */
    public void setItems(Collection items) {
        if (items == null) {
            return;
        }
        objectAdapter.clear();
        objectAdapter.addAll(0, items);
    }

    /**
     * The touch listener is stored through the wrapper's navigation-listener setter.
     */
    public void setItemTouchListener(ItemTouchListener listener) {
        adapterListener.setNavigationListener(listener);
    }

    public Object getItem(int position) {
        // Bounds are checked here instead of relying on the array adapter; for example, with 3
        // items, positions -1 and 3 both return null.
        if (position >= 0 && position < objectAdapter.size()) {
            return objectAdapter.get(position);
        }
        return null;
    }

    public int indexOfItem(Object item) {
        // A null item returns -1 without any lookup, the same value returned for an item that is
        // not in the list.
        if (item != null && objectAdapter != null) {
            return objectAdapter.indexOf(item);
        }
        return -1;
    }

    public int size() {
        // The constructor always sets objectAdapter, so 0 here only comes from the public field being
        // set to null later.
        return objectAdapter == null ? 0 : objectAdapter.size();
    }

    public void addItem(Object entity) {
        if (entity == null)
            return;
        // Inserting at the current size appends to the end; null entities are skipped.
        objectAdapter.add(objectAdapter.size(), entity);
    }

    public void setItemKeyListener(ItemKeyListener listener) {
        adapterListener.setItemKeyListener(listener);
    }

    public void setOnItemViewClickedListener(OnItemClickListener listener) {
        adapterListener.setOnItemViewClickedListener(listener);
    }

    public void setOnItemViewFocusedListener(ItemFocusListener listener) {
        adapterListener.setOnItemViewFocusedListener(listener);
    }

    public void setOnItemViewLongClickedListener(OnItemLongClickListener listener) {
        adapterListener.setOnItemViewLongClickedListener(listener);
    }

    public void setOnItemViewTouchClickListener(OnItemClickListener listener) {
        adapterListener.setOnItemViewTouchClickListener(listener);
    }
}
