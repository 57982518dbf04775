/*
 * Shows a row of date cells, each with a week label and a date label. The cell presenter picks one
 * of four layouts from feature flags, binds the two texts and routes focus changes into the static
 * updateItemState. That method sets the highlight background and text colours for any combination
 * of focus and selection. refreshItem lets a caller restyle a visible row as selected or
 * unselected by position. ProgramDateItem carries the two display strings plus a time value that
 * is not read in this file.
 */
package app.ui.main.content.menu.list.presenter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import com.app.live.utils.FeatureFlags;
import app.player.ui.widget.adapter.BaseItemBridgeAdapter;

public class ProgramDatePresenter extends BaseItemBridgeAdapter {

    @Override
    public Presenter createPresenter() {
        // Each call returns a fresh cell presenter with no state shared between instances.
        return new ProgramDatePresenter.ProgramDateCellPresenter();
    }

    /**
     * The static getters simply return the matching field; updateItemState reads the holder
     * through them.
     */
    public static class ProgramDateViewHolder extends Presenter.ViewHolder {
        public View rootView;
        public View focusView;
        public TextView weekView;
        public TextView dateView;

        public ProgramDateViewHolder(View root) {
            super(root);
            rootView = root.findViewById(R.id.item_program_date_root);
            focusView = root.findViewById(R.id.item_program_date_focus);
            weekView = root.findViewById(R.id.item_program_date_week);
            dateView = root.findViewById(R.id.item_program_date);
        }

        public static TextView getDateView(ProgramDateViewHolder holder) {
            return holder.dateView;
        }

        public static TextView getWeekView(ProgramDateViewHolder holder) {
            return holder.weekView;
        }

        public static View getFocusView(ProgramDateViewHolder holder) {
            return holder.focusView;
        }

        public static View getRootView(ProgramDateViewHolder holder) {
            return holder.rootView;
        }
    }

    public static class ProgramDateCellPresenter extends Presenter {

        public ProgramDateCellPresenter() {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Flags are checked in priority order: time-shift or not-supported first, then
            // download, then dsj, otherwise the default layout. For example, with both download
            // and dsj enabled, the kklive layout is used.
            int itemLayout = R.layout.item_programdate;
            if (FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported()) {
                itemLayout = R.layout.item_programdate_adv;
            } else if (FeatureFlags.isDownloadEnabled()) {
                itemLayout = R.layout.item_programdate_kklive;
            } else if (FeatureFlags.isDsjEnabled()) {
                itemLayout = R.layout.item_programdate_dsj;
            }
            View cellView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(cellView);
            return new ProgramDateViewHolder(cellView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            if (viewHolder instanceof ProgramDateViewHolder && item instanceof ProgramDatePresenter.ProgramDateItem) {
                ProgramDatePresenter.ProgramDateItem dateItem = (ProgramDatePresenter.ProgramDateItem) item;
                ProgramDateViewHolder programDateViewHolder = (ProgramDateViewHolder) viewHolder;
                programDateViewHolder.weekView.setText(dateItem.week);
                programDateViewHolder.dateView.setText(dateItem.date);
                // Recycled holders may carry focus or selection styling, so each bind resets to
                // unfocused and unselected.
                updateItemState(programDateViewHolder, false, false);

                // The focus path always passes isSelect as false, so any focus change on a
                // selected cell replaces the accent colour until refreshItem is called again.
                programDateViewHolder.rootView.setOnFocusChangeListener((v, hasFocus) -> updateItemState(programDateViewHolder, hasFocus, false));
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    // Focus shows the highlight background; a selected item drops it and uses the accent text colour.
    public static void updateItemState(ProgramDatePresenter.ProgramDateViewHolder viewHolder, boolean isFocus, boolean isSelect) {
        if (viewHolder == null) {
            return;
        }

        // The highlight appears only when focused and not selected. In the kkLive variant it goes
        // on the inner focus view, otherwise on the root.
        if (FeatureFlags.isKkLiveEnabled()) {
            ProgramDatePresenter.ProgramDateViewHolder.getFocusView(viewHolder).setBackgroundResource((isSelect || !isFocus) ? 0 : R.drawable.bg_item_maincontent);
        } else {
            ProgramDatePresenter.ProgramDateViewHolder.getRootView(viewHolder).setBackgroundResource((isSelect || !isFocus) ? 0 : R.drawable.bg_item_maincontent);
        }
        Resources res = ProgramDatePresenter.ProgramDateViewHolder.getRootView(viewHolder).getContext().getResources();
        if (res == null) {
            return;
        }
        // The same rule is applied to both labels: selected gives color_txt, focused gives
        // white_100, otherwise white_60. For example, (isFocus=true, isSelect=true) still gives
        // color_txt.
        int weekColorID = isSelect ? R.color.color_txt : isFocus ? R.color.white_100 : R.color.white_60;
        ProgramDatePresenter.ProgramDateViewHolder.getWeekView(viewHolder).setTextColor(res.getColor(weekColorID));
        int dateColorID = isSelect ? R.color.color_txt : isFocus ? R.color.white_100 : R.color.white_60;
        ProgramDatePresenter.ProgramDateViewHolder.getDateView(viewHolder).setTextColor(res.getColor(dateColorID));
        // With download enabled, the date label is hidden. Nothing in this file sets it visible
        // again.
        if (FeatureFlags.isDownloadEnabled()) {
            ProgramDatePresenter.ProgramDateViewHolder.getDateView(viewHolder).setVisibility(View.GONE);
        }
    }

    /**
     * Out-of-range positions are ignored. A position with no view holder, or with another holder
     * type, fails the instanceof check and does nothing. Focus is passed as false, so
     * refreshItem(2, true) gives row 2 the accent colour with no highlight background.
     */
    public void refreshItem(int position, boolean isSelect) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        Presenter.ViewHolder viewHolder = findViewHolderByPosition(position);
        if (viewHolder instanceof ProgramDateViewHolder) {
            updateItemState((ProgramDateViewHolder) viewHolder, false, isSelect);
        }
    }


    /**
     * Plain holder bound by the cell presenter. week and date are set as text as they are, and
     * time is only stored.
     */
    public static class ProgramDateItem {
        public String week;
        public String date;
        public long time;

        public ProgramDateItem(String week, String date, long time) {
            this.week = week;
            this.date = date;
            this.time = time;
        }
    }
}
