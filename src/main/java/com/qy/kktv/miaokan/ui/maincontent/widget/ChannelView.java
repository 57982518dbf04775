/*
 * Shows a vertical list of channels for a chosen category or region and turns item clicks, focus
 * changes and long presses into playback broadcasts, focus forwarding and favourite toggles.
 * loadCategory and loadRegionChannels fetch a channel list and compare it position by position
 * with the adapter's current rows. They also pick the row that matches
 * LivePlayPresenter.lastPinDao. When the content is unchanged and that row is within three of the
 * current selection, only the selection moves; otherwise setItems replaces the rows and a
 * one-pixel scroll follows. Scroll state is kept in an atomic flag, and emptyListener hears
 * whether the last load was empty.
 */
package com.qy.kktv.miaokan.ui.maincontent.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import api.live.Channel.PGroup;
import api.live.Channel.PinDao;

import com.qy.kktv.miaokan.ui.widget.CarveLineVerticalGirdView;
import com.norrovex.base.data.DataUploader;
import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.player.ui.widget.adapter.listener.ItemFocusListener;
import app.player.ui.widget.adapter.listener.OnItemLongClickListener;
import tvapp.ui.live.menu.content.channel.adapter.ChannelAdapter;
import app.tv.core.channel.ChannelStats;
import app.core.live.channel.ChannelType;
import app.core.live.channel.ChannelUtils;
import app.core.live.channel.GroupUtils;
import app.core.live.channel.ChannelListCache;
import app.live.core.upload.WifiUploadServer;
import app.common.base.ContextHolder;
import app.live.tv.presenter.LivePlayPresenter;
import com.app.live.utils.FavoriteManager;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.ChannelHistory;
import com.app.live.utils.ToastUtil;

/**
 * Vertical channel list. A click broadcasts a "playChannel" intent, and a long press toggles the
 * channel as a favorite. The adapter lives in itemAdapter, which stays null until initViews
 * runs, so public methods check it first.
 */
public class ChannelView extends CarveLineVerticalGirdView implements OnItemClickListener, ItemFocusListener {

    /**
     * Receives every click that passes the self-built icon check, before the stats call and the
     * broadcast.
     */
    public OnItemClickListener clickedListener = null;
    public ItemFocusListener focusedListener = null;
    /**
     * True while the list is dragging or settling. It is written by the listener from
     * initScrollListener and read through isScrolling.
     */
    public AtomicBoolean scrolling = new AtomicBoolean(false);
    public EmptyListener emptyListener = null;
    /**
     * Category from the last loadCategory or loadRegionChannels call, possibly null. It supplies
     * the categoryId extra and triggers the favourites reload after a removal.
     */
    public ChannelType currentCategory;

