package com.qy.kktv.miaokan.ui.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.live.utils.ChannelCache;
import com.app.live.utils.ChannelHistory;
import com.app.live.utils.FavoriteManager;
import com.app.live.utils.FeatureFlags2;
import com.app.live.utils.FragmentSwitcher;
import com.app.live.utils.PinInput;
import com.app.live.utils.ToastUtil;
import com.norrovex.base.SSBaseActivity;
import com.norrovex.base.widget.PopAdView;
import com.qy.kktv.miaokan.ui.widget.PlayBillView;
import com.qy.kktv.miaokan.ui.widget.PlayLoadingView;
import com.qy.kktv.miaokan.ui.widget.PluginView;
import com.qy.kktv.miaokan.ui.widget.TvLiveClock;
import com.qy.kktv.miaokan.ui.widget.LoginBackgroundView;
import com.qy.kktv.miaokan.ui.widget.VipBackgroundView;
import com.television.enthusiasts.R;

import api.live.Advertisement;
import api.live.Channel;
import api.live.ProgramOuterClass;
import com.google.protobuf.InvalidProtocolBufferException;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.SpeedMonitor;
import app.core.live.channel.ChannelListCache;
import app.core.ui.dialog.DialogStack;
import app.common.base.BaseFragment;
import app.main.core.base.helper.ChannelPlayChecker;
import app.ui.live.live.player.fragment.timeshift.ChannelListFragment;
import tv.ui.channel.ChannelFragment;
import app.live.tv.presenter.LivePlayPresenter;
import app.ui.app.core.core.view.SettingsDialog;
import app.ui.main.home.live.dialog.DefinitionDialogFragment;
import com.app.live.utils.FeatureFlags;
import tv.app.main.ui.widget.dialog.ExitDialog;
import app.sdk.login.websocket.WebSocketManager;
import app.ui.main.home.live.dialog.ProductDialog;
import tv.app.main.ui.widget.dialog.PaySuccessDialog;
import tv.app.main.ui.widget.dialog.CountdownDialog;
import tv.app.main.ui.widget.dialog.ImageDialogFragment;
import tv.app.main.ui.widget.dialog.VipCountdownDialog;
import tv.live.app.trywatch.TryWatchManager;
import app.common.base.ContextHolder;
import app.tv.live.settings.SettingsManager;
import app.main.core.base.helper.TipManager;
import app.tv.core.channel.ChannelStats;
import app.ui.main.home.live.dialog.AppointmentPlayDialog;
import app.ui.main.home.live.dialog.ConfirmPlayDialog;
import app.core.live.channel.GroupUtils;
import app.live.core.upload.WifiUploadServer;
import app.AppContext.module.popup.PopupAdManager;
import app.common.base.PriceFormatter.PopupListener;
import tv.app.main.ui.widget.dialog.RightAdDialog;

/**
 * The player screen: plays live TV through LivePlayPresenter, shows the channel banner and the
 * loading overlay, and turns remote keys and the app's "ACTION_PLAYER" broadcasts into channel
 * changes.
 */
