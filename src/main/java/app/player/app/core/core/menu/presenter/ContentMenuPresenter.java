/*
 * Renders the rows of a player settings menu in a Leanback list. Each row shows a label and an
 * optional mark icon, and definition rows can also show a VIP tag. The outer adapter supplies
 * MenuItemPresenter instances, which inflate and bind rows, and the outer methods restyle rows as
 * focus moves. All of them share focusedPosition, the index of the row that is the current choice:
 * binding sets it, TYPE_other rows reset it to -1, and setFocusedItem moves it. Definition rows
 * get their focused and unfocused look from applyItemState, and all other types use
 * applyFocusedStyle and applyNormalStyle.
 */
package app.player.app.core.core.menu.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.player.ui.widget.adapter.BaseItemBridgeAdapter;
import app.base.core.core.common.FeatureConfig;
import com.IxsaRo.image.DateUtils.ImageLoader;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.GradientUtils;
import tvapp.ui.main.live.player.setting.model.MenuItem;
import tvapp.ui.main.live.player.setting.model.SettingType;

public class ContentMenuPresenter extends BaseItemBridgeAdapter {

    private int checkIconRes;
    private Context context;
    private final int crumbColor;
    private int focusedBackgroundRes;
    /**
     * Index of the row marked as the current choice, or -1 when none is tracked. At -1 the style
     * methods decide the icon from its current visibility instead.
     */
    private int focusedPosition = -1;
    private int normalBackgroundRes;
    /**
     * Last position that gained selection through onItemSelected. It starts at the first row.
     */
    private int selectedPosition = 0;
    private final int textColor;
    /**
     * Icon drawn on the current row while it is unfocused. checkIconRes replaces it on a focused
     * row.
     */
    private int tedIconRes;

    private final int whiteColor;

    //vip
    private int vipSelectIconRes;
    /**
     * These replace the check and ted icons when the default definition row is a VIP row:
     * vipFocusIconRes while focused, vipSelectIconRes otherwise.
     */
    private int vipFocusIconRes;

    @SuppressLint("UseCompatLoadingForDrawables")
    public ContentMenuPresenter(Context context){
        this.context = context;
        // Colours are read once from the given context, so they stay fixed for the adapter's
        // lifetime.
        crumbColor = context.getResources().getColor(R.color.color_crumb);
        focusedBackgroundRes = R.drawable.bg_item_kklive_menu_content;
        whiteColor = this.context.getResources().getColor(R.color.white);
        normalBackgroundRes = R.drawable.bg_item_kklive_menu_content_nor;
        textColor = this.context.getResources().getColor(R.color.color_txt);
        checkIconRes = R.drawable.ic_b_sure;
        tedIconRes = R.drawable.set_ted;
        vipSelectIconRes = R.drawable.ic_maincontent_detail_vipselect;
        vipFocusIconRes = R.drawable.ic_maincontent_detail_vipfocus;
    }

    /**
     * Focused look for non-definition rows: the focused background and crumb-coloured text. The
     * check icon goes only on the current row, or, when focusedPosition is -1, on any row whose
     * icon is already visible. Icon visibility is never changed here, so unmarked rows stay
     * without an icon.
     */
    public void applyFocusedStyle(ChannelListFragment holder, int position) {
        holder.getRoot().setBackgroundResource(focusedBackgroundRes);
        holder.getTextView().setTextColor(crumbColor);

        if(focusedPosition == position) {
            ImageLoader.loadResourceInto(holder.getIcon(),checkIconRes);
        }

        if(focusedPosition == -1) {
            if(holder.getIcon().getVisibility() == View.VISIBLE) {
                ImageLoader.loadResourceInto(holder.getIcon(),checkIconRes);
            }
        }
    }

    /**
     * Mirror of applyFocusedStyle for losing focus: the normal background and white text. The
     * current row, or a visible-icon row when focusedPosition is -1, instead gets the ted icon and
     * the colour that marks a current choice.
     */
    public void applyNormalStyle(ChannelListFragment holder, int position) {
        holder.getRoot().setBackgroundResource(normalBackgroundRes);
        holder.getTextView().setTextColor(whiteColor);

        if(focusedPosition == position) {
            ImageLoader.loadResourceInto(holder.getIcon(),tedIconRes);
            holder.getTextView().setTextColor(textColor);
        }

        if(focusedPosition == -1) {
            if(holder.getIcon().getVisibility() == View.VISIBLE) {
                ImageLoader.loadResourceInto(holder.getIcon(),tedIconRes);
                holder.getTextView().setTextColor(textColor);
            }
        }
    }

