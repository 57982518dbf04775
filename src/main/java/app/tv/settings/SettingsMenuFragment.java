/*
 * Runs a two-pane settings dialog: a left menu grid of setting entries and a right content grid
 * whose rows are rebuilt for whichever entry gains focus. setupMenu creates both adapters and
 * fills the menu, and then setupListeners wires focus, click, key and edge-touch callbacks onto
 * them, so setupMenu must run first. Focusing a menu entry leads to updateSection, which builds
 * rows with buildItems, resizes the content grid and switches between the content grid, the
 * personal-center panel and the reset tip. Clicking a content row goes to handleItemClick, which
 * applies the setting through shared singleton managers and then refreshes the row or the whole
 * section. The fields lastType, resetMode, personalMode and selectedRegionIndex carry state
 * between these callbacks.
 */
package app.tv.settings;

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

import app.tv.ui.fragment.databinding.ExitDialogBinding;
import app.tv.ui.fragment.databinding.MoreSettingFragmentBinding;
import app.player.ui.widget.adapter.listener.ItemKeyListener;
import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.main.core.base.helper.AppRestartHelper;
import app.common.core.core.base.KeyHelper;
import app.main.core.base.helper.UpgradeManager;
import app.ui.main.home.live.dialog.UpgradeDialog;
import app.common.base.ContextHolder;
import app.common.base.BaseDialogFragment;
import tv.base.common.user.LoginListener;
import app.core.user.qrlogin.polling.PollerManager;
import tv.live.app.player.PlayerListener;
import app.core.live.channel.ChannelUtils;
import app.tv.live.settings.SettingsManager;
import app.live.tv.presenter.LivePlayPresenter;
import tv.live.app.trywatch.TryWatchManager;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.AppConfig;
import com.app.live.utils.AdTracker;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.FavoriteManager;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.RegionHelper;
import com.app.live.utils.PreferenceStore;
import app.main.core.base.helper.TipManager;
import com.app.live.utils.ToastUtil;
import app.ui.common.common.common.menu.AndroidLogger;
import app.ui.menu.SettingsMenuAdapter;
import tv.ui.channel.ContentGridAdapter;
import tvapp.ui.main.live.player.setting.model.SettingType;
import tvapp.ui.main.live.player.setting.model.MenuItem;
import tvapp.ui.main.live.player.setting.model.SettingEntry;

/**
 * Serves as the edge-touch callback for the about-us view through onItemTouch; its onChildSelected
 * has no body.
 */
public class SettingsMenuFragment extends BaseDialogFragment<MoreSettingFragmentBinding> implements ItemTouchListener, OnChildSelectedListener {
    /**
     * Both adapters stay null until setupMenu creates them, which is why handleBackKey and
     * updateSection check them before use.
     */
    public SettingsMenuAdapter menuGrid;
    public ContentGridAdapter contentAdapter;
    /**
     * setupMenu appends to this list without clearing it, so calling setupMenu a second time would
     * list every entry twice.
     */
    public List<SettingEntry> menuItems = new ArrayList<>();
    /**
     * Set only by the one-argument constructor. With the no-argument constructor it stays null,
     * and buildItems then returns an empty list for the collect section.
     */
    public LivePlayPresenter livePresenter = null;
    public static final String TAG = SettingsMenuFragment.class.getName();
    /**
     * True after onResume or when the fragment is unhidden, and false after it is hidden or
     * dismissed.
     */
    public boolean visible = false;
    public boolean personalMode = false;
    /**
     * Mirrors whether the section last built by updateSection was the reset entry. While it is
     * set, onMenuKey swallows direction 0.
     */
    public boolean resetMode = false;
    /**
     * Holds the type whose section was built last, so focusing the same entry again does not
     * rebuild the content grid.
     */
    public SettingType lastType = null;
    /**
     * Zero doubles as "nothing chosen yet". When the region section is rebuilt, a user choice of
     * row 0 is treated like no choice and is replaced by the first recommended row.
     */
    public int selectedRegionIndex = 0;

    public SettingsMenuFragment() {
    }

    public SettingsMenuFragment(LivePlayPresenter presenter) {
        this.livePresenter = presenter;
    }

    /**
     * Has no body here, so the direct and delayed calls from the login listener, handleBackKey and
     * updateSection do nothing in this class.
     */
    public void refreshData() {

    }

