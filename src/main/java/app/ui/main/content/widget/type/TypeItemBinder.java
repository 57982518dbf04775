/*
 * Feeds a Leanback list of channel categories, where the presenter creates and binds rows and
 * updateItemView draws each row in one of two layouts. A row shows as plain colored text unless it
 * is the product group and the static previewEnabled flag is on; in that case it shows a loaded
 * image instead. The adapter also adds or removes a self-built group entry from a pin list,
 * toggles preview for the row already on screen, and re-renders rows on request. previewEnabled is
 * shared by every instance, so changing it on one adapter affects how all rows render afterwards.
 */
package app.ui.main.content.widget.type;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.market.Product;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.util.List;

import app.player.ui.widget.adapter.BaseItemBridgeAdapter;
import app.core.live.channel.GroupUtils;
import app.core.live.channel.ChannelType;
import app.core.live.channel.ChannelListCache;
import com.IxsaRo.image.DateUtils.ImageLoader;
import com.IxsaRo.core.DateUtils.LoadOptions;
import app.AppContext.core.ThreadHelper.MemberProductStore;
import app.tv.live.settings.SettingsManager;
import com.app.live.utils.DeviceInfo;
import com.app.live.utils.RegionHelper;

public class TypeItemBinder extends BaseItemBridgeAdapter {
    /**
     * Read by updateItemView on every render and written only by setPreviewEnabled; because it is
     * static, the value outlives and is shared across adapter instances.
     */
    public static boolean previewEnabled = true;

    public static class TypeItemPresenter extends Presenter {