    /**
     * Styles a definition row completely and returns true. For a null holder, a null item or any
     * other type it returns false without touching the row, so the caller falls back to the
     * generic styles. A row counts as VIP when its definition number is 2 and the remote config's
     * openVip flag is on.
     */
    private boolean applyItemState(ChannelListFragment holder, boolean focused, MenuItem item) {
        if (holder == null || item == null) return false;
        if (item.getType() != SettingType.TYPE_definition) return false;

        boolean isVipMenu =
                item.getDefinitionNumber() == 2 && RemoteConfigManager.getInstance().openVip;
        int bgRes;
        // Example: a VIP row gaining focus gets selector_item_menu_vipfocus, a tag with
        // color_item_vipstart text on bg_viptag_menufocus, and main text in color_viptxt_focus.
        // Losing focus gives the normal background, the tag in color_viptxt_focus on
        // bg_viptag_menu, and white text.
        if (isVipMenu) {
            bgRes = focused ? R.drawable.selector_item_menu_vipfocus : normalBackgroundRes;
        } else {
            bgRes = focused ? focusedBackgroundRes : normalBackgroundRes;
        }
        holder.getRoot().setBackgroundResource(bgRes);
        holder.getRoot().setSelected(focused);
        // VIP colours are resolved from the text view's own context, not from the cached fields.
        Resources resources = holder.getTextView().getContext().getResources();

        if (isVipMenu) {
            int vipTextColor = focused ? resources.getColor(R.color.color_item_vipstart) :
                    resources.getColor(R.color.color_viptxt_focus);

            holder.getVipTag().setTextColor(vipTextColor);
            holder.getVipTag().setBackgroundResource(focused ? R.drawable.bg_viptag_menufocus : R.drawable.bg_viptag_menu);
            holder.getVipTag().setVisibility(View.VISIBLE);
        } else {
            holder.getVipTag().setVisibility(View.GONE);
        }
        holder.getIcon().setVisibility(item.isDefaultDefinition() ? View.VISIBLE : View.GONE);

        // Non-VIP colour is crumb when focused, otherwise textColor for the default definition and
        // white for the rest. This matches what the generic styles give other types.
        int mainTextColor = isVipMenu ? (focused ? resources.getColor(R.color.color_viptxt_focus) : whiteColor)
                : (focused ? crumbColor : (item.isDefaultDefinition() ? textColor : whiteColor));
        holder.getTextView().setTextColor(mainTextColor);

        // The flag is true only for an unfocused VIP row; focused rows and non-VIP rows pass
        // false. The helper also receives the definition name and both VIP colours.
        boolean useVipGradient = !focused && isVipMenu;
        GradientUtils.applyGradient(holder.getTextView(), useVipGradient, item.getDefinitionName(), resources.getColor(R.color.color_item_vipstart), resources.getColor(R.color.color_item_vipend));

        // Only the default definition keeps an icon; every other definition row returns here with
        // it hidden.
        if (!item.isDefaultDefinition()) {
            holder.getIcon().setVisibility(View.GONE);
            return true;
        }
        int icRes;
        if (isVipMenu) {
            icRes = focused ? vipFocusIconRes : vipSelectIconRes;
        } else {
            // Non-VIP rows use the same check and ted icons as the generic styles.
            icRes = focused ? checkIconRes : tedIconRes;
        }
        ImageLoader.loadResourceInto(holder.getIcon(),icRes);
        return true;
    }

    /**
     * Called when a row gains or loses selection. Items that are not MenuItems, and non-definition
     * rows, take the generic branch. That branch records the position only on gaining selection
     * and always copies the flag onto the row root.
     */
    public void onItemSelected(Presenter.ViewHolder holder, boolean selected, int position, Object item) {
        if (holder instanceof ChannelListFragment) {
            if (item instanceof MenuItem) {
                // Definition rows are fully styled by applyItemState, which also sets the selected
                // state. The generic branch below is skipped, and focusedPosition is left
                // unchanged, with only selectedPosition recorded.
                if (applyItemState((ChannelListFragment) holder, selected, (MenuItem) item)) {
                    if (selected) {
                        selectedPosition = position;
                    }
                    return;
                }
            }

            if (selected) {
                applyFocusedStyle((ChannelListFragment) holder, position);
                selectedPosition = position;
            } else {
                applyNormalStyle((ChannelListFragment) holder, position);
            }

            ((ChannelListFragment) holder).getRoot().setSelected(selected);
        }
    }

