/*
 * Adapts setting entries into a leanback menu list where each row shows a title and an icon chosen
 * by entry type. The inner presenter inflates and binds rows. Focus changes reported to
 * onHolderFocusChanged record the focused position and holder in adapter state that binding also
 * reads, so a row whose index equals selectedPosition gets the focused style again when it is
 * rebound or recycled. The focused style pairs defaultBackground with selectedTextColor; the
 * unfocused style pairs selectedBackground with selectedTextColor.
 */
package app.ui.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.player.ui.widget.adapter.BaseItemBridgeAdapter;
import tvapp.ui.main.live.player.setting.model.SettingEntry;

public class SettingsMenuAdapter extends BaseItemBridgeAdapter {

    public Context context;

    /**
     * Holds the last row given the focused style. It stays null until a row gains focus or the row
     * at selectedPosition is bound, so refreshSelectedHolder must not run before either happens.
     */
    public MenuItemViewHolder selectedHolder;
    /**
     * Starts at 0, so before any focus event the first bound row gets the focused style.
     */
    public int selectedPosition = 0;

    public Drawable defaultBackground;

    public final int selectedTextColor;
    public Drawable selectedBackground;

    public final int textColor;

    @SuppressLint("UseCompatLoadingForDrawables")
    public SettingsMenuAdapter(Context context) {
        this.context = context;
        defaultBackground = context.getResources()
                .getDrawable(R.drawable.bg_item_maincontent);
        selectedTextColor = context.getResources().getColor(R.color.white);
        selectedBackground = context.getResources().getDrawable(R.drawable.bg_item_kklive_menu_title_10w);
        textColor = context.getResources().getColor(R.color.color_txt);
    }

    /**
     * Restyles only the remembered holder, using selectedBackground and textColor; other rows in
     * the list keep their current look.
     */
    public void refreshSelectedHolder() {
        MenuItemViewHolder.getRootView(selectedHolder).setBackground(selectedBackground);
        MenuItemViewHolder.getTitleView(selectedHolder).setTextColor(textColor);
    }

    /**
     * Applied to the focused row: default background (the blue focus) with white text.
     */
    public void applyDefaultStyle(MenuItemViewHolder holder, int position) {
        MenuItemViewHolder.getRootView(holder).setBackground(defaultBackground);
        MenuItemViewHolder.getTitleView(holder).setTextColor(selectedTextColor);
    }

    public void applyUnfocusedStyle(MenuItemViewHolder holder, int position) {
        MenuItemViewHolder.getRootView(holder).setBackground(selectedBackground);
        MenuItemViewHolder.getTitleView(holder).setTextColor(selectedTextColor);
    }

    /**
     * Only MenuItemViewHolder instances are styled, and other holder types are ignored. On gaining
     * focus, the position and holder are stored first so that later binds of that index reuse the
     * focused style. Losing focus leaves selectedPosition and selectedHolder unchanged.
     */
    public void onHolderFocusChanged(Presenter.ViewHolder holder, boolean hasFocus, int position) {
        if (holder instanceof MenuItemViewHolder) {
            MenuItemViewHolder styledHolder = (MenuItemViewHolder) holder;
            if (hasFocus) {
                selectedPosition = position;
                selectedHolder = styledHolder;
                applyDefaultStyle(styledHolder, position);
            } else {
                applyUnfocusedStyle(styledHolder, position);
            }
            // Mirrors focus into the row's selected state after its background and text colour
            // have been set.
            MenuItemViewHolder.getRootView(styledHolder).setSelected(hasFocus);
        }
    }

    @Override
    public Presenter createPresenter() {
        return new MenuItemPresenter();
    }

    public static class MenuItemViewHolder extends Presenter.ViewHolder {
        public View rootView;
        public TextView titleView;
        public ImageView iconView;


