/*
 * Supplies a leanback presenter for detail menu entries, which inflates and scales an item layout
 * and wraps it in a holder that caches four child views. Binding a MainContentDetailData sets the
 * row width from whether a region is present, shows the icon only for selected items, and picks
 * title color and icon drawable from the detail-selected flag. A focus listener then swaps the
 * background, icon and color, and it queues a delayed task that loads the focus icon again for
 * detail-selected entries.
 */
package app.ui.main.content.menu.list.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.qy.kktv.miaokan.ui.maincontent.data.MainContentDetailData;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.player.ui.widget.adapter.BaseItemBridgeAdapter;
import com.IxsaRo.image.DateUtils.ImageLoader;
import com.app.live.utils.TaskRunner;

public class MemberProductRow extends BaseItemBridgeAdapter {
    public static class DetailPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            Context context = parent.getContext();

            View view = LayoutInflater.from(context).inflate(R.layout.item_maincontent_detail, parent, false);
            ScaleSizeUtil.getInstance().scaleView(view);
            return new ChannelListFragment(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Holders or items of any other type are skipped, so the row keeps whatever it showed
            // before.
            if (!(viewHolder instanceof ChannelListFragment) || !(item instanceof MainContentDetailData)) {
                return;
            }

            // Any exception while binding is dropped, which can leave the row only partly bound.
            try {
                ChannelListFragment channel = (ChannelListFragment) viewHolder;
                MainContentDetailData channelInfo = (MainContentDetailData) item;

                ViewGroup.LayoutParams params = channel.root.getLayoutParams();
                // An item with a region gets scaleWidth(230) and one without gets scaleWidth(340).
                params.width = ScaleSizeUtil.getInstance().scaleWidth(channelInfo.getRegion() != null ? 230 : 340);
                channel.root.setLayoutParams(params);

                channel.title.setText(channelInfo.getName());
                channel.icon.setVisibility(channelInfo.isSelect() ? View.VISIBLE : View.GONE);

                Context context = channel.title.getContext();
                Resources res = context.getResources();
                channel.title.setTextColor(res.getColor(R.color.white_90));
                // Until focus changes, detail-selected items use color_txt and all others use
                // white_90.
                channel.title.setTextColor(
                        channelInfo.isDetaileSelect()
                                ? res.getColor(R.color.color_txt)
                                : res.getColor(R.color.white_90));

                // Each bind sets a new listener that captures this item, replacing the one left by
                // the holder's last bind.
                channel.root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        channel.background.setBackgroundResource(hasFocus ? R.drawable.bg_item_maincontent : 0);

                        // Only an unfocused, detail-selected item gets the detail drawable;
                        // focused or unselected items get the focus drawable.
                        ImageLoader.load(context, hasFocus || !channelInfo.isDetaileSelect() ? R.drawable.ic_maincontent_detail_focus : R.drawable.ic_maincontent_detail_detail, channel.icon, null);

                        channel.title.setTextColor(hasFocus ? res.getColor(R.color.white) : (channelInfo.isDetaileSelect() ? res.getColor(R.color.color_txt) : res.getColor(R.color.white_90)));

                        // After 20 ms, a detail-selected item that gained focus loads the focus
                        // drawable again, on top of the immediate load above.
                        TaskRunner.getInstance().replaceDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (channelInfo.isDetaileSelect() && hasFocus) {
                                    ImageLoader.load(context, R.drawable.ic_maincontent_detail_focus, channel.icon, null);
                                }
                            }
                        }, 20L);
                    }
                });

                //初始化
                ImageLoader.load(context, channelInfo.isDetaileSelect() ? R.drawable.ic_maincontent_detail_detail : R.drawable.ic_maincontent_detail_focus, channel.icon, null);
            } catch (Exception ignored) {
            }
        }

        /**
         * Nothing is released here, so the focus listener stays on the view until the next bind
         * replaces it.
         */
        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }

    }

    /**
     * The constructor finds the root, background, title and icon by id once, so each bind reads
     * the cached fields.
     */
    public static class ChannelListFragment extends Presenter.ViewHolder {
        public ViewGroup root;
        public View background;
        public TextView title;
        public ImageView icon;

        public ChannelListFragment(View view) {
            super(view);

            root = view.findViewById(R.id.maincontent_detailitem_root);
            background = view.findViewById(R.id.maincontent_detailitem_bg);
            title = view.findViewById(R.id.maincontent_detailitem_tv);
            icon = view.findViewById(R.id.maincontent_detailitem_iv);
        }
    }

    /**
     * Each call builds a new DetailPresenter.
     */
    @Override
    public Presenter createPresenter() {
        return new DetailPresenter();
    }
}
