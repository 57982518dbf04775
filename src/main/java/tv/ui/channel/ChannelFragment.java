/*
 * Runs the channel menu of a TV live screen: a group grid, a channel list, an optional region
 * picker, a product (membership) view, a login view and a program date/program panel that opens
 * beside the channel list. Changes of group or date selection are debounced by posting runnables
 * to the shared main handler with a 200 ms delay. Each new post removes the older one, so only the
 * last selection runs bindChannelItem or loadProgramsForChannel. Focus moves between panes through
 * onItemTouch direction codes and onOverStep. loadContent picks the starting group each time the
 * menu is shown. State shared across these paths includes currentGroupId, productState,
 * needReload, the inherited loaded flag and the idle timer, which refreshPlayStatus restarts or
 * cancels.
 */
package tv.ui.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.leanback.widget.Presenter;

import api.live.Advertisement;
import api.live.Channel;
import api.live.ProgramOuterClass;
import api.market.Product;

import com.qy.kktv.miaokan.ui.maincontent.data.DataUtil;
import com.qy.kktv.miaokan.ui.maincontent.widget.ChannelView;
import com.qy.kktv.miaokan.ui.maincontent.widget.ProgramView;
import com.qy.kktv.miaokan.ui.maincontent.widget.RegionView;
import com.qy.kktv.miaokan.ui.widget.KKProductView;
import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.util.ArrayList;
import java.util.List;

import app.tv.ui.fragment.databinding.MaincontentDsjBinding;
import app.main.core.base.helper.ChannelPlayChecker;
import app.main.core.base.helper.AppointmentManager;
import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.player.ui.widget.adapter.listener.ItemFocusListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.common.base.ContextHolder;
import app.common.base.BaseFragment;
import app.core.live.channel.ChannelType;
import app.core.live.channel.ChannelListCache;
import app.core.live.channel.ChannelUtils;
import app.core.live.channel.GroupUtils;
import app.live.core.upload.WifiUploadServer;
import app.AppContext.core.ThreadHelper.MemberProductStore;
import app.live.tv.presenter.LivePlayPresenter;
import app.main.tv.ad.AdRepository;
import app.tv.core.channel.ChannelStats;
import app.tv.live.settings.SettingsManager;
import app.tv.base.user.UserSession;
import app.core.user.qrlogin.polling.PollerManager;
import com.app.live.utils.AdManager;
import com.app.live.utils.AdTracker;
import com.app.live.utils.DeviceInfo;
import app.ui.menu.common.AppContext;
import com.IxsaRo.core.DateUtils.ImageLoader;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.app.live.utils.RegionHelper;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.ToastUtil;
import app.ui.main.content.widget.type.TypeItemBinder;

