/*
 * Turns the per-item lifecycle of a leanback ItemBridgeAdapter into item-level click, long-click,
 * touch-tap, focus and key callbacks. Each bound holder is recorded in a list on bind and removed
 * on unbind, so the shared view listeners can map the view that fired an event back to its holder,
 * position and item. Lifecycle calls go to the superclass first and then to an optional second
 * AdapterListener. Key handling throttles fast key presses and moves D-pad focus inside the parent
 * RecyclerView, handing the direction to a navigation listener when no view can take focus.
 */
package app.tvui.widget.list.adapter;

import android.os.SystemClock;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.player.ui.widget.adapter.listener.ItemFocusListener;
import app.player.ui.widget.adapter.listener.ItemKeyListener;
import app.player.ui.widget.adapter.listener.OnItemLongClickListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;

public class ItemBridgeAdapterWrapper extends ItemBridgeAdapter.AdapterListener {
    private ItemBridgeAdapter.AdapterListener adapterListener;
    private ItemTouchListener navigationListener;
    /**
     * When false, a D-pad down or up press is not handled here, so the view's default key handling
     * takes it; both start true.
     */
    public boolean canFocusDown, canFocusUp;
    private ItemKeyListener itemKeyListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * itemClickListener gets ordinary view clicks; itemTouchClickListener gets taps found by the
     * touch listener from raw press and release positions.
     */
    private OnItemClickListener itemClickListener, itemTouchClickListener;
    private ItemFocusListener itemFocusListener;

    private OnItemClickListener getItemTouchClickListener() {
        return itemTouchClickListener;
    }

    public void setNavigationListener(ItemTouchListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    private ItemTouchListener getNavigationListener() {
        return navigationListener;
    }

    private OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    private OnItemLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

    private ItemFocusListener getItemFocusListener() {
        return itemFocusListener;
    }

    private ItemKeyListener getItemKeyListener() {
        return itemKeyListener;
    }

    /**
     * Matches by identity against each bound holder's presenter view, which is the view the
     * listeners were installed on; null when nothing is bound or the view has no match.
     */
    private ItemBridgeAdapter.ViewHolder findViewHolder(View vv) {
        if (boundViewHolders == null || boundViewHolders.size() <= 0) return null;
        for (ItemBridgeAdapter.ViewHolder iv: boundViewHolders) {
            if (iv != null && iv.getViewHolder().view == vv) return iv;
        }
        return null;
    }

    /**
     * Returns the presenter holder of the first bound holder at that adapter position, or null
     * when none matches.
     */
    public Presenter.ViewHolder findViewHolderByPosition(int pos) {
        if (boundViewHolders == null || boundViewHolders.size() <= 0) return null;
        for (ItemBridgeAdapter.ViewHolder iv: boundViewHolders) {
            if (iv != null && iv.getPosition() == pos) return iv.getViewHolder();
        }
        return null;
    }

    /**
     * Hands callbacks the parent of the holder's itemView rather than the presenter view itself;
     * null only for a null holder.
     */
    private static View getItemView(ItemBridgeAdapter.ViewHolder ivv) {
        if (ivv != null) return (View) ivv.itemView.getParent();
        return null;
    }

    private int bridgeMode= 1;

    public ItemBridgeAdapterWrapper(int bridgeMode) {
        super();
        this.bridgeMode = bridgeMode;
        canFocusDown = true;
        canFocusUp = true;
    }
    public ItemBridgeAdapterWrapper() {
        this(1);
    }

    /**
     * Marks a focus listener installed by onBind, so onUnbind can tell it apart from other
     * listeners and put the wrapped one back.
     */
    private static class FocusChainListener implements View.OnFocusChangeListener {
        private final View.OnFocusChangeListener wrappedListener;

        FocusChainListener(View.OnFocusChangeListener wrappedListener) {
            this.wrappedListener = wrappedListener;
        }

        public View.OnFocusChangeListener getWrappedListener() {
            return wrappedListener;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (wrappedListener != null) {
                wrappedListener.onFocusChange(v, hasFocus);
            }
        }
    }

    /**
     * Each lifecycle override calls super first and then forwards to adapterListener only when it
     * is non-null.
     */
    @Override
    public void onAddPresenter(Presenter presenter, int type) {
        super.onAddPresenter(presenter, type);
        if (adapterListener != null) adapterListener.onAddPresenter(presenter, type);
    }

    @Override
    public void onAttachedToWindow(ItemBridgeAdapter.ViewHolder holder) {
        super.onAttachedToWindow(holder);
        if (adapterListener != null) adapterListener.onAttachedToWindow(holder);
    }

    /**
     * Holds holders between onBind and onUnbind; every event listener searches it, so an event
     * from a view that is not bound is ignored.
     */
    private List<ItemBridgeAdapter.ViewHolder> boundViewHolders = new ArrayList<>();

    @Override
    public void onBind(final ItemBridgeAdapter.ViewHolder holder) {
        super.onBind(holder);
        boundViewHolders.add(holder);

        View itemView =  holder.getViewHolder().view;

        // Makes every bound item clickable and focusable, also in touch mode, so both D-pad and
        // touch input reach the listeners below.
        itemView.setClickable(true);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        itemView.setSelected(true);

        // The touch, long-click, click and key listeners are single instances shared by all items;
        // only the focus listener is made per holder.
        itemView.setOnTouchListener(touchListener);
        itemView.setOnLongClickListener(longClickListener);
        itemView.setOnClickListener(clickListener);
        // Keeps whatever focus listener the view already had, so it still runs after the item
        // focus callback.
        final View.OnFocusChangeListener wrappedFocusListener =
                itemView.getOnFocusChangeListener();
        itemView.setOnFocusChangeListener(new FocusChainListener(wrappedFocusListener) {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reads holder position and item at the moment focus changes, not at bind time, so
                // the values follow the holder's current binding.
                if (getItemFocusListener() != null) getItemFocusListener().onItemFocused(getItemView(holder), holder.getViewHolder(), holder.getItem(), holder.getPosition(), hasFocus);
                super.onFocusChange(v, hasFocus);
            }
        } );
        itemView.setOnKeyListener(keyListener);

        if (adapterListener != null) adapterListener.onBind(holder);
    }

