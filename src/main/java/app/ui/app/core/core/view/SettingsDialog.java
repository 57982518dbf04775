/*
 * Runs the player's two-pane settings dialog, where focusing a category on the left rebuilds the
 * option rows on the right and clicking a row applies that setting. initListeners first creates
 * both adapters in setupAdapters, then wires focus, click, key and direction callbacks in
 * bindListeners. A left focus change goes through onLeftItemFocused into refreshItems, which fills
 * the right grid from buildItems and switches between the grid and the personal, self-built and
 * about-us panels. A right click goes through onItemClick, which dispatches on the row's
 * SettingType to favorites, stream level, aspect ratio, decoder, region, update and preference
 * toggles. Most focus moves and clicks restart a shared idle timer held by AppContext.
 */
package app.ui.app.core.core.view;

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

import app.common.base.ContextHolder;
import app.common.base.BaseDialogFragment;
import tv.base.common.user.LoginListener;
import app.core.user.qrlogin.polling.PollerManager;
import tv.live.app.player.PlayerListener;
import app.core.live.channel.ChannelUtils;
import tv.live.app.trywatch.TryWatchManager;
import app.live.tv.presenter.LivePlayPresenter;
import app.tv.live.settings.SettingsManager;
import com.app.live.utils.AdTracker;
import com.app.live.utils.AppConfig;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.DeviceInfo;
import com.app.live.utils.FavoriteManager;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.PreferenceStore;
import com.app.live.utils.RegionHelper;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.ToastUtil;
import app.tv.ui.fragment.databinding.KkliveMenuFragmentBinding;
import app.ui.menu.common.AppContext;
import app.main.core.base.helper.TipManager;
import app.main.core.base.helper.AppRestartHelper;
import app.common.core.core.base.KeyHelper;
import app.main.core.base.helper.UpgradeManager;
import app.player.ui.widget.adapter.listener.ItemKeyListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.ui.main.home.live.dialog.UpgradeDialog;
import app.player.app.core.core.menu.presenter.ContentMenuPresenter;
import app.ui.menu.SettingsMenuAdapter;
import app.ui.common.common.common.menu.AndroidLogger;
import tvapp.ui.main.live.player.setting.model.MenuItem;
import tvapp.ui.main.live.player.setting.model.SettingEntry;
import tvapp.ui.main.live.player.setting.model.SettingType;

/**
 * Two-pane settings dialog. The left list holds SettingEntry entries, and each focused SettingType
 * fills the right list with MenuItem rows. Personal, self-built and about-us use their own
 * panels instead of the grid.
 */
public class SettingsDialog extends BaseDialogFragment<KkliveMenuFragmentBinding>implements OnChildSelectedListener, ItemTouchListener {

    public static final String TAG = SettingsDialog.class.getName();
    /**
     * Both adapters are created in setupAdapters and must exist before bindListeners attaches
     * listeners to them.
     */
    public SettingsMenuAdapter leftAdapter;
    public ContentMenuPresenter rightAdapter;
    /**
     * Filled in display order by setupAdapters and handed to the left adapter; the personal entry
     * is present only when remote config enables login.
     */
    public List<SettingEntry> menuItems = new ArrayList<>();
    /**
     * Stays null with the no-argument constructor; buildItems then returns no rows for the
     * favorites category.
     */
    public LivePlayPresenter livePresenter = null;
    /**
     * Set true in onResume and when the fragment is unhidden, false when it is hidden or
     * dismissed.
     */
    public boolean visible = false;
    /**个人中心模式*/
    public boolean personalMode = false;
    /**重置模式*/
    public boolean resetMode = false;
    /**记录上次选择的菜单*/
    public SettingType selectedType = null;
    /**
     * Row to select in the region grid; 0 is treated as unset, in which case refreshItems picks
     * the first recommended row instead.
     */
    public int regionIndex = 0;

    /**
     * Leaves livePresenter null, so the favorites category has no rows.
     */
    public SettingsDialog() {
    }

    public SettingsDialog(LivePlayPresenter livePresenter) {
        super();
        this.livePresenter = livePresenter;
    }