    /**
     * Shows the check icon when haveFocus is true and hides it otherwise.
     */
    public void updateCheckIcon(ChannelListFragment holder, int position, boolean haveFocus) {
        if(haveFocus) {
            holder.getIcon().setVisibility(View.VISIBLE);
            ImageLoader.loadResourceInto(holder.getIcon(),checkIconRes);
        } else {
            holder.getIcon().setVisibility(View.GONE);
        }
    }

    /**
     * Moves the current mark to pos. The row previously at focusedPosition, if its holder is found
     * and its position differs, is reset to the normal background, white text and no icon. The new
     * row only gets a visible check icon; its background and text colour are left as they were.
     */
    public void setFocusedItem(ChannelListFragment holder, int pos) {
        ChannelListFragment lastHolder = (ChannelListFragment) findViewHolderByPosition(focusedPosition);

        if (lastHolder != null) {
            if (focusedPosition != pos) {
                lastHolder.getRoot().setBackgroundResource(normalBackgroundRes);
                lastHolder.getTextView().setTextColor(whiteColor);
                lastHolder.getIcon().setVisibility(View.GONE);
            }
        }
        // Updated before the new icon is drawn, so the next call resets this row when the mark
        // moves on.
        focusedPosition = pos;

        holder.getIcon().setVisibility(View.VISIBLE);
        ImageLoader.loadResourceInto(holder.getIcon(),checkIconRes);
    }