public class SSHomeActivity extends SSBaseActivity implements LivePlayPresenter.ViewCallback,
        LivePlayPresenter.PlayerEvents, PinInput.PinInputListener, PopupListener {

    /**
     * True while a player screen exists; outside commands start one when it is false.
     */
    public static boolean playerScreenOpen;

    public LivePlayPresenter presenter;
    public PlayBillView playBillView;
    public PlayLoadingView loadingView;
    public TextView speedText;
    public PluginView pluginView;
    public TvLiveClock clock;
    /**
     * The resident (not closable) popup ad, shown on the screen itself rather than in a dialog.
     */
    public PopAdView residentAd;
    /**
     * The paywalls over the player, made when a channel is first refused: membership (with its pay
     * QR) and login.
     */
    public VipBackgroundView vipBackground;
    public LoginBackgroundView loginBackground;

    /**
     * Once a second: the download rate beside the loading overlay while it shows, and, once the
     * channel has shown its picture, TipManager's look at the stream (a scheduled tip waits for
     * the same stream), the time-shift tip after 10 minutes of this start and the favourite tip
     * after 30 minutes of watching.
     */
    public final Runnable speedTicker = new Runnable() {
        @Override
        public void run() {
            boolean loading = loadingView.getVisibility() == View.VISIBLE;
            speedText.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (loading) {
                speedText.setText(SpeedMonitor.getSpeedText());
            }
            if (presenter.playStartTime > 0) {
                TipManager.getInstance(ContextHolder.appContext).onStreamChanged(presenter.playStartTime);
                TipManager.getInstance(ContextHolder.appContext).tryShowTimeShiftTip();
                TipManager.getInstance(ContextHolder.appContext).showCollectTip(presenter.isPlaying());
            }
            speedText.postDelayed(this, 1000);
        }
    };

    public ChannelFragment channelMenu;

    /**
     * A channel picked in the channel menu ("playChannel": channelId, channelNum = build id,
     * categoryId = its group); a self-built one is taken from the uploaded list as it is now.
     */
    public final BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChannelListCache cache = ChannelListCache.getInstance();
            Channel.PinDao selfBuilt = WifiUploadServer.getInstance(context).findChannel(intent.getStringExtra("channelId"));
            presenter.playChannelInGroup(selfBuilt != null ? selfBuilt : cache.findByPidAndBuildId(intent.getStringExtra("channelId"),
                    intent.getStringExtra("channelNum")), cache.findGroupById(intent.getStringExtra("categoryId")));
        }
    };

    public final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPlayerCommand(intent);
        }
    };

    /**
     * The app's membership broadcasts: a trial that ends asks for the product dialog, a payment
     * that goes through shows its success screen, and the channel list reloaded after a login
     * change ("ACTION_TriggerRePlay") plays the channel again under the new rights; a QR login
     * ("ACTION_login_Success") is told and reported.
     */
    public final BroadcastReceiver memberReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_Success".equals(intent.getAction())) {
                new PaySuccessDialog(null).show(getSupportFragmentManager(), PaySuccessDialog.TAG);
            } else if ("ACTION_TriggerRePlay".equals(intent.getAction())) {
                presenter.restoreLastChannel();
            } else if ("ACTION_login_Success".equals(intent.getAction())) {
                presenter.reportLoginSuccess(SSHomeActivity.this);
            } else {
                ProductDialog.showDialog(intent.getIntExtra("product_countdown", -1), getSupportFragmentManager(), ProductDialog.TAG);
            }
        }
    };

    /**
     * The trial's view (TryWatchManager): the member-only stream's preview countdown, the sale
     * image, the trial's countdown, each shown once over nothing else and then counting by itself,
     * and the end, which stops playback (the product dialog comes as ACTION_SHOW_PRODUCTDIALOG).
     */
    public final TryWatchManager.TrialListener trialListener = new TryWatchManager.TrialListener() {
        @Override
        public void onShowSaleImage(String image) {
            ImageDialogFragment.show(getSupportFragmentManager(), image, Gravity.CENTER, 800, 450, 0, 0);
        }

        @Override
        public void onPreviewTick(int seconds) {
            // -1: the trial's timers were cancelled, so nothing of it stays on screen
            if (seconds < 0) {
                DialogStack.dismissByTag(VipCountdownDialog.TAG);
                DialogStack.dismissByTag(CountdownDialog.TAG);
                DialogStack.dismissByTag(ImageDialogFragment.TAG);
            } else if (DialogStack.getCurrentTag().isEmpty()) {
                VipCountdownDialog.show(getSupportFragmentManager(), seconds);
            }
        }

        @Override
        public void onVipStreamStart() {
        }

        @Override
        public void onTrialTick(int seconds) {
            String shown = DialogStack.getCurrentTag();
            if (shown.isEmpty() || shown.equals(ImageDialogFragment.TAG)) {
                CountdownDialog.showCountdown(getSupportFragmentManager(), seconds);
            }
        }

        @Override
        public void onTrialEnd(boolean success) {
            presenter.stopAndRelease();
        }

        @Override
        public void onTrialReset() {
        }
    };

    /**
     * TipManager's tutorial tips: the OK tip ("tip_default") or the up/down tip, the menu tip, the
     * time-shift tip and the favourite tip.
     */
    public final BroadcastReceiver tipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_SHOWTMENU".equals(intent.getAction())) {
                TipManager.getInstance(ContextHolder.appContext).showMenuDialogIfIdle(SSHomeActivity.this);
            } else if ("ACTION_SHOWTSTIP".equals(intent.getAction())) {
                TipManager.getInstance(ContextHolder.appContext).showTimeShiftDialog(SSHomeActivity.this);
            } else if ("ACTION_SHOWCOLLECT".equals(intent.getAction())) {
                TipManager.getInstance(ContextHolder.appContext).showCollectDialog(SSHomeActivity.this);
            } else {
                TipManager.getInstance(ContextHolder.appContext).showOkDialog(SSHomeActivity.this, intent.getBooleanExtra("tip_default", true));
            }
        }
    };

    /**
     * A reservation's alarm ("ACTION_Appointment_SHOW", from AppointmentReceiver) shows the
     * reminder; its OK ("ACTION_Appointment_PLAY") plays the channel. Both carry the
     * ProgramChannel's bytes as "program".
     */
    public final BroadcastReceiver appointmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ProgramOuterClass.ProgramChannel channel = ProgramOuterClass.ProgramChannel.parseFrom(intent.getByteArrayExtra("program"));
                if ("ACTION_Appointment_SHOW".equals(intent.getAction())) {
                    AppointmentPlayDialog.showDialog(channel, getSupportFragmentManager());
                    return;
                }
                Channel.PinDao target = ChannelListCache.getInstance().findByPidAndBuildId(channel.getChannelID(), channel.getChannelBId());
                if (target != null) {
                    presenter.playChannelInGroup(target, null);
                }
            } catch (InvalidProtocolBufferException e) {
            }
        }
    };

    /**
     * The self-built channels: a saved upload or a clearing ("refreshSelfBuild", WifiUploadServer)
     * refreshes the channel menu's self-built group and, while one of them plays, the channel; the
     * panels' clear button ("showDelSelfBuild") asks first, and the dialog's OK clears them.
     */
    public final BroadcastReceiver selfBuildReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("showDelSelfBuild".equals(intent.getAction())) {
                ConfirmPlayDialog.showDialog(getSupportFragmentManager(), "清空当前自建频道", "确定清空当前所有自建频道吗？", "确定", "取消");
                return;
            }
            if (channelMenu != null) {
                channelMenu.refreshData();
            }
            if (GroupUtils.isSelfBuildGroup(presenter.getCurrentGroup())) {
                ChannelStats.switchChannel(WifiUploadServer.getInstance(context).getChannels().isEmpty() ? "自建清理" : "自建刷新");
                presenter.restoreLastChannel();
            }
        }
    };

    /**
     * The settings' 屏显时间 ("showScreenTime", KEY_Time_Screen) shows or hides the clock at once;
     * it ticks only while shown.
     */
    public final BroadcastReceiver clockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean show = SettingsManager.getInstance().getBoolean("KEY_Time_Screen", true);
            clock.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                clock.startTicking();
            } else {
                clock.stopTicking();
            }
        }
    };

    public static boolean isPlayerScreenOpen() {
        return playerScreenOpen;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerScreenOpen = true;
        FeatureFlags2.setPlayerLaunched(true);
        playBillView = findViewById(R.id.home_playbill);
        loadingView = findViewById(R.id.home_loading);
        speedText = findViewById(R.id.home_speed);
        pluginView = findViewById(R.id.home_plugin);
        clock = findViewById(R.id.home_clock);
        residentAd = findViewById(R.id.home_popad);
        speedText.post(speedTicker);
        presenter = new LivePlayPresenter(this, findViewById(R.id.home_player));
        presenter.setViewCallback(this);
        presenter.setPlayerEvents(this);
        PinInput.getInstance().setListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, new IntentFilter("ACTION_PLAYER"));
        IntentFilter memberFilter = new IntentFilter("ACTION_SHOW_PRODUCTDIALOG");
        memberFilter.addAction("ACTION_Success");
        memberFilter.addAction("ACTION_TriggerRePlay");
        memberFilter.addAction("ACTION_login_Success");
        register(memberReceiver, memberFilter);
        IntentFilter appointmentFilter = new IntentFilter("ACTION_Appointment_SHOW");
        appointmentFilter.addAction("ACTION_Appointment_PLAY");
        register(appointmentReceiver, appointmentFilter);
        WebSocketManager.getInstance().init(getApplicationContext(), null);
        // a key that closes a tip still acts on this screen
        TipManager.getInstance(ContextHolder.appContext).setDialogCallback((keyCode, event) -> {
            onKey(keyCode, event);
            return true;
        });
        IntentFilter tipFilter = new IntentFilter("ACTION_TIP_SHOWOK");
        tipFilter.addAction("ACTION_SHOWTMENU");
        tipFilter.addAction("ACTION_SHOWTSTIP");
        tipFilter.addAction("ACTION_SHOWCOLLECT");
        register(tipReceiver, tipFilter);
        register(channelReceiver, new IntentFilter("playChannel"));
        IntentFilter selfBuildFilter = new IntentFilter("refreshSelfBuild");
        selfBuildFilter.addAction("showDelSelfBuild");
        register(selfBuildReceiver, selfBuildFilter);
        register(clockReceiver, new IntentFilter("showScreenTime"));
        TryWatchManager.getInstance().setListener(trialListener);
        TryWatchManager.getInstance().loadSupportFlag();
        TryWatchManager.getInstance().loadTryWatchConfig();
        ChannelCache.getInstance(getApplicationContext()).loadChannels(plist -> runOnUiThread(() -> {
            if (plist == null || isFinishing()) {
                ToastUtil.showCenterToast(this, "查询频道失败，请稍候重启试试~");
                return;
            }
            ChannelListCache.getInstance().loadPlist(plist);
            // history and favourites are kept as keys and resolved against the loaded list
            ChannelHistory.getInstance().restoreChannels();
            FavoriteManager.getInstance().reloadDaos();
            presenter.playStartupChannel(getIntent());
        }));
    }

    /**
     * A receiver of the app's own broadcasts, not exported where the platform asks (API 33 on).
     */
    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Channel.PinDao target = presenter.resolveChannelFromIntent(intent);
        if (target != null) {
            presenter.playChannelInGroup(target, null);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        speedText.removeCallbacks(speedTicker);
        unregisterReceiver(memberReceiver);
        unregisterReceiver(channelReceiver);
        unregisterReceiver(tipReceiver);
        unregisterReceiver(appointmentReceiver);
        unregisterReceiver(selfBuildReceiver);
        unregisterReceiver(clockReceiver);
        PinInput.getInstance().clear();
        TryWatchManager.getInstance().setListener(null);
        TipManager.getInstance(ContextHolder.appContext).setDialogCallback(null);
        presenter.stopAndRelease();
        playerScreenOpen = false;
        super.onDestroy();
    }

    /**
     * Every key-down that reaches this window goes to PluginView, also those the menus take.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            pluginView.recordKey(event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (handleMenuKey(keyCode)) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                showChannelMenu();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // RIGHT follows the resident popup's or the banner's ad, else shows the channel's right-key ad
                return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && (residentAd.handleAdClick() || playBillView.showScreenAd()
                        || RightAdDialog.showForChannel(getSupportFragmentManager(), presenter.getCurrentPinDao())) || showTimeShift();
            case KeyEvent.KEYCODE_DPAD_UP:
                return presenter.switchChannel(false, success -> ChannelStats.switchChannel("上下键"));
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return presenter.switchChannel(true, success -> ChannelStats.switchChannel("上下键"));
            case KeyEvent.KEYCODE_MENU:
                // The menu of this flavour, as the settings list's "播放设置" entry opens it.
                DialogStack.show(FeatureFlags.isAnyFeatureEnabled() ? new SettingsDialog(presenter)
                        : new DefinitionDialogFragment(presenter), getSupportFragmentManager(), DefinitionDialogFragment.TAG);
                return true;
            case KeyEvent.KEYCODE_BACK:
                DialogStack.show(new ExitDialog(presenter, getSupportFragmentManager()), getSupportFragmentManager(), ExitDialog.TAG);
                return true;
            default:
                if (PinInput.getInstance().inputDigit(keyCode)) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * OK opens the channel menu (groups, channels, guide) on the playing channel's group.
     */
    public void showChannelMenu() {
        if (channelMenu == null) {
            channelMenu = new ChannelFragment();
            channelMenu.setChannelCallback(presenter);
        }
        channelMenu.setGroupAndIndex(presenter.getCurrentGroup(), presenter.getCurrentChannelIndex());
        FragmentSwitcher.showFragment(this, channelMenu, R.id.home_menu, null);
    }

    /**
     * LEFT/RIGHT open the time-shift bar on a channel that can be replayed.
     */
    public boolean showTimeShift() {
        if (!ChannelPlayChecker.canPlayChannel(presenter.getCurrentPinDao())) {
            return false;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_menu, new ChannelListFragment(presenter)).commitAllowingStateLoss();
        return true;
    }

    /**
     * While the menu or the time-shift bar shows, keys it leaves unused stay with it; BACK closes it.
     */
    public boolean handleMenuKey(int keyCode) {
        Fragment menu = getSupportFragmentManager().findFragmentById(R.id.home_menu);
        if (menu == null || !menu.isVisible()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menu instanceof BaseFragment) {
                ((BaseFragment) menu).handleBack();
            } else if (menu instanceof ChannelListFragment) {
                ((ChannelListFragment) menu).hide();
            }
        }
        return true;
    }

    public void onPlayerCommand(Intent intent) {
        String action = intent.getStringExtra("ACTION_NAME");
        Channel.PinDao target = null;
        String from = null;
        if ("ACTION_NEXT_CHANNEL".equals(action)) {
            presenter.switchChannel(true, success -> ChannelStats.switchChannel("语音上下键"));
        } else if ("ACTION_PRE_CHANNEL".equals(action)) {
            presenter.switchChannel(false, success -> ChannelStats.switchChannel("语音上下键"));
        } else if ("ACTION_PLAY_CHANNEL_ID".equals(action)) {
            target = ChannelListCache.getInstance().findFirstByPid(intent.getStringExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY"));
            from = "语音id";
        } else if ("ACTION_PLAY_CHANNEL_NAME".equals(action)) {
            target = ChannelListCache.getInstance().findByPName(intent.getStringExtra("CHANGE_CHANNEL_NAME"));
            from = "语音名称";
        } else if ("ACTION_CHANGE_CHANNEL_NUM".equals(action)) {
            target = ChannelListCache.getInstance().findByPNumber(intent.getIntExtra("CHANGE_CHANNEL_NUM", -1));
            from = "语音数字";
        }
        if (target != null) {
            ChannelStats.switchChannel(from);
            presenter.playChannelInGroup(target, null);
        }
    }

    /**
     * Whether something of the player screen's own covers the player for its callers (the menus,
     * dialogs and paywall that ask are themselves what shows); this screen has no such overlay, so
     * false.
     */
    public boolean isAnyOverlayShowing() {
        return false;
    }

    @Override
    public void onInputChanged(String input) {
        // The typed number takes the banner's number place until the entry ends: a channel that
        // plays puts its own there, and none of that number hides the banner.
        if (!input.isEmpty()) {
            playBillView.numberText.setText(input);
            playBillView.setVisibility(View.VISIBLE);
            playBillView.resetHideTimer();
        }
    }

    @Override
    public void onSubmit(int number) {
        Channel.PinDao target = ChannelListCache.getInstance().findByPNumber(number);
        if (target == null) {
            ToastUtil.showCenterToast(this, "没有找到频道 " + number);
            playBillView.hide();
            return;
        }
        ChannelStats.switchChannel("数字键");
        presenter.playChannelInGroup(target, null);
    }

    @Override
    public void onChannelSelected(Channel.PinDao pinDao, boolean changed) {
        playBillView.setChannel(pinDao);
        playBillView.resetHideTimer();
        loadingView.scheduleShow(pinDao);
        // a channel refused again shows its paywall anew (onVipRequired, onPlayFailed)
        for (VipBackgroundView paywall : new VipBackgroundView[]{vipBackground, loginBackground}) {
            if (paywall != null) {
                paywall.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onChannelChanged(Channel.PinDao pinDao) {
        onChannelSelected(pinDao, true);
    }

    /**
     * A login channel refused while logged out: the login paywall with its QR.
     */
    @Override
    public void onPlayFailed() {
        loadingView.cancelShow();
        showPaywall(loginBackground = loginBackground == null ? new LoginBackgroundView(this) : loginBackground);
    }

    /**
     * A member channel refused (no membership, no trial left): the membership paywall with its QR.
     */
    @Override
    public void onVipRequired() {
        loadingView.cancelShow();
        showPaywall(vipBackground = vipBackground == null ? new VipBackgroundView(this) : vipBackground);
    }

    /**
     * Puts the paywall over the picture, under the menus, for the refused channel; a trial of the
     * channel before it ends there.
     */
    public void showPaywall(VipBackgroundView paywall) {
        TryWatchManager.getInstance().resetState();
        paywall.attachTo(findViewById(R.id.home_player));
        paywall.updateChannel(presenter.getCurrentPinDao(), presenter.getTimeShiftOffset());
    }

    @Override
    public void onPlayerIdle() {
        loadingView.cancelShow();
    }

    @Override
    public void onChannelSwitched() {
    }

    @Override
    public void onChannelPlayed(Channel.PinDao pinDao, boolean isEyeShield) {
        // Each channel played gives the tutorial its turn, as TipManager counts it: the OK tip,
        // then the up/down tip, and the menu tip after 120 s of watching.
        TipManager.getInstance(ContextHolder.appContext).showOkTip();
        TipManager.getInstance(ContextHolder.appContext).tryShowMenuTip();
    }

    @Override
    public boolean isTimeShiftAllowed() {
        return true;
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    @Override
    public void onPlayPrepare() {
    }

    @Override
    public void onPlayStart() {
        // the channel starts again: a source trial on it is no longer on the same source
        TryWatchManager.getInstance().onPlayerEvent("onPlayStart", LivePlayPresenter.playState);
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayResume() {
    }

    @Override
    public void onPlayComplete() {
    }

    /**
     * The presenter calls this when the first frame shows: the trial of that channel or stream and
     * the channel's popup ads start from it.
     */
    @Override
    public void onPlayStop() {
        loadingView.cancelShow();
        TryWatchManager.getInstance().onChannelSelected(presenter.getCurrentGroup());
        PopupAdManager.getInstance(this).showAd(getSupportFragmentManager(), presenter.getCurrentPinDao(), this);
    }

    /**
     * A key that closed a popup ad or a tip and belongs to this screen; it never reached this
     * window, so PluginView is handed it here.
     */
    @Override
    public void onKey(int keyCode, KeyEvent event) {
        pluginView.recordKey(keyCode);
        onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh(boolean refresh) {
    }

    @Override
    public void onRightAd(Advertisement.Ad ad) {
        residentAd.showAd(ad, null, null);
    }
}