    @Override
    public void initViews() {
        // Direction keys that leave the self-built and about-us panels are routed to this dialog's
        // onItemTouch.
        binding.selfBuild.setOverStep(this);
        binding.aboutUs.setOverStep(this);
        //版本号
        binding.versionInfo.setText(DeviceInfo.getAboutUsVersion());

        // When any of these features is on, the logo becomes a square, because both width and
        // height are scaled from the same height value of 50.
        if (FeatureFlags.isLiveEnabled() || FeatureFlags.isLiveCatalogEnabled() || FeatureFlags.isCastEnabled()) {
            ViewGroup.LayoutParams lp = binding.logo.getLayoutParams();
            lp.height = ScaleSizeUtil.getInstance().scaleHeight(50);
            lp.width = ScaleSizeUtil.getInstance().scaleHeight(50);
            binding.logo.setLayoutParams(lp);
        }
    }

    /**
     * setupAdapters must run first, because bindListeners dereferences leftAdapter and
     * rightAdapter.
     */
    @Override
    public void initListeners() {
        //初始化Adapter构建菜单
        setupAdapters();

        //绑定点击事件
        bindListeners();
    }

    @Override
    public KkliveMenuFragmentBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return KkliveMenuFragmentBinding.inflate(inflater, container, false);
    }

    /**
     * Categories without a case here, such as personal, about-us, reset and self-built, return an
     * empty list, which refreshItems turns into a grid of zero height.
     */
    public final List<MenuItem> buildItems(SettingType type){
        List<MenuItem> temps = new ArrayList<>();
        switch (type){
            case TYPE_region:
                temps = AndroidLogger.regionItems();
                break;
            case TYPE_proportion:
                temps = AndroidLogger.screenRatioItems();
                break;
            case TYPE_definition:
                temps = AndroidLogger.channelItems();
                break;
            case TYPE_decode:
                temps = AndroidLogger.decoderItems();
                break;
            case TYPE_other:
                temps = AndroidLogger.functionItems();
                break;
            case TYPE_update:
                temps = AndroidLogger.updateCheckItems();
                break;
            case TYPE_collect:
                if(livePresenter != null){
                    // The single row's label reads "已收藏频道" when the current channel is already a
                    // favorite and "收藏该频道" otherwise, so it is rebuilt after every toggle.
                    String text = FavoriteManager.getInstance().isFavorite(livePresenter.getCurrentPinDao())? "已收藏频道" : "收藏该频道";
                    temps.add(new MenuItem(text, SettingType.TYPE_collect));
                }
            break;
            default:
                break;
        }
        return temps;
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the host has saved its state,
     * instead of throwing.
     */
    public void dismissSelf() {
        this.dismissAllowingStateLoss();
    }

    /**
     * Only cancels the idle timeout and does not restart it; callers use it to keep the menu open
     * while the personal panel is in use.
     */
    public void refreshSchedule(){
        AppContext.instance().cancelTimeout();
    }

    /**
     * Acts only when a SettingEntry gains focus; focus-lost events just update the holder's
     * appearance.
     */
    private void onLeftItemFocused(View itemView, Presenter.ViewHolder holder, Object data, int index, boolean focus){

        leftAdapter.onHolderFocusChanged(holder, focus, index);
        if(data instanceof SettingEntry && focus) {
            SettingEntry item = (SettingEntry) data;
            SettingType type = item.getType();
            // The right grid is rebuilt only when the category changes, so moving back onto the
            // same entry keeps its rows and selection. On the first focus selectedType is null and
            // the grid is always built.
            if (selectedType == null || !type.equals(selectedType)) {
                resetLiveState();
                refreshItems(type);
                selectedType = type;
            }
            // This check runs on every focus of the self-built entry, after any resetLiveState
            // call above, so the cancel comes last.
            if (type != null && TextUtils.equals(type.name(), SettingType.TYPE_selfbuild.name())) {
                AppContext.instance().cancelTimeout();
            }
        }
    }

    private void onRightItemFocused(View itemView, Presenter.ViewHolder holder, Object data, int index, boolean focus) {
        // Every focus move on the right restarts the menu idle timer through resetLiveState.
        resetLiveState();
        rightAdapter.onItemSelected(holder, focus, index, data);
    }

    /**处理右ui在点击后的操作记录*/
    public void onItemClick(final MenuItem item, int index, Presenter.ViewHolder holder) {
        // Several cases return early when an overlay is showing on the home activity, so a click
        // under a popup changes nothing.
        switch (item.getType()) {
            case TYPE_collect:
                // Self-built channels are rejected with a toast before any favorite change is
                // made.
                if (ChannelUtils.isSelfBuildChannel(livePresenter.getCurrentPinDao())) {//自建频道禁止加收藏
                    ToastUtil.showSimpleToast(ContextHolder.appContext, "自建频道不能收藏");
                    return;
                }
                // Toggles membership, then rebuilds the favorites row so its label matches the new
                // state.
                if(FavoriteManager.getInstance().isFavorite(this.livePresenter.getCurrentPinDao())){
                    FavoriteManager.getInstance().remove(this.livePresenter.getCurrentPinDao());
                }else{
                    FavoriteManager.getInstance().add(this.livePresenter.getCurrentPinDao());
                }
                refreshItems(SettingType.TYPE_collect);
                break;
            case TYPE_definition:
                //清晰度
                final int level = item.getDefinitionPosition();
                //用PluginManager的currentStreamIndex判断当前是否是这个清晰度
                if(PluginManager.getCurrentStreamIndex() == level){
                    return ;
                }
                // A click on the level that is already playing, or any click under an open
                // overlay, does nothing.
                if(isPopupShowing()){
                    return;
                }
                {
                    // The permission check reports back through onResult; the dialog is closed in
                    // the callback whatever the result.
                    TryWatchManager.getInstance().checkPlayPermission(item.getDefinitionNumber(), new PlayerListener() {
                        @Override
                        public void onResult(boolean showConfirm) {
                            // With permission the stream switches to the row's level. Without it a
                            // VIP toast appears, an ad event fires when no trial can be activated,
                            // and the product dialog opens with -1.
                            dismissAllowingStateLoss();
                            if(showConfirm){
                                //保存视频清晰度
                                PluginManager.triggerClick();
                                TryWatchManager.getInstance().switchStreamManually(level);
                                ToastUtil.showSimpleToast(getContextOf(SettingsDialog.this), "切换清晰度");
                                return;
                            }
                            ToastUtil.showVipToast(getHostContext(SettingsDialog.this), "这是会员专属源哦");
                            if (!TryWatchManager.getInstance().canActiveTrial()) {
                                AdTracker.getInstance().triggerAd("id_trywatch_none", "trywatch_none");
                            }
                            TryWatchManager.getInstance().showProductDialog(-1);
                        }
                    });
                }
                break;
            case TYPE_proportion:
                //屏幕比例
                if(isPopupShowing()){
                    return;
                }
                //刷新图标
                final int ratio = item.getId();
                // Without a presenter the ratio is not applied, but the check mark still moves to
                // the clicked row.
                if(livePresenter != null){
                    livePresenter.setAspectRatio(ratio);
                }
                // setFocusedItem marks the clicked row as the current choice; the holder is cast
                // to the grid's own view holder type.
                rightAdapter.setFocusedItem((ContentMenuPresenter.ChannelListFragment) holder, index);
                break;
            case TYPE_decode:
                DecoderMode mode = item.getDecoderMode();
                // Rows without a decoder mode are ignored.
                if (mode == null) {
                    return;
                }
                if(isPopupShowing()){
                    return;
                }
                // Switches the decoder, then names the chosen decoder in a toast and moves the
                // check mark.
                PluginManager.toggleDecoder(mode, 1, true);
                ToastUtil.showSimpleToast(getContext(), "已为您切换至：" + item.getDecoderTitle());
                rightAdapter.setFocusedItem((ContentMenuPresenter.ChannelListFragment)holder, index);
                break;
            case TYPE_region:
                //区域
                ProRegionEntity region = item.getRegion();
                // Rows without a region entity are ignored.
                if (region == null) {
                    return;
                }
                SettingsManager settings = SettingsManager.getInstance();
                String code = region.getCode();
                // An empty code keeps the previously stored city code.
                if (!code.isEmpty() ) {
                    settings.setCityCode(code);
                }
                String parentCode = region.getParentCode();
                // A row whose parent code is "CN" stores its own code as the selected parent; any
                // other row stores its parent code. For a row with code X and parent "CN",
                // selectedParentCode becomes X.
                if (!parentCode.equals("CN")) {
                    RegionHelper.selectedParentCode = region.getParentCode();
                }else{
                    RegionHelper.selectedParentCode = region.getCode();
                }
                // The region state is marked loaded and saved before the provinces code is read
                // back from selectedParentCode.
                RegionHelper.regionLoaded = true;
                RegionHelper.saveRegionInfo();
                //设置省份
                settings.setProvincesCode(RegionHelper.selectedParentCode);
                //刷新角标
                regionIndex = index;
                refreshItems(SettingType.TYPE_region);
                break;
            case TYPE_update:
                //检查更新
                int versionCode = item.getPosition();
                // Only version code 1009 triggers a remote check. Any other value is passed to
                // setUpdateFreq and its row is ticked.
                if(versionCode == 1009){
                    // The upgrade fetch reports to showUpgradeDialog, which decides between the
                    // dialog and a toast.
                    UpgradeManager.fetchAppUpgrade(this::showUpgradeDialog);
                }else{
                    SettingsManager.getInstance().setUpdateFreq(versionCode);
                    rightAdapter.setFocusedItem((ContentMenuPresenter.ChannelListFragment)holder, index);
                }
                break;
            case TYPE_other:
                //偏好设置
                item.setToggleSelect(!item.isToggleSelect());

                // The item's toggle was flipped just above, so next is the new state written to
                // storage and shown on the row.
                final boolean next = item.isToggleSelect();
                // The toggle position picks the stored setting; unknown positions only flip the
                // icon.
                switch (item.getTogglePosition()){
                    case 1012:
                        SettingsManager.getInstance().putBoolean("KEY_SHOW_CNNum", next);
                        break;
                    case 1013:
                        SettingsManager.getInstance().putBoolean("KEY_Turn_Key", next);
                        break;
                    case 1014:
                        SettingsManager.getInstance().putBoolean("KEY_Time_Screen", next);
                        //显示屏幕时间
                        Intent intent = new Intent();
                        // The "showScreenTime" broadcast lets other components react to the
                        // on-screen time setting at once.
                        intent.setAction("showScreenTime");
                        this.context.sendBroadcast(intent);
                        break;
                    case 1015:
                        SettingsManager.getInstance().setAutoStart(next);
                        break;
                    case 1016:
                        SettingsManager.getInstance().setPlaybackMemory(next);
                        break;
                    case 1018:
                        TipManager.getInstance(ContextHolder.appContext).setTipSwitch(next);
                        break;
                    default:
                        break;
                }
                // Updates the check icon in place without rebuilding the list.
                rightAdapter.updateCheckIcon((ContentMenuPresenter.ChannelListFragment)holder, index, next);
                break;
            default:
                break;
        }
    }

    /**
     * Only direction 2 moves focus, and only to the left title list.
     */
    public void focusTitleIfNeeded(int direction) {
        if (direction == 2) {
            if (binding.titleGrid != null) {
                binding.titleGrid.requestFocus();
            }
        }
    }

    /**
     * A null result or one whose version code is not above the app's own ends in the
     * latest-version toast.
     */
    private void showUpgradeDialog(Upgrade.UpgradeInfo info) {
        if (info != null && info.getVersionCode() > AppConfig.getAppCode()) {
            UpgradeDialog dialog = new UpgradeDialog(info);
            // On market channel "cjzm_2" the dialog is shown only when the stored "upgrade" flag
            // is true; otherwise the latest-version toast appears even though a newer version
            // exists.
            if (ChannelSettings.getMarketChannel().equals("cjzm_2") && !new PreferenceStore(context, "kklive_cjzm_2").getBoolean("upgrade", false)) {
                ToastUtil.showCenterToast(getContext(),"已更新到最新版本");
            } else {
                dialog.showWithUniqueTag(getChildFragmentManager());
            }
        } else {
            // The toast is posted to the main thread through TaskRunner.
            TaskRunner.getInstance().replaceOnMainThread(this::showLatestVersionToast);
        }
    }

    /**
     * Focuses the left list and selects its first row; bindListeners schedules this 30 ms later.
     */
    private void focusLeftList() {
        binding.titleGrid.requestFocus();
        binding.titleGrid.setSelectedPosition(0);
    }

    private void showLatestVersionToast() {
        ToastUtil.showCenterToast(getContext(),"已更新到最新版本");
    }

    /**
     * Only direction 0 acts. The first visible panel wins, in this order: personal, self-built,
     * about us, then the content grid.
     */
    public void handleBack(int direction) {
        if (direction == 0) {
            if(binding.personal.getVisibility() == View.VISIBLE){
                // Cancels the idle timeout one second later, then lets the personal panel move its
                // own focus.
                TaskRunner.getInstance().replaceDelayed(this::refreshSchedule, 1000L);
                binding.personal.requestExitFocus();
            }else if (binding.selfBuild.getVisibility() == View.VISIBLE) {
                binding.selfBuild.requestClearFocus();
            } else if (binding.aboutUs.getVisibility() == View.VISIBLE) {
                binding.aboutUs.requestInitialFocus();
            } else if (binding.contentGrid != null) {
                binding.contentGrid.requestFocus();

                // After focus moves to the content grid, the left list refreshes its selected
                // holder.
                if (leftAdapter != null) {
                    leftAdapter.refreshSelectedHolder();
                }
            }
        }
    }

    private boolean onLeftItemTouch(View itemView, Presenter.ViewHolder holder, int direction) {
        // In reset mode direction 0 is swallowed. The key is consumed in every case.
        if(direction == 0 && resetMode){//重置模式下不处理
            return true;
        }
        handleBack(direction);
        return true;
    }

    /**
     * Moves focus to the left list for direction 2, and consumes every key.
     */
    private boolean onRightItemTouch(View itemView, Presenter.ViewHolder holder, int direction) {
        focusTitleIfNeeded(direction);
        return true;
    }

    /**
     * The mode flags and panel visibility are recomputed on every call, so they always follow the
     * category passed last.
     */
    public final void refreshItems(SettingType currentItem) {
        List<MenuItem> temps = buildItems(currentItem);
        ContentMenuPresenter adapter = rightAdapter;
        // A null list empties the grid and returns before the visibility and mode flags are
        // updated.
        if(temps == null){
            if(adapter != null){
                adapter.setItems(new ArrayList<>());
            }
            return ;
        }
        if(adapter != null){
            // Grid height is 100 units per row, capped at 800, then scaled. For example, 3 rows
            // give 300 and 10 rows give 800.
            int height = Math.min(temps.size() * 100, 800);
            height = ScaleSizeUtil.getInstance().scaleHeight(height);
            ViewGroup.LayoutParams params = binding.contentGrid.getLayoutParams();
            params.height = height;
            binding.contentGrid.setLayoutParams(params);
            adapter.setItems(temps);
        }
        boolean selfBuild = currentItem != null && TextUtils.equals(currentItem.name(), SettingType.TYPE_selfbuild.name());
        boolean aboutUs = currentItem != null && TextUtils.equals(currentItem.name(), SettingType.TYPE_aboutus.name());
        personalMode = currentItem != null && TextUtils.equals(currentItem.name(), SettingType.TYPE_personal.name());
        resetMode = currentItem != null && TextUtils.equals(currentItem.name(), SettingType.TYPE_reset.name());
        // Personal mode swaps the grid for the personal panel and cancels the idle timeout.
        if(!personalMode){
            binding.personal.setPanelVisible(false);
            binding.contentGrid.setVisibility(View.VISIBLE);
        }else{
            binding.personal.setPanelVisible(true);
            binding.contentGrid.setVisibility(View.GONE);
            binding.personal.applyScaledMargins();
            refreshSchedule();
        }
        binding.selfBuild.setActive(selfBuild);
        binding.aboutUs.setVisibility(aboutUs ? View.VISIBLE : View.GONE);
        // The whole content panel is hidden while self-built or about-us is shown.
        binding.contentPanel.setVisibility(selfBuild || aboutUs ? View.GONE : View.VISIBLE);
        // With regionIndex 0, the first recommended row is chosen. If rows 0 to 4 have the
        // recommend flag only on row 3, regionIndex becomes 3 and the grid selects row 3. Because
        // 0 means unset, a chosen row 0 is replaced by the first recommended row on the next
        // refresh.
        if(currentItem.equals(SettingType.TYPE_region)){
            if(regionIndex == 0){
                for(int i=0; i<temps.size(); i++){
                    if(temps.get(i) != null && temps.get(i).isRecommend()){
                        regionIndex = i;
                        break;
                    }
                }
            }
            binding.contentGrid.setSelectedPosition(regionIndex);
        }
    }

    /**
     * Only an SSHomeActivity host can report an overlay; any other host yields false.
     */
    public final boolean isPopupShowing(){
        FragmentActivity fragment = getActivity();
        boolean showing = false;
        if(fragment instanceof SSHomeActivity){
            SSHomeActivity activity = (SSHomeActivity) fragment;
            showing = activity.isAnyOverlayShowing();
        }
        return showing;
    }

    /**
     * Refreshes, restores the interval and restarts the menu idle timer, in that order.
     */
    public void resetLiveState(){
        AppContext.instance().cancelTimeout();
        AppContext.resetInterval();
        AppContext.instance().restartTimer();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        visible = false;
        if(ContextHolder.appContext != null){
            ContextHolder.appContext.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            visible = true;
        }else {
            visible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        // Binds this dialog to the menu idle timer before restarting it.
        AppContext.instance().bindDialog(this);
        AppContext.instance().restartTimer();
    }

    @Override
    public boolean onItemTouch(View itemView, Presenter.ViewHolder holder, int direction) {
        if(direction == 2){//关于我们、自建频道：只能回到左侧列表
            // From self-built or about us, direction 2 returns focus to the left list. Otherwise
            // false lets default handling continue.
            if(binding.selfBuild.isClearFocused() || binding.aboutUs.hasFocusable()){
                binding.titleGrid.requestFocus();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {

    }

    /**
     * The left list has 11 entries when remote login is on and 10 otherwise.
     */
    public final void setupAdapters() {
        leftAdapter = new SettingsMenuAdapter(context);
        rightAdapter = new ContentMenuPresenter(context);
        binding.contentGrid.setAdapter(rightAdapter);
        if (RemoteConfigManager.getInstance().openLogin)
            menuItems.add(new SettingEntry(SettingType.TYPE_personal,"个人中心"));
        menuItems.add(new SettingEntry(SettingType.TYPE_collect,"收藏频道"));
        menuItems.add(new SettingEntry(SettingType.TYPE_definition,"清晰度"));
        menuItems.add(new SettingEntry(SettingType.TYPE_proportion,"画面比例"));
        menuItems.add(new SettingEntry(SettingType.TYPE_decode,"播放解码"));
        menuItems.add(new SettingEntry(SettingType.TYPE_region, "省份设置"));
        menuItems.add(new SettingEntry(SettingType.TYPE_update,"升级检查"));
        menuItems.add(new SettingEntry(SettingType.TYPE_other,"偏好设置"));
        menuItems.add(new SettingEntry(SettingType.TYPE_aboutus,"关于我们"));
        menuItems.add(new SettingEntry(SettingType.TYPE_reset,"应用重置"));
        menuItems.add(new SettingEntry(SettingType.TYPE_selfbuild,"自建频道"));
        // The computed height is written into the title grid's existing layout params object.
        ViewGroup.LayoutParams params = binding.titleGrid.getLayoutParams();
        // At most 8 rows of 100 units before scaling. With all 11 items this gives 800.
        int height = Math.min(8, menuItems.size()) * 100;
        height = ScaleSizeUtil.getInstance().scaleHeight(height);
        params.height = height;
        // The left list and the right grid share the idle timer and focus flow wired later in
        // bindListeners.
        leftAdapter.setItems(menuItems);
        binding.titleGrid.setAdapter(leftAdapter);
        binding.titleGrid.requestFocus();
    }

    /**
     * Expects setupAdapters to have run, because it attaches listeners to both adapters.
     */
    public final void bindListeners() {
        // 监听菜单焦点
        leftAdapter.setOnItemViewFocusedListener((itemView, holder, data, index, focus) -> onLeftItemFocused(itemView, holder, data, index, focus));
        // Left clicks act only on reset, which restarts the app, and on the preferences entry,
        // which calls the debug hook. Other entries act on focus alone.
        leftAdapter.setOnItemViewClickedListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int position, Presenter.ViewHolder holder, Object data) {
                if(data instanceof SettingEntry){
                    SettingEntry item = (SettingEntry) data;
                    if(item.getType() == SettingType.TYPE_reset){
                        AppRestartHelper.restartAppForActivity(getActivity());
                    } else if(item.getType() == SettingType.TYPE_other){
                        AppRestartHelper.onDebugClick(getContext());
                    }
                }
            }
        });
        // Left direction keys go to onLeftItemTouch, which consumes them.
        leftAdapter.setItemTouchListener((itemView, holder, direction) -> onLeftItemTouch(itemView, holder, direction));

        // 监听右边菜单
        rightAdapter.setOnItemViewFocusedListener((itemView, holder, data, index, focus) -> onRightItemFocused(itemView, holder, data, index, focus));
        // Right direction keys go to onRightItemTouch, which consumes them.
        rightAdapter.setItemTouchListener((itemView, holder, direction) -> onRightItemTouch(itemView, holder, direction));
        rightAdapter.setOnItemViewClickedListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int position, Presenter.ViewHolder holder, final Object data) {
                // Every right click restarts the idle timer, even when the data is not a MenuItem.
                resetLiveState();
                if(data instanceof MenuItem){
                    onItemClick((MenuItem) data, position, holder);
                }
            }
        });
        // Only key-down events are inspected. A refresh key redraws the grid, and the key is never
        // consumed.
        rightAdapter.setItemKeyListener(new ItemKeyListener() {
            @Override
            public boolean onItemKey(View itemView, int index, KeyEvent keyEvent, int keyCode, Presenter.ViewHolder holder, Object data) {
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    //刷新右侧内容
                    if(KeyHelper.isRefreshKey(keyCode)){
                        getRightAdapterOf(SettingsDialog.this).notifyDataSetChanged();
                    }
                }
                return false;
            }
        });

        // The 30 ms delay lets the lists attach before focus is forced onto the first left row.
        TaskRunner.getInstance().replaceDelayed(this::focusLeftList, 30L);

        //监听单独的焦点
        binding.personal.setOverStep(new ItemTouchListener() {
            @Override
            public boolean onItemTouch(View itemView, Presenter.ViewHolder holder, int direction) {
                focusTitleIfNeeded(direction);
                return true;
            }
        });
        // The personal panel shows its child dialogs through this fragment's child manager.
        binding.personal.setManager(getChildFragmentManager());
        // On reset the idle timeout is cancelled one second later. On release and refresh, QR
        // polling stops with a reason text and the dialog closes.
        binding.personal.setLoginListener(new LoginListener() {
            @Override
            public void reset() {
                TaskRunner.getInstance().replaceDelayed(SettingsDialog.this::refreshSchedule, 1000L);
            }

            @Override
            public void release(){
                PollerManager.getInstance().stopPolling("登录成功");
                dismissAllowingStateLoss();
            }

            @Override
            public void refresh(){
                PollerManager.getInstance().stopPolling("退出登录");
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Static accessors give the anonymous listeners access to this dialog's fields.
     */
    public static ContentMenuPresenter getRightAdapterOf(SettingsDialog dialog) {
        return dialog.rightAdapter;
    }

    /**
     * getContextOf and getHostContext both return the same context field.
     */
    public static Context getContextOf(SettingsDialog dialog) {
        return dialog.context;
    }

    public static Context getHostContext(SettingsDialog dialog) {
        return dialog.context;
    }
}
