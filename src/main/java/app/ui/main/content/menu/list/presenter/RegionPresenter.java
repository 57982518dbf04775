/*
 * Renders a list of region names whose colours reflect one remembered selection. setState stores a
 * position and an active flag on the adapter. The inner RegionCellPresenter reads them on each
 * bind and colours the matching row color_txt60 while the flag is set, and white otherwise.
 * setState does not redraw anything by itself, so cells pick up the change when they are next
 * bound. bindRegionItem separately restyles a given holder for focus and checked state, covering
 * background, text colour and bold typeface.
 */
package app.ui.main.content.menu.list.presenter;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;
import app.common.base.ContextHolder;

import com.app.live.utils.FeatureFlags;
import app.player.ui.widget.adapter.BaseItemBridgeAdapter;

public class RegionPresenter extends BaseItemBridgeAdapter {
    /**
     * Both start at defaults (false and 0), so no row is drawn as selected until setState turns
     * the flag on.
     */
    public boolean isSelect;
    public int position;

    public static boolean isSelect(RegionPresenter presenter) {
        return presenter.isSelect;
    }

    public static int getPosition(RegionPresenter presenter) {
        return presenter.position;
    }

    @Override
    public Presenter createPresenter() {
        return new RegionCellPresenter();
    }

    /**
     * Only records the state; callers must trigger a rebind for visible cells to change colour.
     */
    public void setState(int position, boolean isSelect) {
        this.position = position;
        this.isSelect = isSelect;
    }

    public class RegionViewHolder extends Presenter.ViewHolder {
        public TextView tvRegionName;
        public RelativeLayout rlRegionBg;

        public RegionViewHolder(View view) {
            super(view);
            tvRegionName = view.findViewById(R.id.tv_region_name);
            rlRegionBg = view.findViewById(R.id.rl_region_bg);
        }
    }

    /**
     * Declared as an inner class rather than a static one, so onBindViewHolder can read the
     * adapter's position and isSelect through RegionPresenter.this.
     */
    public class RegionCellPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View cellView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(cellView);
            return new RegionViewHolder(cellView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // A null holder or a null item is skipped. Otherwise the two casts assume the holder
            // and item types this adapter works with.
            if (viewHolder == null || item == null) {
                return;
            }
            RegionViewHolder regionViewHolder = (RegionViewHolder) viewHolder;
            ProRegionEntity itemData = (ProRegionEntity) item;
            // The remembered position is drawn as checked only while the selection is active.
            if (RegionPresenter.getPosition(RegionPresenter.this) == RegionPresenter.this.indexOfItem(item)
                    && RegionPresenter.isSelect(RegionPresenter.this)) {
                regionViewHolder.tvRegionName.setTextColor(ContextHolder.appContext.getResources().getColor(R.color.color_txt60));
            } else {
                regionViewHolder.tvRegionName.setTextColor(ContextHolder.appContext.getResources().getColor(R.color.white));
            }
            // The text is set after the colour, taken directly from the entity's name.
            regionViewHolder.tvRegionName.setText(itemData.getName());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * Focus wins over checked state for colour. Focused gives color_crumb when download is
     * enabled, else white. Unfocused gives color_txt60 if checked, else white. For example,
     * hasFocus=false with isChecked=true gives color_txt60, bold and no background.
     */
    public void bindRegionItem(View focusView, Presenter.ViewHolder viewHolder, Object item, int position, boolean hasFocus, boolean isChecked) {
        if (viewHolder instanceof RegionViewHolder) {
            RegionViewHolder holder = (RegionViewHolder) viewHolder;
            Resources res = holder.tvRegionName.getContext().getResources();
            // The highlight background is shown only while focused; 0 removes it.
            holder.rlRegionBg.setBackgroundResource(hasFocus ? R.drawable.bg_item_maincontent : 0);
            if (hasFocus) {
                if (FeatureFlags.isDownloadEnabled()) {
                    holder.tvRegionName.setTextColor(res.getColor(R.color.color_crumb));
                } else {
                    holder.tvRegionName.setTextColor(res.getColor(R.color.white));
                }
            } else {
                if (isChecked) {
                    holder.tvRegionName.setTextColor(res.getColor(R.color.color_txt60));
                } else {
                    holder.tvRegionName.setTextColor(res.getColor(R.color.white));
                }
            }
            // Bold tracks only the checked state, so a checked row stays bold whether or not it
            // has focus.
            holder.tvRegionName.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
