/*
 * Shows one day's program schedule for a live channel as a horizontal row inside an overlay, and
 * passes the user's choices to the overlay presenter. showPrograms looks up the channel for a pid,
 * loads that day's programs from ProgramRepository and turns them into ContentEntity items. It
 * marks the program that covers the target time and the one that covers the current time, then
 * focuses the row. loadDate reloads another day and reuses currentPid, dateKey and stopAtEnd, so
 * showPrograms must run first. Clicks check membership and login before asking the presenter to
 * play an item, and focus previews the focused item.
 */
package tv.ui.main.live.play.menu.view.shift;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import api.live.Channel;
import api.live.ProgramOuterClass;

import com.norrovex.base.entity.ContentEntity;
import com.television.enthusiasts.R;

import java.util.ArrayList;
import java.util.List;

import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a.BaseOverlayView;
import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a.OverlayPresenter;
import app.ui.module.player.menu.timeshift.program.list.TimeShiftProgramAdapter;
import app.core.live.channel.ChannelListCache;
import app.core.live.channel.ChannelUtils;
import app.tv.live.settings.SettingsManager;
import app.live.tv.presenter.LivePlayPresenter;
import app.tv.base.user.UserSession;
import com.app.live.utils.DateUtils;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.app.live.utils.ToastUtil;

public class ProgramShiftView extends BaseOverlayView {

    public HorizontalGridView gridView;
    public TimeShiftProgramAdapter programAdapter;
    /**
     * Pid of the channel from the last showPrograms call; loadDate uses it to find the channel
     * again.
     */
    public String currentPid;
    /**
     * Day key in yyyyMMdd form for the loaded list; loadDate compares against it to skip reloading
     * the same day.
     */
    public String dateKey;
    /**
     * When false, the scans stop at the first program that starts after the reference time, so a
     * later program is never marked selected or playing.
     */
    public boolean stopAtEnd;
    /**
     * In mode 1 a click on a program that has not started yet shows a toast instead of playing.
     */
    public int playMode;


    public ProgramShiftView(Context context, OverlayPresenter presenter, View contentView) {
        super(context, presenter, contentView);
    }

    @Override
    public void initViews() {
        gridView = view.findViewById(R.id.hgv_shift_programs);
        // With no item animator, moveTo and notifyDataSetChanged redraw items without change
        // animations.
        gridView.setItemAnimator(null);
        programAdapter = new TimeShiftProgramAdapter(context);
        gridView.setAdapter(programAdapter);
    }

