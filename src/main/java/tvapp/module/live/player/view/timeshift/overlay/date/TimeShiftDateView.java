/*
 * Runs the time-shift date row inside an overlay. initViews creates the grid and adapter,
 * bindListeners connects them to the presenter, and setData fills dateItems and picks the selected
 * date. initViews must run before the other methods because they all dereference dateAdapter or
 * dateGrid. Focusing a date resets the presenter and asks it to show that date, and an edge key
 * resets it and forwards the direction. restoreFocus and scrollToToday move the grid's selection
 * and focus.
 */
package tvapp.module.live.player.view.timeshift.overlay.date;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import com.television.enthusiasts.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.main.content.menu.list.presenter.ProgramDatePresenter;
import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a.BaseOverlayView;
import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a.OverlayPresenter;
import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.O0ooou177O0ooou640u177.TextInfo;
import app.view.core.core.common.DateHelper;
import com.app.live.utils.DateUtils;

/**
 * Overlay row of time-shift dates. dateItems holds one TextInfo per date in grid order and is what
 * dateAdapter displays.
 */
public class TimeShiftDateView extends BaseOverlayView {
    public HorizontalGridView dateGrid;
    public ChannelListFragment dateAdapter;

    public final List<TextInfo> dateItems = new ArrayList<>(6);

    public TimeShiftDateView(Context context, OverlayPresenter presenter, View rootView) {
        super(context, presenter, rootView);
    }

    private void onItemFocused(View itemView, Presenter.ViewHolder holder, Object item, int position, boolean hasFocus) {

        // The adapter restyles the cell first, so the highlight follows focus even when the
        // presenter call fails; losing focus does nothing else.
        dateAdapter.updateFocus(holder, hasFocus, position);

        if (hasFocus) {

            presenter.reset();

            if (item instanceof TextInfo) {
                presenter.showView((TextInfo) item, 0);
            }
        }

    }

    /**
     * Returning true consumes the key; the direction goes to the presenter as-is.
     */
    private boolean onItemEdgeKey(View itemView, Presenter.ViewHolder holder, int direction) {

        // The presenter is reset before it receives the direction.
        presenter.reset();

        presenter.onPlayerState(direction);

        return true;
    }

    /**
     * 计算从 start 前四天到 end 之间的天数
     */
    public final int daysBetween(long start, long end) {
        // start is moved back four days and both ends are cut to day start. If playPosition falls
        // on the same day as time the result is 4, two days earlier gives 2, and five days earlier
        // gives -1.
        start = DateUtils.getDayStart(start - 4 * DateHelper.DAY_MILLIS);
        end = DateUtils.getDayStart(end);
        return (int) ((end - start) / DateHelper.DAY_MILLIS);
    }

    /**
     * 滚动到今天
     */
    public void scrollToToday() {

        // Stays 0 when no item is titled "今天"; otherwise the first such item wins.
        int pos = 0;

        for (int i = 0; i < dateItems.size(); i++) {

            TextInfo info = dateItems.get(i);

            if (info != null && TextUtils.equals(info.getTitle(), "今天")) {
                pos = i;
                break;
            }

        }

        int position = pos;
        // pos is reassigned in the loop, so it is copied into an effectively final local for the
        // Runnable. Posting lets the selection apply after pending layout.
        dateGrid.post(new Runnable() {

            @Override
            public void run() {
                dateGrid.setSelectedPosition(position);
                dateGrid.requestFocus();
            }
        });
    }

    public void setData(boolean isContinuedPlay, long time, long playPosition, String date) {

        List<ProgramDatePresenter.ProgramDateItem> dates = DateHelper.buildDates(date);

        int lastIndex = dates.size() - 1;
        int selectedIndex = 0;
        this.dateItems.clear();
        for (int i = 0; i < dates.size(); i++) {

            String title = dates.get(i).week;
            String dateText = dates.get(i).date;
            // Each date becomes a TextInfo of weekday title, date text and a yyyyMMdd key built
            // from its time.
            String dayKey = DateUtils.formatTime(dates.get(i).time, "yyyyMMdd");
            this.dateItems.add(new TextInfo(title, dateText, dayKey));

        }

        // When time and playPosition fall on the same day, delta is 4, so the fifth date is
        // selected if the list has at least five.
        int deltaDate = daysBetween(time, playPosition);
        // A delta outside 0..lastIndex falls back to the first date.
        selectedIndex = deltaDate >= 0 && deltaDate <= lastIndex ? deltaDate : selectedIndex;
        // The position is set before setItems so the first bind already paints the right cell.
        dateAdapter.setSelectedPosition(selectedIndex);
        dateAdapter.setItems(dateItems);
    }

    public void setFocused(boolean focused) {
        // true gives the stored date the press style and false restores it to normal.
        dateAdapter.updateSelection(dateAdapter.getSelectedPosition(), focused);
    }

    @Override
    public void bindListeners() {

        dateAdapter.setOnItemViewFocusedListener((itemView, itemViewHolder, video, position, hasFocus) -> onItemFocused(itemView, itemViewHolder, video, position, hasFocus));

        dateAdapter.setItemTouchListener((itemView, holder, direction) -> onItemEdgeKey(itemView, holder, direction));
    }

    @Override
    public void initViews() {

        dateGrid = view.findViewById(R.id.hgv_shift_program_dates);
        // With no item animator, rebinds and style changes appear at once instead of animating.
        dateGrid.setItemAnimator(null);
        dateAdapter = new ChannelListFragment(context);
        dateGrid.setAdapter(dateAdapter);
    }

    public void restoreFocus() {
        // Runs only when the overlay is visible and the grid has laid out at least one child. It
        // then reselects the stored date, takes focus and attaches this view to the presenter.
        if (isVisible() && dateGrid.getChildCount() > 0) {
            //选中当前焦点回看日期位置
            dateGrid.setSelectedPosition(dateAdapter.getSelectedPosition());
            dateGrid.requestFocusFromTouch();
            presenter.attachView(this);
        }
    }
}
