/*
 * Shows a remote-driven settings dialog with a category list and an option list for whichever
 * category has focus. setupMenuItems fills the categories and setupListeners wires focus, click
 * and key callbacks on both lists; focusing a category runs refreshMenuList, which loads options
 * through buildMenuItems and switches the login, about and menu panels. Clicking an option goes to
 * onMenuItemClicked, which changes favorites, streams, aspect ratio, decoder, region, update or
 * preference settings and may rebuild the list. Focus and click events restart a shared AppContext
 * timer that onResume binds to this dialog. Fields such as currentType, selectedPosition,
 * resetMode and personalMode carry state between these calls.
 */
package app.ui.dialog.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import api.app.Upgrade;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

import app.player.ui.widget.adapter.listener.ItemKeyListener;
import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.tv.ui.fragment.databinding.ExitDialogBinding;
import app.tv.ui.fragment.databinding.HdliveMenuFragmentBinding;
import app.ui.main.home.live.dialog.UpgradeDialog;
import com.app.live.utils.AppConfig;
import app.main.core.base.helper.AppRestartHelper;
import app.tv.live.settings.SettingsManager;
import app.main.core.base.helper.UpgradeManager;
import app.common.base.ContextHolder;
import app.common.base.BaseDialogFragment;
import tv.live.app.player.PlayerListener;
import app.core.live.channel.ChannelUtils;
import tv.base.common.user.LoginListener;
import app.core.user.qrlogin.polling.PollerManager;
import tv.live.app.trywatch.TryWatchManager;
import app.live.tv.presenter.LivePlayPresenter;
import app.tv.live.settings.SettingsManager;
import com.app.live.utils.AdTracker;
import app.common.core.core.base.KeyHelper;
import app.ui.menu.common.AppContext;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.DeviceInfo;
import com.app.live.utils.FavoriteManager;
import com.app.live.utils.PreferenceStore;
import com.app.live.utils.RegionHelper;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.ToastUtil;
import app.ui.common.common.common.menu.AndroidLogger;
import tvapp.ui.main.live.player.setting.model.MenuItem;
import tvapp.ui.main.live.player.setting.model.SettingEntry;
import tvapp.ui.main.live.player.setting.model.SettingType;
import app.player.app.core.core.menu.presenter.ContentMenuPresenter;
import app.ui.menu.SettingsMenuAdapter;
import app.main.core.base.helper.TipManager;

/**
 * 侧边菜单对话框
 * 负责电视端侧边菜单的显示和交互处理
 */
