/*
 * Leanback presenter for menu rows backed by MainContentDetailData: each row shows the item name
 * and shows the icon only when the item is selected. Binding applies the unfocused look, then
 * installs a focus listener that swaps the background, reapplies the look for the new focus state
 * and plays a scale animation. The static bindState/applyBindState pair chooses the text colour
 * and icon drawable from the selected and focused flags, loading the icon 10 ms later through
 * ImageLoader. Exceptions raised while binding or styling are swallowed.
 */
package app.ui.main.content.menu.list.presenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.qy.kktv.miaokan.ui.maincontent.data.MainContentDetailData;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import com.IxsaRo.image.DateUtils.ImageLoader;
import com.app.live.utils.AnimationUtil;
import app.player.ui.widget.adapter.BaseItemBridgeAdapter;

/**
 * 详情菜单Presenter
 */
public class DetailMenuPresenter extends BaseItemBridgeAdapter {

    /**
     * Each adapter hands rows to a fresh ItemPresenter.
     */
    @Override
    public Presenter createPresenter() {
        return new ItemPresenter();
    }

    public static class ItemPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflated without attaching, then resized by ScaleSizeUtil before the holder caches
            // its child views.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_screen, parent, false);
            ScaleSizeUtil.getInstance().scaleView(itemView);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder holderO, Object itemO) {
            // Holders and items of other types are silently left unbound.
            if (!(holderO instanceof ItemViewHolder)) {
                return;
            }
            try {
                ItemViewHolder holder = (ItemViewHolder) holderO;
                if (!(itemO instanceof MainContentDetailData)) {
                    return;
                }
                MainContentDetailData data = (MainContentDetailData) itemO;
                holder.titleView.setText(data.getName());
                holder.iconView.setVisibility(data.isSelect() ? View.VISIBLE : View.GONE);
                // Starts every freshly bound row in the unfocused look, even if it is recycled
                // from a focused one.
                bindState(holder, data, false);
                // Replaces any listener from an earlier bind, so a recycled view reacts with this
                // bind's holder and data.
                holder.rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        v.setBackgroundResource(hasFocus ? R.drawable.selector_item_menu_focus : R.drawable.selector_item_menu_default);
                        bindState(holder, data, hasFocus);
                        AnimationUtil.playDefaultScale(v, hasFocus);
                    }
                });
            } catch (Exception ignored) {
            }
        }

        /**
         * The focus listener stays attached until the next bind replaces it.
         */
        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    public static void bindState(ItemViewHolder holder, MainContentDetailData data, final boolean hasFocused) {
        applyBindState(holder, data, hasFocused);
    }

    /**
     * Text colour: white when focused; otherwise color_txt for a selected item and white_90 for an
     * unselected one.
     */
    public static void applyBindState(ItemViewHolder holder, MainContentDetailData data, final boolean hasFocused) {
        if (holder == null || data == null) {
            return;
        }
        try {
            final Context context = holder.titleView.getContext();
            holder.titleView.setTextColor(hasFocused ? Color.WHITE : context.getResources().getColor(data.isSelect() ? R.color.color_txt : R.color.white_90));

            // Unselected items load no icon; the bind step has already hidden it.
            if(data.isSelect()){
                // Inside this branch isSelect() is true, so the choice depends only on focus: a
                // focused selected row gets ic_maincontent_detail_focus, an unfocused one
                // ic_maincontent_detail_detail.
                final int drawableRes = !hasFocused && data.isSelect() ? R.drawable.ic_maincontent_detail_detail : R.drawable.ic_maincontent_detail_focus;
                // Each call queues its own load on the icon's message queue, so quick focus
                // changes queue several loads that run in order, the last one winning.
                holder.iconView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.load(context, drawableRes, holder.iconView, null);
                    }
                }, 10);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Caches the three child views of item_menu_screen; the focus listener is set on rootView, not
     * necessarily on the item view itself.
     */
    public static class ItemViewHolder extends Presenter.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public View rootView;

        public ItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_menu_tv);
            iconView = (ImageView) view.findViewById(R.id.item_menu_iv);
            rootView = view.findViewById(R.id.item_menu_root);
        }

    }
}
