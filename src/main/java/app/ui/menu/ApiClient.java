/*
 * Builds the player's options dialog: rows for stream quality, screen aspect ratio and decoder
 * mode, plus buttons for favourites and more settings. initViews creates the three row presenters
 * and wires this class as their touch, click, key and selection listener. initListeners then fills
 * each row from DataUtil and marks the current choice, so initViews must run first. Clicks are
 * routed by item type to the player callback, PluginManager or TryWatchManager. A 30-second idle
 * timer, restarted on resume and on every row selection, runs this object and dismisses the
 * dialog.
 */
package app.ui.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.maincontent.data.DataUtil;
import com.qy.kktv.miaokan.ui.maincontent.data.MainContentDetailData;
import com.qy.kktv.miaokan.ui.maincontent.data.MenuScreenData;
import com.qy.kktv.miaokan.ui.maincontent.data.MenuStreamData;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.List;

import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.player.ui.widget.adapter.listener.ItemKeyListener;
import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.ui.main.content.menu.list.presenter.MenuScreenPresenter;
import app.shared.tv.widget.presenter.menu.row.StreamMenuPresenter;
import app.ui.main.content.menu.list.presenter.DetailMenuPresenter;
import app.tv.ui.fragment.databinding.DjsMenuBinding;
import app.common.core.core.base.KeyHelper;
import com.app.live.utils.AdTracker;
import com.app.live.utils.AnimationUtil;
import com.app.live.utils.FavoriteManager;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.ToastUtil;
import app.common.base.ContextHolder;
import app.common.base.BaseDialogFragment;
import app.core.live.channel.ChannelUtils;
import app.core.ui.dialog.DialogStack;
import tv.live.app.player.PlayerListener;
import app.live.tv.presenter.LivePlayPresenter;
import app.tv.settings.SettingsMenuFragment;
import tv.live.app.trywatch.TryWatchManager;

public class ApiClient extends BaseDialogFragment<DjsMenuBinding> implements Runnable, OnChildSelectedListener, ItemTouchListener, OnItemClickListener, ItemKeyListener {
    public static final String TAG = ApiClient.class.getName();
    public StreamMenuPresenter streamAdapter;
    public MenuScreenPresenter screenAdapter;
    public DetailMenuPresenter decodeAdapter;
    /**
     * Player presenter that receives aspect-ratio changes and supplies the decoder mode and
     * current channel; it is cleared when the dialog is dismissed.
     */
    public LivePlayPresenter callback = null;
    /**
     * Manager used to stack the more-settings dialog on top of this one.
     */
    public FragmentManager fragmentManager = null;

    /**
     * Leaves callback and fragmentManager null, while initViews and initListeners call methods on
     * callback, so those paths expect the two-argument constructor.
     */
    public ApiClient() {
    }

    public ApiClient(LivePlayPresenter callback, FragmentManager manager) {
        super();
        this.callback = callback;
        this.fragmentManager = manager;
    }

    private void focusStreamGrid() {
        binding.streamGrid.requestFocus();
    }

    @Override
    public boolean onItemTouch(View view, Presenter.ViewHolder viewHolder, int direct) {
        // A direct value of 3 moves focus stream to decode to screen and favourite to stream; a
        // value of 1 walks the other way: screen to decode to stream to favourite.
        if (direct == 0x03) {
            if (binding.streamGrid.hasFocus()) {
                binding.decodeGrid.requestFocus();
            } else if (binding.decodeGrid.hasFocus()) {
                binding.screenGrid.requestFocus();
            } else if (binding.favContent.hasFocus()) {
                binding.streamGrid.requestFocus();
            }
        } else if (direct == 0x01) {
            if (binding.streamGrid.hasFocus()) {
                binding.favContent.requestFocus();
            } else if (binding.decodeGrid.hasFocus()) {
                binding.streamGrid.requestFocus();
            } else if (binding.screenGrid.hasFocus()) {
                binding.decodeGrid.requestFocus();
            }
        }
        // Returns true for every direct value, including ones with no branch, so the event is
        // consumed even when focus does not move.
        return true;
    }

