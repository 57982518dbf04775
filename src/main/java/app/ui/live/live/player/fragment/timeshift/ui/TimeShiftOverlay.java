/*
 * Connects the time-shift seek bar, play/pause icon and time label to a TimeShiftPresenter.
 * Seek-bar callbacks, the up key, focus changes and the action click are forwarded to the
 * presenter. In the other direction, applyState records the live and idle flags, updatePlayIcon
 * redraws the icon, and setRange passes the window through updateRange to the seek bar and the
 * label. initViews must have run before bindListeners or any update, because they use the views it
 * finds.
 */
package app.ui.live.live.player.fragment.timeshift.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import api.live.ProgramOuterClass;

import com.qy.kktv.miaokan.ui.fragment.timeshift.seekbar.SeekView;
import com.television.enthusiasts.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a.BaseOverlayView;
import app.ui.live.live.player.fragment.timeshift.TimeShiftPresenter;
import app.live.tv.presenter.LivePlayPresenter;
import com.app.live.utils.TaskRunner;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.app.live.utils.TimeFormat;

public class TimeShiftOverlay extends BaseOverlayView {
    public TextView timeText;
    public SeekView seekView;
    public View playIconView;

    public boolean live;
    public boolean idle;

    /**
     * Window start from the last label update. The program lookup runs only when min differs from
     * it, so an initial min of 0 skips the lookup.
     */
    public long lastStart = 0L;

    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public TimeShiftOverlay(Context context, TimeShiftPresenter presenter, View view) {
        super(context, presenter, view);
    }

    @Override
    public void initViews() {
        seekView = view.findViewById(R.id.sv_shift_seek);
        playIconView = view.findViewById(R.id.v_shift_action);
        timeText = view.findViewById(R.id.v_shift_time_text);
    }

    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void bindListeners() {
        seekView.setOnSeekListener(new SeekView.OnSeekListener() {
            @Override
            public void onProgressChanged() {
                presenter.reset();
            }

            @Override
            public void onNoticeClick(String info, long interval) {
                presenter.showNotice(info,interval);
            }

            @Override
            public void onSeekTo(long progress) {
                presenter.seekTo(progress);
                // Pulls focus onto the bar after a seek so that its keys reach handleKey and it is
                // highlighted.
                if (!seekView.hasFocus()) {
                    requestSeekFocus();
                }
            }

            @Override
            public void onSeekConfirm() {
                presenter.hide();
            }
        });
        seekView.setOnKeyListener(this::handleKey);
        seekView.setOnFocusChangeListener(this::onSeekFocusChange);
        view.findViewById(R.id.fl_shift_action).setOnClickListener(this::onShiftAction);
    }

    private void onShiftAction(View view) {
        presenter.hide();
    }

    private boolean handleKey(View view, int keyCode, KeyEvent event) {
        // Only a key-down of D-pad up is consumed, and it reports state 1 to the presenter. Every
        // other key returns false so the seek bar handles it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                presenter.onStateChanged(1);
                return true;
            }
        }
        return false;
    }

    private void onSeekFocusChange(View view, boolean hasFocus) {
        seekView.setHighlighted(hasFocus);
    }

    public void requestSeekFocus() {
        if (isVisible()) {
            seekView.requestFocus();
            // requestFocusFromTouch leaves touch mode if needed, so focus is not dropped on
            // touch-mode devices.
            seekView.requestFocusFromTouch();
            ((TimeShiftPresenter) this.presenter).onSeekFocused(this);
        }
    }

    public void updatePlayIcon(boolean idle) {
        this.idle=idle;
        if (idle) {
            playIconView.setBackgroundResource(R.drawable.ic_to_play);
        } else {
            playIconView.setBackgroundResource(R.drawable.ic_to_pause);
        }
        seekView.setPlay(!idle);
    }

    public void applyState(boolean live, int playbackState, long min, long max, long progress, int zoom) {
        this.live=live;
        // Playback state 0 counts as idle; any other value does not.
        if (playbackState != 0) {
            idle =false;
        } else {
            idle=true;
        }
        // For example, playbackState 0 sets idle, so updatePlayIcon shows ic_to_play and calls
        // seekView.setPlay(false).
        updatePlayIcon(idle);
        setRange(min, max, progress, zoom);
    }

    public void setRange(long min, long max, long progress, int zoom) {
        // Always passes false as the live argument, so updateRange never skips the update when
        // called from here.
        updateRange(min, max, progress, false, zoom);
    }

    public void updateRange(long min, long max, long progress, boolean live, int zoom) {
        // in live mode the seek bar has no upper time limit
        long localTime = this.live ? Long.MAX_VALUE : TimeFormat.getInstance(context).getCurrentTime();
        // This guard reads the live parameter, while the limit above reads the field. For example,
        // setRange passes false here even when applyState stored true, so the update runs with
        // Long.MAX_VALUE as the limit.
        if (!live) {
            this.seekView.setTimeRange(min, max, localTime, progress, zoom);
            updateTimeText(min, max, progress, live);
        }
    }

    public void updateTimeText(long min, long max, long progress, boolean live) {
        // The label reads progress / max as local clock times, such as 12:30:05 / 13:00:00, and
        // min is not shown.
        String maxContent = formatTime(max);
        String progressContent = formatTime(progress);
        String content = progressContent + " / " + maxContent;
        this.timeText.setText(content);

        if (lastStart != min) {
            lastStart = min;
            // Looks up the program at the window start for LivePlayPresenter.lastPinDao and hands
            // it to the seek bar.
            ProgramOuterClass.Program previousProgram = ProgramRepository.getInstance().getProgramAt(LivePlayPresenter.lastPinDao, min);
            seekView.setShowProgram(previousProgram);
        }
    }

    public final String formatTime(long maxTime) {
        try {
            Date date = new Date(maxTime);
            return timeFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public long getSeekProgress() {
        return seekView.getmBarProgressValue();
    }

    public boolean isDragging() {
        // seekView is null until initViews runs, and in that case this reports not dragging.
        if (seekView!=null){
            return seekView.dragging ;
        }else {
            return false;
        }
    }

    public boolean isIdle() {
        return idle;
    }

    public void requestFocusDelayed() {
        // Unlike requestSeekFocus, this waits 30 ms, re-checks visibility when it runs, and does
        // not notify the presenter.
        TaskRunner.getInstance().replaceDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    seekView.requestFocus();
                    seekView.requestFocusFromTouch();
                }
            }
        }, 30);

    }


}