    @Override
    public void bindListeners() {
        programAdapter.setOnItemViewClickedListener((itemView, position, holder, item) -> {
            onItemClicked(itemView, position, holder, item);
        });

        programAdapter.setOnItemViewFocusedListener((itemView, holder, item, position, focused) -> {
            onItemFocused(itemView, holder, item, position, focused);
        });

        programAdapter.setItemTouchListener((itemView, holder, direction) -> {
            return onItemEdgeKey(itemView, holder, direction);
        });

        gridView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change calls reset, as click, an edge key and focus do.
                presenter.reset();
            }
        });
    }

    private void onItemClicked(View itemView, int position, Presenter.ViewHolder holder, Object item) {
        presenter.reset();

        //点击当前正在播放的节目时不处理
        if(position == programAdapter.getLiveIndex()){
            return;
        }

        if (item instanceof ContentEntity) {
            ContentEntity content = (ContentEntity) item;
            // The membership check runs before the login check, so a non-member sees only the
            // membership notice even when the program also needs login; both notices carry the
            // program's start time.
            if (content.isVip() && !UserSession.getInstance().isMember()) {
                presenter.showNotice("会员专属回看", content.getStartTime());
                return;
            }
            if (content.isLogin() && !UserSession.getInstance().isLoggedIn()) {
                presenter.showNotice("登录可回看", content.getStartTime());
                return;
            }
            // True when the clicked item is already the selected one, so the presenter can tell a
            // repeat click from a new choice.
            boolean hasPlayed = position == programAdapter.getSelectedIndex();
            if(playMode == 1) {
                //此模式下，尚未开始的节目无法播放
                long startMills = content.getStartTime() * 1000L;
                // Start times are in seconds and the settings clock is in milliseconds; a start of
                // 1,700,000,000 s becomes 1,700,000,000,000 ms, and any clock value below that
                // blocks playback.
                if (startMills > SettingsManager.getInstance().getTimeFormatValue()) {
                    ToastUtil.showShortCenterToast(context,"亲,当前节目单无法播放哟");
                } else {
                    presenter.showContent(content, hasPlayed);
                    programAdapter.moveTo(position);
                }
            }else {
                presenter.showContent(content, hasPlayed);
                programAdapter.moveTo(position);
            }
        }
    }

    private void onItemFocused(View itemView, Presenter.ViewHolder holder, Object item, int position, boolean focused) {
        // The adapter hears about both focus gain and focus loss; the preview steps below run only
        // on gain.
        programAdapter.onSelected(holder, focused, position);

        if(focused){
            if(presenter != null){
                presenter.reset();
                // Reattaches this view, which showPrograms detached, each time an item gains
                // focus.
                presenter.attachView(this);
                if (item instanceof ContentEntity) {
                    ContentEntity content = (ContentEntity) item;
                    showEntity(content);
                    presenter.showProgram(content.getProgram());
                }
            }
        }
    }

    private boolean onItemEdgeKey(View itemView, Presenter.ViewHolder holder, int direction) {
        presenter.reset();
        // A D-pad press past the row's edge hands its direction (0 left, 1 up, 2 right, 3 down) to
        // the presenter's countdown and consumes the event.
        presenter.setCountdown(direction);
        return true;
    }

    public interface ShiftCallback {
        void onResult(@Nullable ContentEntity contentEntity, String hint);
    }

    /**
     * currentTime and targetTime are in milliseconds and are divided by 1000 to compare with
     * program times in seconds. The result arrives later through the callback: the selected entity
     * with a hint, or null with a hint on failure.
     */
    public void showPrograms(final String pid, final boolean showNext,
                             final long currentTime, final long targetTime, final ShiftCallback callback, int play_mode) {
        playMode = play_mode;
        currentPid = pid;
        stopAtEnd = showNext;
        // The key comes from targetTime, so the list shows the target's day rather than today.
        dateKey = DateUtils.formatTime(targetTime, "yyyyMMdd");
        // The presenter stays detached until an item gains focus or focusGrid runs.
        presenter.detachView();
        Channel.PinDao pinDao = ChannelListCache.getInstance().findFirstByPid(currentPid);
        ProgramRepository.getInstance().loadPrograms(pinDao, dateKey, new ProgramRepository.ProgramCallback() {
            @Override
            public void onResult(ProgramOuterClass.Programs programs) {
                // On an empty result the adapter is left as it was and only the callback learns of
                // the failure.
                if (programs == null || programs.getProgramsList() == null|| programs.getProgramsList().isEmpty()) {
                    callback.onResult(null, "获取节目单失败");
                    return;
                }
                try {
                    ContentEntity selected = null;
                    ContentEntity playing = null;
                    List<ContentEntity> items = new ArrayList<>();
                    List<ProgramOuterClass.Program> programList = programs.getProgramsList();
                    SettingsManager.getInstance().getTimeFormatValue();
                    for (int i = 0; i < programList.size(); i++) {
                        ProgramOuterClass.Program program = programList.get(i);
                        ContentEntity contentEntity = new ContentEntity();
                        contentEntity.setEndTime(program.getEnd());
                        contentEntity.setStartTime(program.getStart());
                        contentEntity.setTitle(program.getName());
                        contentEntity.setProgram(program, pid,ChannelUtils.isLevelOneChannel(pinDao));
                        items.add(contentEntity);
                    }
                    //辨认出哪一个是播放的
                    for (ContentEntity entity : items) {
                        long startMills = entity.getStartTime();
                        // Example: with currentTime 1,700,000,000,500 ms the limit is
                        // 1,700,000,000 s, so with stopAtEnd false the scan stops at the first
                        // program starting after it.
                        if (currentTime / 1000 < startMills && !stopAtEnd) {
                            break;
                        }
                        long endMills = entity.getEndTime();
                        // Ranges are half-open, so a time equal to one program's end matches the
                        // next program; if ranges overlap, the last match in list order wins.
                        if (isInRange(startMills, endMills, targetTime / 1000)) {
                            selected = entity;
                        }
                        if (isInRange(startMills, endMills, currentTime / 1000)) {
                            playing = entity;
                        }
                    }
                    if (items.isEmpty()) {
                        callback.onResult(null, "无对应节目单");
                    } else {
                        // selected stays null when no scanned program covers the target time,
                        // including a target past the point where the scan stopped.
                        if (selected == null) {
                            callback.onResult(null, "无对应节目单");
                        } else {
                            int selectedIndex = items.indexOf(selected);
                            // -1 tells the adapter that no program in this day covers the current
                            // time.
                            int playingIndex = playing == null ? -1 : items.indexOf(playing);
                            // The final true marks a fresh list built around targetTime; loadDate
                            // passes false with the playback position instead.
                            programAdapter.configure(stopAtEnd, selectedIndex,playingIndex, targetTime, true);
                            programAdapter.setItems(items);
                            gridView.setSelectedPosition(selectedIndex);
                            // Focus is requested on a 20 ms delayed post, after the new items and
                            // selected position have been handed to the grid.
                            gridView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gridView.requestFocus();
                                }
                            }, 20);
                            callback.onResult(selected, "获取成功");
                        }
                    }
                } catch (Exception e) {
                    // Any exception while building items reports a data error through the
                    // callback.
                    callback.onResult(null, "数据异常");
                }
            }
        });
    }

    public void selectCurrentItem(boolean selected) {
        // Passes the selected state to the view holder at the grid's current selected position.
        programAdapter.onItemSelectedChanged(programAdapter.findViewHolderByPosition(gridView.getSelectedPosition()), selected);
    }

    public void markSelectedPlaying(){
        // Makes the grid's selected item the adapter's current one, as a successful click does.
        programAdapter.moveTo(gridView.getSelectedPosition());
    }

    /**
     * 按当前频道重新设置各节目的状态
     */
    public void reInitItems(){
        // Returns quietly before initViews has created the adapter or when no last channel is
        // known; otherwise each item's state is rebuilt from that channel's pid and level-one
        // flag, then all rows are redrawn.
        if(programAdapter == null) return;
        int count = programAdapter.getItemCount();
        Channel.PinDao lastPinDao = LivePlayPresenter.lastPinDao;
        if(lastPinDao == null) return;
        String pid = lastPinDao.getPid();
        boolean isSingle = ChannelUtils.isLevelOneChannel(lastPinDao);
        for(int i=0; i<count; i++){
            Object item = programAdapter.getItem(i);
            if(item instanceof ContentEntity){
                ContentEntity entity = (ContentEntity) item;
                entity.reInitState(pid,isSingle);
            }
        }
        programAdapter.notifyDataSetChanged();
    }

    public final boolean isInRange(long start, long end, long target) {
        // Half-open check: with start 100 and end 200, targets 100 and 199 match and 200 does not.
        return target >= start && target < end;
    }

    public final void showEntity(ContentEntity entity) {
        long startMills = entity.getStartTime();
        long endMills = entity.getEndTime();
        long currentTime = getCurrentPosition();
        // Program times are scaled to milliseconds; if the playback position lies inside the
        // program, the preview opens at that position with true, else at the program's start with
        // false.
        if (isInRange(startMills * 1000, endMills * 1000, currentTime)) {
            presenter.showContentAt(entity, currentTime, true);
        } else {
            presenter.showContentAt(entity, startMills * 1000, false);
        }
    }

    public final long getCurrentPosition() {
        // A position of 0 counts as none, and the settings clock is used instead.
        if (presenter.getCurrentPosition() == 0) {
            return SettingsManager.getInstance().getTimeFormatValue();
        } else {
            return presenter.getCurrentPosition();
        }
    }

    public void focusGrid(){
        // Does nothing while the overlay is hidden or the row has no items yet, so an empty grid
        // never takes focus.
        if(isVisible() && gridView.getChildCount() > 0){
            gridView.requestFocus();
            gridView.requestFocusFromTouch();
            presenter.attachView(this);
        }
    }

    public void loadDate(final String targetKey, final int preloadDays) {
        // The same day's key returns at once; preloadDays does not affect what is loaded.
        if (targetKey.equals(dateKey)) {
            return;
        }
        // The key is updated before the request, whatever the request returns.
        dateKey = targetKey;
        final Channel.PinDao pinDao = ChannelListCache.getInstance().findFirstByPid(currentPid);
        ProgramRepository.getInstance().loadPrograms(pinDao, targetKey, new ProgramRepository.ProgramCallback() {
            @Override
            public void onResult(ProgramOuterClass.Programs programs) {
                // A null or empty result leaves the current items and configuration unchanged, and
                // no callback is made.
                if (programs != null && programs.getProgramsList() != null && !programs.getProgramsList().isEmpty()) {
                    try {
                        ContentEntity selected = null;
                        ContentEntity playing = null;
                        List<ContentEntity> items = new ArrayList<>();
                        List<ProgramOuterClass.Program> programList = programs.getProgramsList();
                        SettingsManager.getInstance().getTimeFormatValue();
                        for (int i = 0; i < programList.size(); i++) {
                            ProgramOuterClass.Program program = programList.get(i);
                            ContentEntity contentEntity = new ContentEntity();
                            contentEntity.setEndTime(program.getEnd());
                            contentEntity.setStartTime(program.getStart());
                            contentEntity.setTitle(program.getName());
                            contentEntity.setProgram(program, currentPid,ChannelUtils.isLevelOneChannel(pinDao));
                            items.add(contentEntity);
                        }
                        for (ContentEntity entity : items) {
                            // The roles differ from showPrograms: the settings clock limits the
                            // scan and marks the playing item, while the playback position picks
                            // the selected item.
                            long now = SettingsManager.getInstance().getTimeFormatValue();
                            long currentTime = getCurrentPosition();
                            long startMills = entity.getStartTime();
                            if (now / 1000 < startMills && !stopAtEnd) {
                                break;
                            }
                            long endMills = entity.getEndTime();
                            if (isInRange(startMills, endMills, currentTime / 1000)) {
                                selected = entity;
                            }
                            if (isInRange(startMills, endMills, now / 1000)) {
                                playing = entity;
                            }
                        }
                        // If no program matched, selected is null and indexOf returns -1, because
                        // the list holds no null items.
                        int selectedIndex = items.indexOf(selected);
                        int playingIndex = playing == null ? -1 : items.indexOf(playing);
                        // The playback position and false are passed where showPrograms passes
                        // targetTime and true.
                        programAdapter.configure(stopAtEnd, selectedIndex,playingIndex ,getCurrentPosition(), false);
                        programAdapter.setItems(items);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