    /**
     * Every constructor registers the scroll listener, so the scrolling flag works whichever
     * inflation path is used.
     */
    public ChannelView(Context context) {
        super(context);
        initScrollListener();
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public ChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    public void setClickedListener(OnItemClickListener clickedListener) {
        this.clickedListener = clickedListener;
    }

    public void setFocusedListener(ItemFocusListener focusedListener) {
        this.focusedListener = focusedListener;
    }

    public boolean isScrolling() {
        return scrolling.get();
    }

    /**
     * Final, so subclasses cannot replace a method that the constructors call.
     */
    public final void initScrollListener() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, dragging or settling, counts as scrolling.
                scrolling.set(newState != RecyclerView.SCROLL_STATE_IDLE);
            }
        });
    }

    @Override
    public void onItemClicked(android.view.View view, int position, Presenter.ViewHolder vh, Object item) {
        // 自建频道点击不做处理
        if (item instanceof PinDao && ((PinDao) item).getSelfBuildIcon() != 0) {
            // PinDao items with a non-zero getSelfBuildIcon stop here, so no listener call, stats
            // call or broadcast happens for them.
            return;
        }
        if (clickedListener != null) {
            clickedListener.onItemClicked(view, position, vh, item);
        }
        PluginManager.triggerClick();
        ChannelStats.switchChannel("频道列表");
        Intent intent = new Intent();
        intent.setAction("playChannel");
        PinDao pinDao = (PinDao) item;
        // Receivers get the build id as channelNum and the pid as channelId. categoryId is present
        // only when a category is set, so receivers must cope with its absence.
        intent.putExtra("channelNum", pinDao.getBuildId());
        intent.putExtra("channelId", pinDao.getPid());
        if (currentCategory != null)
            intent.putExtra("categoryId", currentCategory.getGroup().getGId());
        getContext().sendBroadcast(intent);
    }

    /**
     * Redraws the rhythm of the selected row only. Does nothing when the adapter is null or not a
     * ChannelAdapter.
     */
    public void refreshSelectedItem() {
        if (itemAdapter instanceof ChannelAdapter) {
            ((ChannelAdapter) itemAdapter).refreshRhythmAt(getSelectedPosition());
        }
    }

    public int getPlayingIndex() {
        if (itemAdapter instanceof ChannelAdapter) {
            return ((ChannelAdapter) itemAdapter).refreshAllRhythms();
        }
        // -1 means no ChannelAdapter is attached; otherwise the index comes from
        // refreshAllRhythms.
        return -1;
    }

    /**
     * Builds the same list as the self-built branch of loadCategory but always resets the
     * selection to 0 and never notifies emptyListener.
     */
    public void reloadChannels() {
        if (itemAdapter == null) {
            return;
        }
        List<Object> items = new ArrayList<>();
        List<PinDao> pinDaos = WifiUploadServer.getInstance(ContextHolder.appContext).getChannels();
        if (pinDaos != null && !pinDaos.isEmpty()) {
            items.addAll(pinDaos);
        }
        if (FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported()) {
            // Inserting at index 0 shifts every uploaded channel down by one row.
            items.add(0, ChannelUtils.createSelfBuildChannel());
        }
        itemAdapter.setItems(items);
        setSelectedPosition(0);
    }

    public void updateAdapterSelection() {
        if (itemAdapter instanceof ChannelAdapter) {
            ((ChannelAdapter) itemAdapter).refreshItemHighlight(getSelectedPosition());
        }
    }

    /**
     * Like the defaultIndex 0 case of loadCategory, but the list comes from the region cache and
     * the adapter is used without a null check.
     */
    public void loadRegionChannels(ChannelType category, ProRegionEntity regionEntity) {
        currentCategory = category;
        List<PinDao> pinDaos = ChannelListCache.getInstance().getPinDaosByRegion(regionEntity);
        boolean empty = pinDaos == null || pinDaos.isEmpty();
        if (!empty) {
            if (emptyListener != null) {
                emptyListener.onEmptyChanged(false);
            }
            // Any size difference, type mismatch or isSameBuild mismatch forces a full refresh.
            // Example: old rows [A,B,C] and new [A,X,C] fail at i=1.
            int oldSize = itemAdapter.getItemCount();
            int newSize = pinDaos.size();
            boolean needFullRefresh = oldSize != newSize;
            if (!needFullRefresh) {
                for (int i = 0; i < oldSize; i++) {
                    Object obj = itemAdapter.getItem(i);
                    if (obj instanceof PinDao) {
                        if (!ChannelUtils.isSameBuild(pinDaos.get(i), (PinDao) obj)) {
                            needFullRefresh = true;
                            break;
                        }
                    } else {
                        needFullRefresh = true;
                        break;
                    }
                }
            }
            // Stays 0 when lastPinDao is not in the list.
            int defaultIndex = 0;
            for (int i = 0; i < pinDaos.size(); i++) {
                if (ChannelUtils.isSameBuild(pinDaos.get(i), LivePlayPresenter.lastPinDao)) {
                    defaultIndex = i;
                    break;
                }
            }
            // This is the current selection, not necessarily the playing channel. Its row is
            // redrawn before the selection moves.
            int playingPosition = getSelectedPosition();
            if (itemAdapter instanceof ChannelAdapter) {
                ((ChannelAdapter) itemAdapter).refreshItem(playingPosition);
            }
            // Example: unchanged list, selection 5, lastPinDao at 7 gives a distance of 2, so only
            // the selection moves. At 10 the distance is 5, so the rows are reset.
            if (!needFullRefresh && Math.abs(defaultIndex - playingPosition) <= 3) {
                setSelectedPosition(defaultIndex);
                return;
            }
            itemAdapter.setItems(pinDaos);
            setSelectedPosition(defaultIndex);
            // Posted so that the scroll runs after the layout caused by setItems. It goes through
            // the overridden scrollBy.
            post(() -> nudgeScroll());
        } else {
            // An empty or null region list clears the rows before reporting empty.
            itemAdapter.setItems(new ArrayList<>());
            if (emptyListener != null) {
                emptyListener.onEmptyChanged(true);
            }
        }
    }

    private void nudgeScroll() {
        scrollBy(0, -1);
    }

    /**
     * defaultIndex below 0 selects the last row, 0 selects the lastPinDao row with the same skip
     * rule as loadRegionChannels, and any positive value selects row 0.
     */
    public void loadCategory(ChannelType category, int defaultIndex) {
        currentCategory = category;
        // A null category reports empty but leaves the adapter's rows in place.
        if (category == null) {
            if (emptyListener != null) {
                emptyListener.onEmptyChanged(true);
            }
            return;
        }
        List<PinDao> pinDaos = new ArrayList<>();
        PGroup group = category.getGroup();
        // The group checks run in this order, and the first match decides the source.
        if (GroupUtils.isFavGroup(group)) {
            pinDaos = FavoriteManager.getInstance().getFavoriteDaos();
        } else if (GroupUtils.isHisGroup(group)) {
            pinDaos = ChannelHistory.getInstance().getChannels();
        } else if (GroupUtils.isLocalGroup(group)) {
            pinDaos = ChannelListCache.getInstance().getRegionPinDaos();
        } else if (GroupUtils.isSelfBuildGroup(group)) {
            // Uploaded channels are copied into a new list, so inserting the generated entry does
            // not change the server's list. The other branches use the returned lists directly.
            List<PinDao> channels = WifiUploadServer.getInstance(ContextHolder.appContext).getChannels();
            if (channels != null && !channels.isEmpty()) {
                pinDaos.addAll(channels);
            }
            if (FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported()) {
                pinDaos.add(0, ChannelUtils.createSelfBuildChannel());
            }
        } else {
            // A null group keeps the empty ArrayList, which leads to the empty branch.
            if (group != null) {
                pinDaos = group.getPsList();
            }
        }
        if (pinDaos != null && !pinDaos.isEmpty()) {
            if (emptyListener != null) {
                emptyListener.onEmptyChanged(false);
            }
            // 判断列表内容是否变化，决定是否整体刷新
            int oldSize = itemAdapter.getItemCount();
            int newSize = pinDaos.size();
            boolean needFullRefresh = oldSize != newSize;
            if (!needFullRefresh) {
                for (int i = 0; i < oldSize; i++) {
                    if (itemAdapter.getItem(i) instanceof PinDao) {
                        PinDao oldPd = (PinDao) itemAdapter.getItem(i);
                        PinDao newPd = pinDaos.get(i);
                        if (!ChannelUtils.isSameBuild(newPd, oldPd)) {
                            needFullRefresh = true;
                            break;
                        }
                    } else {
                        needFullRefresh = true;
                        break;
                    }
                }
            }
            int defaultPosition = 0;
            if (defaultIndex < 0) {
                // Example: 8 channels with defaultIndex -1 give position 7.
                defaultPosition = pinDaos.size() - 1;
            } else if (defaultIndex <= 0) {
                for (int i = 0; i < pinDaos.size(); i++) {
                    PinDao pinDao = pinDaos.get(i);
                    if (ChannelUtils.isSameBuild(pinDao, LivePlayPresenter.lastPinDao)) {
                        defaultPosition = i;
                        break;
                    }
                }
                int playingPosition = getSelectedPosition();
                if (itemAdapter instanceof ChannelAdapter) {
                    ((ChannelAdapter) itemAdapter).refreshItem(playingPosition);
                }
                // 内容未变且目标位置相近时只更新选中位置，不整体刷新
                if (!needFullRefresh && Math.abs(defaultPosition - playingPosition) <= 3) {
                    setSelectedPosition(defaultPosition);
                    return;
                }
            } else {
                // A positive defaultIndex always causes a full refresh at row 0.
                defaultPosition = 0;
            }
            itemAdapter.setItems(pinDaos);
            setSelectedPosition(defaultPosition);
            // Scrolls by one pixel right away here, whereas loadRegionChannels posts its scroll.
            smoothScrollBy(0, -1);
        } else {
            itemAdapter.setItems(new ArrayList<>());
            if (emptyListener != null) {
                emptyListener.onEmptyChanged(true);
            }
        }
    }

    public int getItemSize() {
        if (itemAdapter == null) {
            return 0;
        }
        // 0 before initViews has created the adapter.
        return itemAdapter.size();
    }

    public PinDao getSelectChannel() {
        if (itemAdapter == null) {
            return null;
        }
        int position = getSelectedPosition();
        // Guards against a selection of -1 or a selection left beyond the end after the list
        // shrank.
        if (position < 0 || position >= itemAdapter.getItemCount()) {
            return null;
        }
        return (PinDao) itemAdapter.getItem(position);
    }

    @Override
    public void onItemFocused(android.view.View view, Presenter.ViewHolder vh, Object item, int position, boolean focused) {
        // The adapter hears both gained and lost focus, while focusedListener is only called when
        // focus is gained.
        if (itemAdapter instanceof ChannelAdapter) {
            ((ChannelAdapter) itemAdapter).refreshItemFocus(position, focused);
        }
        if (focused) {
            if (focusedListener != null) {
                focusedListener.onItemFocused(view, vh, item, position, focused);
            }
        }
    }

    @Override
    public void initViews() {
        // The first matching flag decides the padding. Widths go through ScaleSizeUtil, so they
        // follow the screen scale.
        if (FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported()) {
            setPadding(ScaleSizeUtil.getInstance().scaleWidth(10), 0, ScaleSizeUtil.getInstance().scaleWidth(10), 0);
        } else if (FeatureFlags.isDownloadEnabled()) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(ScaleSizeUtil.getInstance().scaleWidth(15), ScaleSizeUtil.getInstance().scaleWidth(10), ScaleSizeUtil.getInstance().scaleWidth(15), 0);
        }
        // Each call creates a new adapter and wires this view as its click and focus listener, so
        // the previous rows are dropped.
        itemAdapter = new ChannelAdapter(getContext());
        itemAdapter.setOnItemViewClickedListener(this);
        itemAdapter.setOnItemViewFocusedListener(this);
        itemAdapter.setOnItemViewLongClickedListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position, Presenter.ViewHolder vh, Object item) {
                if (item instanceof PinDao) {
                    PinDao pinDao = (PinDao) item;
                    // 自建频道不可收藏
                    if (ChannelUtils.isSelfBuildChannel(pinDao)) {
                        // Self-built channels are refused, and returning true marks the long press
                        // as consumed.
                        ToastUtil.showShortCenterToast(view.getContext(), "自建频道不能收藏");
                        return true;
                    }
                    String event = "";
                    Map<String, Object> map = new HashMap<>();
                    map.put("channelId", pinDao.getPid());
                    map.put("channelName", pinDao.getPName());
                    // 使用 FavoriteManager 处理收藏/取消操作
                    FavoriteManager favoriteManager = FavoriteManager.getInstance();
                    // isFavorite decides whether to remove or add the channel. The favourite icon
                    // is toggled directly on the holder, so it changes without a rebind.
                    if (favoriteManager.isFavorite(pinDao)) {
                        favoriteManager.remove(pinDao);
                        ToastUtil.showShortCenterToast(view.getContext(), "已取消收藏");
                        if (vh instanceof ChannelAdapter.ChannelViewHolder) {
                            ((ChannelAdapter.ChannelViewHolder) vh).favIcon.setVisibility(View.GONE);
                        }
                        // In the favourites group the list is reloaded after a removal so that
                        // the removed channel leaves the view.
                        if (currentCategory != null) {
                            if (GroupUtils.isFavGroup(currentCategory.getGroup())) {
                                // Passing 0 takes the lastPinDao branch. The list is now one
                                // shorter, so the size check forces setItems.
                                loadCategory(currentCategory, 0);
                            }
                        }
                        event = "collect_cancel";
                    } else {
                        favoriteManager.add(pinDao);
                        ToastUtil.showShortCenterToast(view.getContext(), "收藏成功");
                        if (vh instanceof ChannelAdapter.ChannelViewHolder) {
                            ((ChannelAdapter.ChannelViewHolder) vh).favIcon.setVisibility(View.VISIBLE);
                        }
                        event = "collect_success";
                    }
                    // Sends either collect_cancel or collect_success with the channel's id and
                    // name.
                    DataUploader.uploadUm(ContextHolder.appContext, event, map);
                    refreshSelectedItem();
                    return true;
                }
                // Items that are not PinDao leave the long press unconsumed.
                return false;
            }
        });
        setAdapter(itemAdapter);
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }


    @Override
    public void scrollBy(int dx, int dy) {
        try {
            super.scrollBy(dx, dy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with true when a load ends empty and with false before a non-empty list is applied,
     * so the same value can arrive repeatedly.
     */
    public interface EmptyListener {
        void onEmptyChanged(boolean empty);
    }

}