    @Override
    public void onCreate(ItemBridgeAdapter.ViewHolder holder) {
        super.onCreate(holder);
        if (adapterListener != null) adapterListener.onCreate(holder);
    }

    @Override
    public void onDetachedFromWindow(ItemBridgeAdapter.ViewHolder holder) {
        super.onDetachedFromWindow(holder);
        if (adapterListener != null) adapterListener.onDetachedFromWindow(holder);
    }

    @Override
    public void onUnbind(ItemBridgeAdapter.ViewHolder holder) {
        super.onUnbind(holder);
        View itemView =  holder.getViewHolder().view;
        // restore the listener that was wrapped in onBind
        View.OnFocusChangeListener onFocusChangeListener = itemView.getOnFocusChangeListener();
        // Only a FocusChainListener is unwrapped; any other listener set after bind stays in
        // place.
        if (onFocusChangeListener instanceof FocusChainListener) {
            itemView.setOnFocusChangeListener( ((FocusChainListener) onFocusChangeListener).getWrappedListener() );
        }
        if (adapterListener != null) adapterListener.onUnbind(holder);
        // Removed last, so a forwarded onUnbind can still find the holder through the lookup
        // methods.
        boundViewHolders.remove(holder);
    }

    public void setItemKeyListener(ItemKeyListener itemKeyListener) {
        this.itemKeyListener = itemKeyListener;
    }

    public void setOnItemViewClickedListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemViewFocusedListener(ItemFocusListener itemFocusListener) {
        this.itemFocusListener = itemFocusListener;
    }

    public void setOnItemViewLongClickedListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnItemViewTouchClickListener(OnItemClickListener itemTouchClickListener) {
        this.itemTouchClickListener = itemTouchClickListener;
    }

