/*
 * Shows the settings entries as a vertical grid and turns selection and clicks on them into
 * callbacks and dialogs. initViews fills a MainContentSetPresenter with DataUtil's one-level
 * entries and registers this view for both item clicks and child selection. A selection change
 * restarts the AppContext timer and passes the selected entry to SelectCallback. A click is
 * dispatched on the entry's SetType to a debug action, an app restart, an upgrade check, a
 * settings dialog, an exit dialog or a click counter. Dialogs appear only after setHost has
 * supplied a FragmentManager.
 */
package com.qy.kktv.miaokan.ui.maincontent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import api.app.Upgrade;

import com.qy.kktv.miaokan.ui.maincontent.data.DataUtil;
import com.qy.kktv.miaokan.ui.maincontent.data.MainContentSetData;
import com.qy.kktv.miaokan.ui.widget.CarveLineVerticalGirdView;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.ui.main.home.live.dialog.DefinitionDialogFragment;
import app.ui.main.home.live.dialog.UpgradeDialog;
import tv.app.main.ui.widget.dialog.ExitDialog;
import app.ui.main.content.menu.list.presenter.MainContentSetPresenter;
import app.main.core.base.helper.UpgradeManager;
import app.main.core.base.helper.AppRestartHelper;
import com.app.live.utils.AppConfig;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.TaskRunner;
import app.ui.menu.common.AppContext;
import com.app.live.utils.PreferenceStore;
import com.app.live.utils.ToastUtil;
import app.common.base.BaseDialogFragment;
import app.live.tv.presenter.LivePlayPresenter;
import app.core.ui.dialog.DialogStack;
import app.ui.app.core.core.view.SettingsDialog;
import app.ui.dialog.menu.MenuDialogFragment;

public class SettingView extends CarveLineVerticalGirdView implements OnChildSelectedListener, OnItemClickListener {
    public Context context;
    public SelectCallback selectCall;
    public FragmentManager fragmentManager;
    public LivePlayPresenter hostCallback;
    /**
     * Counts clicks on the Type_SCAL entry for the lifetime of this view; it is never reset.
     */
    public int scalCount = 0;
    public SettingView(Context context) {
        super(context);
        this.context = context;
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Both values are needed for the click actions: the settings dialog is shown only when
     * fragmentManager is set, and the exit dialog needs both.
     */
    public void setHost(FragmentManager fragmentManager, LivePlayPresenter callback) {
        this.fragmentManager = fragmentManager;
        this.hostCallback = callback;
    }

    @Override
    public void onItemClicked(View view, int position, Presenter.ViewHolder holder, Object item) {
        if (item instanceof MainContentSetData) {
            MainContentSetData mainContentSetData = (MainContentSetData) item;
            if (mainContentSetData.getType() == MainContentSetData.SetType.Type_Other){
                AppRestartHelper.onDebugClick(getContext());
            }
            else if (mainContentSetData.getType() == MainContentSetData.SetType.Type_AppReset){
                AppRestartHelper.restartAppWithContext(getContext());
            }
            else if (mainContentSetData.getType() == MainContentSetData.SetType.Type_Upgrade){
                UpgradeManager.fetchAppUpgrade(this::handleUpgradeInfo);
            }
            else if (mainContentSetData.getType() == MainContentSetData.SetType.Type_OPEN_SETTING){
                // Picks one dialog by feature flags: SettingsDialog if any feature is enabled,
                // else MenuDialogFragment if cast is enabled, else DefinitionDialogFragment.
                // Whichever is chosen is shown under DefinitionDialogFragment.TAG.
                BaseDialogFragment<?> dialog;
                String tag = DefinitionDialogFragment.TAG;
                
                if (FeatureFlags.isAnyFeatureEnabled()) {
                    dialog = new SettingsDialog(hostCallback);
                } else if (FeatureFlags.isCastEnabled()) {
                    dialog = new MenuDialogFragment(hostCallback);
                } else {
                    dialog = new DefinitionDialogFragment(hostCallback);
                }
                
                if (fragmentManager != null){
                    DialogStack.show(dialog,fragmentManager,tag);
                }
                // The callback gets null here even when no FragmentManager was set and nothing was
                // shown.
                if (selectCall != null) {
                    selectCall.onItemSelected(null);
                }
            }
            else if (mainContentSetData.getType() == MainContentSetData.SetType.Type_EXIT){
                if (hostCallback != null && fragmentManager != null){
                    DialogStack.show(new ExitDialog(hostCallback,fragmentManager), fragmentManager, ExitDialog.TAG);
                }
            }else if (mainContentSetData.getType() == MainContentSetData.SetType.Type_SCAL){
                scalCount += 1;
                // Fires only on every thirteenth click: clicks 13, 26, 39 call onScaleCycle(true),
                // and clicks 1 to 12 do nothing.
                if (scalCount % 13 == 0){
                    if (selectCall != null) {
                        selectCall.onScaleCycle(true);
                    }
                }
            }
        }
    }

    /**
     * Returns null when nothing is selected (position -1), before initViews has created the
     * adapter, or when the position is past the last item.
     */
    public MainContentSetData getData() {
        int selectedPosition = getSelectedPosition();
        if (selectedPosition < 0 || itemAdapter == null || selectedPosition >= itemAdapter.getItemCount()){
            return null;
        }
        return (MainContentSetData) itemAdapter.getItem(selectedPosition);
    }

    @Override
    public void initViews() {
        setPadding(0,
                ScaleSizeUtil.getInstance().scaleHeight(78),
                0,
                ScaleSizeUtil.getInstance().scaleHeight(78));
        // The presenter receives whatever selectCall holds now, possibly null. A later
        // setSelectCall pushes the callback into it.
        itemAdapter = new MainContentSetPresenter(selectCall);
        itemAdapter.setOnItemViewClickedListener(this);
        // 设置子项选中监听
        setOnChildSelectedListener(this);
        setAdapter(itemAdapter);
        itemAdapter.setItems(DataUtil.getHDOneLevelTypes(context));
    }


    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        // itemAdapter is not null-checked because this listener is only registered in initViews,
        // after the adapter exists.
        if (position < 0 || position >= itemAdapter.getItemCount()) {
            return; // 忽略无效位置
        }
        // 刷新定时器
        AppContext.instance().restartTimer();
        Object item = itemAdapter.getItem(position);
        if (selectCall != null && item instanceof MainContentSetData) {
            selectCall.onItemSelected((MainContentSetData) item);
        }
    }

