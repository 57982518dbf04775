/*
 * Drives a TV menu panel of linked columns: a column of channel groups, a channel list, an
 * optional region list, and a program guide made of a date list and a program list, along with
 * product, login and settings views. D-pad presses that run past a column's edge reach onItemTouch
 * or onOverStep, which move focus between columns and load the newly selected content. Group and
 * region changes, and date changes, are delayed by 200 ms on TaskRunner's main handler so that
 * only the last selection in a burst is loaded. currentGroupId, productState, pendingAdCode,
 * hasRegionFilter and the inherited loaded flag carry state between these paths. initViews must
 * run before initData or applySplashAd, because it creates channelAdapter and the column widths.
 */
package app.ui.home.main.content.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import api.live.Advertisement;
import api.live.Channel;
import api.live.ProgramOuterClass;
import api.market.Product;

import com.qy.kktv.miaokan.ui.maincontent.data.DataUtil;
import com.qy.kktv.miaokan.ui.maincontent.data.MainContentSetData;
import com.qy.kktv.miaokan.ui.maincontent.widget.ChannelView;
import com.qy.kktv.miaokan.ui.maincontent.widget.ProgramView;
import com.qy.kktv.miaokan.ui.maincontent.widget.RegionView;
import com.qy.kktv.miaokan.ui.maincontent.widget.SettingView;
import com.qy.kktv.miaokan.ui.widget.KKProductView;
import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.ArrayList;
import java.util.List;

import app.tv.ui.fragment.databinding.MaincontentKkliveBinding;
import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.player.ui.widget.adapter.listener.ItemFocusListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.main.core.base.helper.AppointmentManager;
import app.main.core.base.helper.ChannelPlayChecker;
import app.common.base.ContextHolder;
import app.common.base.BaseFragment;
import app.core.live.channel.ChannelType;
import app.core.live.channel.ChannelListCache;
import app.core.live.channel.ChannelUtils;
import app.core.live.channel.GroupUtils;
import app.live.core.upload.WifiUploadServer;
import app.ui.main.content.widget.type.TypeItemBinder;
import app.live.tv.presenter.LivePlayPresenter;
import com.app.live.utils.AdTracker;
import com.app.live.utils.DeviceInfo;
import com.IxsaRo.core.DateUtils.ImageLoader;
import com.app.live.utils.RemoteConfigManager;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.app.live.utils.RegionHelper;
import com.app.live.utils.AdManager;
import com.app.live.utils.TaskRunner;
import app.ui.menu.common.AppContext;
import com.app.live.utils.ToastUtil;
import app.AppContext.core.ThreadHelper.MemberProductStore;
import app.tv.core.channel.ChannelStats;
import app.main.tv.ad.AdRepository;
import app.tv.live.settings.SettingsManager;
import app.tv.base.user.UserSession;
import app.core.user.qrlogin.polling.PollerManager;

/**
 * Receives edge-of-column key events from its child views through ItemTouchListener, and region
 * picks from the region column through RegionView.SelectListener.
 */
public class ChannelListFragment extends BaseFragment<MaincontentKkliveBinding> implements ItemTouchListener, RegionView.SelectListener {


    /**
     * Created in initViews. Some methods null-check it, but onItemTouch and applySplashAd use it
     * directly, so both need initViews to have run first.
     */
    public TypeItemBinder channelAdapter;
    /**
     * Set to true by applySplashAd and read once by updateVisibility. When true, the region column
     * opens on the region of the playing channel instead of the first region. updateVisibility
     * clears it after the group is shown.
     */
    public boolean hasRegionFilter;
    /**
     * Product code taken from a splash ad by applySplashAd. The next time the product group opens,
     * updateVisibility reads it and clears it, and it takes priority over AdRepository's pending
     * URL.
     */
    public String pendingAdCode;
    /**
     * Adapts the channel list's focus callback to onItemFocused. initViews registers the result on
     * the channel list.
     */
    public final ItemFocusListener createFocusListener() {
        return (view, selectHolder, info, index, unFocus) -> {
            onItemFocused(view, selectHolder, info, index, unFocus);
        };
    }