    /**
     * Also has no body, so the calls before focus changes and clicks have no effect here.
     */
    public void onBeforeItemClick() {

    }

    /**
     * Always returns true, so every edge key from a content row is consumed. Only direction 0
     * actually moves focus back to the menu.
     */
    private boolean onContentKey(View itemView, Presenter.ViewHolder itemViewHolder, int direction) {
        focusMenuIfFirst(direction);
        return true;
    }

    private void onContentItemFocused(View itemView, Presenter.ViewHolder holder, Object item, int index, boolean selected) {
        onBeforeItemClick();
        contentAdapter.setItemSelected(holder, selected, index, item);
    }

    /**
     * Passes focus state to the menu adapter in every case, but rebuilds the section only for a
     * selected SettingEntry whose type differs from lastType. For example, leaving the region
     * entry for the content grid and coming back does not rebuild it, but going region, then
     * update, then region rebuilds it twice.
     */
    private void onMenuItemFocused(View itemView, Presenter.ViewHolder holder, Object item, int index, boolean selected) {
        menuGrid.onHolderFocusChanged(holder, selected, index);
        if (item instanceof SettingEntry && selected) {
            SettingType type = ((SettingEntry) item).getType();
            if (lastType == null || !type.equals(lastType)) {
                onBeforeItemClick();
                updateSection(type);
                lastType = type;
            }
        }
    }

    /**
     * Consumes every edge key from the menu. In reset mode, direction 0 stops here, and all other
     * directions go to handleBackKey, which acts only on direction 2.
     */
    private boolean onMenuKey(View view, Presenter.ViewHolder viewHolder, int direction) {
        if (direction == 0 && resetMode) {
            return true;
        }
        handleBackKey(direction);
        return true;
    }

    /**
     * Run by the delayed post in setupListeners, after both grids have their adapters.
     */
    private void focusFirstMenuItem() {
        binding.menuTitleGrid.requestFocus();
        binding.menuTitleGrid.setSelectedPosition(0);
    }

    /**
     * Completion callback for UpgradeManager.fetchAppUpgrade. A dialog appears only when the
     * remote version code is higher than the app's; for example, 120 against 118 opens
     * UpgradeDialog, while a null info or an equal code posts the up-to-date toast instead.
     */
    private void handleUpgradeInfo(Upgrade.UpgradeInfo upgradeInfo) {
        if (upgradeInfo != null && upgradeInfo.getVersionCode() > AppConfig.getAppCode()) {
            BaseDialogFragment<ExitDialogBinding> upgradeDialog = new UpgradeDialog(upgradeInfo);
            // For this one market channel, the dialog is held back until the "upgrade" flag in the
            // named preference store is true. Until then the same up-to-date toast appears and
            // nothing else happens.
            if (ChannelSettings.getMarketChannel().equals("cjzm_2") && !new PreferenceStore(this.context, "kklive_cjzm_2").getBoolean("upgrade", false)) {
                ToastUtil.showCenterToast(this.getContext(), "已更新到最新版本");
                return;
            }
            // Uses the child fragment manager, so the upgrade dialog is tied to this dialog
            // fragment's lifecycle.
            upgradeDialog.showWithUniqueTag(this.getChildFragmentManager());
            return;
        }

        TaskRunner.getInstance().replaceOnMainThread(this::showUpToDateToast);
    }

    private void showUpToDateToast() {
        ToastUtil.showCenterToast(getContext(), "已更新到最新版本");
    }