    /**
     * Can be called before or after initViews. If the presenter already exists, it is updated as
     * well.
     */
    public void setSelectCall(SelectCallback selectCall) {
        this.selectCall = selectCall;
        if (itemAdapter instanceof MainContentSetPresenter) {
            ((MainContentSetPresenter) itemAdapter).setListener(selectCall);
        }
    }

    public interface SelectCallback {
        void onItemSelected(MainContentSetData data);
        void onScaleCycle(boolean high);
        void onLoading(boolean start);
    }

    private void showLatestVersionToast() {
        ToastUtil.showShortCenterToast(getContext(), "已更新到最新版本");
    }

    /**
     * Runs as the result handler of UpgradeManager.fetchAppUpgrade. A null result or a version
     * code not above the app's own counts as up to date. For example, with app code 120, a version
     * of 120 shows the toast and 121 goes on to the channel check.
     */
    private void handleUpgradeInfo(Upgrade.UpgradeInfo info) {
        if (info == null || info.getVersionCode() <= AppConfig.getAppCode()) {

            // 当前已是最新版本，切换到主线程显示提示
            TaskRunner.getInstance().replaceOnMainThread(this::showLatestVersionToast);
            return;
        }

        // On the "cjzm_2" market channel, the upgrade dialog appears only if the "upgrade" flag in
        // the "kklive_cjzm_2" store is true. When it is false or absent, the user sees the same
        // up-to-date toast.
        if (ChannelSettings.getMarketChannel().equals("cjzm_2")) {
            PreferenceStore spUtils = new PreferenceStore(context,"kklive_cjzm_2");
            boolean upgradeEnabled = spUtils.getBoolean("upgrade",false);
            if (!upgradeEnabled) {
                showLatestVersionToast();
                return;
            }
        }

        // The dialog is built in every case that reaches here but shown only when a
        // FragmentManager has been set; showWithUniqueTag handles the tag.
        BaseDialogFragment<?> dialog = new UpgradeDialog(info);
        if (fragmentManager != null) {
            dialog.showWithUniqueTag(fragmentManager);
        }
    }
}