    /**
     * The press point is stored in this shared listener, so a release is always compared with the
     * most recent press on any item.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        private float downX, downY;

        @Override
        public boolean onTouch(View vv, MotionEvent event) {
            ItemBridgeAdapter.ViewHolder iv = findViewHolder(vv);
            if (iv == null) return false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            }
            // a release close to the press point counts as a tap
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    Math.abs(downX - event.getX()) < 50 && Math.abs(downY - event.getY()) < 50) {
                if (getItemTouchClickListener() != null) getItemTouchClickListener().onItemClicked(getItemView(iv), iv.getPosition(), iv.getViewHolder(), iv.getItem());
            }
            // Always returns false so the view still runs its own click and long-click handling
            // after a tap is reported.
            return false;
        }
    };

    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View vv) {
            ItemBridgeAdapter.ViewHolder iv = findViewHolder(vv);
            if (iv == null) return false;
            // The long-click listener's return value decides whether the long click is consumed;
            // false when no listener is set.
            if (getItemLongClickListener() != null) return getItemLongClickListener().onItemLongClick(getItemView(iv), iv.getPosition(), iv.getViewHolder(), iv.getItem());
            return false;
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View vv) {
            ItemBridgeAdapter.ViewHolder iv = findViewHolder(vv);
            if (iv == null) return;
            if (getItemClickListener() != null) getItemClickListener().onItemClicked(getItemView(iv), iv.getPosition(), iv.getViewHolder(), iv.getItem());
        }
    };

    /**
     * Minimum gap in milliseconds between handled key presses; lastKeyTime of -1 means no press is
     * recorded yet.
     */
    private int keyRepeatDelay = 10;
    private long lastKeyTime = -1;

    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View vv, int keyCode, KeyEvent keyEvent) {
            ItemBridgeAdapter.ViewHolder iv = findViewHolder(vv);
            if (iv == null) return false;
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // swallow key presses that follow the previous one too quickly
                if (lastKeyTime > 0 && SystemClock.uptimeMillis() - lastKeyTime < keyRepeatDelay) return true;
            }
            int pos = iv.getPosition();
            if (getItemKeyListener() != null) {
                // The item key listener sees both down and up events first; if it returns true,
                // the press also leaves lastKeyTime unchanged.
                if (getItemKeyListener().onItemKey(getItemView(iv), pos, keyEvent, keyCode, iv.getViewHolder(), iv.getItem())) return true;
            }
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // remember when this key press happened
                lastKeyTime = SystemClock.uptimeMillis();

                // These checks come after lastKeyTime is updated, so a blocked up or down press
                // still counts toward the repeat delay.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !canFocusDown) return false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !canFocusUp) return false;

                // when no view can take focus in that direction, the navigation listener
                // gets the direction: 0 left, 1 up, 2 right, 3 down
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Searches for the next focusable view within the item's parent, which the
                        // cast requires to be a RecyclerView.
                        View lv = FocusFinder.getInstance().findNextFocus((RecyclerView) vv.getParent(), vv, View.FOCUS_LEFT);
                        if (lv != null) lv.requestFocus();
                        else if (getNavigationListener() != null) getNavigationListener().onItemTouch(getItemView(iv), iv.getViewHolder(), 0);
                        // Each D-pad direction is consumed whether focus moved, the navigation
                        // listener ran, or neither happened.
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        View rv = FocusFinder.getInstance().findNextFocus((RecyclerView) vv.getParent(), vv, View.FOCUS_RIGHT);
                        if (rv != null) rv.requestFocus();
                        else if (getNavigationListener() != null) getNavigationListener().onItemTouch(getItemView(iv), iv.getViewHolder(), 2);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        View uv = FocusFinder.getInstance().findNextFocus((RecyclerView) vv.getParent(), vv, View.FOCUS_UP);
                        if (uv != null) uv.requestFocus();
                        else if (getNavigationListener() != null) getNavigationListener().onItemTouch(getItemView(iv), iv.getViewHolder(), 1);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        View dv = FocusFinder.getInstance().findNextFocus((RecyclerView) vv.getParent(), vv, View.FOCUS_DOWN);
                        if (dv != null) dv.requestFocus();
                        else if (getNavigationListener() != null) getNavigationListener().onItemTouch(getItemView(iv), iv.getViewHolder(), 3);
                        return true;
                }
            }
            // Key-up events and other keys fall through here unconsumed unless the item key
            // listener took them.
            return false;
        }
    };
}
