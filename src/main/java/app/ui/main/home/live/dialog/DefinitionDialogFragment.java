/*
 * Shows a three-row TV playback menu for picking a stream, a screen aspect ratio and a decoder,
 * and applies each pick to the player. initViews builds one adapter per grid and routes clicks,
 * touch actions and selection changes back to this fragment. initListeners must run after it: it
 * fills the rows from DataUtil, preselects the flagged items and then focuses the stream row.
 * Every selection change restarts a 10-second auto-dismiss timer, with the fragment itself posted
 * as the Runnable. Dismissing clears the shared presenter, and onDismiss cancels the timer and
 * sends a refresh broadcast.
 */
package app.ui.main.home.live.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.maincontent.data.DataUtil;
import com.qy.kktv.miaokan.ui.maincontent.data.MainContentDetailData;
import com.qy.kktv.miaokan.ui.maincontent.data.MenuScreenData;
import com.qy.kktv.miaokan.ui.maincontent.data.MenuStreamData;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.List;

import app.common.base.ContextHolder;
import app.common.base.BaseDialogFragment;
import tv.live.app.player.PlayerListener;
import tv.live.app.trywatch.TryWatchManager;
import app.live.tv.presenter.LivePlayPresenter;
import com.app.live.utils.AdTracker;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.ToastUtil;
import app.tv.ui.fragment.databinding.DjsMenuBinding;
import app.ui.main.content.menu.list.presenter.DetailMenuPresenter;
import app.ui.main.content.menu.list.presenter.MenuScreenPresenter;
import app.shared.tv.widget.presenter.menu.row.StreamMenuPresenter;
import app.common.core.core.base.KeyHelper;
import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.player.ui.widget.adapter.listener.ItemKeyListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;

/**
 * Implementing Runnable lets this same instance be posted and removed as the auto-dismiss
 * callback, so resetDismissTimer and onDismiss always refer to the one pending task.
 */
public class DefinitionDialogFragment extends BaseDialogFragment<DjsMenuBinding> implements Runnable, OnChildSelectedListener, OnItemClickListener, ItemKeyListener, ItemTouchListener {
    public static final String TAG = DefinitionDialogFragment.class.getName();

    /**
     * The three adapters are only created in initViews and stay null until then.
     */
    public StreamMenuPresenter streamAdapter;
    public MenuScreenPresenter screenAdapter;
    public DetailMenuPresenter decodeAdapter;
    /**
     * This is null when the fragment is built through the no-arg constructor, which Android uses
     * when it recreates fragments; initListeners then closes the dialog at once.
     */
    public LivePlayPresenter presenter = null;

    public DefinitionDialogFragment() {
    }

    public DefinitionDialogFragment(LivePlayPresenter liveVideoPresenter) {
        this.presenter = liveVideoPresenter;
    }

    @Override
    public DjsMenuBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return DjsMenuBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews() {
        // All three grids share this fragment as their selection, click and touch listener. Only
        // the stream adapter also gets the key listener.
        binding.screenGrid.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleWidth(20));
        binding.screenGrid.setOnChildSelectedListener(this);
        screenAdapter = new MenuScreenPresenter();
        screenAdapter.setItemTouchListener(this);
        screenAdapter.setOnItemViewClickedListener(this);
        binding.screenGrid.setAdapter(screenAdapter);

