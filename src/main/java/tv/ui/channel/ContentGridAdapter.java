/*
 * Styles the rows of a leanback settings menu, one row per MenuItem, whose kind (definition,
 * update, region, toggle, collect, proportion or decode) decides its title and the flag that shows
 * the check icon. The inner presenter fills each row when it is bound and stores in
 * focusedPosition the index of the row currently marked. setItemSelected restyles rows when
 * selection changes. Definition rows go to bindItem, which adds VIP styling; other rows go to
 * bindFocused or bindNormal, which read focusedPosition to keep the mark. setFocusedItem moves the
 * mark from the row at the old focusedPosition to the new one, so focusedPosition and
 * selectedPosition are state shared by all these paths.
 */
package tv.ui.channel;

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
import com.app.live.utils.GradientUtils;
import com.app.live.utils.RemoteConfigManager;
import tvapp.ui.main.live.player.setting.model.MenuItem;
import tvapp.ui.main.live.player.setting.model.SettingType;

public class ContentGridAdapter extends BaseItemBridgeAdapter {


    /**
     * 分镜选中色
     */
    public final int crumbColor;
    /**
     * 分镜选中背景
     */
    public int focusedBackground;
    /**
     * 白色
     */
    public final int whiteColor;
    /**
     * 默认背景
     */
    public int normalBackground;
    /**
     * 常规色
     */
    public final int textColor;
    /**
     * 选择
     */
    public int focusIcon;
    /**
     * 对号
     */
    public int detailIcon;
    /**
     * 会员图标(选中状态)
     */
    public int vipSelectIcon;
    /**
     * 会员图标(聚焦状态)
     */
    public int vipFocusIcon;
    /**
     * Used only in the constructor, to resolve colors from resources.
     */
    public Context context;
    /**
     * 当前聚焦位置
     */
    public int focusedPosition = -1;
    /**
     * 当前选中的位置
     */
    public int selectedPosition = 0;

    @SuppressLint("UseCompatLoadingForDrawables")
    public ContentGridAdapter(Context context) {
        // Colors are resolved to ARGB values once here, while backgrounds and icons are kept as
        // resource ids and resolved each time they are applied.
        this.context = context;
        crumbColor = this.context.getResources().getColor(R.color.color_crumb);
        focusedBackground = R.drawable.bg_item_kklive_menu_content;
        whiteColor = this.context.getResources().getColor(R.color.white);
        normalBackground = R.drawable.bg_item_kklive_menu_content_nor;
        textColor = this.context.getResources().getColor(R.color.color_txt);
        focusIcon = R.drawable.ic_maincontent_detail_focus;
        detailIcon = R.drawable.ic_maincontent_detail_detail;
        vipSelectIcon = R.drawable.ic_maincontent_detail_vipselect;
        vipFocusIcon = R.drawable.ic_maincontent_detail_vipfocus;
    }

    @Override
    public Presenter createPresenter() {
        // Each call returns a new presenter; as an inner class it reads this adapter's colors,
        // icons and focusedPosition.
        return new ContentPresenter();
    }