    /**
     * Posted by scheduleSelection after every group selection made while the group column has
     * focus. Each new post removes the previous one, so fast scrolling applies only the group the
     * user stops on.
     */
    public final Runnable selectRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the position when the runnable runs, not when it was posted, so the latest
            // selection wins.
            final int currentIndex = binding.maincontentVgvType.getSelectedPosition();
            updateVisibility(currentIndex);
        }
    };


    /**
     * Delayed program reload for date-list selection changes. If the date list has lost focus or
     * been hidden within the 200 ms delay, nothing is loaded.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (binding.maincontentVgvProgramdate.hasFocus()
                    && binding.maincontentVgvProgramdate.getVisibility() == View.VISIBLE) {
                updateLoadingState();
                // Passes 0 as the direction argument, unlike moveProgramSelection, which passes -1
                // or 1 depending on the step.
                loadPrograms(0);
            }
        }
    };
    /**
     * Group id last applied by updateVisibility. It stops the product page from being rebuilt when
     * the product group is reselected, and it shows when the user is leaving that group.
     * onHiddenChanged resets it to "".
     */
    public String currentGroupId = "";

    @Override
    public void onOverStep(boolean moveUp) {
        if (moveUp) {
            binding.maincontentVgvType.requestFocus();
        } else {
            binding.maincontentVgvChannel.requestFocus();
        }
    }

    /**
     * Scaled from 240 and 60 in initViews, and zero before then. applySplashAd sets the expanded
     * width only when it is above zero.
     */
    public int expandedWidth = 0;
    public int collapsedWidth = 0;
    /**
     * -1 means no mode applied yet, 0 means channel mode and 1 means product mode. setProductMode
     * does nothing when the requested mode equals this value. onHiddenChanged resets it to -1 so
     * the next call always applies.
     */
    public int productState = -1;
    /**
     * The single region load currently posted on the main handler, or null when none is waiting.
     */
    public RegionRunnable pendingRegionRunnable = null;
    /**
     * Passed to the settings view in initViews as its host fragment manager.
     */
    public FragmentManager fragmentManager;

    public ChannelListFragment(FragmentManager manager) {
        fragmentManager = manager;
    }

    /**
     * Ignores items that are not Channel.PinDao. The login panel replaces the program guide only
     * when the flag is true, ChannelUtils reports a self-built channel, and no user is logged in.
     * Every other case hides the login panel and shows the program container only if channels have
     * loaded.
     */
    private void onItemFocused(View view, Presenter.ViewHolder selectHolder, Object info, int index, boolean unFocus) {
        if (!(info instanceof Channel.PinDao)){
            return;
        }
        Channel.PinDao pinDao = (Channel.PinDao) info;
        if (!unFocus || !ChannelUtils.isSelfBuildChannel(pinDao)
                || UserSession.getInstance().isLoggedIn()){
            // Login display cancels the menu timeout, so hiding a visible login panel restarts it
            // through updateLoadingState, unless the product group is selected.
            if (binding.loginView.getVisibility() == View.VISIBLE) {
                updateLoadingState();
            }
            binding.loginView.reset();
            binding.maincontentVgvProgramcontainer.setVisibility(loaded ? View.VISIBLE : View.GONE);
            return;
        }
        binding.maincontentVgvProgramcontainer.setVisibility(View.GONE);
        binding.loginView.startLogin();
        // Stops the menu timer so the panel stays open while login is in progress.
        AppContext.instance().cancelTimeout();
        // The login view reports back through applyEmptyVisibility, which brings the program
        // container back only when it receives true.
        binding.loginView.setCommonResultCallBack(visible -> applyEmptyVisibility(visible));
    }

    /**
     * A false value is ignored. A true value shows the program container only when the inherited
     * loaded flag says the channel list has content.
     */
    private void applyEmptyVisibility(boolean visible) {
        if (!visible){
            return;
        }
        binding.maincontentVgvProgramcontainer.setVisibility(loaded ? View.VISIBLE : View.GONE);
    }

    /**
     * Deferred load of one group's channels for a chosen region. After it runs it clears
     * pendingRegionRunnable, so the next request builds a new runnable instead of reusing a
     * finished one.
     */
    public class RegionRunnable implements Runnable {
        public ChannelType region;
        public com.norrovex.base.entity.ProRegionEntity entity;

        public RegionRunnable(ChannelType region, com.norrovex.base.entity.ProRegionEntity entity) {
            this.region = region;
            this.entity = entity;
        }

        @Override
        public void run() {
            binding.maincontentVgvChannel.loadRegionChannels(region, entity);
            pendingRegionRunnable = null;
        }
    }

    /**
     * Returns the pending runnable if there is one, with its original arguments.
     * scheduleRegionSelection calls cancelRegionRunnable first, so on that path a new runnable is
     * always built.
     */
    public final RegionRunnable buildRegionRunnable(ChannelType region, com.norrovex.base.entity.ProRegionEntity entity) {
        if (pendingRegionRunnable == null) {
            pendingRegionRunnable = new RegionRunnable(region, entity);
        }
        return pendingRegionRunnable;
    }

    @Override
    public void onRegionSelected(ChannelType region, com.norrovex.base.entity.ProRegionEntity entity) {
        // Region picks are delayed the same way as group picks, so scrolling quickly through
        // regions loads only the last one.
        scheduleRegionSelection(region, entity);
    }

    // event is the focus direction: 0 left, 1 up, 2 right, 3 down
    @Override
    public boolean onItemTouch(View view, Presenter.ViewHolder selectHolder, int event) {
        // Returns true when the event is consumed and false to let the default focus search handle
        // it. Every key press first restarts or cancels the menu timer according to the selected
        // group. Within each direction, branches are checked in order of which column has focus.
        updateLoadingState();
        if (event == 0) {
            // A left press from the channel list goes to the region column when it is visible, and
            // otherwise back to the group column.
            if (binding.maincontentVgvChannel.hasFocus()) {
                if (binding.flRegion.getVisibility() == View.VISIBLE) {
                    binding.maincontentVgvRegion.requestFocus();
                    return true;
                }
                binding.maincontentVgvType.requestFocus();
                binding.maincontentVgvChannel.updateAdapterSelection();
                return true;
            }
            if (binding.productView.hasAnyFocus()) {
                binding.maincontentVgvType.requestFocus();
                return true;
            }
            // A left press from the date list closes the program guide. It cancels the pending
            // reload, clears the QR bar and resets the panel so the tip is visible again. With the
            // channel list and tip both visible, animateChannelWidth then widens the group column
            // back to the expanded width.
            if (binding.maincontentVgvProgramdate.hasFocus()) {
                TaskRunner.getInstance().getMainHandler().removeCallbacks(hideRunnable);
                binding.maincontentVgvChannel.setVisibility(View.VISIBLE);
                binding.maincontentVgvChannel.requestFocus();
                updateProgramBar(true, false);
                resetProgramPanel();
                animateChannelWidth(200L);
                return true;
            }
            if (binding.maincontentVgvProgram.hasFocus()) {
                binding.maincontentVgvProgramdate.requestFocus();
                return true;
            }
            // A left press from the settings list returns focus to the settings button.
            if (binding.settingContainer.hasFocus()) {
                binding.settingButton.requestFocus();
                return true;
            }
        } else if (event == 2) {
            // A right press from the group column tries, in order, the region column, the product
            // grid of a product group, and then the channel list. The event is consumed even when
            // none of them can take focus.
            if (binding.maincontentVgvType.hasFocus()) {
                if (binding.flRegion.getVisibility() == View.VISIBLE) {
                    binding.maincontentVgvRegion.requestFocus();
                    // Posted so the focused style is applied after the focus change has finished.
                    binding.maincontentVgvType.post(new Runnable() {
                        @Override
                        public void run() {
                            channelAdapter.refreshItemFocused(binding.maincontentVgvType.getSelectedPosition());
                        }
                    });
                    return true;
                }
                if (binding.productView.getVisibility() == View.VISIBLE) {
                    try {
                        // If the item is not a ChannelType, the cast throws and is caught, and the
                        // code falls through to the channel-list check.
                        if (GroupUtils.isProductGroup(((ChannelType) channelAdapter.getItem(binding.maincontentVgvType.getSelectedPosition())).getGroup())) {
                            binding.productView.requestGridFocus();
                            return true;
                        }
                    } catch (Exception e) {
                    }
                }
                // Focus moves only when the list has child views and the empty placeholder is
                // hidden. Otherwise focus stays on the group column.
                if (binding.maincontentVgvChannel.getChildCount() > 0
                        && binding.channelEmpty.getVisibility() != View.VISIBLE) {
                    binding.maincontentVgvChannel.requestFocus();
                    animateChannelWidth(200L);
                    binding.maincontentVgvType.post(new Runnable() {
                        @Override
                        public void run() {
                            channelAdapter.refreshItemFocused(binding.maincontentVgvType.getSelectedPosition());
                        }
                    });
                }
                return true;
            }
            if (binding.maincontentVgvChannel.hasFocus()) {
                // The program guide opens from the channel list only when neither the region
                // column nor the login panel is showing.
                if (binding.flRegion.getVisibility() != View.VISIBLE
                        && binding.loginView.getVisibility() != View.VISIBLE) {
                    binding.maincontentVgvProgramtip.setVisibility(View.GONE);
                    binding.maincontentVgvProgramdate.setVisibility(View.VISIBLE);
                    binding.maincontentVgvProgramdate.requestFocus();
                    binding.maincontentVgvChannel.updateAdapterSelection();
                    Channel.PinDao pinDao = binding.maincontentVgvChannel.getSelectChannel();
                    // If the selected channel is not the one LivePlayPresenter last played, the
                    // date list starts at offset 0. Otherwise it starts at the current time-shift
                    // offset, so the guide opens where playback is.
                    boolean isLiveChanged = !ChannelUtils.isSameBuild(pinDao,
                            LivePlayPresenter.lastPinDao);
                    if (isLiveChanged) {
                        binding.maincontentVgvProgramdate.selectByTime(0L);
                    } else {
                        binding.maincontentVgvProgramdate.selectByTime(channelCallback != null ? channelCallback.getTimeShiftOffset() : 0L);
                    }
                    // Cancels any pending delayed reload and loads right away. Because the tip is
                    // now hidden, animateChannelWidth narrows the group column to the collapsed
                    // width.
                    TaskRunner.getInstance().getMainHandler().removeCallbacks(hideRunnable);
                    loadPrograms(0);
                    animateChannelWidth(200L);
                }
                return true;
            }
            if (binding.maincontentVgvProgramdate.hasFocus()
                    && binding.maincontentVgvProgram.getVisibility() == View.VISIBLE) {
                Channel.PinDao channelItem = binding.maincontentVgvChannel.getSelectChannel();
                // With no channel selected, the literal "x" is compared instead of a channel id.
                String channelId = channelItem == null ? "x" : channelItem.getPid();
                // Focus enters the program list only when it shows programs for the selected
                // channel, as recorded by setLastChannelId in loadPrograms.
                if (binding.maincontentVgvProgram.isLastChannel(channelId)) {
                    binding.maincontentVgvProgram.requestFocus();
                    binding.maincontentVgvProgramdate.refreshSelectedItem();
                }
                return true;
            }
        } else if (event == 3) {
            if (binding.maincontentVgvChannel.hasFocus()) {
                // Presses arriving during a scroll are swallowed, so a group change cannot start
                // in the middle of a scroll.
                if (binding.maincontentVgvChannel.isScrolling()) {
                    return true;
                }
                int itemIndex = binding.maincontentVgvType.getSelectedPosition();
                // Moves to the next group. For example, with 5 groups and index 3 selected, it
                // moves to 4. From index 4, the next index is 5, which is not below the count, so
                // the press is consumed with no change.
                itemIndex =itemIndex + 1;
                if (itemIndex >= channelAdapter.getItemCount()){
                    return true;
                }
                // Clears the old group's selected style and marks the new one as focused, so the
                // column shows the move while focus stays on the channel list.
                channelAdapter.refreshItem(itemIndex - 1);
                channelAdapter.refreshItemFocused(itemIndex);
                binding.maincontentVgvType.setSelectedPosition(itemIndex);
                ChannelType nextItem = (ChannelType) channelAdapter.getItem(itemIndex);
                // The all-local group reopens the region column at its first region and loads
                // channels for region entry 0.
                if (GroupUtils.isLocalAllGroup(nextItem.getGroup())){
                    binding.flRegion.setVisibility(View.VISIBLE);
                    binding.maincontentVgvRegion.showRegions(0, true);
                    binding.maincontentVgvChannel.loadRegionChannels(nextItem, RegionHelper.regionEntities.get(0));

                }else {
                    binding.flRegion.setVisibility(View.GONE);
                    // The direction argument 1 matches the forward move; the upward branch passes
                    // -1.
                    binding.maincontentVgvChannel.loadCategory(nextItem, 1);
                }
                return true;
            } else if (binding.maincontentVgvProgram.hasFocus()){
                // A down press in the program list steps the date selection forward through
                // moveProgramSelection.
                moveProgramSelection(false);
                return true;
            }
        } else if (event == 1) {
            // An up press from the first group moves focus to the settings button.
            if (binding.maincontentVgvType.hasFocus() && binding.maincontentVgvType.getSelectedPosition() == 0) {
                binding.settingButton.requestFocus();
                return true;
            } else if (binding.maincontentVgvChannel.hasFocus()) {
                if (binding.maincontentVgvChannel.isScrolling()) {
                    return true;
                }
                int itemIndex = binding.maincontentVgvType.getSelectedPosition();
                // Mirror of the down branch. At index 0 the next index would be -1, so the press
                // is consumed and nothing changes.
                itemIndex = itemIndex - 1;
                if (itemIndex < 0){
                    return true;
                }
                channelAdapter.refreshItem(itemIndex + 1);
                channelAdapter.refreshItemFocused(itemIndex);
                binding.maincontentVgvType.setSelectedPosition(itemIndex);
                ChannelType nextItem = (ChannelType) channelAdapter.getItem(itemIndex);
                if (GroupUtils.isLocalAllGroup(nextItem.getGroup())){
                    binding.flRegion.setVisibility(View.VISIBLE);
                    binding.maincontentVgvRegion.showRegions(0, true);
                    binding.maincontentVgvChannel.loadRegionChannels(nextItem, RegionHelper.regionEntities.get(0));

                }else {
                    binding.flRegion.setVisibility(View.GONE);
                    binding.maincontentVgvChannel.loadCategory(nextItem, -1);
                }
                return true;
            } else if (binding.maincontentVgvProgram.hasFocus()) {
                moveProgramSelection(true);
                return true;
            }
        }
        return false;
    }

    /**
     * When clear is true, the QR bar is reset. Otherwise it is bound to the selected channel's id,
     * or "" when no channel is selected, and scheduled to show. The flag given to scheduleShow is
     * true only when unLog is set and remote config enables VIP.
     */
    public final void updateProgramBar(boolean clear, boolean unLog) {
        if (clear) {
            binding.maincontentVgvProgramqr.reset();
        } else {
            Channel.PinDao pinDao = binding.maincontentVgvChannel.getSelectChannel();
            binding.maincontentVgvProgramqr.setChannelId(pinDao != null ? pinDao.getPid() : "");
            binding.maincontentVgvProgramqr.scheduleShow(unLog && RemoteConfigManager.getInstance().openVip);
        }
    }

    /**
     * Applies the group at index. A product group opens the product page, the all-local group
     * opens the region column, and any other group loads its channel list. A null item restores
     * the channel container. Any exception thrown along the way is caught and the rest of the
     * update is dropped.
     */
    public final void updateVisibility(int index) {
        try {
            ChannelType itemData = (ChannelType) channelAdapter.getItem(index);
            if (itemData == null) {
                binding.productView.show(null, null);
                binding.channelContainer.setVisibility(View.VISIBLE);
                return;
            }
            // Cleared here so the channel list's empty listener can set it again once the new
            // group's channels have loaded.
            loaded = false;
            binding.loginView.reset();
            Channel.PGroup groupInfo = itemData.getGroup();
            updateLoadingState();
            if (TextUtils.equals(groupInfo.getGId(), "ID_GROUP_PRODUCT")) {
                // Reselecting the product group while it is already shown returns early, so the
                // product page is not rebuilt.
                if (TextUtils.equals(currentGroupId, groupInfo.getGId())) {
                    return;
                }
                currentGroupId = groupInfo.getGId();
                // Both sources are consumed on every entry into the product group. The splash ad's
                // code wins, and the repository's pending URL is used only when that code is
                // empty.
                String source = pendingAdCode;
                pendingAdCode = "";
                String targetCode = AdRepository.getInstance().consumePendingAdUrl();
                if (TextUtils.isEmpty(source)) {
                    source = targetCode;
                }
                try {
                    // Keeps focus on the group column whenever the product page opens while focus
                    // is elsewhere.
                    Channel.PGroup group = ((ChannelType) channelAdapter.getItem(binding.maincontentVgvType.getSelectedPosition())).getGroup();
                    if (GroupUtils.isProductGroup(group) && !binding.maincontentVgvType.hasFocus()) {
                        binding.maincontentVgvType.requestFocus();
                    }
                } catch (Exception e) {
                }
                binding.flRegion.setVisibility(View.GONE);
                String bgImg = null;
                // The member page background may be absent, in which case a null image path is
                // passed to setProductMode.
                Product.MemberPage page = MemberProductStore.getInstance().getMemberPage();
                if (page != null) bgImg = page.getBgImg();
                setProductMode(true, bgImg, false);
                AdTracker.getInstance().handlePendingTrigger();
                binding.productView.setOverStep(this);
                binding.productView.show(getChildFragmentManager(), source);
                return;
            }
            // Switches back to channel mode before currentGroupId is overwritten, so the check
            // below still sees the group being left.
            setProductMode(false, "", true);
            // Moving away from the product group while not logged in stops the login QR polling.
            if (TextUtils.equals(currentGroupId, "ID_GROUP_PRODUCT") && !UserSession.getInstance().isLoggedIn()) {
                PollerManager.getInstance().stopPolling("切换分类");
            }
            // Null arguments clear the product view when leaving the product group.
            binding.productView.show(null, null);
            currentGroupId = groupInfo.getGId();
            if (itemData.getGroup().getGId().equals("ID_GROUP_alllocal")) {
                binding.flRegion.setVisibility(View.VISIBLE);
                binding.maincontentVgvChannel.setVisibility(View.VISIBLE);
                binding.maincontentVgvProgramtip.setVisibility(View.GONE);
                binding.maincontentVgvProgramcontainer.setVisibility(View.GONE);
                binding.channelEmpty.setVisibility(View.GONE);

                // Uses the playing channel's area to choose the region only right after
                // applySplashAd has set hasRegionFilter. Otherwise it uses region 0. This branch
                // reads channelCallback without a null check.
                int regionIndex = 0;
                String areaCode = channelCallback.getCurrentPinDao().getArea();
                if (hasRegionFilter) {
                    regionIndex = RegionHelper.indexOfRegion(areaCode);
                }
                binding.maincontentVgvRegion.showRegions(regionIndex, hasRegionFilter);
                if (channelAdapter != null) {
                    binding.maincontentVgvRegion.setRegionSelection((ChannelType) channelAdapter.getItem(index), 0);
                    binding.maincontentVgvChannel.loadRegionChannels((ChannelType) channelAdapter.getItem(index), RegionHelper.getRegionAt(regionIndex));
                }
            } else {
                // Other groups show the tip and program container and load the category with
                // direction 0.
                binding.maincontentVgvProgramtip.setVisibility(View.VISIBLE);
                binding.flRegion.setVisibility(View.GONE);
                binding.maincontentVgvChannel.setVisibility(View.VISIBLE);
                binding.maincontentVgvProgramcontainer.setVisibility(View.VISIBLE);
                binding.channelEmpty.setVisibility(View.GONE);
                if (channelAdapter != null) {
                    binding.maincontentVgvChannel.loadCategory((ChannelType) channelAdapter.getItem(index), 0);
                }
            }
            // Cleared so the region preselection happens only once per applySplashAd.
            hasRegionFilter = false;
            binding.rootLayout.requestLayout();
            binding.settingAbs.setVisibility(View.GONE);
            binding.menuMainAboutus.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the group to open with. If a splash ad is pending, it picks the first product group.
     * Otherwise it tries the inherited group, matched by id or name, then the first CCTV group
     * according to GroupUtils, and finally the current selection. It then selects and expands that
     * group, applies it, and posts the focus choice.
     */
    public final void applySplashAd() {
        Advertisement.Ad splashAd = AdManager.getInstance(context).getCurrentAd();
        // Cleared right after reading, so each splash ad is applied only once.
        AdManager.getInstance(context).clearCurrentAd();
        hasRegionFilter = true;
        int targetIndex = -1;
        int itemCount = channelAdapter.getItemCount();
        if (splashAd != null) {
            AdTracker.getInstance().setPendingTrigger(splashAd.getCode());
            for (int i = 0; i < itemCount; i++) {
                Object item = channelAdapter.getItem(i);
                if (item instanceof ChannelType) {
                    ChannelType channelItems = (ChannelType) item;
                    if (!TextUtils.isEmpty(channelItems.getGroup().getGId())
                            && TextUtils.equals(channelItems.getGroup().getGId(), "ID_GROUP_PRODUCT")) {
                        targetIndex = i;
                        break;
                    }
                }
            }
            // Stored on BaseFragment as a static key of the form "splash_" followed by the ad
            // code.
            BaseFragment.channelKey = "splash_" + splashAd.getCode();
            pendingAdCode = AdRepository.getInstance().getProductCode(splashAd);
        }
        if (group != null && targetIndex < 0) {
            for (int i = 0; i < itemCount; i++) {
                Object item = channelAdapter.getItem(i);
                if (!(item instanceof ChannelType)) continue;
                ChannelType channelItems = (ChannelType) item;
                // Matches by id when the inherited group has one, otherwise by name when it has
                // one, and otherwise never matches. For example, a group with an empty id and the
                // name "News" matches only a column item named "News".
                boolean matchGroup = !TextUtils.isEmpty(group.getGId()) ?
                        TextUtils.equals(channelItems.getGroup().getGId(), group.getGId()) :
                        !TextUtils.isEmpty(group.getGName()) &&
                                TextUtils.equals(channelItems.getGroup().getGName(), group.getGName());
                if (matchGroup) {
                    targetIndex = i;
                    break;
                }
            }
        }
        if (targetIndex < 0) {
            for (int i = 0; i < itemCount; i++) {
                Object item = channelAdapter.getItem(i);
                if (item instanceof ChannelType) {
                    ChannelType channelItems = (ChannelType) item;
                    if (GroupUtils.isCctvGroup(channelItems.getGroup())) {
                        targetIndex = i;
                        break;
                    }
                }
            }
        }
        if (targetIndex < 0) {
            targetIndex = binding.maincontentVgvType.getSelectedPosition();
        }
        // Clears the selected style on the old group before the selection moves.
        if (targetIndex != binding.maincontentVgvType.getSelectedPosition()) {
            channelAdapter.refreshItem(binding.maincontentVgvType.getSelectedPosition());
        }
        binding.maincontentVgvType.setSelectedPosition(targetIndex);
        // Sets the expanded width directly, without animating, before the group is applied.
        if (expandedWidth > 0) {
            setPanelVisibility(true);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.containerType.getLayoutParams();
            params.width = expandedWidth;
            binding.containerType.setLayoutParams(params);
        }
        updateVisibility(targetIndex);
        resetProgramPanel();
        // For an empty group, focus stays on the group column. If the column is already at its
        // target width, animateChannelWidth returns false and the adapter's preview mode is turned
        // on instead.
        if (binding.channelEmpty.getVisibility() == View.VISIBLE) {
            binding.maincontentVgvType.requestFocus();
            if (!animateChannelWidth(1L)) {
                channelAdapter.setPreviewEnabled(true);
            }
            return;
        }
        int selectedPosition = binding.maincontentVgvChannel.getSelectedPosition();
        // Keeps the channel list's current position. When there is none (a negative value), it
        // uses the inherited groupIndex.
        if (selectedPosition < 0) {
            selectedPosition = groupIndex;
        }
        binding.maincontentVgvChannel.setSelectedPosition(selectedPosition);
        final boolean isProductGroup = GroupUtils.isProductGroup(channelAdapter.getGroupAt(targetIndex));
        // Posted so focus is chosen after the new lists have laid out. A product group or an empty
        // channel list keeps focus on the group column; otherwise focus goes to the channel list.
        binding.maincontentVgvType.post(new Runnable() {
            @Override
            public void run() {
                if (isProductGroup){
                    binding.maincontentVgvType.requestFocus();
                } else if (binding.maincontentVgvChannel.getItemSize() <= 0) {
                    binding.maincontentVgvType.requestFocus();
                } else {
                    binding.maincontentVgvChannel.requestFocus();
                    channelAdapter.refreshItemFocused(binding.maincontentVgvType.getSelectedPosition());
                }
                // A duration of 1 ms makes the width change effectively instant. Preview mode is
                // enabled only when no resize was needed.
                if (!animateChannelWidth(1L)) {
                    channelAdapter.setPreviewEnabled(true);
                }
            }
        });
        binding.maincontentVgvProgramEmpty.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless the date list is visible. The time-shift offset is used only when the
     * selected channel is the one playing; otherwise 0 is passed. Ad-type channels show the empty
     * state without a request. All other channels are loaded asynchronously for the date list's
     * current time.
     */
    public final void loadPrograms(int pageSize){
        if (binding.maincontentVgvProgramdate.getVisibility() != View.VISIBLE){
            return;
        }
        Channel.PinDao pinDao = binding.maincontentVgvChannel.getSelectChannel();
        Channel.PinDao currentChannelPin = channelCallback != null ? channelCallback.getCurrentPinDao() : null;
        long offset = channelCallback != null ? channelCallback.getTimeShiftOffset() : 0L;
        long effectiveOffset = ChannelUtils.isSameChannel(pinDao, currentChannelPin) ? offset : 0L;
        binding.maincontentVgvProgram.bindChannel(pinDao, effectiveOffset, pageSize);
        if (ChannelUtils.isAdType(pinDao)) {
            binding.maincontentVgvProgram.setPrograms(new ArrayList<>(), pageSize);
            binding.maincontentVgvProgramEmpty.setVisibility(View.VISIBLE);
            binding.maincontentVgvProgrambg.setVisibility(View.GONE);
            return;
        }
        long currentTime = binding.maincontentVgvProgramdate.getTime();
        ProgramRepository.getInstance().loadProgramsAt(pinDao, currentTime, new ProgramRepository.ProgramCallback() {
            @Override
            public void onResult(ProgramOuterClass.Programs result) {
                // Checked again in the callback because the guide may have closed while the
                // request was running.
                if (binding.maincontentVgvProgramdate.getVisibility() != View.VISIBLE){
                    return;
                }
                List<ProgramOuterClass.Program> programs = null;
                // A null result or an empty list both end up as null, so the empty state below
                // covers both.
                if (result != null && result.getProgramsList() != null && !result.getProgramsList().isEmpty()) {
                    programs = result.getProgramsList();
                }
                // Records which channel the list now shows; the right-move check in onItemTouch
                // compares against it.
                binding.maincontentVgvProgram.setLastChannelId(pinDao.getPid());
                binding.maincontentVgvProgram.setPrograms(programs, pageSize);
                if (programs == null || programs.isEmpty()) {
                    binding.maincontentVgvProgramEmpty.setVisibility(View.VISIBLE);
                    binding.maincontentVgvProgrambg.setVisibility(View.GONE);
                } else {
                    binding.maincontentVgvProgramEmpty.setVisibility(View.GONE);
                    binding.maincontentVgvProgrambg.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Returns the guide area to its closed state: only the tip visible. animateChannelWidth uses
     * the tip's visibility to decide which width to target.
     */
    public final void resetProgramPanel() {
        binding.maincontentVgvProgramtip.setVisibility(View.VISIBLE);
        binding.maincontentVgvProgramdate.setVisibility(View.GONE);
        binding.maincontentVgvProgrambg.setVisibility(View.GONE);
        binding.maincontentVgvProgramEmpty.setVisibility(View.GONE);
    }

    /**
     * Bounded step through the date list. For example, with 7 dates, moving up from position 0 or
     * down from position 6 does nothing. Any other step selects the neighbouring date, drops the
     * delayed reload and loads right away with -1 or 1.
     */
    public final void moveProgramSelection(boolean up) {
        int position = binding.maincontentVgvProgramdate.getSelectedPosition();
        if (up && position == 0) {
            return;
        }
        if (!up && binding.maincontentVgvProgramdate.getAdapter() != null
                && position >= binding.maincontentVgvProgramdate.getAdapter().getItemCount() - 1) {
            return;
        }
        int newPosition = position + (up ? -1 : 1);
        binding.maincontentVgvProgramdate.selectPosition(newPosition);
        TaskRunner.getInstance().getMainHandler().removeCallbacks(hideRunnable);
        loadPrograms(up ? -1 : 1);
    }

    /**
     * Cancels both a pending group switch and a pending region load before posting the new region
     * load, so only one of the two kinds runs.
     */
    public final void scheduleRegionSelection(ChannelType region, com.norrovex.base.entity.ProRegionEntity entity){
        TaskRunner.getInstance().getMainHandler().removeCallbacks(selectRunnable);
        cancelRegionRunnable();
        TaskRunner.getInstance().getMainHandler().postDelayed(buildRegionRunnable(region, entity), 200L);
    }

    /**
     * Cancels any pending region load and reposts the group switch, so of several selections made
     * within 200 ms only the last is applied.
     */
    public final void scheduleSelection() {
        cancelRegionRunnable();
        TaskRunner.getInstance().getMainHandler().removeCallbacks(selectRunnable);
        TaskRunner.getInstance().getMainHandler().postDelayed(selectRunnable, 200L);
    }

    /**
     * Does nothing when productState already matches. Product mode loads the background image into
     * the root layout together with a drawable resource, clears the group column's background and
     * hides the channel and program containers. Channel mode only shows the channel container
     * again.
     */
    public final void setProductMode(boolean isProduct, String bgImg, boolean viewMode) {
        if (productState == (isProduct ? 1 : 0)) {
            return;
        }
        productState = isProduct ? 1 : 0;
        if (isProduct) {
            ImageLoader.loadIntoView(getContext(), bgImg,
                    com.television.enthusiasts.R.drawable.bg_maincontent_channeladv_overlap, binding.rootLayout, null);
            binding.containerType.setBackgroundResource(0);
            binding.channelContainer.setVisibility(View.GONE);
            binding.maincontentVgvProgramcontainer.setVisibility(View.GONE);
        } else {
            binding.channelContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean handleBack() {
        try {
            if (binding.productView.getVisibility() == View.VISIBLE || binding.loginView.getVisibility() == View.VISIBLE) {
                if (!UserSession.getInstance().isLoggedIn()) {
                    PollerManager.getInstance().stopPolling("返回关闭");
                }
            }
        } catch (Exception e) {

        }
        return super.handleBack();
    }

    /**
     * The product group stops the menu idle timer; any other group restarts it.
     */
    public final void updateLoadingState() {
        // Looks up the group at the group column's current position. When the adapter does not
        // exist yet, it falls through to restarting the timer.
        if (channelAdapter != null) {
            Channel.PGroup group = channelAdapter.getGroupAt(binding.maincontentVgvType.getSelectedPosition());
            if (group != null && GroupUtils.isProductGroup(group)) {
                AppContext.instance().cancelTimeout();
                return;
            }
        }
        AppContext.instance().restartTimer();
    }


    @Override
    public void initData() {
        // Loads the group list into the adapter first, because applySplashAd searches it to choose
        // the starting group.
        channelAdapter.setItems(DataUtil.getTypes());
        applySplashAd();
    }

    @Override
    public void releaseResources() {
        // Also removes any pending group switch from the shared main handler, so it cannot run
        // after resources are released.
        super.releaseResources();
        TaskRunner.getInstance().getMainHandler().removeCallbacks(selectRunnable);
    }

    @Override
    public void initViews() {
        // Scaled from base sizes of 240 and 60; animateChannelWidth moves the group column between
        // these two widths.
        expandedWidth = ScaleSizeUtil.getInstance().scaleWidth(240);
        collapsedWidth = ScaleSizeUtil.getInstance().scaleWidth(60);
        channelAdapter = new TypeItemBinder();
        // Makes edge key events from the group column reach onItemTouch.
        channelAdapter.setItemTouchListener(this);
        binding.settingContainer.setHost(fragmentManager, channelCallback);
        binding.maincontentVgvType.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                // Only selections made while the group column has focus schedule a load, so calls
                // to setSelectedPosition made while focus is elsewhere do not.
                if (binding.maincontentVgvType.hasFocus()) {
                    scheduleSelection();
                }
            }
        });
        binding.settingButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // On key down, a down press returns to the group column and restores the channel
                // panel, a right press enters the settings list at its first item, and a left
                // press is swallowed so focus stays on the button.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        binding.maincontentVgvType.requestFocus();
                        binding.settingContainer.setVisibility(View.GONE);
                        binding.maincontentVgvProgramtip.setVisibility(View.VISIBLE);
                        binding.channelContainer.setVisibility(View.VISIBLE);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        binding.settingContainer.requestFocus();
                        binding.settingContainer.setSelectedPosition(0);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ) {
                        return true;
                    }
                }
                return false;
            }
        });
        binding.settingButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // After a 100 ms delay, the settings list replaces the channel panel.
                    TaskRunner.getInstance().postOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.settingContainer.setVisibility(View.VISIBLE);
                            binding.maincontentVgvProgramtip.setVisibility(View.GONE);
                            binding.channelContainer.setVisibility(View.GONE);
                            binding.settingAbs.setVisibility(View.GONE);
                        }
                    }, 100L);
                }
            }
        });


        binding.settingContainer.setSelectCall(new SettingView.SelectCallback() {
            @Override
            public void onItemSelected(MainContentSetData info) {
                handleBack();
            }
            @Override
            public void onScaleCycle(boolean isChoke) {
                // The about view and settingAbs are never shown at the same time: showing one
                // hides the other.
                if (isChoke) {
                    binding.menuMainAboutus.setVisibility(View.VISIBLE);
                    binding.settingAbs.setVisibility(View.GONE);
                }else{
                    binding.menuMainAboutus.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoading(boolean show) {
                Log.e("dev_tag", "show = " + show);
                if (show){
                    binding.settingAbs.setVisibility(View.VISIBLE);
                    binding.menuMainAboutus.setVisibility(View.GONE);
                }else{
                    binding.settingAbs.setVisibility(View.GONE);
                }
            }
        });
        binding.settingContainer.setOverStep(this);
        binding.maincontentVgvType.setAdapter(channelAdapter);
        binding.maincontentVgvChannel.initViews();
        binding.maincontentVgvRegion.setSelectListener(this);
        binding.maincontentVgvRegion.initViews();

        binding.maincontentVgvChannel.setEmptyListener(new ChannelView.EmptyListener() {
            @Override
            public void onEmptyChanged(boolean isEmpty) {
                // loaded is true only when channels exist and the region column is hidden. It is
                // updated even when the visual changes below are skipped.
                loaded = !isEmpty && binding.flRegion.getVisibility() != View.VISIBLE;
                boolean hasFocus = binding.maincontentVgvChannel.hasFocus() || binding.maincontentVgvType.hasFocus();
                // The empty state and focus are changed only while the channel list or the group
                // column has focus.
                if (!hasFocus) {
                    return;
                }
                binding.channelEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                binding.channelEmptyTv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                binding.maincontentVgvProgramcontainer.setVisibility(loaded ? View.VISIBLE : View.GONE);
                boolean hasAppointment = false;
                try {
                    // If the cast fails, the error is caught and the group is treated as a regular
                    // group.
                    hasAppointment = GroupUtils.isYylsGroup(((ChannelType) channelAdapter.getItem(binding.maincontentVgvType.getSelectedPosition())).getGroup());
                } catch (Exception e) {
                }
                binding.channelEmptyTv.setText(hasAppointment ? "暂无收藏\n选中频道长按【OK】键收藏" : "没有找到频道~");
                if (isEmpty) {
                    // For the appointment-style group, focus rests on the placeholder first and
                    // returns to the group column 100 ms later. Other groups return focus
                    // immediately. In both cases the column is expanded if it is not already at
                    // the expanded width.
                    if (hasAppointment) {
                        binding.channelEmpty.requestFocus();
                        TaskRunner.getInstance().postOnMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.maincontentVgvType.requestFocus();
                                if (binding.containerType.getWidth() != expandedWidth) {
                                    animateChannelWidth(200L);
                                }
                            }
                        }, 100L);
                    } else {
                        binding.maincontentVgvType.requestFocus();
                        if (binding.containerType.getWidth() != expandedWidth) {
                            animateChannelWidth(200L);
                        }
                    }
                }
            }
        });
        binding.maincontentVgvChannel.setClickedListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View parent, int position, Presenter.ViewHolder selectHolder, Object info) {
                // Clicking a channel only closes the menu at this point.
                handleBack();
            }
        });
        binding.maincontentVgvChannel.setOverStep(this);
        binding.maincontentVgvChannel.setFocusedListener(createFocusListener());
        binding.maincontentVgvProgramdate.setOverStep(this);
        binding.maincontentVgvProgram.setOverStep(this);
        binding.maincontentVgvProgram.setItemClick(new OnItemClickListener() {
            @Override
            public void onItemClicked(View parent, int position, Presenter.ViewHolder selectHolder, Object info) {
                // Uses the channel the program list shows, or else the selected channel, and gives
                // up when neither has an id. Program start times are in seconds; for example, a
                // start of 1000 becomes 1,000,000 ms before being compared with the current time
                // from SettingsManager.
                ProgramOuterClass.Program program = binding.maincontentVgvProgram.getProgram();
                if (program == null) return;
                Channel.PinDao pinDao = binding.maincontentVgvProgram.getShowChannel();
                if (pinDao == null) {
                    pinDao = binding.maincontentVgvChannel.getSelectChannel();
                }
                if (pinDao == null || TextUtils.isEmpty(pinDao.getPid())) {
                    return;
                }
                updateLoadingState();
                long startTime = program.getStart() * 1000L;
                long currentTime = SettingsManager.getInstance().getTimeFormatValue();
                // A program that has not started yet toggles its appointment instead of playing.
                // The toast reflects whether the appointment was added or removed.
                if (startTime > currentTime) {
                    boolean change = AppointmentManager.getInstance().toggleAppointment(pinDao.getPid(), pinDao.getBuildId(), program);
                    if (change) {
                        ToastUtil.showSimpleToast(getContext(), "预约成功~");
                    } else {
                        ToastUtil.showSimpleToast(getContext(), "取消预约成功~");
                    }
                    binding.maincontentVgvProgram.refreshSelectedProgram();
                    return;
                }
                if (channelCallback == null) return;
                Channel.PGroup group = channelAdapter.getGroupAt(binding.maincontentVgvType.getSelectedPosition());
                // A program that is airing now plays live in the selected group.
                if (ProgramRepository.isAiring(program)) {
                    ChannelStats.switchChannel("节目单-直播");
                    channelCallback.playChannelInGroup(pinDao, group);
                } else {
                    if (!ChannelPlayChecker.canPlayChannel(pinDao)){
                        ToastUtil.showSimpleToast(getContext(), "当前节目不支持回看");
                        return;
                    }
                    // vipRequired is true for proximity 1, or for a negative proximity on a
                    // level-one channel. Because the next check excludes level-one channels, only
                    // proximity 1 can trigger the member restriction.
                    int proximity = ProgramRepository.getInstance().getProximityState(program, pinDao.getPid());
                    boolean vipRequired = proximity == 1
                            || (proximity < 0 && ChannelUtils.isLevelOneChannel(pinDao));
                    boolean isLevelOneChannel = ChannelUtils.isLevelOneChannel(pinDao);
                    if (RemoteConfigManager.getInstance().openVip && !UserSession.getInstance().isMember()
                            && !isLevelOneChannel && vipRequired) {
                        ToastUtil.showSimpleToast(getContext(), "会员专属回看");
                        binding.maincontentVgvProgramqr.reportNoRights(program.getStart());
                        return;
                    }
                    // Login is required for non-level-one channels when proximity is negative, or
                    // when it is 1 and VIP is turned off in remote config.
                    if (RemoteConfigManager.getInstance().openLogin && !UserSession.getInstance().isLoggedIn()
                            && !isLevelOneChannel
                            && (proximity < 0 || proximity == 1 && !RemoteConfigManager.getInstance().openVip)) {
                        ToastUtil.showSimpleToast(getContext(), "登录可回看");
                        binding.maincontentVgvProgramqr.reportNoRights(program.getStart());
                        return;
                    }
                    app.tv.core.report.AdTracker.getInstance().setSource("频道列表");
                    // The label depends on whether the program ends after the current time.
                    // Playback then starts at the program start, converted to milliseconds.
                    ChannelStats.switchChannel(program.getEnd() * 1000L > SettingsManager.getInstance().getTimeFormatValue() ? "节目单-抢先看" : "节目单-回看");
                    channelCallback.playTimeShiftInGroup(pinDao, group, program.getStart() * 1000L);
                }
                // Marks the program list for refresh before the menu closes.
                binding.maincontentVgvProgram.setRefresh(true);
                handleBack();
            }
        });
        binding.maincontentVgvProgram.setFocusCall(new ProgramView.FocusCall() {
            @Override
            public void onProgramFocused(ProgramOuterClass.Program program) {
                // The QR bar is cleared when there is no program, no usable channel, a level-one
                // channel, or a channel ChannelPlayChecker rejects.
                if (program == null) {
                    updateProgramBar(true, false);
                    return;
                }
                Channel.PinDao pinDao = binding.maincontentVgvProgram.getShowChannel();
                if (pinDao == null) {
                    pinDao = binding.maincontentVgvChannel.getSelectChannel();
                }
                if (pinDao == null || TextUtils.isEmpty(pinDao.getPid()) ||
                        ChannelUtils.isLevelOneChannel(pinDao) ||
                        !ChannelPlayChecker.canPlayChannel(pinDao)) {
                    updateProgramBar(true, false);
                    return;
                }
                int proximity = ProgramRepository.getInstance().getProximityState(program, pinDao.getPid());
                // Not limited only when proximity is positive and, for proximity 1, VIP is
                // enabled. For example, proximity 2 is not limited; proximity 1 with VIP off is
                // limited; 0 or a negative value is limited.
                boolean limited = !(proximity > 0 && (proximity != 1 || RemoteConfigManager.getInstance().openVip));
                if (limited) {
                    // Level-one channels have already returned above, so unLog is false here.
                    // Logged-in users get a cleared bar, and others get the bar shown without the
                    // VIP flag.
                    updateProgramBar(UserSession.getInstance().isLoggedIn(), ChannelUtils.isLevelOneChannel(pinDao));
                } else if (proximity == 1 && !UserSession.getInstance().isMember()) {
                    // A non-member on a proximity-1 program gets the bar with unLog set, so the
                    // VIP flag follows remote config.
                    updateProgramBar(false, true);
                } else {
                    updateProgramBar(true, false);
                }
            }
        });
        binding.maincontentVgvProgramdate.setOnChildSelectedListener(new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                // Date changes reload the programs after 200 ms, and each change restarts the
                // delay.
                TaskRunner.getInstance().getMainHandler().removeCallbacks(hideRunnable);
                TaskRunner.getInstance().getMainHandler().postDelayed(hideRunnable, 200L);
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // When the menu is hidden, the program list is marked to refresh next time.
        if (!visible) {
            binding.maincontentVgvProgram.setRefresh(true);
        }
        if (channelAdapter != null) {
            int index = binding.maincontentVgvType.getSelectedPosition();
            ChannelType itemData = (ChannelType) channelAdapter.getItem(index);
            // For non-product groups, the selected group is replaced by the cached copy with the
            // same id, and its channels are reloaded at direction 0 before the group list is
            // reset.
            if (itemData != null && itemData.getGroup() != null) {
                Channel.PGroup group = itemData.getGroup();
                if (!TextUtils.equals(group.getGId(), "ID_GROUP_PRODUCT")) {
                    itemData.setGroup(ChannelListCache.getInstance().findGroupById(group.getGId()));
                    binding.maincontentVgvChannel.loadCategory(itemData,0);
                    binding.maincontentVgvChannel.requestLayout();
                }
            }
            channelAdapter.setItems(DataUtil.getTypes());
        }
        // The program list reloads only if it is currently showing.
        if (binding.maincontentVgvProgram.getVisibility() == View.VISIBLE) {
            binding.maincontentVgvProgram.refreshData();
        }
        updateLoadingState();
    }

    @Override
    public void refreshData() {
        // Loads channels from WifiUploadServer into the adapter. When the list is not empty, it
        // selects the last item in the group column.
        List<Channel.PinDao> channels = WifiUploadServer.getInstance(getContext()).getChannels();
        if (channelAdapter != null) {
            channelAdapter.setPinDaos(channels);
            if (channels != null && !channels.isEmpty()) {
                binding.maincontentVgvType.setSelectedPosition(channelAdapter.getItemCount() - 1);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Delegates to the base class, which creates the view through createBinding.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reset on every visibility change, so the next updateVisibility and setProductMode calls
        // rebuild the product page and mode.
        currentGroupId = "";
        productState = -1;
        if (!hidden) {
            // When RegionHelper has flagged a region load, the group list is reloaded through
            // initData. Otherwise only the starting group is chosen again. The flag is cleared
            // either way.
            if (RegionHelper.regionLoaded) {
                initData();
            } else {
                applySplashAd();
            }
            RegionHelper.regionLoaded = false;
        } else {
            // On hide: stops the menu timer, closes settings, clears the product view and its QR
            // tags, resets the QR bar, and sends a broadcast through the application context.
            AppContext.instance().cancelTimeout();
            binding.settingContainer.setVisibility(View.GONE);
            if (binding.productView != null) {
                binding.productView.show(null, null);
            }
            if (binding.productView instanceof KKProductView) {
                binding.productView.clearQrTag();
            }
            updateProgramBar(true, false);
            Context context = ContextHolder.appContext;
            if (context != null) {
                context.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
            }
        }
    }

    public final void setPanelVisibility(boolean show) {
        // true gives the expanded layout: group and channel lists visible, tip hidden. false gives
        // the collapsed layout.
        binding.tipType.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.maincontentVgvType.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.maincontentVgvChannel.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.channelContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final boolean animateChannelWidth(long duration) {
        // The target is the expanded width while the channel list and the tip are both visible,
        // that is while browsing. When the program guide is open, the target is the collapsed
        // width. Returns false without changing anything when the column is already at the target
        // width.
        boolean hidePanel = binding.maincontentVgvChannel.getVisibility() == View.VISIBLE
                && binding.maincontentVgvProgramtip.getVisibility() == View.VISIBLE;
        int targetWidth = hidePanel ? expandedWidth : collapsedWidth;
        if (targetWidth == binding.containerType.getWidth()) {
            return false;
        }
        // These views switch at once so the column's content matches the new state while it
        // resizes; setPanelVisibility finishes the switch afterwards.
        binding.tipType.setVisibility(hidePanel ? View.GONE : View.VISIBLE);
        binding.maincontentVgvType.setVisibility(hidePanel ? View.VISIBLE : View.GONE);
        binding.channelContainer.setVisibility(hidePanel ? View.VISIBLE : View.GONE);
        binding.containerType.clearAnimation();
        // On older Android versions the width is set directly with no animation.
        if (DeviceInfo.isOldAndroid()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.containerType.getLayoutParams();
            params.width = targetWidth;
            binding.containerType.setLayoutParams(params);
            setPanelVisibility(hidePanel);
        } else {
            // Always animates from the other fixed width, not from the current width. For example,
            // expanding goes from 60 scaled to 240 scaled.
            ValueAnimator animator = ValueAnimator.ofInt(!hidePanel ? expandedWidth : collapsedWidth, targetWidth);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.containerType.getLayoutParams();
                    params.width = (Integer) animation.getAnimatedValue();
                    binding.containerType.setLayoutParams(params);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setPanelVisibility(hidePanel);
                }

                // The cancel path applies the same final visibility, so clearAnimation or an
                // interrupted animation does not leave the column half-switched.
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    setPanelVisibility(hidePanel);
                }
            });
            animator.setDuration(duration);
            animator.start();
        }
        return true;

    }

    /**
     * Removes the pending region load from the main handler and forgets it. Does nothing when none
     * is pending.
     */
    public final void cancelRegionRunnable() {
        if (pendingRegionRunnable == null) {
            return;
        }
        TaskRunner.getInstance().getMainHandler().removeCallbacks(pendingRegionRunnable);
        pendingRegionRunnable = null;
    }




    @Override
    public MaincontentKkliveBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflates without attaching to the container, because the fragment system attaches the
        // returned view itself.
        return MaincontentKkliveBinding.inflate(inflater, container, false);
    }


}