    @Override
    public void onItemClicked(View view, int position, Presenter.ViewHolder viewHolder, Object item) {
        // While any overlay is showing on the home activity, clicks in every row are ignored.
        if (isHomeBlocked()) return;
        if (item instanceof MenuScreenData) {
            MenuScreenData data = (MenuScreenData) item;
            int type = data.getType();
            if (callback != null) {
                callback.setAspectRatio(type);
            }
            // Clears only the first selected entry found, then marks the clicked one; clicking the
            // already selected entry clears it and sets it again.
            int sSize = screenAdapter.size();
            for (int index = 0; index < sSize; index++) {
                Object o = screenAdapter.getItem(index);
                if (o instanceof MenuScreenData) {
                    if (((MenuScreenData) o).isSelect()) {
                        ((MenuScreenData) o).setSelect(false);
                        screenAdapter.notifyItemChanged(index);
                        break;
                    }
                }
            }
            data.setSelect(true);
            screenAdapter.notifyItemChanged(position);
        } else if (item instanceof MenuStreamData) {
            MenuStreamData data = (MenuStreamData) item;
            int streamIndex = data.getIndex();
            // Picking the stream that is already playing does nothing and leaves the dialog open.
            if (PluginManager.getCurrentStreamIndex() == streamIndex) {
                return;
            }
            // The permission check answers through the listener; both outcomes close the dialog
            // before acting.
            TryWatchManager.getInstance().checkPlayPermission(data.getLevel(), new PlayerListener() {
                @Override
                public void onResult(boolean success) {
                    dismissAllowingStateLoss();
                    if (success) {
                        PluginManager.triggerClick();
                        TryWatchManager.getInstance().switchStreamManually(streamIndex);
                        ToastUtil.showShortCenterToast(context, "正在为您切换清晰度...");
                    } else {
                        ToastUtil.showVipToast(context, "这是会员专属源哦");
                        // The ad is triggered only when no trial is running, but the product
                        // dialog is shown after any denial.
                        if (!TryWatchManager.getInstance().isTrialing()) {
                            AdTracker.getInstance().triggerAd("id_trywatch_none", "trywatch_none");
                        }
                        TryWatchManager.getInstance().showProductDialog(-1);
                    }
                }
            });
        } else if (item instanceof MainContentDetailData) {
            MainContentDetailData data = (MainContentDetailData) item;
            // Applies the decoder first, then updates the row marks; unlike the screen row, this
            // loop clears every selected entry rather than stopping at the first.
            PluginManager.toggleDecoder(data.getDecoderMode(), 0, true);
            int sSize = decodeAdapter.size();
            for (int index = 0; index < sSize; index++) {
                Object o = decodeAdapter.getItem(index);
                if (o instanceof MainContentDetailData) {
                    if (((MainContentDetailData) o).isSelect()) {
                        ((MainContentDetailData) o).setSelect(false);
                        decodeAdapter.notifyItemChanged(index);
                    }
                }
            }
            data.setSelect(true);
            decodeAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public DjsMenuBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return DjsMenuBinding.inflate(inflater, container, false);
    }

    @Override
    public void initListeners() {
        // Each row gets its items, then its selected position: the first selected stream, the last
        // selected screen entry, the first selected decoder, or 0 if none is marked.
        List<MenuStreamData> streams = DataUtil.getStreams();
        streamAdapter.setItems(streams);
        int sPosition = 0;
        for (int index = 0; index < streams.size(); index++) {
            MenuStreamData data = streams.get(index);
            if (data != null && data.isSelector()) {
                sPosition = index;
                break;
            }
        }
        binding.streamGrid.setSelectedPosition(sPosition);
        List<MenuScreenData> screenData = DataUtil.getScreenData();
        screenAdapter.setItems(screenData);
        sPosition = 0;
        for (int index = 0; index < screenData.size(); index++) {
            MenuScreenData data = screenData.get(index);
            if (data != null && data.isSelect()) {
                sPosition = index;
            }
        }
        binding.screenGrid.setSelectedPosition(sPosition);
        // The decoder list is built from the player's current mode, so callback must still be set
        // here.
        List<MainContentDetailData> menuDecodes = DataUtil.getMenuDecodes(callback.getDecoderMode());
        decodeAdapter.setItems(menuDecodes);
        sPosition = 0;
        for (int index = 0; index < menuDecodes.size(); index++) {
            MainContentDetailData data = menuDecodes.get(index);
            if (data != null && data.isSelect()) {
                sPosition = index;
                break;
            }
        }
        binding.decodeGrid.setSelectedPosition(sPosition);
        // Focus goes to the stream row 100 ms later, after the rows have their items and
        // positions.
        TaskRunner.getInstance().getMainHandler().postDelayed(() -> focusStreamGrid(), 100);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void initViews() {
        /*屏幕视野*/
        binding.screenGrid.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleWidth(20));
        // Registering this class as the selection listener ties every row move to
        // resetDismissTimer.
        binding.screenGrid.setOnChildSelectedListener(this);
        screenAdapter = new MenuScreenPresenter();
        screenAdapter.setItemTouchListener(this);
        screenAdapter.setOnItemViewClickedListener(this);
        binding.screenGrid.setAdapter(screenAdapter);
        /*清晰度*/
        binding.streamGrid.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleWidth(20));
        binding.streamGrid.setOnChildSelectedListener(this);
        streamAdapter = new StreamMenuPresenter();
        streamAdapter.setItemTouchListener(this);
        streamAdapter.setOnItemViewClickedListener(this);
        streamAdapter.setItemKeyListener(this);
        binding.streamGrid.setAdapter(streamAdapter);
        /*解码器*/
        binding.decodeGrid.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleWidth(20));
        binding.decodeGrid.setOnChildSelectedListener(this);
        decodeAdapter = new DetailMenuPresenter();
        decodeAdapter.setItemTouchListener(this);
        decodeAdapter.setOnItemViewClickedListener(this);
        binding.decodeGrid.setAdapter(decodeAdapter);

