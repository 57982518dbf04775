package app.ui.live.live.player.fragment.timeshift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import api.live.Channel;
import api.live.ProgramOuterClass;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.live.tv.presenter.LivePlayPresenter;
import app.tv.live.settings.SettingsManager;
import app.ui.live.live.player.fragment.timeshift.ui.Call;
import app.ui.live.live.player.fragment.timeshift.ui.TimeShiftOverlay;
import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a.CountdownHandler;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import tv.ui.main.live.play.menu.view.shift.ProgramShiftView;
import tvapp.module.live.player.view.timeshift.overlay.date.TimeShiftDateView;

/**
 * The time-shift overlay over the player: the day row, that day's program strip and the seek bar
 * over the program being watched. While it shows, Call ticks refreshProgress every second; it
 * closes after CountdownHandler's quiet spell or on hide().
 */
public class ChannelListFragment extends Fragment {
    /**
     * CountdownHandler hands its timeout on only while this is true.
     */
    public boolean countdownEnabled = true;
    /**
     * True while the overlay shows; Call keeps ticking only while it is.
     */
    public boolean isTimeShifting;
    public final LivePlayPresenter player;
    public TimeShiftPresenter presenter;
    public TimeShiftOverlay overlay;
    public ProgramShiftView programView;
    public TimeShiftDateView dateView;

    public ChannelListFragment(LivePlayPresenter player) {
        this.player = player;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeshift, container, false);
        ScaleSizeUtil.getInstance().scaleView(view);
        presenter = new TimeShiftPresenter(this, player);
        overlay = new TimeShiftOverlay(getContext(), presenter, view);
        programView = new ProgramShiftView(getContext(), presenter, view);
        dateView = new TimeShiftDateView(getContext(), presenter, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isTimeShifting = true;
        Call.getInstance().setFragment(this);
        Call.getInstance().startTicking();
        CountdownHandler.getInstance().setController(this);
        presenter.reset();
        refreshProgress();
        long now = SettingsManager.getInstance().getTimeFormatValue();
        long position = currentPosition();
        Channel.PinDao pinDao = player.getCurrentPinDao();
        // The bar holds the focus before the rows fill: else the window gives it to the day row's
        // first day (four days back) as its items become focusable, and that day's strip loads.
        overlay.seekView.requestFocus();
        dateView.setData(false, now, position, "");
        if (pinDao != null) {
            // Programs that have not started can't be picked (play mode 1). Once the day is in,
            // the bar finds its program and takes the focus back from the strip.
            programView.showPrograms(pinDao.getPid(), false, now, position, (entity, hint) -> {
                refreshProgress();
                overlay.requestFocusDelayed();
            }, 1);
        }
        overlay.requestFocusDelayed();
    }

    @Override
    public void onPause() {
        isTimeShifting = false;
        Call.getInstance().stopTicking();
        CountdownHandler.getInstance().cancelTimeout();
        super.onPause();
    }

    /**
     * CountdownHandler's quiet spell ran out.
     */
    public void onTimeout() {
        hide();
    }

    public void hide() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * The playing position in epoch milliseconds: the time-shift position, or now while live.
     */
    public final long currentPosition() {
        long position = player.getTimeShiftPosition();
        return position > 0 ? position : SettingsManager.getInstance().getTimeFormatValue();
    }

    /**
     * Puts the bar over the program at the playing position (the last two hours when the guide
     * has none), unless the user is moving it.
     */
    public void refreshProgress() {
        if (overlay == null || overlay.isDragging() || overlay.seekView.keyHolding) {
            return;
        }
        long position = currentPosition();
        ProgramOuterClass.Program program = ProgramRepository.getInstance().getProgramAt(player.getCurrentPinDao(), position);
        if (program != null) {
            showWindow(program.getStart() * 1000L, program.getEnd() * 1000L, position);
        } else {
            long now = SettingsManager.getInstance().getTimeFormatValue();
            showWindow(now - SettingsManager.getInstance().getTimeShiftLimitMillis(), now, position);
        }
    }

    /**
     * The bar spans min..max with its thumb at position. A window that reaches past now is live
     * (play mode 1): the bar can't be moved closer than a few seconds to now. A position ahead of
     * now (a preview) has no upper limit.
     */
    public void showWindow(long min, long max, long position) {
        long now = SettingsManager.getInstance().getTimeFormatValue();
        overlay.applyState(position > now, LivePlayPresenter.playState, min, max, position, max > now ? 1 : 0);
    }
}
