/*
 * A vertical grid of program dates: the constructor fills a ProgramDatePresenter with the dates
 * from DateHelper and starts on position 3. Callers then move the selection either by index,
 * through selectPosition, which also moves the adapter's highlight, or by time, through
 * selectByTime, which finds the item on the same calendar day. getTime reads back the selected
 * item's time. The adapter is held in a public field and is shared by every method here.
 */
package com.qy.kktv.miaokan.ui.maincontent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.qy.kktv.miaokan.ui.widget.CompatVerticalGridView;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.List;

import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.ui.main.content.menu.list.presenter.ProgramDatePresenter;
import app.view.core.core.common.DateHelper;
import app.tv.live.settings.SettingsManager;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.TimeFormat;
import com.app.live.utils.GradientUtils;

public class ProgramDateView extends CompatVerticalGridView {

    public ProgramDatePresenter adapter = null;
    public Paint paint = null;

    /**
     * Redraws the currently selected row in its highlighted state, using the adapter's refreshItem
     * with true.
     */
    public void refreshSelectedItem() {
         if (adapter == null) {
              return;
        }
        adapter.refreshItem(getSelectedPosition(), true);
    }

    /**
     * Returns the time field of the selected date item, or 0 when the selected entry is not a
     * ProgramDateItem.
     */
    public long getTime() {
        int pos = getSelectedPosition();
        Object object = adapter.getItem(pos);
        if (object instanceof ProgramDatePresenter.ProgramDateItem) {
            ProgramDatePresenter.ProgramDateItem item = (ProgramDatePresenter.ProgramDateItem) object;

            return item.time;
        }
        return 0;
    }

    /**
     * Clears the highlight on the old row before setting it on the new one. The grid position is
     * still set when there is no adapter, but then no row is redrawn.
     */
    public void selectPosition(int pos) {
        if (adapter != null) {
            adapter.refreshItem(getSelectedPosition(), false);

            adapter.refreshItem(pos, true);
        }
        setSelectedPosition(pos);
    }

    /**
     * A time of zero or below falls back to the settings time value. Falls back to the first row
     * when no item shares the calendar day. Items with a non-positive time are skipped.
     */
    public void selectByTime(long time) {
         if (adapter == null || adapter.getItemCount() <= 0) {
              return;
        }
        int count = adapter.getItemCount();
        int selected = 0;
        if (time <= 0)
            time = SettingsManager.getInstance().getTimeFormatValue();

        for (int i = 0; i < count; ++i) {
            Object object = adapter.getItem(i);
            if (object == null || !(object instanceof ProgramDatePresenter.ProgramDateItem))
                continue;
            ProgramDatePresenter.ProgramDateItem item = (ProgramDatePresenter.ProgramDateItem) object;
            if (item.time <= 0)
                continue;

            // Match items that fall on the same calendar day
            String s0 = TimeFormat.formatDate(time);
            String s1 = TimeFormat.formatDate(item.time);
            boolean same = TextUtils.equals(s0, s1);
            if (same) {
                selected = i;
                break;
            }
        }

        if (selected >= 0 && selected < count) {
            setSelectedPosition(selected);
        }
    }

    public ProgramDateView(Context context) {
        this(context , null);
    }

    public ProgramDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Top padding depends on the feature flags. When no padding branch applies, the padding
        // stays as inflated.
        if (FeatureFlags.isAnyFeatureEnabled()){
            setPadding(0, ScaleSizeUtil.getInstance().scaleHeight(40), 0, 0);
        }else if (FeatureFlags.isDownloadEnabled()||FeatureFlags.isTvBoxEnabled()){
            setPadding(20, ScaleSizeUtil.getInstance().scaleHeight(150), 0, 0);
        }

        initPaint();

        this.adapter = new ProgramDatePresenter();
        List<ProgramDatePresenter.ProgramDateItem> items = DateHelper.buildDates("");
        setVerticalMargin(ScaleSizeUtil.getInstance().scaleWidth(50));
        adapter.setItems(items);

        setAdapter(adapter);

        // Starts on the fourth row before any caller picks a date.
        setSelectedPosition(3);
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient is skipped when time shift, download or the unsupported flag is on. The
        // grid itself is still drawn by super.
        boolean notDraw = FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported()||FeatureFlags.isDownloadEnabled();
        if (notDraw){
            return;
        }
        GradientUtils.drawGradient(this,canvas,paint);
    }

    /**
     * Forwards the listener to the adapter's items. It is dropped if no adapter exists yet.
     */
    public void setOverStep(ItemTouchListener listener) {
         if (adapter != null) {
             adapter.setItemTouchListener(listener);
        }
    }
}
