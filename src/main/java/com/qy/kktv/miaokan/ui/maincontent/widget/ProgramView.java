/*
 * A vertical list of programs for one channel. bindChannel records the channel, replay ability,
 * live mode and the display time in seconds into static fields of ProgramAdapter, so every program
 * list reads the same values. setPrograms reloads the adapter only when the list differs or a
 * refresh is forced, then picks a row by direction or by the program covering the display time.
 * Focus changes go to onItemFocused, which restyles the row and notifies the FocusCall when one
 * was accepted. Call bindChannel before setPrograms so that showTime is already in seconds.
 */
package com.qy.kktv.miaokan.ui.maincontent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.live.ProgramOuterClass;

import com.qy.kktv.miaokan.ui.widget.CarveLineVerticalGirdView;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.List;

import app.player.ui.widget.adapter.BaseItemBridgeAdapter;
import app.ui.main.main.program.app.main.ProgramAdapter;
import app.main.core.base.helper.ChannelPlayChecker;
import app.tv.live.settings.SettingsManager;
import app.core.live.channel.ChannelUtils;
import app.live.tv.presenter.LivePlayPresenter;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.FeatureFlags;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;

public class ProgramView extends CarveLineVerticalGirdView {

    /**
     * Display time in seconds once bindChannel has run. It stays 0 until then.
     */
    public long showTime = 0;

    /**
     * When true, setPrograms reloads the adapter even when the new list matches the current one.
     */
    public boolean refresh = false;

    /**
     * Set to "-" by setPrograms when it gets an empty or null list.
     */
    public String lastChannelId = "";
    public interface FocusCall {
        void onProgramFocused(ProgramOuterClass.Program program);
    }

    public FocusCall focusCall;

    /**
     * Updates the row style both when focus arrives and when it leaves. The callback fires only
     * when focus arrives.
     */
    private void onItemFocused(View view, Presenter.ViewHolder holder, Object o, int pos, boolean has) {
        if (o instanceof ProgramOuterClass.Program) {
            ProgramOuterClass.Program program = (ProgramOuterClass.Program) o;
            ProgramAdapter.updateSelection(holder, program, has);
            if (has && focusCall != null) {
                focusCall.onProgramFocused(program);
            }
        }
    }

    /**
     * Only a ProgramAdapter can redraw the reservation text of the selected row. Any other adapter
     * type is ignored.
     */
    public void refreshSelectedProgram() {
        BaseItemBridgeAdapter adapter = this.itemAdapter;
        if (!(adapter instanceof ProgramAdapter)) {
            return;
        }
        ProgramAdapter programAdapter = (ProgramAdapter) adapter;
        programAdapter.updateReservationText(getSelectedPosition());
    }

