package app.shared.tv.widget.presenter.menu.row;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.qy.kktv.miaokan.ui.maincontent.data.MenuStreamData;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import com.IxsaRo.image.DateUtils.ImageLoader;
import com.app.live.utils.AnimationUtil;
import app.player.ui.widget.adapter.BaseItemBridgeAdapter;
import app.ui.main.content.menu.list.presenter.MenuScreenPresenter.ItemViewHolder;

/**
 * The stream row of the playback menu: one cell per stream of the playing channel, the playing
 * one marked, in the look of the screen and decoder rows (item_menu_screen).
 */
public class StreamMenuPresenter extends BaseItemBridgeAdapter {

    @Override
    public Presenter createPresenter() {
        return new ItemPresenter();
    }

    public static class ItemPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_screen, parent, false);
            ScaleSizeUtil.getInstance().scaleView(itemView);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder holderO, Object itemO) {
            if (!(holderO instanceof ItemViewHolder) || !(itemO instanceof MenuStreamData)) {
                return;
            }
            ItemViewHolder holder = (ItemViewHolder) holderO;
            MenuStreamData data = (MenuStreamData) itemO;
            holder.titleView.setText(data.getTitle());
            holder.iconView.setVisibility(data.isSelector() ? View.VISIBLE : View.GONE);
            bindState(holder, data, false);
            holder.rootView.setOnFocusChangeListener((v, hasFocus) -> {
                v.setBackgroundResource(hasFocus ? R.drawable.selector_item_menu_focus : R.drawable.selector_item_menu_default);
                bindState(holder, data, hasFocus);
                AnimationUtil.playDefaultScale(v, hasFocus);
            });
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    /**
     * Focused: white text. Unfocused: color_txt for the playing stream, white_90 for the others.
     */
    public static void bindState(ItemViewHolder holder, MenuStreamData data, boolean hasFocused) {
        Context context = holder.titleView.getContext();
        holder.titleView.setTextColor(hasFocused ? Color.WHITE : context.getResources().getColor(data.isSelector() ? R.color.color_txt : R.color.white_90));
        if (data.isSelector()) {
            ImageLoader.load(context, hasFocused ? R.drawable.ic_maincontent_detail_focus : R.drawable.ic_maincontent_detail_detail, holder.iconView, null);
        }
    }
}
