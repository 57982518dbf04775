/*
 * Adapts ChannelType entries into leanback tiles that show either a product image or a text title.
 * The presenter inflates and scales each item view, sets its height and title, and routes the
 * initial bind and every focus change through bindItem to applyItemStyle. That method shows the
 * image tile only for a product group when the static imageLoadEnabled flag is on and an image URL
 * exists; otherwise it styles the text tile by focus and selection. setImageLoadEnabled flips the
 * shared flag and updates the bound product tile in place, while resetItemStyle and focusItem
 * restyle one position as plain or selected.
 */
package app.ui.main.content.type.adapter;

import android.content.Context;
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

import com.app.live.utils.RegionHelper;
import com.app.live.utils.RemoteConfigManager;
import com.IxsaRo.core.DateUtils.ImageLoader;
import com.IxsaRo.core.DateUtils.LoadOptions;
import app.AppContext.core.ThreadHelper.MemberProductStore;
import app.core.live.channel.GroupUtils;
import app.core.live.channel.ChannelType;
import app.player.ui.widget.adapter.BaseItemBridgeAdapter;

public class MainContentTypeAdapter extends BaseItemBridgeAdapter {

    //默认true，为false时商品分组只显示文字
    public static boolean imageLoadEnabled = true;

    /**
     * The presenter's bind and focus callbacks come in here; the result depends only on the
     * holder, the item and the two state flags.
     */
    public static void bindItem(View view, final Presenter.ViewHolder holder, final Object item, final int position, boolean isFocused, boolean selected) {
        applyItemStyle(view, holder, item, position, isFocused, selected);
    }