    /**
     * 清晰度项的样式（含会员样式），已处理时返回 true
     */
    public final boolean bindItem(ChannelListFragment viewHolder, boolean selected, MenuItem item) {
        // Stays false for a null holder, a null item or any type other than TYPE_definition, so
        // callers fall back to their own styling.
        boolean handled = false;
        if (viewHolder != null && item != null) {
            if (item.getType() == SettingType.TYPE_definition) {
                // A row gets VIP styling only when its definition number is 2 and the remote
                // config flag openVip is on.
                boolean isVip = item.getDefinitionNumber() == 2 && RemoteConfigManager.getInstance().openVip;
                // VIP and selected gives selector_item_menu_vipfocus; VIP and not selected gives
                // normalBackground; non-VIP gives focusedBackground when selected and
                // normalBackground otherwise.
                int backgroundRes = isVip ?
                        selected ? R.drawable.selector_item_menu_vipfocus : normalBackground :
                        selected ? focusedBackground : normalBackground;
                viewHolder.rootView.setBackgroundResource(backgroundRes);
                viewHolder.rootView.setSelected(selected);
                Resources res = viewHolder.titleView.getContext().getResources();
                if (isVip) {
                    // The VIP tag swaps its text color and background with the selected state and
                    // is shown only for VIP rows, because recycled holders may still show it.
                    viewHolder.vipTagView.setTextColor(res.getColor(selected ? R.color.color_item_vipstart : R.color.color_viptxt_focus));
                    viewHolder.vipTagView.setBackgroundResource(selected ? R.drawable.bg_viptag_menufocus : R.drawable.bg_viptag_menu);
                    viewHolder.vipTagView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.vipTagView.setVisibility(View.GONE);
                }
                viewHolder.iconView.setVisibility(item.isDefaultDefinition() ? View.VISIBLE : View.GONE);
                // For example, a non-VIP default row that is not selected gets textColor, a
                // non-VIP non-default row gets white, and any selected non-VIP row gets
                // crumbColor.
                int titleColor = isVip ?
                        selected ? res.getColor(R.color.color_viptxt_focus) : whiteColor :
                        selected ? crumbColor : item.isDefaultDefinition() ? ContentGridAdapter.this.textColor : whiteColor;
                viewHolder.titleView.setTextColor(titleColor);

                // The flag asks GradientUtils for the vipstart-to-vipend gradient on the
                // definition name only when the row is VIP and not selected.
                GradientUtils.applyGradient(viewHolder.titleView, !selected && isVip, item.getDefinitionName(),
                        res.getColor(R.color.color_item_vipstart), res.getColor(R.color.color_item_vipend));
                if (!item.isDefaultDefinition()) {
                    viewHolder.iconView.setVisibility(View.GONE);
                } else {
                    // Only default rows reach this branch, and it picks one of four icons by VIP
                    // and selected state, for example VIP and selected loads vipFocusIcon.
                    int iconRes = isVip ?
                            selected ? vipFocusIcon : vipSelectIcon :
                            selected ? focusIcon : detailIcon;
                    ImageLoader.loadResourceInto(viewHolder.iconView, iconRes);
                }

                handled = true;
            }
        }
        return handled;
    }

    /**
     * 选中时界面UI
     */
    public void setItemSelected(Presenter.ViewHolder holder, boolean selected, int position, Object object) {
        // Holders of any other type are ignored, with no change to state or views.
        if (holder instanceof ContentGridAdapter.ChannelListFragment) {

            ChannelListFragment viewHolder = (ContentGridAdapter.ChannelListFragment) holder;
            // A non-MenuItem object skips bindItem and takes the generic styling below.
            boolean handled = object instanceof MenuItem && bindItem(viewHolder, selected, (MenuItem) object);
            // bindItem has already set the background and selected state, so returning here skips
            // bindFocused, bindNormal and the setSelected call at the end.
            if (handled) {
                if (selected) {
                    selectedPosition = position;
                }
                return;
            }

            if (selected) {
                bindFocused(viewHolder, position);
                selectedPosition = position;

            } else {
                bindNormal(viewHolder, position);
            }
            viewHolder.rootView.setSelected(selected);
        }
    }

    /**
     * Swaps the icon image to focusIcon but never changes its visibility, so a hidden icon stays
     * hidden.
     */
    public void bindFocused(ChannelListFragment viewHolder, int position) {
        viewHolder.rootView.setBackgroundResource(focusedBackground);
        viewHolder.titleView.setTextColor(crumbColor);
        // The icon changes when this row is the marked one, or, when nothing is marked, whenever
        // its icon is already showing.
        if (focusedPosition == position) {
            ImageLoader.loadResourceInto(viewHolder.iconView, focusIcon);
        }
        if (focusedPosition == -1 && viewHolder.iconView.getVisibility() == View.VISIBLE) {
            ImageLoader.loadResourceInto(viewHolder.iconView, focusIcon);
        }

    }