        @Override
        public TypeItemViewHolder onCreateViewHolder(ViewGroup parent) {
            // The inflated view is scaled before the holder caches its children, so the cached
            // views already carry their scaled sizes.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maincontent_type_kklive, parent, false);
            ScaleSizeUtil.getInstance().scaleView(v);
            return new TypeItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Rows whose holder or item is of another type are left exactly as they are.
            if (!(viewHolder instanceof TypeItemViewHolder)
                    || !(item instanceof ChannelType)) {
                return;
            }
            final TypeItemViewHolder holder = (TypeItemViewHolder) viewHolder;
            ChannelType channelItem = (ChannelType) item;
            // A local group takes its title from RegionHelper instead of from its typeName.
            if (GroupUtils.isLocalGroup(channelItem.getGroup())) {
                holder.titleView.setText(RegionHelper.getChannelName());
            } else {
                holder.titleView.setText(channelItem.typeName);
            }
            Resources res = holder.titleView.getResources();
            holder.titleView.setTextColor(res.getColor(channelItem.defaultColor));
            // The first render is unfocused and unselected; the listener then re-renders on every
            // focus change, always with selected set to false.
            TypeItemBinder.bindItemWithFocus(holder.container, viewHolder, item, false, false);
            holder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    bindItemWithFocus(holder.container, viewHolder, item, hasFocus, false);
                }
            });
        }

        /**
         * Nothing is released on unbind; a reused holder keeps its old listener and image tag
         * until the next bind replaces the listener.
         */
        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    /**
     * Caches the row's views: container holds the text layout and opContainer holds the image
     * layout, and exactly one of the two is made visible on each render.
     */
    public static class TypeItemViewHolder extends Presenter.ViewHolder {

        public View container;
        public TextView titleView;
        public ImageView imageView;
        public View opContainer;

        public TypeItemViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.maincontent_typeitem_container);
            this.opContainer = itemView.findViewById(R.id.maincontent_typeitem_opcontainer);
            this.titleView = ((TextView) itemView.findViewById(R.id.maincontent_typeitem_tv));
            this.imageView = itemView.findViewById(R.id.maincontent_typeitem_img);
        }

    }

    /**
     * Passes straight to updateItemView, which never reads v, so the container passed here and the
     * null passed by the refresh methods behave the same.
     */
    public static void bindItemWithFocus(View v, final Presenter.ViewHolder viewHolder, final Object item, final boolean focused, boolean selected) {
        updateItemView(v, viewHolder, item, focused, selected);
    }

    public static void updateItemView(
            View v, final Presenter.ViewHolder viewHolder, final Object item, final boolean focused, boolean selected) {
        if (!(viewHolder instanceof TypeItemViewHolder)
                || !(item instanceof ChannelType)) {
            return;
        }
        // When the row is unfocused resId stays 0, and setBackgroundResource(0) removes the focus
        // background.
        int resId = 0;
        if (focused) {
            resId = R.drawable.bg_item_maincontent;
        }
        TypeItemViewHolder typeItemViewHolder = (TypeItemViewHolder) viewHolder;
        ChannelType channelItem = (ChannelType) item;
        // This is the plain-text path for non-product groups, or for any group while previewEnabled
        // is off.
        if (channelItem == null
                || !GroupUtils.isProductGroup(channelItem.getGroup())
                || !previewEnabled) {
            typeItemViewHolder.opContainer.setVisibility(View.GONE);
            typeItemViewHolder.container.setVisibility(View.VISIBLE);
            typeItemViewHolder.container.setBackgroundResource(resId);
            TextView txt = typeItemViewHolder.titleView;
            Resources res = txt.getResources();
            int color = 0;
            // Selection outranks focus: with selected and focused both true the row gets
            // selectColor, and the text is bold only when selected is true.
            if (selected) {
                color = channelItem.selectColor;
            } else if (focused) {
                color = channelItem.focusColor;
            } else {
                color = channelItem.defaultColor;
            }
            txt.setTextColor(res.getColor(color));
            txt.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        } else {
            typeItemViewHolder.opContainer.setVisibility(View.VISIBLE);
            typeItemViewHolder.opContainer.setBackgroundResource(resId);
            typeItemViewHolder.container.setVisibility(View.GONE);
            // On older Android the image comes from the "Key_Type_PUrl" setting with the VIP icon
            // as placeholder; when that setting is empty, the bundled VIP icon is loaded directly.
            if (DeviceInfo.isOldAndroid()) {
                String url = SettingsManager.getInstance().getString("Key_Type_PUrl", "");
                if (!TextUtils.isEmpty(url)) {
                    com.IxsaRo.core.DateUtils.ImageLoader.loadNoListener(
                            typeItemViewHolder.imageView.getContext(),
                            url,
                            typeItemViewHolder.imageView,
                            new LoadOptions()
                                    .setPlaceholder(R.drawable.ic_typevip));
                } else {
                    ImageLoader.load(
                            typeItemViewHolder.imageView.getContext(),
                            R.drawable.ic_typevip,
                            typeItemViewHolder.imageView,
                            null);
                }
                // marks that the image has already been requested
                typeItemViewHolder.imageView.setTag(R.id.tag_url_view, "-");
            } else {
                // A focused row takes the member page's FImg and an unfocused row takes its DImg;
                // if there is no member page, url stays null.
                String url = null;
                Product.MemberPage memberPage = MemberProductStore.getInstance().getMemberPage();
                if (memberPage != null) {
                    if (focused) {
                        url = memberPage.getFImg();
                    } else {
                        url = memberPage.getDImg();
                    }
                }
                com.IxsaRo.core.DateUtils.ImageLoader.loadNoListener(
                        typeItemViewHolder.imageView.getContext(),
                        url,
                        typeItemViewHolder.imageView,
                        new LoadOptions()
                                .setPlaceholder(R.drawable.ic_typevip));
                // Tagging after the request lets setPreviewEnabled see that this image was already
                // requested and skip loading it again.
                typeItemViewHolder.imageView.setTag(R.id.tag_url_view, "-");
            }
        }
    }

    @Override
    public Presenter createPresenter() {
        return new TypeItemPresenter();
    }

    /**
     * Looks for the first self-built group row, adds one when the pin list is non-empty and none
     * exists, and removes the existing one when the list is null or empty.
     */
    public void setPinDaos(List<Channel.PinDao> pinDaos) {
        int count = size();
        ChannelType item = null;
        for (int i = 0; i < count; i++) {
            Object o = getItem(i);
            if (o instanceof ChannelType) {
                ChannelType ch = ((ChannelType) o);
                if (GroupUtils.isSelfBuildGroup(ch.getGroup())) {
                    item = ch;
                    break;
                }
            }
        }
        if (pinDaos != null && !pinDaos.isEmpty()) {
            if (item != null) {
                // When the entry already exists the method returns at once, so the cache does not
                // receive the new pin list.
                return;
            }
            ChannelType entry = GroupUtils.createSelfBuildEntry();
            addItem(entry);
            notifyDataSetChanged();
            // The cache is filled after the row has been added and the list notified, keyed by the
            // new entry's group.
            ChannelListCache.getInstance().addGroupWithPinDaos(entry.getGroup(), pinDaos);
        } else {
            if (item != null) {
                removeItem(item);
                notifyDataSetChanged();
            }
        }
    }

    public void setPreviewEnabled(boolean enabled) {
        int groupPosition = -1;
        ChannelType groupItem = null;
        // The flag is set before any early return, so later renders follow the new value even when
        // no product row is found or on screen.
        previewEnabled = enabled;
        int count = size();
        for (int i = 0; i < count; i++) {
            Object o = getItem(i);
            if (o instanceof ChannelType) {
                ChannelType ch = ((ChannelType) o);
                // Matches the product row by its group id string, not through
                // GroupUtils.isProductGroup as updateItemView does.
                if (ch.getGroup() != null && TextUtils.equals(ch.getGroup().getGId(), "ID_GROUP_PRODUCT")) {
                    groupPosition = i;
                    groupItem = ch;
                    break;
                }
            }
        }
        if (groupPosition < 0 || groupItem == null) {
            return;
        }
        Presenter.ViewHolder holder = findViewHolderByPosition(groupPosition);
        // A position with no bound holder of this type, including a null result, leaves the row
        // for the next bind to draw.
        if (!(holder instanceof TypeItemViewHolder)) {
            return;
        }
        TypeItemViewHolder typeItemViewHolder = (TypeItemViewHolder) holder;
        String url = null;
        Product.MemberPage memberPage = MemberProductStore.getInstance().getMemberPage();
        if (memberPage != null) {
            url = memberPage.getDImg();
        }
        // With preview off, or with no default image url, the row falls back to the text layout
        // and hides the image.
        if (!enabled || TextUtils.isEmpty(url)) {
            typeItemViewHolder.container.setVisibility(View.VISIBLE);
            typeItemViewHolder.imageView.setVisibility(View.GONE);
            typeItemViewHolder.opContainer.setVisibility(View.GONE);
        } else {
            typeItemViewHolder.opContainer.setVisibility(View.VISIBLE);
            typeItemViewHolder.imageView.setVisibility(View.VISIBLE);
            typeItemViewHolder.container.setVisibility(View.GONE);
            // load the image only if it has not been requested yet
            if (typeItemViewHolder.imageView.getTag(R.id.tag_url_view) == null) {
                // Renders the row unfocused, which loads the image and sets the tag, so a later
                // call does not load it again.
                updateItemView(null, typeItemViewHolder, groupItem, false, false);
            }
        }
    }

    /**
     * Returns null for a position out of range, for an item that is not a ChannelType, or when
     * getItem throws.
     */
    public Channel.PGroup getGroupAt(int position) {
        // Checks the bounds before calling getItem, and the catch turns any failure from getItem
        // into a null result.
        if (position >= 0 && position < getItemCount()) {
            try {
                Object o = getItem(position);
                if (o instanceof ChannelType) {
                    ChannelType ch = ((ChannelType) o);
                    return ch.getGroup();
                }
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Re-renders the row at position as unfocused and unselected, removing any focus background.
     */
    public void refreshItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        Presenter.ViewHolder viewHolder = findViewHolderByPosition(position);
        updateItemView(null, viewHolder, getItem(position), false, false);
    }

    /**
     * Passes focused false and selected true, so the row gets selectColor and bold text with no
     * focus background.
     */
    public void refreshItemFocused(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        Presenter.ViewHolder viewHolder = findViewHolderByPosition(position);
        updateItemView(null, viewHolder, getItem(position), false, true);
    }
}