        /**
         * Looks up the three child views once per inflated row, so each later bind reuses them
         * instead of searching the view hierarchy again.
         */
        public MenuItemViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.audio_menu_root);
            titleView = view.findViewById(R.id.audio_menu_tv);
            iconView = view.findViewById(R.id.audio_menu_image);
        }

        public static View getRootView(MenuItemViewHolder menuItemViewHolder) {
            return menuItemViewHolder.rootView;
        }

        public static TextView getTitleView(MenuItemViewHolder menuItemViewHolder) {
            return menuItemViewHolder.titleView;
        }

        public static ImageView getIconView(MenuItemViewHolder menuItemViewHolder) {
            return menuItemViewHolder.iconView;
        }
    }

    /**
     * It is non-static so it can read and update the enclosing adapter's selection state while
     * binding rows.
     */
    public class MenuItemPresenter extends Presenter {
        public MenuItemPresenter() {
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
            // Items that are not SettingEntry, or holders from another presenter, are left
            // unbound.
            if (!(holder instanceof MenuItemViewHolder)) {
                return;
            }
            if (!(item instanceof SettingEntry)) {
                return;
            }

            SettingEntry entry = (SettingEntry) item;
            MenuItemViewHolder styledHolder = (MenuItemViewHolder) holder;

            styledHolder.getTitleView(styledHolder).setText(entry.getText());
            // Example: if focus last landed on index 2, binding the entry at index 2 applies the
            // focused style and records this holder as selectedHolder again. Every other index
            // gets the unfocused style.
            int position = indexOfItem(item);
            if (position == getSelectedPosition(SettingsMenuAdapter.this)) {
                setSelectedHolder(SettingsMenuAdapter.this, styledHolder);
                applyDefaultStyle(styledHolder, position);
            } else {
                applyUnfocusedStyle(styledHolder, position);
            }

            // icon for the entry type
            Drawable drawable = null;
            // Entry types without a case here leave drawable null, so the icon view's background
            // is not changed for them.
            switch (entry.getType()) {
                case TYPE_update:
                    drawable = getContext(SettingsMenuAdapter.this).getResources()
                            .getDrawable(R.drawable.ic_more_setting_upg);
                    break;
                case TYPE_region:
                    drawable = getContext(SettingsMenuAdapter.this).getResources()
                            .getDrawable(R.drawable.ic_more_setting_p);
                    break;
                case TYPE_other:
                    drawable = getContext(SettingsMenuAdapter.this).getResources()
                            .getDrawable(R.drawable.ic_more_setting_phs);
                    break;
                case TYPE_aboutus:
                    drawable = getContext(SettingsMenuAdapter.this).getResources()
                            .getDrawable(R.drawable.ic_more_setting_aboutus);
                    break;
                case TYPE_reset:
                    drawable = getContext(SettingsMenuAdapter.this).getResources()
                            .getDrawable(R.drawable.ic_more_setting_reset);
                    break;
            }
            if (drawable != null) {
                MenuItemViewHolder.getIconView(styledHolder).setBackground(drawable);
            }
        }


        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false because the list attaches the row view itself. The
            // view is then scaled before the holder looks up its children.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dsj_menu_titile, parent, false);
            ScaleSizeUtil.getInstance().scaleView(view);
            return new MenuItemViewHolder(view);
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

        }
    }


    /**
     * These static accessors let the inner presenter reach adapter fields through
     * SettingsMenuAdapter.this.
     */
    public static int getSelectedPosition(SettingsMenuAdapter menuAdapter) {
        return menuAdapter.selectedPosition;
    }

    public static Context getContext(SettingsMenuAdapter menuAdapter) {
        return menuAdapter.context;
    }

    /**
     * Returns the holder it stores, so the call can be used as an expression; onBindViewHolder
     * ignores the return value.
     */
    public static MenuItemViewHolder setSelectedHolder(SettingsMenuAdapter menuAdapter, MenuItemViewHolder menuItemViewHolder) {
        menuAdapter.selectedHolder = menuItemViewHolder;
        return menuItemViewHolder;
    }
}
