package app.ui.live.live.player.fragment.timeshift;

import api.live.ProgramOuterClass;

import com.norrovex.base.entity.ContentEntity;

import app.live.tv.presenter.LivePlayPresenter;
import app.ui.live.live.player.fragment.timeshift.ui.TimeShiftOverlay;
import com.app.live.utils.ToastUtil;
import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.O0ooou177O0ooou640u177.TextInfo;
import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a.BaseOverlayView;
import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a.CountdownHandler;
import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a.OverlayPresenter;

/**
 * Presenter of the time-shift overlay's three rows: the day row (TimeShiftDateView), the program
 * strip (ProgramShiftView) and the seek bar (TimeShiftOverlay). It plays what they pick through the
 * player and restarts the overlay's auto-hide countdown on every key. The rows report a key that
 * leaves them as a direction code (0 left, 1 up, 2 right, 3 down): the day row to onPlayerState,
 * the strip to setCountdown, the seek bar to onStateChanged.
 */
public class TimeShiftPresenter implements OverlayPresenter {
    public static final int KEY_UP = 1;
    public static final int KEY_DOWN = 3;

    public final ChannelListFragment fragment;
    public final LivePlayPresenter player;

    public TimeShiftPresenter(ChannelListFragment fragment, LivePlayPresenter player) {
        this.fragment = fragment;
        this.player = player;
    }

    @Override
    public void hide() {
        fragment.hide();
    }

    /**
     * A day of the day row got focus: the strip shows that day (the info's button text is the day
     * as yyyyMMdd).
     */
    @Override
    public void showView(TextInfo controlInfo, int autoHideTime) {
        fragment.programView.loadDate(controlInfo.getButtonText(), autoHideTime);
    }

    /**
     * A program of the strip got focus: the seek bar spans it, at the given position.
     */
    @Override
    public void showContentAt(ContentEntity content, long seekTo, boolean autoPlay) {
        fragment.showWindow(content.getStartTime() * 1000L, content.getEndTime() * 1000L, seekTo);
    }

    @Override
    public void onPlayerState(int key) {
        if (key == KEY_DOWN) {
            fragment.programView.focusGrid();
        }
    }

    /**
     * The playback position in epoch milliseconds; 0 while live.
     */
    @Override
    public long getCurrentPosition() {
        return player.getTimeShiftPosition();
    }

    /**
     * A program of the strip was picked: it plays from its start, unless it is the one playing.
     */
    @Override
    public void showContent(ContentEntity content, boolean autoPlay) {
        if (!autoPlay) {
            seekTo(content.getStartTime() * 1000L);
        }
    }

    @Override
    public void setCountdown(int key) {
        if (key == KEY_UP) {
            fragment.dateView.restoreFocus();
        } else if (key == KEY_DOWN) {
            fragment.overlay.requestSeekFocus();
        }
    }

    /**
     * The seek bar takes the shown program's replay gate (member-only or login).
     */
    @Override
    public void showProgram(ProgramOuterClass.Program program) {
        fragment.overlay.seekView.setShowProgram(program);
    }

    @Override
    public void showNotice(String notice, long interval) {
        ToastUtil.showShortCenterToast(fragment.getContext(), notice);
    }

    /**
     * 0 goes back to live; any other value is an epoch time in milliseconds to play from.
     */
    @Override
    public void seekTo(long position) {
        if (position <= 0) {
            player.playChannelIfAllowed(player.getCurrentPinDao(), true);
        } else {
            player.seekToPinDao(position);
        }
        fragment.refreshProgress();
    }

    @Override
    public void onStateChanged(int key) {
        if (key == KEY_UP) {
            fragment.programView.focusGrid();
        }
    }

    /**
     * Any key on the overlay: the auto-hide countdown starts again.
     */
    @Override
    public void reset() {
        CountdownHandler.getInstance().cancelTimeout();
        CountdownHandler.getInstance().startTimeout();
    }

    @Override
    public void attachView(BaseOverlayView baseOverlayView) {
    }

    @Override
    public void detachView() {
    }

    public void onSeekFocused(TimeShiftOverlay overlay) {
        attachView(overlay);
        reset();
    }
}