    /**
     * Registered in initViews as the over-step handler of the about-us view.
     */
    @Override
    public boolean onItemTouch(View itemView, Presenter.ViewHolder itemViewHolder, int direction) {
        // Direction 2 while the header can take focus sends focus to the menu. Every other case is
        // left unhandled.
        if (direction == 2 && binding.aboutUsView.hasFocusable()) {
            binding.menuTitleGrid.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Order matters: setupListeners registers callbacks on the adapters that setupMenu creates, so
     * running it first would find them null.
     */
    @Override
    public void initListeners() {
        setupMenu();
        setupListeners();
    }

    @Override
    public void initViews() {
        binding.aboutUsView.setOverStep(this);
    }

    @Override
    public MoreSettingFragmentBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return MoreSettingFragmentBinding.inflate(inflater, container, false);
    }

    /**
     * Returns a list for each type with a case here. Types with no case, such as personal, reset,
     * selfbuild and aboutus, return the empty list. The collect case yields one row whose label
     * reflects whether the current channel is a favorite.
     */
    public final List<MenuItem> buildItems(SettingType type) {
        List<MenuItem> items = new ArrayList<>();
        switch (type) {
            case TYPE_definition:
                items = AndroidLogger.channelItems();
                break;
            case TYPE_proportion:
                items = AndroidLogger.screenRatioItems();
                break;
            case TYPE_collect:
                if (livePresenter != null) {
                    boolean favorite = FavoriteManager.getInstance().isFavorite(livePresenter.getCurrentPinDao());
                    String s = favorite ? "已收藏频道" : "收藏该频道";
                    items.add(new MenuItem(s, SettingType.TYPE_collect));
                }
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
        }
        return items;
    }

    public final void setupListeners() {
        menuGrid.setOnItemViewFocusedListener((itemView, holder, item, index, selected) -> onMenuItemFocused(itemView, holder, item, index, selected));
        // Menu clicks act only on two entries: reset restarts the app through the host activity,
        // and other calls the debug click hook. Clicking any other entry does nothing.
        menuGrid.setOnItemViewClickedListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int position, Presenter.ViewHolder holder, Object item) {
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

        menuGrid.setItemTouchListener((itemView, itemViewHolder, direction) -> onMenuKey(itemView, itemViewHolder, direction));
        contentAdapter.setOnItemViewFocusedListener((itemView, holder, item, index, selected) ->
            onContentItemFocused(itemView, holder, item, index, selected));
        contentAdapter.setItemTouchListener((itemView, holder, direction) -> onContentKey(itemView, holder, direction));
        contentAdapter.setOnItemViewClickedListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int position, Presenter.ViewHolder holder, Object item) {
                onBeforeItemClick();
                if (item instanceof MenuItem) {
                    handleItemClick((MenuItem) item, position, holder);
                }
            }
        });

        // A refresh key on key-down rebinds every content row. Returning false lets the key
        // continue to the default handling as well.
        contentAdapter.setItemKeyListener(new ItemKeyListener() {
            @Override
            public boolean onItemKey(View itemView, int position, KeyEvent event, int keyCode, Presenter.ViewHolder holder, Object item) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && KeyHelper.isRefreshKey(keyCode)) {
                    getContentAdapter(SettingsMenuFragment.this).notifyDataSetChanged();
                }
                return false;
            }
        });
        // Posted instead of run directly, so focus and position 0 are applied on a later
        // main-thread pass, 30 ms on.
        TaskRunner.getInstance().postOnMainThreadDelayed(this::focusFirstMenuItem, 30L);
        // Edge keys in the personal-center panel are always consumed, and only direction 0 sends
        // focus back to the menu.
        binding.personalCenter.setOverStep(new ItemTouchListener() {
            @Override
            public boolean onItemTouch(View itemView, Presenter.ViewHolder holder, int direction) {
                focusMenuIfFirst(direction);
                return true;
            }
        });
        binding.personalCenter.setManager(getChildFragmentManager());
        // The listener's reset refreshes after one second. Its release and refresh both stop
        // QR-login polling, each with its own reason text, and then dismiss the dialog.
        binding.personalCenter.setLoginListener(new LoginListener() {
            private void refreshLater() {
                refreshData();
            }

            @Override
            public void reset() {
                TaskRunner.getInstance().postOnMainThreadDelayed(() -> refreshLater(), 1000L);
            }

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
        });
    }

    public final void setupMenu() {
        menuGrid = new SettingsMenuAdapter(context);
        contentAdapter = new ContentGridAdapter(context);
        binding.menuContentGrid.setAdapter(contentAdapter);
        binding.menuTitleGrid.setVerticalMargin(ScaleSizeUtil.getInstance().scaleHeight(50));
        // The personal entry appears only when remote config enables login, so menu positions
        // shift by one depending on that flag.
        if (RemoteConfigManager.getInstance().openLogin) {
            menuItems.add(new SettingEntry(SettingType.TYPE_personal, "个人中心"));
        }
        menuItems.add(new SettingEntry(SettingType.TYPE_region, "地理位置"));
        menuItems.add(new SettingEntry(SettingType.TYPE_update, "检查升级"));
        menuItems.add(new SettingEntry(SettingType.TYPE_other, "其他设置"));
        menuItems.add(new SettingEntry(SettingType.TYPE_reset, "重置应用"));
        // The menu height is 150 units per entry, capped at 10 entries, then scaled; five entries
        // give 750 and four give 600 before scaling.
        binding.menuTitleGrid.getLayoutParams().height = ScaleSizeUtil.getInstance().scaleHeight(Math.min(10, menuItems.size()) * 150);
        menuGrid.setItems(menuItems);
        binding.menuTitleGrid.setAdapter(menuGrid);
        binding.menuTitleGrid.requestFocus();
    }

    /**
     * Dispatches on the clicked row's type. Several branches return early and leave the dialog
     * open when an overlay is showing on the home activity (isPlayerVisible).
     */
    public void handleItemClick(MenuItem uiItem, int index, Presenter.ViewHolder holder) {
        switch (uiItem.getType()) {
            case TYPE_definition:
                int codeIndex = uiItem.getDefinitionPosition();
                // Choosing the stream already playing is ignored.
                if (PluginManager.getCurrentStreamIndex() == codeIndex) return;
                if (isPlayerVisible()) return;
                // The permission result arrives through a callback, and both outcomes dismiss this
                // dialog before acting.
                TryWatchManager.getInstance().checkPlayPermission(uiItem.getDefinitionNumber(), new PlayerListener() {
                    @Override
                    public void onResult(boolean allow) {
                        dismissAllowingStateLoss();
                        if (!allow) {
                            ToastUtil.showSimpleToast(getHostContext(SettingsMenuFragment.this), "这是会员专属源哦");
                            if (!TryWatchManager.getInstance().canActiveTrial()) {
                                AdTracker.getInstance().triggerAd("id_trywatch_none", "trywatch_none");
                            }
                            // A denied switch opens the product dialog without a countdown (-1). The
                            // trial tip appears only when no trial can be activated.
                            TryWatchManager.getInstance().showProductDialog(-1);
                        } else {
                            // Only an allowed switch changes the stream, using the definition
                            // position captured before the check.
                            PluginManager.triggerClick();
                            TryWatchManager.getInstance().switchStreamManually(codeIndex);
                            ToastUtil.showRightToast(getAppContext(SettingsMenuFragment.this), "正在为您切换清晰度...");
                        }
                    }
                });
                break;
            case TYPE_update:
                // Sort order 1009 starts the upgrade check. Any other update entry is passed to
                // setUpdateFreq and its row is rebound in place.
                if (uiItem.getPosition() == 1009) {
                    UpgradeManager.fetchAppUpgrade(this::handleUpgradeInfo);
                } else {
                    SettingsManager.getInstance().setUpdateFreq(uiItem.getPosition());
                    // setFocusedItem requires the holder to be a
                    // ContentGridAdapter.ChannelListFragment, so these content rows must be bound
                    // by that holder type.
                    contentAdapter.setFocusedItem((ContentGridAdapter.ChannelListFragment) holder, index);
                }
                break;
            case TYPE_selfbuild:
            case TYPE_aboutus:
                break;
            case TYPE_collect:
                // Self-built channels are refused with a toast and left unchanged. Any other
                // channel has its favorite state toggled, and then the section is rebuilt so the
                // single row's label flips.
                if (ChannelUtils.isSelfBuildChannel(livePresenter.getCurrentPinDao())) {
                    ToastUtil.showRightToast(ContextHolder.appContext, "自建频道不能收藏");
                    break;
                }
                if (!FavoriteManager.getInstance().isFavorite(livePresenter.getCurrentPinDao())) {
                    FavoriteManager.getInstance().add(livePresenter.getCurrentPinDao());
                } else {
                    FavoriteManager.getInstance().remove(livePresenter.getCurrentPinDao());
                }
                updateSection(SettingType.TYPE_collect);
                break;

            case TYPE_proportion:
                if (isPlayerVisible()) return;
                // The row id is passed directly as the aspect-ratio index. It is applied only when
                // a presenter exists, but the row is marked focused either way.
                int idx = uiItem.getId();
                if (livePresenter != null)
                    livePresenter.setAspectRatio(idx);
                contentAdapter.setFocusedItem((ContentGridAdapter.ChannelListFragment) holder, index);
                break;
            case TYPE_decode:
                DecoderMode mode = uiItem.getDecoderMode();
                // Rows without a decoder mode are ignored before the overlay check and the decoder
                // switch.
                if (mode == null) return;
                if (isPlayerVisible()) return;
                PluginManager.toggleDecoder(mode, 1, true);
                ToastUtil.showSimpleToast(getContext(), "已为您切换至：" + uiItem.getDecoderTitle());
                contentAdapter.setFocusedItem((ContentGridAdapter.ChannelListFragment) holder, index);
                break;
            case TYPE_region:
                ProRegionEntity region = uiItem.getRegion();
                if (region == null) return;

                SettingsManager settings = SettingsManager.getInstance();
                // An empty region code leaves the stored city code unchanged.
                if (!region.getCode().isEmpty()) {
                    settings.setCityCode(region.getCode());
                }
                // When the parent code is "CN", the entry's own code becomes the selected parent;
                // otherwise its parent code does. For example, a region with parent "P1" stores
                // "P1".
                if (!region.getParentCode().equals("CN")) {
                    RegionHelper.selectedParentCode = region.getParentCode();
                } else {
                    RegionHelper.selectedParentCode = region.getCode();
                }
                // The holder is marked loaded and saved before its parent code is copied into
                // SettingsManager.setProvincesCode.
                RegionHelper.regionLoaded = true;
                RegionHelper.saveRegionInfo();
                settings.setProvincesCode(RegionHelper.selectedParentCode);
                // Records the clicked row so that updateSection, called next, reselects it instead
                // of looking for the recommended row.
                selectedRegionIndex = index;
                updateSection(SettingType.TYPE_region);
                break;
            case TYPE_other:
                // The toggle is flipped on the row object itself before it is read, so the stored
                // value and the icon both follow the new state. Toggle positions not listed here
                // only update the icon.
                uiItem.setToggleSelect(!uiItem.isToggleSelect());
                boolean checked = uiItem.isToggleSelect();
                switch (uiItem.getTogglePosition()) {
                    case 1012:
                        SettingsManager.getInstance().putBoolean("KEY_SHOW_CNNum", checked);
                        break;
                    case 1013:
                        SettingsManager.getInstance().putBoolean("KEY_Turn_Key", checked);
                        break;


                    case 1014:
                        SettingsManager.getInstance().putBoolean("KEY_Time_Screen", checked);
                        Intent showScreenTime = new Intent();
                        showScreenTime.setAction("showScreenTime");
                        // Besides saving the flag, announces the change with a broadcast whose
                        // action is "showScreenTime".
                        context.sendBroadcast(showScreenTime);
                        break;

                    case 1015:
                        SettingsManager.getInstance().setAutoStart(checked);
                        break;
                    case 1016:
                        SettingsManager.getInstance().setPlaybackMemory(checked);
                        break;
                    case 1018:
                        // The "Y"/"N" round trip gives back checked itself, so the tip switch
                        // simply follows the toggle.
                        TipManager.getInstance(ContextHolder.appContext).setTipSwitch("Y".equals((checked ? "Y" : "N")));
                        break;
                }
                contentAdapter.setIconVisible((ContentGridAdapter.ChannelListFragment) holder, index, checked);
                break;
            case TYPE_reset:
                break;
        }
    }

    /**
     * Acts only on direction 2. When the personal panel is shown, it hands focus out of the panel
     * and refreshes a second later. When the reset tip is shown, focus stays put. Otherwise focus
     * moves into the content grid.
     */
    public void handleBackKey(int direction) {
        if (direction == 2) {
            if (binding.personalCenter.getVisibility() == View.VISIBLE) {
                TaskRunner.getInstance().postOnMainThreadDelayed(this::refreshData, 1000L);
                binding.personalCenter.requestExitFocus();
                return;
            }

            if (binding.resetTextTip.getVisibility() == View.VISIBLE) {
                return;
            }
            if (binding.menuContentGrid != null) {
                binding.menuContentGrid.requestFocus();
                if (menuGrid != null) {
                    // Refreshes the menu's selected holder after focus has left the menu, so its
                    // look matches the new focus state.
                    menuGrid.refreshSelectedHolder();
                }
                return;
            }
        }
    }

    /**
     * Rebuilds the right pane for the given type. A null list clears the rows and returns before
     * any panel visibility or resetMode is updated, so those keep their previous state.
     */
    public final void updateSection(SettingType type) {
        List<MenuItem> items = buildItems(type);
        if (items == null) {
            if (contentAdapter != null) contentAdapter.setItems(new ArrayList<>());
            return;
        }
        if (contentAdapter != null) {
            // Each row takes 100 units, capped at 1000, and the result is scaled; 3 rows give 300
            // and 12 rows give 1000.
            int currentHeight = Math.min(items.size() * 100, 1000);
            ViewGroup.LayoutParams layoutParams = binding.menuContentGrid.getLayoutParams();
            layoutParams.height = ScaleSizeUtil.getInstance().scaleHeight(currentHeight);
            binding.menuContentGrid.setLayoutParams(layoutParams);
            contentAdapter.setItems(items);
        }
        // Comparing names gives the same result as comparing the enum constants, and a null type
        // makes every flag false.
        boolean isSelfBuild = type != null && android.text.TextUtils.equals(type.name(), SettingType.TYPE_selfbuild.name());
        boolean isAboutUs = type != null && android.text.TextUtils.equals(type.name(), SettingType.TYPE_aboutus.name());
        boolean isPersonal = type != null && android.text.TextUtils.equals(type.name(), SettingType.TYPE_personal.name());
        boolean isReset = type != null && android.text.TextUtils.equals(type.name(), SettingType.TYPE_reset.name());
        resetMode = type != null && android.text.TextUtils.equals(type.name(), SettingType.TYPE_reset.name());
        // The personal panel replaces the content grid, and only one of the two is visible after
        // this.
        if (isPersonal) {
            personalMode = true;
            binding.personalCenter.setPanelVisible(true);
            binding.menuContentGrid.setVisibility(View.GONE);
            binding.personalCenter.applyScaledMargins();
            refreshData();
        } else {
            personalMode = false;
            binding.personalCenter.setPanelVisible(false);
            binding.menuContentGrid.setVisibility(View.VISIBLE);
        }
        // The reset tip is shown only for the reset entry, but its text is set on every call.
        binding.resetTextTip.setVisibility(isReset ? View.VISIBLE : View.GONE);
        binding.resetTextTip.setText("按确定键将进行应用重置\n并重启应用.");
        // The settings container is hidden for the selfbuild and aboutus types and shown for every
        // other type.
        binding.settingsContainer.setVisibility(isSelfBuild || isAboutUs ? View.GONE : View.VISIBLE);
        if (type.equals(SettingType.TYPE_region)) {
            // Preselect the recommended region the first time the list is shown
            if (selectedRegionIndex == 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && items.get(i).isRecommend()) {
                        selectedRegionIndex = i;
                        break;
                    }
                }
            }
            // Applies either the remembered click position or the first recommended row. If
            // neither exists, row 0 is selected.
            binding.menuContentGrid.setSelectedPosition(selectedRegionIndex);
        }
    }

    /**
     * True only when the host is the home activity and it reports an overlay showing. Any other
     * host gives false, so the guarded clicks go ahead.
     */
    public final boolean isPlayerVisible() {
        FragmentActivity activity = getActivity();
        if (activity instanceof com.qy.kktv.miaokan.ui.act.SSHomeActivity) {
            com.qy.kktv.miaokan.ui.act.SSHomeActivity homeActivity = (com.qy.kktv.miaokan.ui.act.SSHomeActivity) activity;
            return homeActivity.isAnyOverlayShowing();
        }
        return false;
    }

    public static ContentGridAdapter getContentAdapter(SettingsMenuFragment settingsMenuFragment) {
        return settingsMenuFragment.contentAdapter;
    }

    /**
     * getHostContext and getAppContext both return the same fragment context field.
     */
    public static Context getHostContext(SettingsMenuFragment settingsMenuFragment) {
        return settingsMenuFragment.context;
    }

    public static Context getAppContext(SettingsMenuFragment settingsMenuFragment) {
        return settingsMenuFragment.context;
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {

    }

    /**
     * Besides clearing visible, it sends the "ACTION_REFRESHVIPBG" broadcast through the
     * application context, and skips it if that context is null.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        visible = false;
        Context appContext = ContextHolder.appContext;
        if (appContext != null)
            appContext.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Keeps visible as the inverse of hidden.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            visible = true;
        } else {
            visible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
    }

    /**
     * Direction 0 returns focus to the menu. Content-grid keys and the login view both route through
     * here.
     */
    public void focusMenuIfFirst(int direction) {
        // Any direction other than 0 does nothing, so callers that return true after this consume
        // the key without moving focus.
        if (direction == 0) {
            if (binding.menuTitleGrid != null) {
                binding.menuTitleGrid.requestFocus();
            }
        }
    }
}