    /**
     * Mirror of bindFocused: the row returns to the normal background and white text, except that
     * a marked row keeps detailIcon and textColor.
     */
    public void bindNormal(ChannelListFragment viewHolder, int position) {
        viewHolder.rootView.setBackgroundResource(normalBackground);
        viewHolder.titleView.setTextColor(whiteColor);
        if (focusedPosition == position) {
            ImageLoader.loadResourceInto(viewHolder.iconView, detailIcon);
            viewHolder.titleView.setTextColor(textColor);

        }
        //没有聚焦点时，保持已选择的对号焦点
        if (focusedPosition == -1 && viewHolder.iconView.getVisibility() == View.VISIBLE) {
            ImageLoader.loadResourceInto(viewHolder.iconView, detailIcon);
            viewHolder.titleView.setTextColor(textColor);
        }

    }


    /**
     * Showing the icon always loads focusIcon; hiding only sets GONE and leaves the image in
     * place.
     */
    public void setIconVisible(ChannelListFragment viewHolder, int position, boolean isSelected) {
        if (isSelected) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceInto(viewHolder.iconView, focusIcon);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }


    }

    /**
     * 聚焦事件
     */
    public void setFocusedItem(ChannelListFragment viewHolder, int position) {
        // With focusedPosition at -1 or a row that has scrolled off, the lookup is expected to
        // give null, and the old row is then left as it is.
        ChannelListFragment previousHolder = (ChannelListFragment) this.findViewHolderByPosition(focusedPosition);
        // If the same row is focused again, it is not reset first.
        if (previousHolder != null && focusedPosition != position) {
            previousHolder.rootView.setBackgroundResource(normalBackground);
            previousHolder.titleView.setTextColor(whiteColor);
            //恢复原图标
            previousHolder.iconView.setVisibility(View.GONE);
        }
        // Saved before the icon is shown, so that the next call resets this row.
        ContentGridAdapter.this.focusedPosition = position;
        //显示选中图标
        viewHolder.iconView.setVisibility(View.VISIBLE);
        ImageLoader.loadResourceInto(viewHolder.iconView, focusIcon);
    }


    public class ContentPresenter extends Presenter {

        public ContentPresenter() {

        }

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dsj_menu_content, parent, false);

            // Scales the inflated view once, when the holder is created, not on each bind.
            ScaleSizeUtil.getInstance().scaleView(view);
            return new ChannelListFragment(view);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            // Any other holder or item type is left untouched.
            if (viewHolder instanceof ChannelListFragment && item instanceof MenuItem) {
                ChannelListFragment holder = (ChannelListFragment) viewHolder;
                MenuItem menuItem = (MenuItem) item;
                // Hidden first because holders are reused; bindItem shows the tag again for VIP
                // definition rows.
                holder.vipTagView.setVisibility(View.GONE);
                // Used as the new focusedPosition when this row turns out to be the marked one.
                final int curIndex = indexOfItem(item);
                switch (menuItem.getType()) {
                    case TYPE_definition:
                        if (FeatureConfig.richTextEnabled) {
                            // For example, name "HD" and value "720P" give "HD\n(720P)", nine
                            // characters, and the smaller 13-unit span covers indices 2 to 9, the
                            // line break and "(720P)".
                            String source = menuItem.getDefinitionName() + "\n(" + menuItem.getDefinitionValue() + ")";
                            SpannableString spannableString = new SpannableString(source);
                            spannableString.setSpan(new AbsoluteSizeSpan(ScaleSizeUtil.getInstance().scaleTextSize(13.0F)), menuItem.getDefinitionName().length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            holder.titleView.setText(spannableString);
                        } else {
                            holder.titleView.setText(menuItem.getDefinitionName());
                        }
                        if (menuItem.isDefaultDefinition()) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            ImageLoader.loadResourceInto(holder.iconView, detailIcon);
                            holder.titleView.setTextColor(ContentGridAdapter.this.textColor);
                            // Rows bind as they come into view, so the last marked row bound
                            // decides focusedPosition.
                            ContentGridAdapter.this.focusedPosition = curIndex;
                        } else {
                            holder.iconView.setVisibility(View.GONE);
                            holder.titleView.setTextColor(whiteColor);
                        }

                        // Runs last for definition rows, with selected false, so its VIP-aware
                        // colors, background and icon replace those set just above.
                        bindItem(holder, false, menuItem);
                        break;
                    case TYPE_update:
                        holder.titleView.setText(menuItem.getName());
                        if (menuItem.isSelect()) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            ImageLoader.loadResourceInto(holder.iconView, detailIcon);
                            holder.titleView.setTextColor(ContentGridAdapter.this.textColor);
                            ContentGridAdapter.this.focusedPosition = curIndex;
                        } else {
                            holder.iconView.setVisibility(View.GONE);
                            holder.titleView.setTextColor(whiteColor);
                        }
                        break;
                    case TYPE_region:
                        holder.titleView.setText(menuItem.getRegion().getName());
                        if (menuItem.isRecommend()) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            ImageLoader.loadResourceInto(holder.iconView, detailIcon);
                            holder.titleView.setTextColor(ContentGridAdapter.this.textColor);
                            ContentGridAdapter.this.focusedPosition = curIndex;
                        } else {
                            holder.iconView.setVisibility(View.GONE);
                            holder.titleView.setTextColor(whiteColor);
                        }
                        break;
                    case TYPE_other:
                        //去掉当前聚焦位置
                        ContentGridAdapter.this.focusedPosition = -1;
                        holder.titleView.setText(menuItem.getToggleName());
                        if (menuItem.isToggleSelect()) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            ImageLoader.loadResourceInto(holder.iconView, detailIcon);
                            holder.titleView.setTextColor(ContentGridAdapter.this.textColor);

                        } else {
                            holder.iconView.setVisibility(View.GONE);
                            holder.titleView.setTextColor(whiteColor);
                        }
                        break;
                    case TYPE_collect:
                        // Collect rows never show the check icon and do not change
                        // focusedPosition.
                        holder.titleView.setText(menuItem.getLabel());
                        holder.iconView.setVisibility(View.GONE);
                        break;
                    case TYPE_proportion:
                        holder.titleView.setText(menuItem.getTitle());
                        if (menuItem.isDecoder()) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            ImageLoader.loadResourceInto(holder.iconView, detailIcon);
                            holder.titleView.setTextColor(ContentGridAdapter.this.textColor);
                            ContentGridAdapter.this.focusedPosition = curIndex;
                        } else {
                            holder.iconView.setVisibility(View.GONE);
                            holder.titleView.setTextColor(whiteColor);
                        }
                        break;
                    case TYPE_decode:
                        holder.titleView.setText(menuItem.getDecoderTitle());
                        if (menuItem.isSystem()) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            ImageLoader.loadResourceInto(holder.iconView, detailIcon);
                            holder.titleView.setTextColor(ContentGridAdapter.this.textColor);
                            ContentGridAdapter.this.focusedPosition = curIndex;
                        } else {
                            holder.iconView.setVisibility(View.GONE);
                            holder.titleView.setTextColor(whiteColor);
                        }
                        break;
                    default:
                        break;
                }

            }
        }

        /**
         * Binding holds no resources, so unbinding has nothing to release.
         */
        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        }
    }

    /**
     * Holds the four views found once by id in item_dsj_menu_content; the adapter reads these
     * public fields directly, and rootView is the child with id audio_content_menu_root, not the
     * holder's own view.
     */
    public static class ChannelListFragment extends Presenter.ViewHolder {

        public TextView titleView;
        public View rootView;
        public ImageView iconView;
        public TextView vipTagView;

        public ChannelListFragment(View view) {

            super(view);
            rootView = view.findViewById(R.id.audio_content_menu_root);
            titleView = view.findViewById(R.id.audio_content_menu_tv);
            iconView = view.findViewById(R.id.audio_content_menu_iv);
            vipTagView = view.findViewById(R.id.audio_content_menu_viptag);

        }
    }


}