    /**
     * Binds one row per MenuItem. It keeps no state of its own and writes the outer adapter's
     * focusedPosition as it binds.
     */
    private class MenuItemPresenter extends Presenter {
        private MenuItemPresenter() {
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            if (viewHolder instanceof ChannelListFragment && item instanceof MenuItem) {
                MenuItem menuItem = (MenuItem) item;
                ChannelListFragment menuViewHolder = (ChannelListFragment) viewHolder;
                // The tag is hidden first because a reused holder may still show it from an
                // earlier VIP definition row. applyItemState shows it again where needed.
                menuViewHolder.getVipTag().setVisibility(View.GONE);

                // This item's position in the adapter, recorded as focusedPosition when the row is
                // the current choice.
                int pos = indexOfItem(item);
                switch (menuItem.getType()) {
                    // Each case picks the label source and the flag that marks the current choice
                    // for its type. A marked row gets the ted icon and textColor; an unmarked one
                    // gets no icon and white text. TYPE_collect rows never show an icon.
                    case TYPE_collect:
                        menuViewHolder.getTextView().setText(menuItem.getLabel());
                        menuViewHolder.getIcon().setVisibility(View.GONE);
                        break;
                    case TYPE_update: //update
                        menuViewHolder.getTextView().setText(menuItem.getName());
                        if (menuItem.isSelect()) {
                            menuViewHolder.getIcon().setVisibility(View.VISIBLE);
                            ImageLoader.loadResourceInto(menuViewHolder.getIcon(),tedIconRes);
                            menuViewHolder.getTextView().setTextColor(textColor);
                            focusedPosition = pos;
                        } else {
                            menuViewHolder.getIcon().setVisibility(View.GONE);
                            menuViewHolder.getTextView().setTextColor(whiteColor);
                        }
                        break;
                    case TYPE_region: //region
                        menuViewHolder.getTextView().setText(menuItem.getRegion().getName());
                        if (menuItem.isRecommend()) {
                            menuViewHolder.getIcon().setVisibility(View.VISIBLE);
                            ImageLoader.loadResourceInto(menuViewHolder.getIcon(),tedIconRes);
                            menuViewHolder.getTextView().setTextColor(textColor);
                            focusedPosition = pos;
                        } else {
                            menuViewHolder.getIcon().setVisibility(View.GONE);
                            menuViewHolder.getTextView().setTextColor(whiteColor);
                        }
                        break;
                    case TYPE_decode: //decode
                        menuViewHolder.getTextView().setText(menuItem.getDecoderTitle());
                        if (menuItem.isSystem()) {
                            menuViewHolder.getIcon().setVisibility(View.VISIBLE);
                            ImageLoader.loadResourceInto(menuViewHolder.getIcon(),tedIconRes);
                            menuViewHolder.getTextView().setTextColor(textColor);
                            focusedPosition = pos;
                        } else {
                            menuViewHolder.getIcon().setVisibility(View.GONE);
                            menuViewHolder.getTextView().setTextColor(whiteColor);
                        }
                        break;
                    case TYPE_proportion: //proportion
                        menuViewHolder.getTextView().setText(menuItem.getTitle());
                        if (menuItem.isDecoder()) {
                            menuViewHolder.getIcon().setVisibility(View.VISIBLE);
                            ImageLoader.loadResourceInto(menuViewHolder.getIcon(),tedIconRes);
                            menuViewHolder.getTextView().setTextColor(textColor);
                            focusedPosition = pos;
                        } else {
                            menuViewHolder.getIcon().setVisibility(View.GONE);
                            menuViewHolder.getTextView().setTextColor(whiteColor);
                        }
                        break;
                    case TYPE_definition: //definition
                        if (FeatureConfig.richTextEnabled) {
                            // Builds a two-line label with the value at a smaller scaled size. For
                            // name "HD" and value "720P" the text is "HD\n(720P)", nine
                            // characters, and the span covers indexes 2 to 9: the newline and
                            // "(720P)". EXCLUSIVE_INCLUSIVE lets text appended at the end take the
                            // smaller size too.
                            String text = menuItem.getDefinitionName() + "\n(" + menuItem.getDefinitionValue() + ")";
                            Spannable span = new SpannableString(text);
                            span.setSpan(new AbsoluteSizeSpan(ScaleSizeUtil.getInstance().scaleTextSize(13.0F)),
                                    menuItem.getDefinitionName().length(), span.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            menuViewHolder.getTextView().setText(span);
                        } else {
                            menuViewHolder.getTextView().setText(menuItem.getDefinitionName());
                        }

                        if (menuItem.isDefaultDefinition()) {
                            menuViewHolder.getIcon().setVisibility(View.VISIBLE);
                            ImageLoader.loadResourceInto(menuViewHolder.getIcon(),tedIconRes);
                            menuViewHolder.getTextView().setTextColor(textColor);
                            focusedPosition = pos;
                        } else {
                            menuViewHolder.getIcon().setVisibility(View.GONE);
                            menuViewHolder.getTextView().setTextColor(whiteColor);
                        }

                        // Restyles the row as unfocused through applyItemState, which overrides
                        // the colour and icon set just above. For a VIP row that means white text,
                        // the VIP tag and the VIP select icon.
                        applyItemState(menuViewHolder,false,menuItem);
                        break;
                    case TYPE_other: //other
                        // Toggle rows have no single current choice, so each bound toggle row
                        // clears focusedPosition. The generic styles then decide the icon from its
                        // visibility, which the toggle flag sets below.
                        focusedPosition = -1;
                        menuViewHolder.getTextView().setText(menuItem.getToggleName());
                        if (menuItem.isToggleSelect()) {
                            menuViewHolder.getIcon().setVisibility(View.VISIBLE);
                            ImageLoader.loadResourceInto(menuViewHolder.getIcon(),tedIconRes);
                            menuViewHolder.getTextView().setTextColor(textColor);
                        } else {
                            menuViewHolder.getIcon().setVisibility(View.GONE);
                            menuViewHolder.getTextView().setTextColor(whiteColor);
                        }
                        break;
                }
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false because the list attaches the row itself. The scale
            // utility adjusts the view before the holder looks up its children.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kklive_menu_content, parent, false);
            ScaleSizeUtil.getInstance().scaleView(view);
            return new ChannelListFragment(view);
        }
    }

    /**
     * Holds the four views of a row. They are looked up once by id at creation, so binding and
     * restyling need no further lookups.
     */
    public static class ChannelListFragment extends Presenter.ViewHolder {
        View root;
        ImageView icon;
        TextView textView;
        TextView vipTag;

        public ChannelListFragment(View view) {
            super(view);
            root = view.findViewById(R.id.audio_content_menu_root);
            textView = view.findViewById(R.id.audio_content_menu_tv);
            icon = view.findViewById(R.id.audio_content_menu_iv);
            vipTag = view.findViewById(R.id.audio_content_menu_viptag);
        }

        public View getRoot() {
            return root;
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getVipTag() {
            return vipTag;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    /**
     * Every presenter created here shares this outer instance's focusedPosition and selectedPosition.
     */
    @Override
    public Presenter createPresenter() {
        return new MenuItemPresenter();
    }
}