        // Sets the favourite label and icon from the state at open time; the click handler rereads
        // it instead of using this value.
        boolean isFav = FavoriteManager.getInstance().isFavorite(callback.getCurrentPinDao());
        binding.favText.setText(isFav ? "已收藏" : "收藏");
        binding.favImage.
                setBackground(isFav ? context.getResources().getDrawable(R.drawable.ic_maincontent_fav_isfav)
                        : context.getResources().getDrawable(R.drawable.ic_maincontent_fav_default));
        binding.favContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Self-built channels can never be favourited; a toast is shown and nothing
                // changes.
                if (ChannelUtils.isSelfBuildChannel(callback.getCurrentPinDao())) {
                    ToastUtil.showShortCenterToast(ContextHolder.appContext, "自建频道不能收藏");
                    return;
                }
                // Adds the channel when it is not a favourite and removes it when it is, updating
                // the label, icon and toast to match.
                if (!FavoriteManager.getInstance().isFavorite(callback.getCurrentPinDao())) {
                    FavoriteManager.getInstance().add(callback.getCurrentPinDao());
                    binding.favText.setText("已收藏");
                    binding.favImage.setBackground(context.getResources().getDrawable(R.drawable.ic_maincontent_fav_isfav));
                    ToastUtil.showShortCenterToast(context, "添加收藏成功");
                } else {
                    FavoriteManager.getInstance().remove(callback.getCurrentPinDao());
                    binding.favText.setText("收藏");
                    binding.favImage.setBackground(context.getResources().getDrawable(R.drawable.ic_maincontent_fav_default));
                    ToastUtil.showShortCenterToast(context, "取消收藏成功");
                }
            }
        });
        binding.favContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AnimationUtil.playDefaultScale(binding.favContent, hasFocus);
            }
        });
        //设置右边更多设置
        binding.settingContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings dialog gets the same player callback and is shown on top through
                // DialogStack.
                DialogStack.showStacked(new SettingsMenuFragment(callback), fragmentManager, "moreSettingFragment");
            }
        });
        binding.settingContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AnimationUtil.playDefaultScale(binding.settingContent, hasFocus);
            }
        });
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Clearing callback after dismissal releases the player presenter; later clicks or row
        // loads that use it would then find null.
        callback = null;
    }

    // 30 秒内无操作则自动关闭菜单
    public final void resetDismissTimer() {
        // Removing the pending run before posting keeps at most one dismissal queued, so each call
        // restarts the 30-second countdown instead of adding another.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 30 * 1000);
    }

    // 判断当前主页面是否处于拦截状态
    public final boolean isHomeBlocked() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SSHomeActivity) {
            // A null activity or any other activity type counts as not blocked.
            return ((SSHomeActivity) activity).isAnyOverlayShowing();
        }
        return false;
    }

    @Override
    public boolean onItemKey(View view, int position, KeyEvent event, int keyCode, Presenter.ViewHolder viewHolder, Object item) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The stream row is redrawn for keys that KeyHelper.isRefreshKey flags. The event is
            // never consumed.
            if (KeyHelper.isRefreshKey(keyCode)) {
                streamAdapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    @Override
    public void onChildSelected(ViewGroup viewGroup, View view, int position, long id) {
        // Any change of selected child in a row counts as activity and restarts the idle timer.
        resetDismissTimer();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Cancels the idle timer before dismissal finishes so run cannot fire for a dialog that is
        // already closed.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        super.onDismiss(dialog);
        Context context = ContextHolder.appContext;
        if (context != null) {
            // The broadcast is sent only when an application context is held; otherwise dismissal
            // proceeds silently.
            context.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the idle countdown each time the dialog becomes visible.
        resetDismissTimer();
    }

    @Override
    public void run() {
        // Runs on the main handler when the 30-second timer expires and closes the dialog.
        dismissAllowingStateLoss();
    }
}