    public void refreshData() {
        if (itemAdapter == null) {
            return;
        }
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Live mode needs a positive time and the same channel as LivePlayPresenter.lastPinDao. For
     * example, time 90500 becomes showTime 90, which selects a program with start 60 and end 120.
     */
    public void bindChannel(Channel.PinDao pinDao, long time, int verticalIndex) {
        showTime = time;

        if (showTime > 0) {
            ProgramAdapter.liveMode = ChannelUtils.isSameBuild(pinDao, LivePlayPresenter.lastPinDao);
        } else {
            ProgramAdapter.liveMode = false;
        }

        if (showTime == 0) {
            showTime = SettingsManager.getInstance().getTimeFormatValue();
        }

        // Program start and end times are in seconds
        showTime /= 1000;

        ProgramAdapter.nowMillis = showTime;

        ProgramAdapter.channel = pinDao;
        ProgramAdapter.channelReplayable = ChannelPlayChecker.canPlayChannel(pinDao);


        // Auto-selection uses the caller's time, not the fallback value, and runs only for
        // verticalIndex 0 on a non-empty adapter. Row 0 is kept when no program covers showTime.
        if (verticalIndex == 0 && itemAdapter != null && itemAdapter.getItemCount() > 0 && time > 0) {
            int count = itemAdapter.size();
            int selected = 0;
            for (int i = 0; i < count; ++i) {
                Object object = itemAdapter.getItem(i);
                if (!(object instanceof ProgramOuterClass.Program)) {
                    // A non-program item stops the search without changing the selection.
                    return;
                }
                ProgramOuterClass.Program item = (ProgramOuterClass.Program) object;
                if (showTime >= item.getStart() && showTime < item.getEnd()) {
                    selected = i;
                    break;
                }
            }
            if (selected >= 0 && selected < count) {
                setSelectedPosition(selected);
            }
        }
    }

    /**
     * Returns false when no channel has been recorded, even if channelId is also empty.
     */
    public boolean isLastChannel(String channelId){
        if (TextUtils.isEmpty(lastChannelId)){
            return false;
        }
        return TextUtils.equals(channelId,lastChannelId);
    }
    public void setPrograms(List<ProgramOuterClass.Program> programs, int verticalIndex) {
        if(programs==null||programs.isEmpty()){
            setLastChannelId("-");
        }
        // The adapter is only reloaded when the list changed or a refresh is forced
        boolean same = programs != null && !programs.isEmpty();
        // The lists count as the same only when the sizes match and every pair at the same index
        // passes isSameProgram. The first mismatch ends the scan.
        if (same && programs.size() == itemAdapter.getItemCount()) {
            for (int i = 0; i < programs.size(); ++i) {
                ProgramOuterClass.Program p0 = programs.get(i);
                Object item = itemAdapter.getItem(i);
                same = false;
                if (item instanceof ProgramOuterClass.Program) {
                    ProgramOuterClass.Program p1 = (ProgramOuterClass.Program) item;
                    same = ProgramRepository.isSameProgram(p0, p1);
                }
                if (!same) {
                    break;
                }
            }
        } else {
            same = false;
        }

        if (!same || refresh) {
            itemAdapter.setItems(programs);
        }
        if (programs == null || programs.isEmpty()) {
            return;
        }
        // A negative verticalIndex selects the last program and a positive one selects the first,
        // before any time-based search.
        if (verticalIndex < 0) {
            setSelectedPosition(programs.size() - 1);
            return;
        } else if (verticalIndex > 0) {
            setSelectedPosition(0);
            return;
        }

        long time = showTime;
        if (time <= 0) {
            // The settings fallback is divided by 1000 to match the program start and end values,
            // which are in seconds.
            time = SettingsManager.getInstance().getTimeFormatValue() / 1000;
        }
        int selected = 0;
        for (int i = 0; i < programs.size(); ++i) {
            ProgramOuterClass.Program item = programs.get(i);
            if (item == null) {
                continue;
            }
            // The start time counts as inside a program and the end time does not. So at time 120,
            // a program 60–120 is skipped and a program 120–180 is chosen. Row 0 is kept if
            // nothing matches.
            if (time >= item.getStart() && time < item.getEnd()) {
                selected = i;
                break;
            }
        }
        setSelectedPosition(selected);
    }

    public ProgramOuterClass.Program getProgram() {
        if (itemAdapter == null) {
            return null;
        }
        int pos = getSelectedPosition();
        // Returns null for an out-of-range position, such as -1 when no row is selected.
        if (pos >= 0 && pos < itemAdapter.getItemCount()) {
            return (ProgramOuterClass.Program) itemAdapter.getItem(pos);
        }
        return null;
    }

    /**
     * Reads the static channel set by the last bindChannel on any ProgramView.
     */
    public Channel.PinDao getShowChannel() {
        return ProgramAdapter.channel;
    }

    public ProgramView(Context context) {
        this(context, null);
    }

    public ProgramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleSizeUtil.getInstance().scaleView(this);
    }

    @Override
    public void initViews() {
        if (FeatureFlags.isAnyFeatureEnabled() || FeatureFlags.isCastEnabled()) {
            setPadding(ScaleSizeUtil.getInstance().scaleWidth(10), 0, ScaleSizeUtil.getInstance().scaleWidth(10), 0);
        }
        // The adapter's focus events go to onItemFocused, which restyles rows and forwards to
        // focusCall.
        this.itemAdapter = new ProgramAdapter();
        itemAdapter.setOnItemViewFocusedListener((v, holder, item, pos, has) -> onItemFocused(v, holder, item, pos, has));
        setAdapter(itemAdapter);
    }

    public void setFocusCall(FocusCall focusCall) {
        // The callback is stored only when the remote config's openLogin is on. Otherwise any
        // earlier callback stays in place.
        boolean enabled = RemoteConfigManager.getInstance().openLogin;
        if (!enabled) {
            return;
        }
        this.focusCall = focusCall;
    }

    public void setLastChannelId(String lastChannelId) {
        this.lastChannelId = lastChannelId;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