    public static void applyItemStyle(View view, Presenter.ViewHolder holder, Object item, int position, boolean isFocused, boolean selected) {

        // A null holder also returns here, so restyling a position whose view is not bound does
        // nothing.
        if (!(holder instanceof TypeItemViewHolder) || !(item instanceof ChannelType))
            return;

        // A resource id of 0 clears the background, so only the focused tile shows the highlight
        // drawable.
        final int bgDrawableId;
        if (isFocused) {
            bgDrawableId = R.drawable.bg_item_maincontent;
        } else {
            bgDrawableId = 0;
        }

        final TypeItemViewHolder vh = (TypeItemViewHolder) holder;
        final ChannelType i = (ChannelType) item;

        final String contentType;

        if (i != null && GroupUtils.isProductGroup(i.getGroup())
                && imageLoadEnabled) {
            vh.opContainer.setVisibility(View.VISIBLE);
            vh.opContainer.setBackgroundResource(bgDrawableId);
            vh.container.setVisibility(View.GONE);

            String focusImg;
            String defaultImg;

            // With openVip the URLs come from remote config; otherwise they come from the stored
            // member page, and if there is no page both stay null and the text tile is used.
            if (RemoteConfigManager.getInstance().openVip) {
                focusImg = RemoteConfigManager.getInstance().productImgFocus;
                defaultImg = RemoteConfigManager.getInstance().productImgDefault;
            } else {
                Product.MemberPage memberPage = MemberProductStore.getInstance().getMemberPage();
                if (memberPage != null) {
                    focusImg = memberPage.getFImg();
                    defaultImg = memberPage.getDImg();
                } else {
                    focusImg = null;
                    defaultImg = null;
                }
            }

            contentType = isFocused ? focusImg : defaultImg;
            if (!TextUtils.isEmpty(contentType)) {
                // 标记已加载图片
                vh.imageView.setTag(R.id.tag_url_view, "-");
                ImageLoader.loadNoListener(vh.imageView.getContext(), contentType, vh.imageView, new LoadOptions().setPlaceholder(R.drawable.ic_typevip));
                // Returning here skips the text color and typeface changes below.
                return;
            }
        }

        vh.opContainer.setVisibility(View.GONE);
        vh.container.setVisibility(View.VISIBLE);
        vh.container.setBackgroundResource(bgDrawableId);

        // Selected takes priority over focused: selected uses selectColor, focused uses
        // focusColor, and otherwise defaultColor is used.
        vh.titleView.setTextColor(vh.titleView.getResources().getColor(selected ? i.selectColor : (isFocused ? i.focusColor : i.defaultColor)));
        vh.titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setImageLoadEnabled(boolean enabled) {
        MainContentTypeAdapter.imageLoadEnabled = enabled;
        //找到VIP的ItemHolder
        int VIPGIndex = -1;
        ChannelType VIPG = null;
        // The scan stops at the first entry whose group id is ID_GROUP_PRODUCT; if there is none,
        // only the flag changes.
        final int count = size();
        for (int i = 0; i < count; ++i) {
            final Object o = getItem(i);
            if (o instanceof ChannelType) {
                final ChannelType temp = (ChannelType) o;
                if (temp.getGroup() != null && TextUtils.equals(temp.getGroup().getGId(), "ID_GROUP_PRODUCT")) {
                    VIPGIndex = i;
                    VIPG = temp;
                    break;
                }
            }
        }
        final String contentType;
        if (VIPGIndex >= 0 && VIPG != null) {
            // The holder is present only while that position is bound; the instanceof test also
            // rejects null.
            final Presenter.ViewHolder holder = findViewHolderByPosition(VIPGIndex);
            if (holder instanceof TypeItemViewHolder) {
                final TypeItemViewHolder vh = (TypeItemViewHolder) holder;

                Product.MemberPage memberPage = MemberProductStore.getInstance().getMemberPage();
                if (memberPage != null) {
                    // Only the member page's default image decides here, even when applyItemStyle
                    // later takes its URLs from remote config.
                    contentType = memberPage.getDImg();
                } else {
                    contentType = null;
                }
                //如果开关打开，且图片url不为空。根据当前状态，做初始化、动态切换。否则显示文字
                if (enabled && !TextUtils.isEmpty(contentType)) {
                    vh.opContainer.setVisibility(View.VISIBLE);
                    vh.imageView.setVisibility(View.VISIBLE);
                    vh.container.setVisibility(View.GONE);
                    //标志位为空说明图片尚未加载，重新应用样式
                    if (vh.imageView.getTag(R.id.tag_url_view) == null) {
                        // The tile is restyled as unfocused and unselected, which loads the
                        // default image and sets the tag.
                        MainContentTypeAdapter.applyItemStyle(null, vh, VIPG, VIPGIndex, false, false);
                    }
                } else {
                    // When images are off or there is no URL, the text container is shown and the
                    // image view is hidden.
                    vh.container.setVisibility(View.VISIBLE);
                    vh.imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns null for an out-of-range position, for a non-ChannelType entry, or if the lookup
     * throws.
     */
    public Channel.PGroup getGroupAt(int position) {
        // Positions are checked against getItemCount before getItem is called.
        if (position < 0 || position >= getItemCount())
            return null;

        try {
            Object item = getItem(position);
            if (item instanceof ChannelType) {
                return ((ChannelType) item).getGroup();
            }
        } catch (Exception e) {

        }

        return null;
    }

    public void resetItemStyle(int position) {
        if (position < 0 || position >= getItemCount())
            return;

        // Restyles the tile as neither focused nor selected: normal typeface, defaultColor and no
        // background.
        applyItemStyle(null, findViewHolderByPosition(position), getItem(position), position, false, false);
    }

    public void focusItem(int position) {
        if (position < 0 || position >= getItemCount())
            return;

        // Passes selected=true and isFocused=false, which gives bold text in selectColor with no
        // highlight background.
        applyItemStyle(null, findViewHolderByPosition(position), getItem(position), position, false, true);
    }

    @Override
    public Presenter createPresenter() {
        return new TypeItemPresenter();
    }

    /**
     * Holds the view references found once at creation, plus the height the layout declared at
     * that point.
     */
    public static class TypeItemViewHolder extends Presenter.ViewHolder {
        public View container;
        public TextView titleView;
        public View opContainer;
        public ImageView imageView;
        private final int defaultHeight;

        public TypeItemViewHolder(View view) {
            super(view);
            // The height is read after the presenter has scaled the view; if there are no layout
            // params, WRAP_CONTENT is used.
            defaultHeight = view.getLayoutParams() != null ? view.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
            container = view.findViewById(R.id.maincontent_typeitem_container);
            titleView = (TextView) view.findViewById(R.id.maincontent_typeitem_tv);
            opContainer = view.findViewById(R.id.maincontent_typeitem_opcontainer);
            imageView = (ImageView) view.findViewById(R.id.maincontent_typeitem_img);
        }
    }

    public static class TypeItemPresenter extends Presenter {

        @Override
        public TypeItemViewHolder onCreateViewHolder(ViewGroup parent) {

            Context context = parent.getContext();

            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater
                    .inflate(R.layout.item_maincontent_type_adv, parent, false);

            // Scaling runs before the holder is built, so defaultHeight records the scaled height.
            ScaleSizeUtil.getInstance().scaleView(view);

            return new TypeItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewholder, Object item) {
            if (!(viewholder instanceof TypeItemViewHolder) || !(item instanceof ChannelType))
                return;

            final TypeItemViewHolder vh = (TypeItemViewHolder) viewholder;

            final ChannelType i = (ChannelType) item;

            // A "set" tile gets a height scaled from 382 design units; every other tile gets the
            // stored default again, because recycled views can still carry the taller height.
            if(TextUtils.equals(i.typeId, "set")){
                ViewGroup.LayoutParams layoutParams = vh.view.getLayoutParams();
                layoutParams.height = ScaleSizeUtil.getInstance().scaleHeight(382);
                vh.view.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = vh.view.getLayoutParams();
                layoutParams.height = vh.defaultHeight;
                vh.view.setLayoutParams(layoutParams);
            }

            // A local group's title comes from RegionHelper rather than from the item's typeName.
            if(GroupUtils.isLocalGroup(i.getGroup())) {
                vh.titleView.setText(RegionHelper.getChannelName());
            } else {
                vh.titleView.setText(i.typeName);
            }

            vh.titleView.setTextColor(vh.titleView.getResources().getColor(i.defaultColor));

            // The first bind styles the tile as unfocused and unselected.
            bindItem(vh.container, viewholder, item, 0, false, false);

            // Each bind replaces the listener, so it always restyles the current item; a focus
            // change passes selected=false, which clears any selected styling.
            vh.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    bindItem(vh.container, viewholder, item, 0, hasFocus, false);
                }
            });
        }

        /**
         * Nothing is released on unbind; the focus listener stays on the view until the next bind
         * replaces it.
         */
        @Override
        public void onUnbindViewHolder(ViewHolder viewholder) {

        }
    }

}
