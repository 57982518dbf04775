/*
 * Adapter for a horizontal row of date cells, each showing a short weekday label and a date text,
 * with one cell styled as the selected date. The constructor reads the sizes, colours and
 * drawables once, and the three apply*Style methods paint a DateViewHolder's background and both
 * texts from them. selectedPosition is the shared state: updateFocus records it when a cell gains
 * focus, updateSelection moves it and resets the old cell, and DatePresenter's bind step compares
 * each item's index with it. Setting it before setItems lets the first bind highlight the right
 * date.
 */
package tvapp.module.live.player.view.timeshift.overlay.date;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.player.ui.widget.adapter.BaseItemBridgeAdapter;
import fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.O0ooou177O0ooou640u177.TextInfo;
import com.app.live.utils.FeatureFlags;

public class ChannelListFragment extends BaseItemBridgeAdapter {

    public final Context context;
    public final int itemWidth;
    public final int itemHeight;

    public final int selectedTextColor;
    public final int normalTextColor;
    public final int pressTextColor;

    public Drawable selectedBackground;
    public Drawable normalBackground;
    public Drawable pressBackground;

    public boolean pendingSelect = true;

    @SuppressLint("UseCompatLoadingForDrawables")
    public ChannelListFragment(Context context) {
        this.context = context;
        Resources resources = context.getResources();

        ScaleSizeUtil scaleSizeUtil = ScaleSizeUtil.getInstance();

        // The dimension resources are passed through the singleton scaler so the sizes follow the
        // current screen.
        this.itemWidth = scaleSizeUtil.scaleWidth((int) resources.getDimension(R.dimen.p_140));
        this.itemHeight = scaleSizeUtil.scaleHeight((int) resources.getDimension(R.dimen.p_106));

        // With the download flag off, selected and normal text are both white, so only the
        // background marks the selected cell.
        if (FeatureFlags.isDownloadEnabled()) {
            this.selectedTextColor = context.getResources().getColor(R.color.color_crumb);
        } else {
            this.selectedTextColor = context.getResources().getColor(R.color.white);
        }

        this.selectedBackground = context.getResources().getDrawable(R.drawable.bg_timeshift_date_focus);

        this.normalTextColor = context.getResources().getColor(R.color.white);

        this.normalBackground = context.getResources().getDrawable(R.drawable.bg_timeshift_date_nor);


        this.pressTextColor = context.getResources().getColor(R.color.colorProgramDatePress);

        // The press style reuses the normal background drawable resource, so a pressed cell
        // differs from a normal one only by its text colour.
        this.pressBackground = context.getResources().getDrawable(R.drawable.bg_timeshift_date_nor);
    }

    /**
     * 将周标题转换为简称：周一 ~ 周日
     */
    public String toWeekLabel(String title) {
        // Checks run Monday to Sunday and the first match wins. Both Sunday spellings map to "周天",
        // and a title with no weekday, such as "今天", is returned unchanged. A null title throws
        // from contains.
        if (title.contains("周一")) {
            return "周一";
        } else if (title.contains("周二")) {
            return "周二";
        } else if (title.contains("周三")) {
            return "周三";
        } else if (title.contains("周四")) {
            return "周四";
        } else if (title.contains("周五")) {
            return "周五";
        } else if (title.contains("周六")) {
            return "周六";
        } else if (title.contains("周天") || title.contains("周日")) {
            return "周天";
        }
        return title;
    }

    /**
     * Background and both texts are set every time, so a recycled view never keeps another cell's
     * colours.
     */
    public final void applySelectedStyle(DateViewHolder holder) {
        holder.root.setBackground(selectedBackground);
        holder.weekView.setTextColor(selectedTextColor);
        holder.dateView.setTextColor(selectedTextColor);
    }

    public final void applyNormalStyle(DateViewHolder holder) {
        holder.root.setBackground(normalBackground);
        holder.weekView.setTextColor(normalTextColor);
        holder.dateView.setTextColor(normalTextColor);
    }