public class ChannelFragment extends BaseFragment<MaincontentDsjBinding>
    implements ItemTouchListener, RegionView.SelectListener {

  /**
   * Adapter of the group grid, created in initViews; methods that null-check it can run before
   * initViews has made it.
   */
  public TypeItemBinder adapter;
  /**
   * Both widths stay 0 until initViews scales the base values 240 and 60; loadContent skips
   * forcing the width while expandedWidth is 0.
   */
  public int expandedWidth = 0;
  public int collapsedWidth = 0;
  /**
   * -1 means not yet applied, 1 product mode and 0 normal mode; setProductMode skips work when the
   * requested mode equals this, and onHiddenChanged resets it to -1 so the next bind always
   * reapplies.
   */
  public int productState = -1;
  /**
   * GId of the group last bound; the product branch of bindChannelItem returns early when it
   * already equals the product group, and leaving that group stops login polling.
   */
  public String currentGroupId = "";
  /**
   * Set by loadContent and cleared at the end of a non-product bind; while true, the region picker
   * opens at the region of the playing channel rather than the first one.
   */
  public boolean needReload;
  /**
   * Product code taken from a splash ad in loadContent, read once by the next product bind as the
   * product view background and then emptied.
   */
  public String pendingGroupName;
  /**
   * The single queued region load, or null when none is queued; createRegionTask reuses it and
   * cancelPendingRegion removes it from the handler.
   */
  public RegionUpdateTask pendingRegionTask = null;

  /**
   * Carries the group and region chosen in the region picker until the delayed post runs, then
   * loads that region's channels into the channel list.
   */
  public class RegionUpdateTask implements Runnable {

    public ChannelType group;
    public ProRegionEntity region;

    public RegionUpdateTask(ChannelType group, ProRegionEntity region) {
      this.group = group;
      this.region = region;
    }

    @Override
    public void run() {
      binding.maincontentVgvChannel.loadRegionChannels(group, region);
      // Nulling the field once the task has run records that nothing is queued, so a later cancel
      // has nothing to remove and the next request builds a fresh task.
      pendingRegionTask = null;
    }
  }

  /**
   * Removes the queued region task and forgets it, so createRegionTask must build a new task with
   * the caller's group and region instead of reusing the old one.
   */
  public final void cancelPendingRegion() {
    if (pendingRegionTask == null) {
      return;
    }
    TaskRunner.getInstance().getMainHandler().removeCallbacks(pendingRegionTask);
    pendingRegionTask = null;
  }

  /**
   * Reads the grid's selected position when it runs, not when posted, so after debouncing it binds
   * whatever group is selected at that moment.
   */
  public final Runnable selectionRunnable =
      new Runnable() {
        @Override
        public void run() {
          int position = binding.maincontentVgvType.getSelectedPosition();
          bindChannelItem(position);
        }
      };

  /**
   * Result callback of the login view: a true result restores the program container, shown only
   * when the channel list is loaded; a false result leaves the views as they are.
   */
  private void updateProductVisibility(boolean visible) {
    if (visible) {
      binding.maincontentVgvProgramcontainer.setVisibility(loaded ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Region picks from the picker are always delayed, so moving quickly across regions loads only
   * the region finally selected.
   */
  public final void selectRegion(ChannelType group, ProRegionEntity region) {
    scheduleRegionUpdate(group, region, true);
  }

  /**
   * Cancels both the group debounce and any queued region load first, so whichever of the two was
   * requested last is the only one to run; because the cancel nulls pendingRegionTask,
   * createRegionTask always builds a new task here.
   */
  public final void scheduleRegionUpdate(ChannelType group, ProRegionEntity region, boolean delayed) {
    TaskRunner.getInstance().getMainHandler().removeCallbacks(selectionRunnable);
    cancelPendingRegion();
    if (delayed) {
      TaskRunner.getInstance().getMainHandler().postDelayed(createRegionTask(group, region), 200L);
    } else {
      TaskRunner.getInstance().getMainHandler().post(createRegionTask(group, region));
    }
  }

  /**
   * Debounce for group changes: if selections arrive 100 ms apart, the first post is removed and
   * only the second runs, 200 ms after it was posted.
   */
  public final void scheduleSelection() {
    cancelPendingRegion();
    TaskRunner.getInstance().getMainHandler().removeCallbacks(selectionRunnable);
    TaskRunner.getInstance().getMainHandler().postDelayed(selectionRunnable, 200L);
  }

  /**
   * Adapts the channel list's focus callback to onChannelFocused.
   */
  public final ItemFocusListener createFocusListener() {
    return (itemView, itemViewHolder, item, position, selected) -> onChannelFocused(itemView, itemViewHolder, item, position, selected);
  }

  /**
   * Returns the already queued task unchanged when one exists, ignoring the new arguments; callers
   * in this class cancel first so that case does not arise.
   */
  public final RegionUpdateTask createRegionTask(ChannelType group, ProRegionEntity region) {
    if (pendingRegionTask == null) {
      pendingRegionTask = new RegionUpdateTask(group, region);
    }
    return pendingRegionTask;
  }

  /**
   * Only PinDao items are handled; focus on any other item type leaves the views untouched.
   */
  private void onChannelFocused(View v, Presenter.ViewHolder itemViewHolder,
      Object o, int gridId, boolean hasFocus) {
    if (!(o instanceof Channel.PinDao)) {
      return;
    }
    Channel.PinDao channel = (Channel.PinDao) o;
    // A login-only channel while logged out swaps the program panel for the login view and stops
    // the menu idle timer.
    if (hasFocus&&ChannelUtils.isLevelTwoChannel(channel)
        && !UserSession.getInstance().isLoggedIn()) {
      binding.maincontentVgvProgramcontainer.setVisibility(View.GONE);
      binding.loginView.startLogin();
      AppContext.instance().cancelTimeout();
      // The login view reports its result through updateProductVisibility, which can bring the
      // program panel back.
      binding.loginView.setCommonResultCallBack(this::updateProductVisibility);
      return;
    }
    // Leaving the login view restarts the idle timer before the panel is restored.
    if (binding.loginView.getVisibility() == View.VISIBLE) {
      refreshPlayStatus();
    }
    // Every other focus event, including losing focus on a login-only channel, resets the login
    // view and shows the program container only when the list is loaded.
    binding.loginView.reset();
    binding.maincontentVgvProgramcontainer.setVisibility(loaded ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onRegionSelected(ChannelType group, ProRegionEntity region) {
    selectRegion(group, region);
  }

  @Override
  public MaincontentDsjBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
    return MaincontentDsjBinding.inflate(inflater,container,false);
  }

  /**
   * Target of the 200 ms date-selection debounce; it loads programs only if the date column is
   * still focused and visible, so a post left over after focus moved away does nothing.
   */
  public final Runnable programLoadRunnable =
      new Runnable() {
        @Override
        public void run() {
          if (binding.maincontentVgvProgramdate.hasFocus()
              && binding.maincontentVgvProgramdate.getVisibility() == View.VISIBLE) {
            refreshPlayStatus();
            loadProgramsForChannel(0);
          }
        }
      };

  // keyAction is the direction code of the over-step callback: 0, 1, 2 or 3.
  @Override
  public boolean onItemTouch(View itemView, Presenter.ViewHolder holder, int keyAction) {
    // Every key that reaches this handler first restarts the idle timer, or cancels it while the
    // product group is selected.
    refreshPlayStatus();
    // Code 0 moves focus back toward the group grid: program to date, date to channel list,
    // channel list to region picker or grid, product view to grid.
    if (keyAction == 0) {
      if (binding.maincontentVgvChannel.hasFocus()) {
        // In region mode the region picker sits between the grid and the list, so focus stops
        // there first.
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
      // Leaving the date column cancels its pending load, shows the channel list again, resets the
      // QR panel and folds the program side back to its tip.
      if (binding.maincontentVgvProgramdate.hasFocus()) {
        TaskRunner.getInstance().getMainHandler().removeCallbacks(programLoadRunnable);
        binding.maincontentVgvChannel.setVisibility(View.VISIBLE);
        binding.maincontentVgvChannel.requestFocus();
        updateProgramPanel(true, false);
        // hideProgramPanel must run before animateListWidth: it makes the tip visible, and with
        // the channel list also visible the animation targets expandedWidth instead of
        // collapsedWidth.
        hideProgramPanel();
        animateListWidth(200);
        return true;
      }
      if (binding.maincontentVgvProgram.hasFocus()) {
        binding.maincontentVgvProgramdate.requestFocus();
        return true;
      }
    } else if (keyAction == 2) {
      if (binding.maincontentVgvType.hasFocus()) {
        if (binding.flRegion.getVisibility() == View.VISIBLE) {
          binding.maincontentVgvRegion.requestFocus();
          // Posted so the grid item's focus look is refreshed after the current key event has
          // finished moving focus.
          binding.maincontentVgvType.post(
              new Runnable() {
                @Override
                public void run() {
                  adapter.refreshItemFocused(binding.maincontentVgvType.getSelectedPosition());
                }
              });
          return true;
        }
        if (binding.productView.getVisibility() == View.VISIBLE) {
          // A failed cast or lookup of the selected group is swallowed and falls through to the
          // channel list check below.
          try {
            Channel.PGroup group = ((ChannelType) adapter.getItem(binding.maincontentVgvType.getSelectedPosition())).getGroup();
            if (GroupUtils.isProductGroup(group)) {
              binding.productView.requestGridFocus();
              return true;
            }
          } catch (Exception e) {
          }
        }
        // Focus enters the channel list only when it has children and the empty placeholder is
        // hidden; the key is consumed either way, so focus stays on the grid otherwise.
        if (binding.maincontentVgvChannel.getChildCount() > 0
            && binding.channelEmpty.getVisibility() != View.VISIBLE) {
          binding.maincontentVgvChannel.requestFocus();
          animateListWidth(200);
          binding.maincontentVgvType.post(
              new Runnable() {
                @Override
                public void run() {
                  adapter.refreshItemFocused(binding.maincontentVgvType.getSelectedPosition());
                }
              });
        }
        return true;
      }
      if (binding.maincontentVgvChannel.hasFocus()) {
        // In region mode or while the login view shows, the channel list has no program panel to
        // open, so the key is consumed without moving.
        if (binding.flRegion.getVisibility() == View.VISIBLE
            || binding.loginView.getVisibility() == View.VISIBLE) {
          return true;
        }
        binding.maincontentVgvProgramtip.setVisibility(View.GONE);
        binding.maincontentVgvProgramdate.setVisibility(View.VISIBLE);
        binding.maincontentVgvProgramdate.requestFocus();
        binding.maincontentVgvChannel.updateAdapterSelection();
        // When the selected channel is the same build as the last played one, the date column
        // opens on the time-shift position being played; any other channel opens at time 0.
        boolean sameChannel =
            ChannelUtils.isSameBuild(binding.maincontentVgvChannel.getSelectChannel(), LivePlayPresenter.lastPinDao);
        if (!sameChannel) {
          binding.maincontentVgvProgramdate.selectByTime(0);
        } else {
          binding.maincontentVgvProgramdate.selectByTime(
              channelCallback != null ? channelCallback.getTimeShiftPosition() : 0);
        }
        // The load runs immediately here, so any debounced load from the date column is dropped to
        // avoid a second, duplicate fetch.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(programLoadRunnable);
        loadProgramsForChannel(0);
        return true;
      }
      // Focus moves into the program list only when its programs belong to the selected channel,
      // compared with the channel id recorded by the last finished load.
      if (binding.maincontentVgvProgramdate.hasFocus()
          && binding.maincontentVgvProgram.getVisibility() == View.VISIBLE) {
        Channel.PinDao selectChannel = binding.maincontentVgvChannel.getSelectChannel();
        String currentChannelId = selectChannel == null ? "x" : selectChannel.getPid();
        if (binding.maincontentVgvProgram.isLastChannel(currentChannelId)) {
          binding.maincontentVgvProgram.requestFocus();
          binding.maincontentVgvProgramdate.refreshSelectedItem();
        }
        return true;
      }
    } else if (keyAction == 3) {
      if (binding.maincontentVgvChannel.hasFocus()) {
        // Group steps are ignored while the channel list is still scrolling, but the key is still
        // consumed.
        if (binding.maincontentVgvChannel.isScrolling()) {
          return true;
        }
        // Example: with 6 groups and position 4 selected the step goes to 5; from 5 the new value
        // 6 is out of range and the key is consumed with no change.
        int newGroupId = binding.maincontentVgvType.getSelectedPosition() + 1;
        if (newGroupId>= adapter.getItemCount()) {
          return true;
        }
        // The old item is redrawn unfocused and the new one focused before the grid selection
        // moves, because the grid itself does not hold focus here.
        adapter.refreshItem(newGroupId- 1);
        adapter.refreshItemFocused(newGroupId);
        binding.maincontentVgvType.setSelectedPosition(newGroupId);
        ChannelType group = (ChannelType) adapter.getItem(newGroupId);
        if (GroupUtils.isLocalAllGroup(group.getGroup())) {
          binding.flRegion.setVisibility(View.VISIBLE);
          // The all-local group always opens on its first region here, and get(0) needs at least one
          // region entity.
          binding.maincontentVgvRegion.showRegions(0, true);
          binding.maincontentVgvChannel.loadRegionChannels(
              group, RegionHelper.regionEntities.get(0));
        } else {
          binding.flRegion.setVisibility(View.GONE);
          // The category load gets 1 when stepping to the next group, -1 for the previous group
          // and 0 for a plain bind.
          binding.maincontentVgvChannel.loadCategory(group, 1);
        }
        return true;
      }
      if (binding.maincontentVgvProgram.hasFocus()) {
        moveProgramSelection(false);
        return true;
      }
    } else if (keyAction == 1) {
      if (binding.maincontentVgvChannel.hasFocus()) {
        if (binding.maincontentVgvChannel.isScrolling()) {
          return true;
        }
        // Example: from position 0 the step gives -1, which is rejected and the key consumed.
        int newGroupId = binding.maincontentVgvType.getSelectedPosition() - 1;
        if (newGroupId < 0) {
          return true;
        }
        adapter.refreshItem(newGroupId+ 1);
        adapter.refreshItemFocused(newGroupId);
        binding.maincontentVgvType.setSelectedPosition(newGroupId);
        ChannelType group = (ChannelType) adapter.getItem(newGroupId);
        if (GroupUtils.isLocalAllGroup(group.getGroup())) {
          binding.flRegion.setVisibility(View.VISIBLE);
          binding.maincontentVgvRegion.showRegions( 0, true);
          binding.maincontentVgvChannel.loadRegionChannels(
              group, RegionHelper.regionEntities.get(0));
        } else {
          binding.flRegion.setVisibility(View.GONE);
          binding.maincontentVgvChannel.loadCategory(group, -1);
        }
        return true;
      }
      if (binding.maincontentVgvProgram.hasFocus()) {
        moveProgramSelection(true);
        return true;
      }
    }
    // Any code and focus combination not handled above returns false, leaving the key to the
    // caller's default handling.
    return false;
  }

  @Override
  public void onOverStep(boolean left) {
    // A left over-step from a child view sends focus to the group grid; any other over-step sends
    // it to the channel list.
    if (left) {
      binding.maincontentVgvType.requestFocus();
    } else {
      binding.maincontentVgvChannel.requestFocus();
    }
  }

  @Override
  public boolean handleBack() {
    try {
      // Closing while the product or login view shows stops the login poller for a logged-out
      // user; any exception is swallowed so the base back handling always runs.
      if (binding.productView.getVisibility() == View.VISIBLE
          || binding.loginView.getVisibility() == View.VISIBLE) {
        if (!UserSession.getInstance().isLoggedIn()) {
          PollerManager.getInstance().stopPolling("返回关闭");
        }
      }
    } catch (Exception e) {
    }
    return super.handleBack();
  }

  @Override
  public void initData() {
    // The grid items are reset first because refreshData appends uploaded channels to this adapter
    // and loadContent then searches the refreshed items.
    adapter.setItems(DataUtil.getTypes());
    // channels uploaded before the menu was first made
    refreshData();
    loadContent();
  }

  @Override
  public void releaseResources() {
    super.releaseResources();
    TaskRunner.getInstance().getMainHandler().removeCallbacks(selectionRunnable);
  }

  @Override
  public void initViews() {
    expandedWidth = ScaleSizeUtil.getInstance().scaleWidth(240);
    collapsedWidth = ScaleSizeUtil.getInstance().scaleWidth(60);
    adapter = new TypeItemBinder();
    adapter.setItemTouchListener(this);
    // Selection changes schedule a bind only while the grid has focus, so setSelectedPosition
    // calls made while focus sits elsewhere, as in loadContent or group stepping from the channel
    // list, do not trigger a second debounced bind.
    binding.maincontentVgvType.setOnChildSelectedListener(
        new OnChildSelectedListener() {
          @Override
          public void onChildSelected(ViewGroup parent, View view, int position, long id) {
            if (binding.maincontentVgvType.hasFocus()) {
              scheduleSelection();
            }
          }
        });
    binding.maincontentVgvType.setAdapter(adapter);
    binding.maincontentVgvChannel.initViews();
    binding.maincontentVgvRegion.setSelectListener(this);
    binding.maincontentVgvRegion.initViews();
    binding.maincontentVgvChannel.setEmptyListener(
        new ChannelView.EmptyListener() {
          @Override
          public void onEmptyChanged(boolean empty) {
            // loaded is updated even without focus; the views below change only while the
            // channel list or the group grid has focus.
            loaded =
                !empty && binding.flRegion.getVisibility() != View.VISIBLE;
            // Only while the channel list or the grid holds focus; other panes keep their current
            // look.
            boolean focus = binding.maincontentVgvChannel.hasFocus() || binding.maincontentVgvType.hasFocus();
            if (!focus) {
              return;
            }
            binding.channelEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
            binding.channelEmptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
            binding.maincontentVgvProgramcontainer.setVisibility(loaded ? View.VISIBLE : View.GONE);
            binding.channelContainer.setBackgroundResource(R.drawable.bg_maincontent_channel80dsj);
            // A failed lookup of the selected group leaves isYyls false, so the generic empty text
            // is shown.
            boolean isYyls = false;
            try {
              Channel.PGroup group = ((ChannelType) adapter.getItem(binding.maincontentVgvType.getSelectedPosition())).getGroup();
              isYyls = GroupUtils.isYylsGroup(group);
            } catch (Exception e) {
            }
            String channelTips = isYyls ?"暂无收藏\n选中频道长按【OK】键收藏":"没有找到频道~";
            binding.channelEmptyTv.setText(channelTips);
            if (empty) {
              // For the isYyls group the placeholder takes focus first and the grid gets it back
              // 100 ms later; other groups return focus to the grid at once.
              if (isYyls) {
                binding.channelEmpty.requestFocus();
                TaskRunner.getInstance()
                    .postOnMainThreadDelayed(
                        new Runnable() {
                          @Override
                          public void run() {
                            binding.maincontentVgvType.requestFocus();
                            // The width animation runs only when the grid container is not already
                            // at expandedWidth.
                            if (binding.containerType.getWidth()!=expandedWidth) {
                              animateListWidth(200);
                            }
                          }
                        },100);
              }else {
                binding.maincontentVgvType.requestFocus();
                if (binding.containerType.getWidth()!=expandedWidth) {
                  animateListWidth(200);
                }
              }
            }
          }
        });
    binding.maincontentVgvChannel.setClickedListener(
        new OnItemClickListener() {
          @Override
          public void onItemClicked(View itemView, int keyAction, Presenter.ViewHolder itemViewHolder, Object item) {
            // Choosing a channel is handled like the back key, running the same poll stop and base
            // back handling.
            handleBack();
          }
        });

    binding.maincontentVgvChannel.setOverStep(this);
    binding.maincontentVgvChannel.setFocusedListener(createFocusListener());

    binding.maincontentVgvProgramdate.setOverStep(this);
    binding.maincontentVgvProgram.setOverStep(this);
    // Program clicks: an upcoming program toggles an appointment, an airing one plays live in its
    // group, and a past one goes through replay checks before time-shift playback.
    binding.maincontentVgvProgram.setItemClick(
        new OnItemClickListener() {
          @Override
          public void onItemClicked(View itemView, int keyAction,Presenter.ViewHolder itemViewHolder, Object item) {
            ProgramOuterClass.Program program = binding.maincontentVgvProgram.getProgram();
            if (program == null) {
              return;
            }
            // The channel that the program list shows wins over the list's selected channel;
            // without a channel id the click is ignored.
            Channel.PinDao pinDao = binding.maincontentVgvProgram.getShowChannel();
            if (pinDao == null) {
              pinDao = binding.maincontentVgvChannel.getSelectChannel();
            }
            if (pinDao == null || TextUtils.isEmpty(pinDao.getPid())) {
              return;
            }
            refreshPlayStatus();
            // Start is in seconds and multiplied by 1000 to compare with the settings time value;
            // a later start counts as upcoming.
            if (program.getStart() * 1000L > SettingsManager.getInstance().getTimeFormatValue()) {
              // A true result means the appointment was added and a false one that it was removed;
              // the program row is redrawn and the menu stays open.
              if (AppointmentManager.getInstance().toggleAppointment(pinDao.getPid(), pinDao.getBuildId(), program)) {
                ToastUtil.showShortCenterToast(getContext(), "预约成功~");
              } else {
                ToastUtil.showShortCenterToast(getContext(), "取消预约成功~");
              }
              binding.maincontentVgvProgram.refreshSelectedProgram();
              return;
            }
            if (channelCallback == null) {
              return;
            }
            Channel.PGroup group = adapter.getGroupAt(binding.maincontentVgvType.getSelectedPosition());
            // An airing program plays live through the callback within the selected group.
            if (ProgramRepository.isAiring(program)) {
              ChannelStats.switchChannel("节目单-直播");
              channelCallback.playChannelInGroup(pinDao, group);
            } else {
              if (!ChannelPlayChecker.canPlayChannel(pinDao)) {
                ToastUtil.showShortCenterToast(getContext(), "当前节目不支持回看");
                return;
              }
              // Worked gates for non-level-one channels: relation 1 with openVip on and no
              // membership shows the member message; relation below 0, or relation 1 with openVip
              // off, with openLogin on and no login shows the login message; relation 0 passes
              // both gates and plays.
              int relation = ProgramRepository.getInstance()
                  .getProximityState(program, pinDao.getPid());
              // For level-one channels both gates are skipped by the !isLevelOneChannel test, so
              // the relation < 0 part of isVipProgram has no effect on the checks below.
              boolean isVipProgram = relation == 1 || (relation < 0 && ChannelUtils.isLevelOneChannel(pinDao));
              boolean needLogin = relation < 0;
              boolean isLevelOneChannel = ChannelUtils.isLevelOneChannel(pinDao);
              if (RemoteConfigManager.getInstance().openVip
                  && !UserSession.getInstance().isMember()
                  && !isLevelOneChannel
                  && isVipProgram) {
                ToastUtil.showShortCenterToast(getContext(), "会员专属回看");
                // Both refusal paths hand the program start, in seconds, to the QR view before
                // returning.
                binding.maincontentVgvProgramqr.reportNoRights(program.getStart());
                return;
              }
              if (RemoteConfigManager.getInstance().openLogin
                  && !UserSession.getInstance().isLoggedIn()
                  && !isLevelOneChannel
                  && (needLogin || relation == 1 && !RemoteConfigManager.getInstance().openVip)) {
                ToastUtil.showShortCenterToast(getContext(), "登录可回看");
                binding.maincontentVgvProgramqr.reportNoRights(program.getStart());
                return;
              }
              app.tv.core.report.AdTracker.getInstance().setSource("频道列表");
              // A program whose end is after the settings time value is labelled as preview in the
              // stats; others as replay.
              boolean isPreview = program.getEnd() * 1000L > SettingsManager.getInstance().getTimeFormatValue();
              ChannelStats.switchChannel(isPreview ? "节目单-抢先看" : "节目单-回看");
              // Time-shift playback starts at the program start converted to milliseconds.
              channelCallback.playTimeShiftInGroup(pinDao, group, program.getStart() * 1000L);
            }
            // Only playback paths reach here; the program list is marked for refresh and the menu
            // is closed through handleBack.
            binding.maincontentVgvProgram.setRefresh(true);
            handleBack();
          }
        });
    // Decides whether the QR panel shows for the focused program; every early return resets it
    // with updateProgramPanel(true, false).
    binding.maincontentVgvProgram.setFocusCall(
        new ProgramView.FocusCall() {
          @Override
          public void onProgramFocused(ProgramOuterClass.Program program) {
            if (program == null) {
              updateProgramPanel(true, false);
              return;
            }
            Channel.PinDao channel = binding.maincontentVgvProgram.getShowChannel();
            if (channel == null) {
              channel = binding.maincontentVgvChannel.getSelectChannel();
            }
            if (channel == null
                || TextUtils.isEmpty(channel.getPid())
                || ChannelUtils.isLevelOneChannel(channel)) {
              updateProgramPanel(true, false);
              return;
            }
            if (!ChannelPlayChecker.canPlayChannel(channel)) {
              updateProgramPanel(true, false);
              return;
            }
            int relation = ProgramRepository.getInstance().getProximityState(program, channel.getPid());
            // Worked cases: relation 2 plays and resets the panel; relation 1 with openVip on and
            // no membership shows the QR with the membership hint; relation 1 with openVip off, or
            // any relation of 0 or below, goes to the first branch.
            boolean vipPlayable = relation > 0 && (relation != 1 || RemoteConfigManager.getInstance().openVip);
            if (!vipPlayable) {
              // Level-one channels returned earlier, so the hint flag here is false; a logged-in
              // user gets a reset panel and a logged-out user gets the QR without the membership
              // hint.
              updateProgramPanel(UserSession.getInstance().isLoggedIn(), ChannelUtils.isLevelOneChannel(channel));
            } else if (relation == 1 && !UserSession.getInstance().isMember()) {
              updateProgramPanel(false, true);
            } else {
              updateProgramPanel(true, false);
            }
          }
        });
    binding.maincontentVgvProgramdate.setOnChildSelectedListener(new OnChildSelectedListener() {
      @Override
      public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        // Each date change replaces the previous pending program load, so scrolling through dates
        // fetches only the last one, 200 ms after it is selected.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(programLoadRunnable);
        TaskRunner.getInstance().getMainHandler().postDelayed(programLoadRunnable, 200);
      }
    });
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    // Hiding marks the program list for refresh so it redraws on the next show.
    if (!visible) {
      binding.maincontentVgvProgram.setRefresh(true);
    }
    if (adapter != null) {
      int selectedPosition = binding.maincontentVgvType.getSelectedPosition();
      // The selected group is refreshed from the channel cache by id and its channels reloaded,
      // except for the product group, before the grid items are replaced.
      ChannelType item = (ChannelType) adapter.getItem(selectedPosition);
      if (item != null && item.getGroup() != null) {
        Channel.PGroup group = item.getGroup();
        if (!TextUtils.equals(group.getGId(), "ID_GROUP_PRODUCT")) {
          item.setGroup(ChannelListCache.getInstance().findGroupById(group.getGId()));
          binding.maincontentVgvChannel.loadCategory(item, 0);
          binding.maincontentVgvChannel.requestLayout();
        }
      }
      adapter.setItems(DataUtil.getTypes());
    }
    // Programs refresh only when the program list is showing.
    if (binding.maincontentVgvProgram.getVisibility()  == View.VISIBLE) {
      binding.maincontentVgvProgram.refreshData();
    }
    refreshPlayStatus();
  }

  @Override
  public void refreshData() {
    // Channels from the upload server replace the adapter's uploaded list; a non-empty list
    // selects the grid's last item.
    List<Channel.PinDao> channels = WifiUploadServer.getInstance(getContext()).getChannels();
    if (adapter != null) {
      adapter.setPinDaos(channels);
      if(channels!=null&&!channels.isEmpty()){
        binding.maincontentVgvType.setSelectedPosition(adapter.getItemCount()-1);
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    currentGroupId = "";
    productState = -1;
    if (!hidden) {
      // When RegionHelper.regionLoaded is set, the grid items are rebuilt through initData;
      // otherwise only the group is re-chosen, and the flag is cleared either way.
      if (RegionHelper.regionLoaded) {
        initData();
      } else {
        loadContent();
      }
      RegionHelper.regionLoaded = false;
    } else {
      // On hide the idle timer is cancelled, the product view emptied and the QR panel reset.
      AppContext.instance().cancelTimeout();
      if (binding.productView != null) {
        binding.productView.show(null, null);
      }
      if (binding.productView instanceof KKProductView) {
        binding.productView.clearQrTag();
      }
      updateProgramPanel(true, false);
      Context context = ContextHolder.appContext;
      // The refresh broadcast is sent only when the application context holder is set.
      if(context!=null)
        context.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
    }
  }

  /**
   * Binds the group at position into the panes: product mode shows the product view, the all-local
   * group shows the region picker, and any other group loads its channel list.
   */
  public final void bindChannelItem(int position) {
    try {
      ChannelType item = (ChannelType) adapter.getItem(position);
      // A missing item resets the background, empties the product view and keeps the channel
      // container visible.
      if (item == null) {
        com.app.live.utils.GradientUtils.applyDefaultBackground(getContext(), R.drawable.bg_maincontent, binding.rootLayout);
        binding.productView.show(null, null);
        binding.channelContainer.setVisibility(View.VISIBLE);
        return;
      }
      // loaded stays false until the channel list reports its empty state through the listener set
      // in initViews.
      loaded = false;
      binding.loginView.reset();
      Channel.PGroup group = item.getGroup();
      refreshPlayStatus();
      if (TextUtils.equals(group.getGId(), "ID_GROUP_PRODUCT")) {
        // Repeated binds of the product group, such as a second debounced selection, return early
        // so the product view is not shown twice.
        if (TextUtils.equals(currentGroupId, group.getGId())) {
          return;
        }
        currentGroupId = group.getGId();
        // The ad's product code wins over the pending ad URL, but consumePendingAdUrl is called on
        // every product bind, even when its value goes unused.
        String bgThum = pendingGroupName;
        pendingGroupName = "";
        String adUrl = AdRepository.getInstance().consumePendingAdUrl();
        bgThum = TextUtils.isEmpty(bgThum) ? adUrl : bgThum;
        try {
          boolean productSelected = GroupUtils.isProductGroup(((ChannelType) adapter.getItem(binding.maincontentVgvType.getSelectedPosition())).getGroup());
          if (productSelected&&!binding.maincontentVgvType.hasFocus()) {
            binding.maincontentVgvType.requestFocus();
          }
        }catch (Exception e){
        }
        binding.flRegion.setVisibility(View.GONE);
        Product.MemberPage memberPageInfo = MemberProductStore.getInstance().getMemberPage();
        // Product mode uses the member page's background image, or null when no member page is
        // stored.
        setProductMode(true, memberPageInfo!=null?memberPageInfo.getBgImg():null, false);
        AdTracker.getInstance().handlePendingTrigger();
        binding.productView.setOverStep(this);
        binding.productView.show(getChildFragmentManager(), bgThum);
        return;
      }else {
        setProductMode(false, "",  true);
      }
      // Leaving the product group while logged out stops the login polling it started.
      if (TextUtils.equals(currentGroupId, "ID_GROUP_PRODUCT")) {
        if (!UserSession.getInstance().isLoggedIn()) {
          PollerManager.getInstance().stopPolling("切换分类");
        }
      }
      binding.productView.show(null, null);
      currentGroupId = group.getGId();
      if (item.getGroup().getGId().equals("ID_GROUP_alllocal")) {
        binding.flRegion.setVisibility(View.VISIBLE);
        binding.maincontentVgvChannel.setVisibility(View.VISIBLE);
        binding.maincontentVgvProgramtip.setVisibility(View.GONE);
        binding.maincontentVgvProgramcontainer.setVisibility(View.GONE);
        binding.channelEmpty.setVisibility(View.GONE);
        // The playing channel's area is only looked up when the callback and its current channel
        // exist.
        String currentRegion = channelCallback == null || channelCallback.getCurrentPinDao() == null
            ? null : channelCallback.getCurrentPinDao().getArea();
        // Example: right after loadContent, with needReload true and the playing channel's area at
        // region index 3, the picker opens at 3 and region 3's channels load; later binds open at
        // 0.
        int defaultRegionIndex = needReload && currentRegion != null ? RegionHelper.indexOfRegion(currentRegion) : 0;
        binding.maincontentVgvRegion.showRegions(defaultRegionIndex, needReload);
        if (adapter != null) {
          binding.maincontentVgvRegion.setRegionSelection((ChannelType) adapter.getItem(position), 0);
          binding.maincontentVgvChannel.loadRegionChannels(
              (ChannelType) adapter.getItem(position), RegionHelper.getRegionAt(defaultRegionIndex));
        }
      } else {
        binding.maincontentVgvProgramtip.setVisibility(View.VISIBLE);
        binding.flRegion.setVisibility(View.GONE);
        binding.maincontentVgvChannel.setVisibility(View.VISIBLE);
        binding.maincontentVgvProgramcontainer.setVisibility(View.VISIBLE);
        binding.channelEmpty.setVisibility(View.GONE);
        if (adapter != null) {
          binding.maincontentVgvChannel.loadCategory((ChannelType) adapter.getItem(position), 0);
        }
      }
      // The product branch returned earlier, so needReload stays set until a non-product group is
      // bound.
      needReload = false;
      binding.rootLayout.requestLayout();
    } catch (Exception e) {
    }
  }

  // Picks the group to select: the product group after a splash ad, then the current group, then the default group.
  public final void loadContent() {
    // The default background is applied first; a product bind later replaces it with the product
    // image.
    com.app.live.utils.GradientUtils.applyDefaultBackground(getContext(), R.drawable.bg_maincontent, binding.rootLayout);
    // The current ad is read and cleared at once, so a splash ad steers group selection only once.
    Advertisement.Ad ad = AdManager.getInstance(getContext()).getCurrentAd();
    AdManager.getInstance(getContext()).clearCurrentAd();
    needReload = true;
    int targetPosition = -1;
    int count = adapter.getItemCount();
    if (ad != null) {
      AdTracker.getInstance().setPendingTrigger(ad.getCode());
      for (int i = 0; i < count; i++) {
        Object candidate = adapter.getItem(i);
        // The product group is chosen for an ad whenever it is present.
        if (candidate instanceof ChannelType
            && ((ChannelType) candidate).getGroup() != null
            && TextUtils.equals(((ChannelType) candidate).getGroup().getGId(), "ID_GROUP_PRODUCT")) {
          targetPosition = i;
          break;
        }
      }
      // The channel key and pending product code are set even when the grid has no product group.
      BaseFragment.channelKey = "splash_"+ad.getCode();
      pendingGroupName = AdRepository.getInstance().getProductCode(ad);
    }
    if (group != null && targetPosition < 0) {
      for (int i = 0; i < count; i++) {
        Object candidate = adapter.getItem(i);
        if (candidate instanceof ChannelType) {
          // A group id, when present, is the only thing matched; a group with an empty id is
          // matched by a non-empty name, and with both empty nothing matches.
          boolean matched =
              !TextUtils.isEmpty(group.getGId())
                  ? TextUtils.equals(((ChannelType) candidate).getGroup().getGId(), group.getGId())
                  : !TextUtils.isEmpty(group.getGName())
                      && TextUtils.equals(((ChannelType) candidate).getGroup().getGName(), group.getGName());
          if (matched) {
            targetPosition = i;
            break;
          }
        }
      }
    }
    if (targetPosition < 0) {
      for (int i = 0; i < count; i++) {
        Object candidate = adapter.getItem(i);
        if (candidate instanceof ChannelType && GroupUtils.isCctvGroup(((ChannelType) candidate).getGroup())) {
          targetPosition = i;
          break;
        }
      }
    }
    // With no ad, current-group or CCTV match, the grid keeps its present selection.
    if (targetPosition < 0) {
      targetPosition = binding.maincontentVgvType.getSelectedPosition();
    }
    // Redraws the previously selected item before the selection moves away from it.
    if (targetPosition != binding.maincontentVgvType.getSelectedPosition()) {
      adapter.refreshItem(binding.maincontentVgvType.getSelectedPosition());
    }
    binding.maincontentVgvType.setSelectedPosition(targetPosition);
    // The width is forced to expandedWidth without animation once initViews has set the widths.
    if (expandedWidth > 0) {
      setLayoutVisibility(true);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.containerType.getLayoutParams();
      params.width = expandedWidth;
      binding.containerType.setLayoutParams(params);
    }
    // Bound directly, not through the debounce, so the panes are filled before focus is placed
    // below.
    bindChannelItem(targetPosition);
    hideProgramPanel();
    if (binding.channelEmpty.getVisibility() == View.VISIBLE) {
      binding.maincontentVgvType.requestFocus();
      // A quick width animation is started when needed; preview is enabled only when the width is
      // already at its target.
      if (!animateListWidth(1)) {
        adapter.setPreviewEnabled(true);
      }
      return;
    }
    int selectedPosition = binding.maincontentVgvChannel.getSelectedPosition();
    // When the channel list has no selection (-1), the inherited groupIndex is used instead.
    selectedPosition=selectedPosition < 0 ? groupIndex : selectedPosition;
    binding.maincontentVgvChannel.setSelectedPosition(selectedPosition);
    boolean isProduct = GroupUtils.isProductGroup(adapter.getGroupAt(targetPosition));
    // Posted so focus is placed after the bind's layout changes; the product group and an empty
    // list keep focus on the grid.
    binding.maincontentVgvType.post(
        new Runnable() {
          @Override
          public void run() {
            if (isProduct) {
              binding.maincontentVgvType.requestFocus();
            } else if (binding.maincontentVgvChannel.getItemSize() <= 0) {
              binding.maincontentVgvType.requestFocus();
            } else {
              binding.maincontentVgvChannel.requestFocus();
              adapter.refreshItemFocused(binding.maincontentVgvType.getSelectedPosition());
            }
            if (!animateListWidth(1)) {
              adapter.setPreviewEnabled(true);
            }
          }
        });
    binding.maincontentVgvProgramEmpty.setVisibility(View.GONE);
  }

  /**
   * Worked choice: with channel list and tip both visible the target is expandedWidth; otherwise
   * collapsedWidth. Returns false, doing nothing, when the container already has the target width.
   */
  public final boolean animateListWidth(long duration) {
    boolean channelVisible =
        binding.maincontentVgvChannel.getVisibility() == View.VISIBLE
            && binding.maincontentVgvProgramtip.getVisibility() == View.VISIBLE;
    int targetWidth = channelVisible ? expandedWidth : collapsedWidth;
    if (targetWidth == binding.containerType.getWidth()) {
      return false;
    }
    // The tip, grid and channel container switch right away; the channel list itself is switched
    // by setLayoutVisibility when the width change ends.
    binding.tipType.setVisibility(channelVisible ? View.GONE : View.VISIBLE);
    binding.maincontentVgvType.setVisibility(channelVisible ? View.VISIBLE : View.GONE);
    binding.channelContainer.setVisibility(channelVisible ? View.VISIBLE : View.GONE);
    binding.containerType.clearAnimation();

    // Older Android versions jump straight to the target width without animating.
    if (DeviceInfo.isOldAndroid()) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.containerType.getLayoutParams();
      params.width = targetWidth;
      binding.containerType.setLayoutParams(params);
      setLayoutVisibility(channelVisible);
      return true;
    }

    // The animation starts from the opposite width, not the current one; with a scale of 1,
    // expanding runs 60 to 240 and collapsing 240 to 60.
    ValueAnimator animator = ValueAnimator.ofInt(channelVisible ? collapsedWidth:expandedWidth, targetWidth);
    animator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(@NonNull ValueAnimator animator) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.containerType.getLayoutParams();
            params.width = (Integer) animator.getAnimatedValue();
            binding.containerType.setLayoutParams(params);
          }
        });
    // Ending and cancelling both apply the final visibility, so an interrupted animation still
    // leaves consistent panes.
    animator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            setLayoutVisibility(channelVisible);
          }

          @Override
          public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            setLayoutVisibility(channelVisible);
          }
        });
    animator.setDuration(duration);
    animator.start();
    return true;
  }

  /**
   * True shows the grid, channel list and container and hides the tip; false does the reverse.
   */
  public final void setLayoutVisibility(boolean hasChannel) {
    binding.tipType.setVisibility(hasChannel ? View.GONE : View.VISIBLE);
    binding.maincontentVgvType.setVisibility(hasChannel ? View.VISIBLE : View.GONE);
    binding.maincontentVgvChannel.setVisibility(hasChannel ? View.VISIBLE : View.GONE);
    binding.channelContainer.setVisibility(hasChannel ? View.VISIBLE : View.GONE);
  }

  /**
   * qrHidden true only resets the QR view; otherwise the view gets the selected channel's id, or
   * an empty id, and is scheduled to show with the membership hint only when both compatHint and
   * openVip are set.
   */
  public final void updateProgramPanel(boolean qrHidden, boolean compatHint) {
    if (qrHidden) {
      binding.maincontentVgvProgramqr.reset();
      return;
    }
    Channel.PinDao selectChannel = binding.maincontentVgvChannel.getSelectChannel();
    binding.maincontentVgvProgramqr.setChannelId(selectChannel == null ? "" : selectChannel.getPid());
    binding.maincontentVgvProgramqr.scheduleShow(compatHint && RemoteConfigManager.getInstance().openVip);
  }

  /**
   * Folds the program side back to its tip; the program list itself is left as it is.
   */
  public final void hideProgramPanel() {
    binding.maincontentVgvProgramtip.setVisibility(View.VISIBLE);
    binding.maincontentVgvProgramdate.setVisibility(View.GONE);
    binding.maincontentVgvProgrambg.setVisibility(View.GONE);
    binding.maincontentVgvProgramEmpty.setVisibility(View.GONE);
  }

  /**
   * The product group stops the idle timer. Any other group, or no adapter yet, restarts it.
   */
  public final void refreshPlayStatus() {
    if (adapter != null) {
      Channel.PGroup group = adapter.getGroupAt(binding.maincontentVgvType.getSelectedPosition());
      if (group != null && GroupUtils.isProductGroup(group)) {
        AppContext.instance().cancelTimeout();
        return;
      }
    }
    AppContext.instance().restartTimer();
  }

  /**
   * Example: two non-product binds in a row apply normal mode once, since the second finds
   * productState already 0; after onHiddenChanged resets it to -1 the next call applies again.
   */
  public final void setProductMode(boolean productMode, String bgImg, boolean flushing) {
    if (productState == (productMode ? 1 : 0)) {
      return;
    }
    productState = productMode ? 1 : 0;
    if (productMode) {
      // The product background loads into the root layout with a fallback drawable, and the
      // channel and program panes are hidden.
      ImageLoader.loadIntoView(
          getContext(), bgImg, R.drawable.bg_maincontent_channeladv_overlap, binding.rootLayout, null);
      binding.containerType.setBackgroundResource(0);
      binding.channelContainer.setVisibility(View.GONE);
      binding.maincontentVgvProgramcontainer.setVisibility(View.GONE);
    } else {
      binding.channelContainer.setVisibility(View.VISIBLE);
      com.app.live.utils.GradientUtils.applyDefaultBackground(getContext(), R.drawable.bg_maincontent, binding.rootLayout);
      binding.containerType.setBackgroundResource(R.drawable.bg_maincontent_channel90kklive);
    }
  }

  /**
   * Moves the date by one and loads its programs at once; example: with 7 dates and position 6
   * selected, a forward move is ignored, and a backward move at 0 is ignored too.
   */
  public final void moveProgramSelection(boolean left) {
    int selectedPosition = binding.maincontentVgvProgramdate.getSelectedPosition();
    if (left && selectedPosition == 0) {
      return;
    }
    // The forward bound is checked only when the date column has an adapter.
    if (!left
        && binding.maincontentVgvProgramdate.getAdapter() != null
        && selectedPosition >= binding.maincontentVgvProgramdate.getAdapter().getItemCount() - 1) {
      return;
    }
    int step = left ? -1 : 1;
    binding.maincontentVgvProgramdate.selectPosition(selectedPosition + step);
    // The debounced load is dropped because the load runs right away with the move direction.
    TaskRunner.getInstance().getMainHandler().removeCallbacks(programLoadRunnable);
    loadProgramsForChannel(step);
  }

  /**
   * Does nothing unless the date column is visible; the program list is bound to the selected
   * channel first, with the time-shift position only when that channel is the one playing, and 0
   * otherwise.
   */
  public final void loadProgramsForChannel(int direction) {
    if (binding.maincontentVgvProgramdate.getVisibility() != View.VISIBLE) {
      return;
    }
    Channel.PinDao currentChannel = binding.maincontentVgvChannel.getSelectChannel();
    Channel.PinDao playChannel = channelCallback == null ? null : channelCallback.getCurrentPinDao();
    long playTime = channelCallback == null ? 0 : channelCallback.getTimeShiftPosition();
    boolean sameChannel = ChannelUtils.isSameChannel(currentChannel, playChannel);
    binding.maincontentVgvProgram.bindChannel(currentChannel, sameChannel ? playTime : 0, direction);
    // Local channels get an empty list and the empty view without any fetch.
    if (ChannelUtils.isLocalType(currentChannel)) {
      binding.maincontentVgvProgram.setPrograms(new ArrayList<>(), direction);
      binding.maincontentVgvProgramEmpty.setVisibility(View.VISIBLE);
      binding.maincontentVgvProgrambg.setVisibility(View.GONE);
      return;
    }
    // Programs are fetched for the date column's selected time and delivered through the callback.
    long time = binding.maincontentVgvProgramdate.getTime();
    ProgramRepository.getInstance()
        .loadProgramsAt(
            currentChannel,
            time,
            new ProgramRepository.ProgramCallback() {
              @Override
              public void onResult(ProgramOuterClass.Programs programs) {
                // A result arriving after the date column was hidden is dropped.
                if (binding.maincontentVgvProgramdate.getVisibility() != View.VISIBLE) {
                  return;
                }
                // A null result, null list or empty list is passed on as null, and the empty view
                // shows.
                List<ProgramOuterClass.Program> list =
                    programs == null
                            || programs.getProgramsList() == null
                            || programs.getProgramsList().isEmpty()
                        ? null
                        : programs.getProgramsList();
                // The channel id recorded here is what isLastChannel checks before code 2 moves
                // focus into the program list.
                binding.maincontentVgvProgram.setLastChannelId(currentChannel.getPid());
                binding.maincontentVgvProgram.setPrograms(list, direction);
                if (list == null || list.isEmpty()) {
                  binding.maincontentVgvProgramEmpty.setVisibility(View.VISIBLE);
                  binding.maincontentVgvProgrambg.setVisibility(View.GONE);
                } else {
                  binding.maincontentVgvProgramEmpty.setVisibility(View.GONE);
                  binding.maincontentVgvProgrambg.setVisibility(View.VISIBLE);
                }
              }
            });
  }
}