        binding.streamGrid.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleWidth(20));
        binding.streamGrid.setOnChildSelectedListener(this);
        streamAdapter = new StreamMenuPresenter();
        streamAdapter.setItemTouchListener(this);
        streamAdapter.setOnItemViewClickedListener(this);
        streamAdapter.setItemKeyListener(this);
        binding.streamGrid.setAdapter(streamAdapter);

        binding.decodeGrid.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleWidth(20));
        binding.decodeGrid.setOnChildSelectedListener(this);
        decodeAdapter = new DetailMenuPresenter();
        decodeAdapter.setItemTouchListener(this);
        decodeAdapter.setOnItemViewClickedListener(this);
        binding.decodeGrid.setAdapter(decodeAdapter);
    }

    @Override
    public void initListeners() {
        // Without a presenter the decoder list cannot be built, so the dialog closes instead of
        // showing partial rows.
        if (presenter == null) {
            dismissAllowingStateLoss();
            return;
        }
        List<MenuStreamData> streamData = DataUtil.getStreams();
        streamAdapter.setItems(streamData);
        // If no item is flagged, the row falls back to position 0.
        int streamIndex = 0;
        for (int i = 0; i < streamData.size(); i++) {
            MenuStreamData itemData = streamData.get(i);
            if (itemData != null && itemData.isSelector()) {
                streamIndex = i;
                break;
            }
        }
        binding.streamGrid.setSelectedPosition(streamIndex);

        List<MenuScreenData> screenData = DataUtil.getScreenData();
        screenAdapter.setItems(screenData);
        int screenIndex = 0;
        // Unlike the stream and decoder loops, this one has no break, so the last flagged item
        // wins. With items 1 and 3 flagged, the screen row selects 3, while the other rows would
        // select 1.
        for (int i = 0; i < screenData.size(); i++) {
            MenuScreenData itemData = screenData.get(i);
            if (itemData != null && itemData.isSelect()) {
                screenIndex = i;
            }
        }
        binding.screenGrid.setSelectedPosition(screenIndex);

        // The decoder list is built from the presenter's current mode, so its selection flags
        // match what is playing.
        List<MainContentDetailData> dataList = DataUtil.getMenuDecodes(presenter.getDecoderMode());
        decodeAdapter.setItems(dataList);
        int selectIndex = 0;
        for (int i = 0; i < dataList.size(); i++) {
            MainContentDetailData itemData = dataList.get(i);
            if (itemData != null && itemData.isSelect()) {
                selectIndex = i;
                break;
            }
        }
        binding.decodeGrid.setSelectedPosition(selectIndex);

        // Focus is posted to the main handler after the selections above instead of being
        // requested right away. The stream row is the one that ends up focused.
        TaskRunner.getInstance().getMainHandler().postDelayed(() -> focusMenu(), 100);
    }

    private void focusMenu() {
        binding.streamGrid.requestFocus();
    }

    @Override
    public void onItemClicked(View view, int position, Presenter.ViewHolder holder, Object item) {
        // Clicks are ignored entirely while the home activity reports an overlay.
        if (isHomeBusy()) {
            return;
        }
        if (item instanceof MenuScreenData) {
            MenuScreenData menuData = (MenuScreenData) item;
            int value = menuData.getType();
            if (presenter != null) {
                // The aspect ratio goes through the presenter, which is null once the dialog has
                // been dismissed.
                presenter.setAspectRatio(value);
            }
            // Only the first flagged item is cleared, because of the break. If the clicked item
            // was already selected, it is cleared here and then set again just below.
            int count = screenAdapter.size();
            for (int i = 0; i < count; ++i) {
                Object object = screenAdapter.getItem(i);
                if (object instanceof MenuScreenData) {
                    MenuScreenData screenData = (MenuScreenData) object;
                    if (screenData.isSelect()) {
                        screenData.setSelect(false);
                        screenAdapter.notifyItemChanged(i);
                        break;
                    }

                }
            }
            menuData.setSelect(true);
            screenAdapter.notifyItemChanged(position);
        } else if (item instanceof MenuStreamData) {
            MenuStreamData streamData = (MenuStreamData) item;

            int streamIndex = streamData.getIndex();
            int oldStreamIndex = PluginManager.getCurrentStreamIndex();
            // Picking the stream that is already playing does nothing, and the dialog stays open.
            if (oldStreamIndex == streamIndex) {
                return;
            }

            // The permission check reports through a callback. The dialog closes in both outcomes
            // before the switch or the refusal is handled, and the callback only uses the
            // fragment's context, not the presenter.
            TryWatchManager.getInstance().checkPlayPermission(streamData.getLevel(), new PlayerListener() {
                @Override
                public void onResult(boolean allowed) {
                    DefinitionDialogFragment.this.dismissAllowingStateLoss();
                    if (allowed) {
                        PluginManager.triggerClick();
                        TryWatchManager.getInstance().switchStreamManually(streamIndex);

                        ToastUtil.showShortCenterToast(DefinitionDialogFragment.this.context, "正在为您切换清晰度...");
                    } else {
                        ToastUtil.showVipToast(DefinitionDialogFragment.this.context, "这是会员专属源哦");
                        //触发试看广告
                        if (!TryWatchManager.getInstance().isSourceWatchUsable()) {
                            AdTracker.getInstance().triggerAd("id_trywatch_none", "trywatch_none");
                        }
                        // On refusal the product dialog opens without a countdown (-1).
                        TryWatchManager.getInstance().showProductDialog(-1);
                    }
                }
            });

        } else if (item instanceof MainContentDetailData) {
            MainContentDetailData detailData = (MainContentDetailData) item;
            // The decoder is switched directly through PluginManager rather than through the
            // presenter.
            PluginManager.toggleDecoder(detailData.getDecoderMode(), 0, true);

            // This loop clears every flagged item, not just the first, so exactly one decoder ends
            // up flagged after the click.
            int count = decodeAdapter.size();
            for (int i = 0; i < count; ++i) {
                Object object = decodeAdapter.getItem(i);
                if (object instanceof MainContentDetailData) {
                    MainContentDetailData detailData2 = (MainContentDetailData) object;
                    if (detailData2.isSelect()) {
                        detailData2.setSelect(false);
                        decodeAdapter.notifyItemChanged(i);
                    }
                }
            }
            detailData.setSelect(true);
            decodeAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Returns false for any other host activity, including when the fragment is detached and
     * getActivity is null.
     */
    public final boolean isHomeBusy() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SSHomeActivity) {
            return ((SSHomeActivity) activity).isAnyOverlayShowing();
        }
        return false;
    }

    @Override
    public boolean onItemTouch(View view, Presenter.ViewHolder holder, int action) {
        // 3 moves focus to the next grid, 1 to the previous one
        if (action == 3) {
            if (binding.streamGrid.hasFocus()) {
                binding.screenGrid.requestFocus();
            } else if (binding.screenGrid.hasFocus()) {
                binding.decodeGrid.requestFocus();
            }
        } else if (action == 1) {
            if (binding.decodeGrid.hasFocus()) {
                binding.screenGrid.requestFocus();
            } else if (binding.screenGrid.hasFocus()) {
                binding.streamGrid.requestFocus();
            }
        }
        return true;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        this.presenter = null;
    }

    // Closes the dialog after 10 seconds without a selection change
    public final void resetDismissTimer() {
        // Removing first keeps at most one pending dismiss, so each call restarts a full 10-second
        // window rather than adding another.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 10000);
    }

    @Override
    public void onResume() {
        // The countdown starts when the dialog becomes visible, even before any selection change.
        super.onResume();
        resetDismissTimer();
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        // A move within any of the three grids counts as activity and restarts the countdown.
        resetDismissTimer();
    }

    @Override
    public void run() {
        dismissAllowingStateLoss();
    }

    @Override
    public boolean onItemKey(View view, int position, KeyEvent keyEvent, int keyCode, Presenter.ViewHolder holder, Object item) {
        // Only the key-down of a refresh key acts, and it just redraws the stream items. Returning
        // false lets normal key handling continue.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyHelper.isRefreshKey(keyCode)) {
                streamAdapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Cancelling here stops a timer posted earlier from firing after the dialog is already
        // gone.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        super.onDismiss(dialog);
        // The broadcast goes out on every dismissal, whatever closed the dialog, as long as the
        // app context is set.
        if (ContextHolder.appContext != null) {//刷新会员
            ContextHolder.appContext.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
        }
    }
}