    public final void applyPressStyle(DateViewHolder holder) {
        holder.root.setBackground(pressBackground);
        holder.weekView.setTextColor(pressTextColor);
        holder.dateView.setTextColor(pressTextColor);
    }

    /**
     * Adapter index of the selected date. It defaults to 0 and is read when binding, restoring
     * focus and calling setFocused.
     */
    public int selectedPosition;

    /**
     * Holders of any other type are ignored. Losing focus only repaints the cell as normal and
     * leaves selectedPosition pointing at the last focused date.
     */
    public void updateFocus(Presenter.ViewHolder holder, boolean hasFocus, int position) {
        if (!(holder instanceof DateViewHolder)) {
            return;
        }

        DateViewHolder dateViewHolder = (DateViewHolder) holder;

        if (hasFocus) {
            pendingSelect = true;
            applySelectedStyle(dateViewHolder);
            selectedPosition = position;
            return;
        }
        applyNormalStyle(dateViewHolder);
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }


    /**
     * The target cell gets the press style when selected is true and the normal style otherwise.
     * If the index differs from the stored one, the old cell is reset and the index stored. When a
     * lookup yields no DateViewHolder, that styling is skipped, but selectedPosition is still
     * updated.
     */
    public void updateSelection(int position, boolean selected) {

        Presenter.ViewHolder holder = findViewHolderByPosition(position);
        if (holder instanceof DateViewHolder) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            if (selected) {
                applyPressStyle(dateViewHolder);
            } else {
                applyNormalStyle(dateViewHolder);
            }
        }

        if (position != selectedPosition) {

            Presenter.ViewHolder previousHolder = findViewHolderByPosition(selectedPosition);
            if (previousHolder instanceof DateViewHolder) {
                applyNormalStyle((DateViewHolder) previousHolder);
            }

            selectedPosition = position;
        }

    }

    @Override
    public Presenter createPresenter() {
        return new DatePresenter();
    }

    public static class DateViewHolder extends Presenter.ViewHolder {
        public final LinearLayout root;
        public final TextView weekView;
        public final TextView dateView;

        /**
         * The three child views are looked up by id once, when the holder is created, instead of
         * on every bind.
         */
        public DateViewHolder(View view) {
            super(view);
            this.root = view.findViewById(R.id.programdate_root);
            this.weekView = view.findViewById(R.id.text_week);
            this.dateView = view.findViewById(R.id.text_date);
        }
    }

    public class DatePresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflating with the parent but without attaching gives the root the parent's layout
            // params; the grid attaches the view itself.
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_time_shift_date, parent, false);
            return new DateViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, Object item) {
            // Any other holder or item type is left unbound.
            if (!(holder instanceof DateViewHolder) || !(item instanceof TextInfo)) {
                return;
            }

            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            TextInfo textInfo = (TextInfo) item;

            dateViewHolder.weekView.setText(toWeekLabel(textInfo.getTitle()));
            dateViewHolder.dateView.setText(textInfo.getSubtitle());
            if(FeatureFlags.isDownloadEnabled()){
                dateViewHolder.dateView.setVisibility(View.GONE);
            }

            // Both sides use scaleWidth, so the cell keeps a fixed 180:120 (3:2) shape whatever
            // the screen's height scaling.
            ViewGroup.LayoutParams params = dateViewHolder.root.getLayoutParams();

            params.width = ScaleSizeUtil.getInstance().scaleWidth(180);
            params.height = ScaleSizeUtil.getInstance().scaleWidth(120);

            dateViewHolder.root.setLayoutParams(params);

            // The index comes from the item, not the holder. A match clears pendingSelect and
            // paints the selected style; otherwise the cell is painted normal so a recycled view
            // drops an old highlight.
            int position = indexOfItem(item);
            if (position == selectedPosition) {
                pendingSelect = false;
                applySelectedStyle(dateViewHolder);
            } else {
                applyNormalStyle(dateViewHolder);
            }

        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }
}