public class MenuDialogFragment extends BaseDialogFragment<HdliveMenuFragmentBinding>
        implements OnChildSelectedListener, ItemTouchListener {

    //================= 常量定义 =================
    public static final String TAG = MenuDialogFragment.class.getName();

    //================= 核心数据成员 =================
    public SettingsMenuAdapter sideMenu;
    /**
     * Presenter for the option list; setupMenuItems attaches it to binding.sideGrid, and
     * refreshMenuList resizes that grid and swaps its items.
     */
    public ContentMenuPresenter contentAdapter;
    /**
     * Category entries, filled by setupMenuItems, which only appends to this list.
     */
    public List<SettingEntry> menuItems = new ArrayList<>();
    /**
     * Null when the no-argument constructor is used; buildMenuItems then returns an empty option
     * list for the collect category.
     */
    public LivePlayPresenter listener = null;

    //================= 状态标志 =================
    public boolean visible = false;
    /**
     * True only while the personal category is shown, which also makes the login panel visible.
     */
    public boolean personalMode = false;
    /**
     * Recomputed on every refreshMenuList; while true, onSideMenuTouch consumes keyCode 0 instead
     * of passing it to handleMenuKey.
     */
    public boolean resetMode = false;
    /**
     * Category whose options were last loaded; onSideItemFocused compares against it so a category
     * is rebuilt only when focus moves to a different one.
     */
    public SettingType currentType = null;
    /**
     * Row chosen in the region list; 0 means no choice yet, so refreshMenuList selects the first
     * recommended row instead.
     */
    public int selectedPosition = 0;

    //================= 构造函数 =================
    public MenuDialogFragment() {
        // 默认构造函数
    }

    /**
     * Keeps the player presenter, which supplies the current channel for favorites and receives
     * aspect-ratio changes.
     */
    public MenuDialogFragment(LivePlayPresenter listener) {
        this.listener = listener;
    }

    /**
     * Static accessor used from the anonymous key listener to redraw the option list.
     */
    public static ContentMenuPresenter getContentAdapter(MenuDialogFragment fragment) {
        return fragment.contentAdapter;
    }

    /**
     * Returns the same context field as getToastContext.
     */
    public static Context getAppContext(MenuDialogFragment fragment) {
        return fragment.context;
    }

    /**
     * Used by the stream-switch callback for the members-only toast.
     */
    public static Context getToastContext(MenuDialogFragment fragment) {
        return fragment.context;
    }

    //================= 初始化方法 =================
    @Override
    public void initListeners() {
        // setupMenuItems must run first because setupListeners registers callbacks on the adapters
        // it creates.
        setupMenuItems();
        setupListeners();
    }

    @Override
    public void initViews() {
        // Edge key events from the about panel are sent to this fragment's onItemTouch.
        binding.aboutUs.setOverStep(this);
        // Heading text shows the player version reported by DeviceInfo.
        binding.titleGrid.setText(DeviceInfo.getSPlayerVersion());
    }

    //================= 菜单项设置 =================
    public final void setupMenuItems() {
        // 初始化侧边菜单项
        sideMenu = new SettingsMenuAdapter(context);

        // 初始化内容区菜单项
        contentAdapter = new ContentMenuPresenter(context);
        // The option presenter goes into sideGrid, while the category adapter below goes into
        // contentGrid.
        binding.sideGrid.setAdapter(contentAdapter);

        // 个人中心根据配置决定是否显示
        if (RemoteConfigManager.getInstance().openChannelList) {
            // The personal entry is added only when the remote openChannelList flag is true;
            // otherwise the list starts with the collect entry and every later row moves up by
            // one.
            menuItems.add(new SettingEntry(SettingType.TYPE_personal, "个人中心"));
        }
        menuItems.add(new SettingEntry(SettingType.TYPE_collect, "加入收藏"));
        menuItems.add(new SettingEntry(SettingType.TYPE_definition, "信号源"));
        menuItems.add(new SettingEntry(SettingType.TYPE_proportion, "画面比例"));
        menuItems.add(new SettingEntry(SettingType.TYPE_decode, "播放解码"));
        menuItems.add(new SettingEntry(SettingType.TYPE_region, "省份设置"));
        menuItems.add(new SettingEntry(SettingType.TYPE_update, "升级检查"));
        menuItems.add(new SettingEntry(SettingType.TYPE_other, "偏好设置"));
        menuItems.add(new SettingEntry(SettingType.TYPE_reset, "应用重置"));

        // Categories go into contentGrid, which takes focus so remote keys start in the category
        // list.
        sideMenu.setItems(menuItems);
        binding.contentGrid.setAdapter(sideMenu);
        binding.contentGrid.requestFocus();
    }

    //================= 监听器设置 =================
    public final void setupListeners() {
        // 侧边菜单项聚焦监听
        sideMenu.setOnItemViewFocusedListener((itemView, viewHolder, item, position, hasFocus) ->
                onSideItemFocused(itemView, viewHolder, item, position, hasFocus));

        // 侧边菜单项点击监听
        sideMenu.setOnItemViewClickedListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int position,
                                      Presenter.ViewHolder holder, Object item) {
                // Only the reset and other categories react to a click; the rest act when they
                // gain focus.
                if (item instanceof SettingEntry) {
                    SettingEntry menuItem = (SettingEntry) item;
                    if (menuItem.getType() == SettingType.TYPE_reset) {
                        AppRestartHelper.restartAppForActivity(getActivity());
                    } else if (menuItem.getType() == SettingType.TYPE_other) {
                        AppRestartHelper.onDebugClick(getContext());
                    }
                }
            }
        });

        // Edge keys from the category list go to onSideMenuTouch, which always reports them as
        // consumed.
        sideMenu.setItemTouchListener((view, viewHolder, keyCode) ->
                onSideMenuTouch(view, viewHolder, keyCode));

        // 内容区菜单项聚焦监听
        contentAdapter.setOnItemViewFocusedListener((itemView, viewHolder, item, position, hasFocus) ->
                onContentItemFocused(itemView, viewHolder, item, position, hasFocus));
        contentAdapter.setItemTouchListener((view, viewHolder, keyCode) ->
                onContentTouch(view, viewHolder, keyCode));

        // 内容区菜单项点击监听
        contentAdapter.setOnItemViewClickedListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int position,
                                      Presenter.ViewHolder holder, Object item) {
                // The timer is restarted before the click is handled, so the click counts as fresh
                // activity whichever branch runs.
                refreshAfterChange();
                if (item instanceof MenuItem) {
                    MenuItem menuItem = (MenuItem) item;
                    onMenuItemClicked(menuItem, position, holder);
                }
            }
        });
        contentAdapter.setItemKeyListener(new ItemKeyListener() {
            @Override
            public boolean onItemKey(View v, int position, KeyEvent event,
                                     int keyCode, Presenter.ViewHolder holder, Object item) {
                // On key down of a refresh key the option list is redrawn; returning false leaves
                // the event for the grid's own handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && KeyHelper.isRefreshKey(keyCode)) {
                    getContentAdapter(MenuDialogFragment.this).notifyDataSetChanged();
                }
                return false;
            }
        });

        // 延迟设置焦点
        TaskRunner.getInstance().postOnMainThreadDelayed(() -> focusFirstItem(), 30L);

        // 登录视图越界监听
        binding.loginView.setOverStep(new ItemTouchListener() {
            @Override
            public boolean onItemTouch(View view, Presenter.ViewHolder viewHolder, int keyCode) {
                // keyCode 0 from the login panel sends focus back to the category grid; every key
                // is reported as consumed.
                focusContentIfFirst(keyCode);
                return true;
            }
        });

        // 登录视图监听
        binding.loginView.setManager(getChildFragmentManager());
        // Login success and logout both stop QR polling with a reason string and close the dialog;
        // reset stops the timer after one second.
        binding.loginView.setLoginListener(new LoginListener() {
            @Override
            public void release() {
                PollerManager.getInstance().stopPolling("登录成功");
                dismissAllowingStateLoss();
            }

            @Override
            public void refresh() {
                PollerManager.getInstance().stopPolling("退出登录");
                dismissAllowingStateLoss();
            }

            @Override
            public void reset() {
                TaskRunner.getInstance().postOnMainThreadDelayed(() -> hideOverlayAfterDelay(), 1000L);
            }

            private void hideOverlayAfterDelay() {
                hideOverlay();
            }
        });
    }

    //================= 刷新方法 =================
    public void refreshAfterChange() {
        // Cancels any pending timeout, resets the interval and starts the timer again, so each
        // call begins a full new period.
        AppContext.instance().cancelTimeout();
        AppContext.resetInterval();
        AppContext.instance().restartTimer();
    }

    public void hideOverlay() {
        // Only cancels the timeout; the timer stays stopped until refreshAfterChange or onResume
        // starts it again.
        AppContext.instance().cancelTimeout();
    }

    //================= 焦点处理 =================
    private void focusFirstItem() {
        // Focuses the category grid and selects row 0, which is the personal entry when present
        // and the collect entry otherwise.
        binding.contentGrid.requestFocus();
        binding.contentGrid.setSelectedPosition(0);
    }

    private boolean onSideMenuTouch(View view, Presenter.ViewHolder viewHolder, int keyCode) {
        // 应用重置时该方向不处理
        if (keyCode == 0 && resetMode) {
            return true;
        }
        handleMenuKey(keyCode);
        return true;
    }

    private boolean onContentTouch(View view, Presenter.ViewHolder viewHolder, int keyCode) {
        focusContentIfFirst(keyCode);
        return true;
    }

    @Override
    public boolean onItemTouch(View view, Presenter.ViewHolder viewHolder, int keyCode) {
        // keyCode 2 from the about panel returns focus to the category grid when the self-build
        // panel has cleared focus or the about panel is focusable; other keys are not consumed.
        if (keyCode == 2
                && (binding.selfBuild.isClearFocused() || binding.aboutUs.hasFocusable())) {
            binding.contentGrid.requestFocus();
            return true;
        }
        return false;
    }

    private void onSideItemFocused(View itemView, Presenter.ViewHolder holder, Object item,
                                   int position, boolean hasFocus) {
        // The presenter is told of every focus change, including focus loss, so it can restyle the
        // row.
        sideMenu.onHolderFocusChanged(holder, hasFocus, position);
        if (item instanceof SettingEntry && hasFocus) {
            SettingEntry menuItem = (SettingEntry) item;
            SettingType itemType = menuItem.getType();

            // Rebuilds only on a change of category; focusing the aspect-ratio entry twice in a
            // row loads its options once.
            if (currentType == null || !itemType.equals(currentType)) {
                // 刷新所有内容数据和状态
                refreshAfterChange();
                refreshMenuList(itemType);
                currentType = itemType;
            }

            // For the self-build category the timer is cancelled after the rebuild, so it stays
            // stopped while that panel is shown.
            if (itemType != null && TextUtils.equals(itemType.name(), SettingType.TYPE_selfbuild.name())) {
                AppContext.instance().cancelTimeout();
            }
        }
    }

    private void onContentItemFocused(View itemView, Presenter.ViewHolder holder,
                                      Object item, int position, boolean hasFocus) {
        // Any option gaining or losing focus restarts the timer before the presenter updates its
        // selection state.
        refreshAfterChange();
        contentAdapter.onItemSelected(holder, hasFocus, position, item);
    }

    // 背景和焦点控制
    public void focusContentIfFirst(int keyCode) {
        // Only keyCode 0 moves focus; other codes are ignored.
        if (keyCode == 0 && binding.contentGrid != null) {
            binding.contentGrid.requestFocus();
        }
    }

    // 菜单事件处理
    public void handleMenuKey(int keyCode) {
        // For keyCode 2 the first visible panel wins, checked in order: login, self-build, about,
        // then the option grid.
        if (keyCode == 2) {
            if (binding.loginView.getVisibility() == View.VISIBLE) {
                // Focus leaves the login panel now and the timer is cancelled one second later.
                TaskRunner.getInstance().postOnMainThreadDelayed(this::hideOverlay, 1000L);
                binding.loginView.requestExitFocus();
                return;
            }
            if (binding.selfBuild.getVisibility() == View.VISIBLE) {
                binding.selfBuild.requestClearFocus();
                return;
            }
            if (binding.aboutUs.getVisibility() == View.VISIBLE) {
                binding.aboutUs.requestInitialFocus();
                return;
            }
            // With no overlay panel visible, focus moves to the option grid and the category
            // adapter refreshes its selected row.
            if (binding.sideGrid != null) {
                binding.sideGrid.requestFocus();
                if (sideMenu != null) {
                    sideMenu.refreshSelectedHolder();
                }
            }
        }
    }

    public final void refreshMenuList(SettingType type) {
        List<MenuItem> items = buildMenuItems(type);

        // A null list empties the options and returns before any panel visibility or region
        // selection changes.
        if (items == null) {
            if (contentAdapter != null) {
                contentAdapter.setItems(new java.util.ArrayList<>());
            }
            return;
        }

        if (contentAdapter != null) {
            // 设置内容区域高度
            int maxHeightPx = Math.min(items.size() * 100, 800);
            int scaledHeight = ScaleSizeUtil.getInstance().scaleHeight(maxHeightPx);
            ViewGroup.LayoutParams params = binding.sideGrid.getLayoutParams();
            params.height = scaledHeight;
            binding.sideGrid.setLayoutParams(params);
            contentAdapter.setItems(items);
        }

        // 特殊页面状态设置
        boolean isSelfBuild = type != null && TextUtils.equals(type.name(), SettingType.TYPE_selfbuild.name());
        boolean isAboutUs = type != null && TextUtils.equals(type.name(), SettingType.TYPE_aboutus.name());
        boolean isPersonal = type != null && TextUtils.equals(type.name(), SettingType.TYPE_personal.name());
        // Flags compare by enum name; resetMode is rewritten here, so moving off the reset
        // category clears it.
        resetMode = type != null && TextUtils.equals(type.name(), SettingType.TYPE_reset.name());

        // The personal category shows the login panel, hides the option grid and stops the timer
        // so the dialog stays open during login.
        if (isPersonal) {
            personalMode = true;
            binding.loginView.setPanelVisible(true);
            binding.sideGrid.setVisibility(View.GONE);
            binding.loginView.applyScaledMargins();
            hideOverlay();
        } else {
            personalMode = false;
            binding.loginView.setPanelVisible(false);
            binding.sideGrid.setVisibility(View.VISIBLE);
        }

        // The about panel appears only for its own category; the menu panel is hidden for both the
        // self-build and about categories.
        binding.aboutUs.setVisibility(isAboutUs ? View.VISIBLE : View.GONE);
        binding.menuPanel.setVisibility((isSelfBuild || isAboutUs) ? View.GONE : View.VISIBLE);

        // 区域设置特殊处理
        if (type.equals(SettingType.TYPE_region)) {
            // With no saved choice, the first row whose item is recommended becomes selected; if
            // row 3 is the first recommended one, selectedPosition becomes 3, and with none it
            // stays 0.
            if (selectedPosition == 0) {
                // 选中推荐区域
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && items.get(i).isRecommend()) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
            // After a region click selectedPosition holds the clicked row, so the scan is skipped
            // and that row stays highlighted.
            binding.sideGrid.setSelectedPosition(selectedPosition);
        }
    }

    public final List<MenuItem> buildMenuItems(SettingType type) {
        // Starts empty, so categories without a case (personal, reset and others) produce no
        // options and refreshMenuList sets the grid height to the scaled value of 0.
        List<MenuItem> items = new ArrayList<>();

        switch (type) {
            case TYPE_collect:
                if (listener != null) {
                    // The single entry's title reflects the current channel's favorite state and
                    // flips after each toggle once the list is rebuilt.
                    boolean isFav = FavoriteManager.getInstance().isFavorite(listener.getCurrentPinDao());
                    String title = isFav ? "已收藏频道" : "收藏该频道";
                    items.add(new MenuItem(title, SettingType.TYPE_collect));
                }
                break;
            case TYPE_definition:
                // The remaining categories take their option lists from AndroidLogger helpers.
                items = AndroidLogger.channelItems();
                break;
            case TYPE_proportion:
                items = AndroidLogger.screenRatioItems();
                break;
            case TYPE_decode:
                items = AndroidLogger.decoderItems();
                break;
            case TYPE_region:
                items = AndroidLogger.regionItems();
                break;
            case TYPE_update:
                items = AndroidLogger.updateCheckItems();
                break;
            case TYPE_other:
                items = AndroidLogger.functionItems();
                break;
            default:
                break;
        }
        return items;
    }

    /**
     * Closes without checking saved state, the same call the login callbacks use.
     */
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    // ========== 菜单项点击事件处理 ==========
    public void onMenuItemClicked(MenuItem item, int position, Presenter.ViewHolder holder) {
        // Dispatches on the clicked option's type; each branch may stop early on a guard.
        switch (item.getType()) {
            case TYPE_collect:
                // Local channels are refused with a toast and the favorite list is left unchanged.
                if (ChannelUtils.isLocalType(listener.getCurrentPinDao())) {
                    ToastUtil.showSimpleToast(ContextHolder.appContext, "自建频道不能收藏");
                    break;
                }
                // Adds the channel when absent and removes it when present, then rebuilds so the
                // title flips.
                if (!FavoriteManager.getInstance().isFavorite(listener.getCurrentPinDao())) {
                    FavoriteManager.getInstance().add(listener.getCurrentPinDao());
                } else {
                    FavoriteManager.getInstance().remove(listener.getCurrentPinDao());
                }
                // 刷新收藏项标题
                refreshMenuList(SettingType.TYPE_collect);
                break;
            case TYPE_definition:
                // Choosing the stream index already playing does nothing.
                final int level = item.getDefinitionPosition();
                if (PluginManager.getCurrentStreamIndex() == level) {
                    break;
                }
                // Nothing is switched while the home activity reports an overlay showing.
                if (isHomeActivityBusy()) {
                    break;
                }
                // Permission is checked asynchronously; the callback closes the dialog in both
                // outcomes, then either switches to the chosen stream with a toast, or shows the
                // members-only toast, fires the ad event only when no trial is running, and opens
                // the product dialog with -1.
                TryWatchManager.getInstance().checkPlayPermission(item.getDefinitionNumber(),
                        new PlayerListener() {
                            @Override
                            public void onResult(boolean canPlay) {
                                dismissAllowingStateLoss();
                                if(canPlay){
                                    PluginManager.triggerClick();
                                    TryWatchManager.getInstance().switchStreamManually(level);
                                    ToastUtil.showSimpleToast(getAppContext(MenuDialogFragment.this), "切换清晰度");
                                }
                                else {
                                    ToastUtil.showVipToast(getToastContext(MenuDialogFragment.this), "这是会员专属源哦");
                                    if (!TryWatchManager.getInstance().isTrialing()) {
                                        AdTracker.getInstance().triggerAd("id_trywatch_none", "trywatch_none");
                                    }
                                    TryWatchManager.getInstance().showProductDialog(-1);
                                }
                            }
                        }
                );
                break;
            case TYPE_proportion:
                if (isHomeActivityBusy()) {
                    break;
                }
                // The option's id is used as the aspect-ratio index; the holder is cast to
                // ContentMenuPresenter.ChannelListFragment, so the presenter must create holders
                // of that type.
                final int index = item.getId();
                if (listener != null) {
                    listener.setAspectRatio(index);
                }
                contentAdapter.setFocusedItem((ContentMenuPresenter.ChannelListFragment) holder, position);
                break;
            case TYPE_decode:
                // Options without a decoder mode are ignored.
                final DecoderMode mode = item.getDecoderMode();
                if (mode == null) {
                    break;
                }
                if (isHomeActivityBusy()) {
                    break;
                }
                // Switches the decoder, then shows the new decoder title and marks the clicked row
                // as chosen.
                PluginManager.toggleDecoder(mode, 1, true);
                ToastUtil.showShortCenterToast(getContext(), "已为您切换至：" + item.getDecoderTitle());
                contentAdapter.setFocusedItem((ContentMenuPresenter.ChannelListFragment) holder, position);
                break;
            case TYPE_region:
                // Options without region data are ignored.
                ProRegionEntity region = item.getRegion();
                if (region == null) {
                    break;
                }

                final SettingsManager settingPrefs = SettingsManager.getInstance();
                // An empty region code leaves the saved city code unchanged.
                if (!region.getCode().isEmpty()) {
                    settingPrefs.setCityCode(region.getCode());
                }

                // For a region whose parent is not "CN", the parent code becomes the selected
                // code. For a region whose parent is "CN", its own code is used. saveRegionInfo
                // and setProvincesCode then persist that value.
                if (!region.getParentCode().equals("CN")) {
                    RegionHelper.selectedParentCode = region.getParentCode();
                } else {
                    RegionHelper.selectedParentCode = region.getCode();
                }
                // Marks the region as loaded before saving, then stores the chosen parent code as
                // the province code.
                RegionHelper.regionLoaded = true;
                // 保存省份信息
                RegionHelper.saveRegionInfo();
                settingPrefs.setProvincesCode(RegionHelper.selectedParentCode);
                // Remembering the clicked row makes the rebuild below keep it selected rather than
                // the recommended row.
                selectedPosition = position;
                // 刷新省份列表
                refreshMenuList(SettingType.TYPE_region);
                break;
            case TYPE_update:
                // Position 1009 starts an upgrade fetch and returns without changing the update
                // frequency or row marking; any other position is stored as the update frequency.
                if (item.getPosition() == 1009) {
                    UpgradeManager.fetchAppUpgrade(data -> onUpgradeInfo(data));
                    return;
                }
                SettingsManager.getInstance().setUpdateFreq(item.getPosition());
                contentAdapter.setFocusedItem((ContentMenuPresenter.ChannelListFragment) holder, position);
                break;
            case TYPE_other:
                // 多项设置。
                item.setToggleSelect(!item.isToggleSelect());
                final boolean isChecked = item.isToggleSelect();
                // togglePosition picks the preference to write; an unmatched value changes only
                // the check icon.
                switch (item.getTogglePosition()) {
                    case 1012:
                        SettingsManager.getInstance().putBoolean("KEY_SHOW_CNNum", isChecked);
                        break;
                    case 1013:
                        SettingsManager.getInstance().putBoolean("KEY_Turn_Key", isChecked);
                        break;
                    case 1014:
                        SettingsManager.getInstance().putBoolean("KEY_Time_Screen", isChecked);
                        // Besides saving the flag, this option broadcasts the showScreenTime
                        // action through the dialog's context.
                        Intent intent = new Intent();
                        intent.setAction("showScreenTime");
                        context.sendBroadcast(intent);
                        break;
                    case 1015:
                        SettingsManager.getInstance().setAutoStart(isChecked);
                        break;
                    case 1016:
                        SettingsManager.getInstance().setPlaybackMemory(isChecked);
                        break;
                    case 1018:
                        TipManager.getInstance(ContextHolder.appContext).setTipSwitch(isChecked);
                        break;
                    default:
                        break;
                }
                // The check icon is updated for every toggle position, including unmatched ones.
                contentAdapter.updateCheckIcon((ContentMenuPresenter.ChannelListFragment) holder, position, isChecked);
                break;
            default:
                break;
        }
    }

    public final boolean isHomeActivityBusy() {
        // Only an SSHomeActivity host can report busy; any other host, or none, counts as not
        // busy.
        final FragmentActivity activity = getActivity();
        if (activity instanceof SSHomeActivity) {
            return ((SSHomeActivity) activity).isAnyOverlayShowing();
        }
        return false;
    }

    private void onUpgradeInfo(Upgrade.UpgradeInfo data) {
        // An upgrade is offered only when the remote versionCode is greater than the installed
        // code, for example 120 against 118; equal or lower codes, or null data, show the
        // latest-version toast.
        if (data != null && data.getVersionCode() > AppConfig.getAppCode()) {
            BaseDialogFragment<ExitDialogBinding> dialog = new UpgradeDialog(data);
            // For the checked market channel, the dialog appears only when its stored upgrade flag
            // is true; otherwise the latest-version toast is shown.
            if (ChannelSettings.getMarketChannel().equals("cjzm_2") &&
                    !new PreferenceStore(context, "kklive_cjzm_2").getBoolean("upgrade", false)) {
                ToastUtil.showCenterToast(getContext(), "已更新到最新版本");
            } else {
                dialog.showWithUniqueTag(getChildFragmentManager());
            }
        } else {
            // The toast is posted through TaskRunner's main-thread replace call rather than shown
            // directly from the fetch callback.
            TaskRunner.getInstance().replaceOnMainThread(() -> {
                showLatestVersionToast();
            });
        }

    }

    private void showLatestVersionToast() {
        ToastUtil.showCenterToast(getContext(), "已更新到最新版本");
    }

    @Override
    public HdliveMenuFragmentBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without attaching, leaving attachment to the fragment framework.
        return HdliveMenuFragmentBinding.inflate(inflater, container, false);
    }

    // ========== Fragment生命周期管理 ==========
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Marks the dialog hidden and, when an application context exists, broadcasts
        // ACTION_REFRESHVIPBG.
        super.onDismiss(dialog);
        visible = false;
        final Context appContext = ContextHolder.appContext;
        if (appContext != null) {
            Intent upIntent = new Intent("ACTION_REFRESHVIPBG"); //更新
            appContext.sendBroadcast(upIntent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // visible mirrors the hidden state on every change.
        if (!hidden) {
            visible = true;
        } else {
            visible = false;
        }
    }

    @Override
    public void onResume() {
        // Each resume binds this dialog to AppContext and restarts its timer, pairing with the
        // timer cancellations above.
        super.onResume();
        visible = true;
        AppContext.instance().bindDialog(this);
        AppContext.instance().restartTimer();
    }

    /**
     * Child selection events from the grids are received but not acted on.
     */
    @Override
    public void onChildSelected(ViewGroup viewGroup, View view, int i, long l) {
    }
}
