/*
 * Renders the rows of a time-shift program list. An inner Presenter inflates each row and fills it
 * from a ContentEntity. The adapter tracks three positions: the selected program, the live program
 * and the focused row. These decide each row's colors, backgrounds and status label. configure
 * should run before rows bind, since it sets the drawable ids and indices that binding reads.
 * Focus changes go through onSelected, which applies the highlighted or resting look, and moveTo
 * shifts the selected program from one row to another.
 */
package app.ui.module.player.menu.timeshift.program.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.qy.kktv.miaokan.ui.widget.RhythmView;
import com.norrovex.base.entity.ContentEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.tv.live.settings.SettingsManager;
import app.tv.base.user.UserSession;
import com.app.live.utils.AnimationUtil;
import com.app.live.utils.DateUtils;
import app.player.ui.widget.adapter.BaseItemBridgeAdapter;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.TaskRunner;

public class TimeShiftProgramAdapter extends BaseItemBridgeAdapter {
    public final Context context;
    public int selectedIndex;  // 当前选中
    public int liveIndex; // 正在直播的index
    public int focusedIndex;  // 当前获得焦点的index
    /**
     * Time passed to configure; on bind, the selected row's label compares it with the settings
     * time to choose between the upcoming and replay text.
     */
    public long timeMillis;
    /**
     * When false, the next bind of the focused row applies a lighter look instead of bindItem and
     * sets this back to true, so the flag affects only one bind.
     */
    public boolean useFullBind = true;
    /**
     * Drawable resource ids; they stay zero until configure assigns them.
     */
    public int bgNormal;
    public int bgFocus;
    public int bgDefault;
    public int liveTagFocusBg;
    public int liveTagNormalBg;
    public final int dimTextColor;
    public final int normalTextColor;
    public int vipTagBg;
    public final int vipTextEndColor;
    public final int vipTextColor;
    public int vipFocusBg;
    public int liveTagIcon;
    public int liveTagVipIcon;
    public int liveTagNormalIcon;
    public int rhythmBg;
    public final int datePressColor;

    /**
     * normalTextColor is fixed here from the download flag at construction, while bindItem,
     * resetItem and binding recheck the flag on every call.
     */
    public TimeShiftProgramAdapter(Context context) {

        this.context = context;
        final Resources res = context.getResources();
        ScaleSizeUtil.getInstance();
        dimTextColor = res.getColor(R.color.white_60);
        if (FeatureFlags.isDownloadEnabled()) {
            normalTextColor = context.getResources().getColor(R.color.color_crumb);
        } else {
            normalTextColor = res.getColor(R.color.white_100);
        }
        vipTextColor = res.getColor(R.color.color_viptxt_focus);
        vipTextEndColor = res.getColor(R.color.color_viptxt_end);
        datePressColor = res.getColor(R.color.colorProgramDatePress);
    }

    /**
     * Scheduled 20 ms after moveTo binds a new row; returns early for a null holder and does
     * nothing for items that are not ContentEntity.
     */
    private void checkVip(ProgramViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        Object item = getItem(position);
        if (item instanceof ContentEntity) {
            ((ContentEntity) item).isVip();
        }
    }

    /**
     * Used by moveTo on the previously selected row when that row is the live program, so its tag
     * stays visible and only its text is dimmed.
     */
    private void resetColors(ProgramViewHolder holder) {
        if (holder == null) {
            return;
        }
        holder.titleView.setTextColor(dimTextColor);
        holder.timeView.setTextColor(dimTextColor);
    }

    public int getLiveIndex() {
        return liveIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Caches the row's views by id so binding does not repeat lookups; weekView, liveView and
     * rhythm are shown and hidden together by setTagVisibility.
     */
    public static class ProgramViewHolder extends Presenter.ViewHolder {
        public final TextView titleView;
        public final TextView timeView;
        public final View weekView;
        public final View root;
        public final LinearLayout dateView;
        public final TextView liveView;
        public final ImageView liveTagView;
        public final TextView tagView;
        public final RhythmView rhythm;

        public ProgramViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.program_content_root);
            dateView = view.findViewById(R.id.program_content_ll);
            weekView = view.findViewById(R.id.rv_program_rhythm_background);
            rhythm = view.findViewById(R.id.rv_program_rhythm);
            liveView = view.findViewById(R.id.rv_program_live);
            timeView = view.findViewById(R.id.rv_program_time);
            titleView = view.findViewById(R.id.rv_program_title);
            liveTagView = view.findViewById(R.id.live_tag);
            tagView = view.findViewById(R.id.rv_program_tag);
        }
    }

    /**
     * Applies the focused look; items that are not ContentEntity count as non-VIP. For a non-VIP
     * row with the download flag off, liveView color and rhythm keep whatever an earlier bind set.
     */
    public final void bindItem(ProgramViewHolder holder, int position) {
        Object item = getItem(position);
        boolean isVip = false;
        if (item instanceof ContentEntity) {
            ContentEntity entity = (ContentEntity)item;
            isVip = entity.isVip();
        }
        holder.dateView.setBackgroundResource(isVip ? vipFocusBg : bgFocus);
        holder.timeView.setTextColor(isVip?vipTextColor:normalTextColor);
        holder.titleView.setTextColor(isVip?vipTextColor:normalTextColor);
        holder.weekView.setBackgroundResource(isVip ? vipTagBg : liveTagNormalBg);
        if (isVip) {
            holder.liveView.setTextColor(vipTextColor);
            holder.rhythm.setColor(R.drawable.bg_timeshift_rhy_vip);
        } else {
            if (FeatureFlags.isDownloadEnabled()) {
                holder.liveView.setTextColor(normalTextColor);
                holder.rhythm.setColor(R.drawable.bg_item_kklive_rhg);
            }
        }
    }

    /**
     * Sets every drawable id the bind paths read, then the indices; focusedIndex starts at
     * selectedIndex. For example, with selectedIndex 3 and liveIndex 5, row 3 gets bindItem on its
     * first bind and row 5 shows the live text.
     */
    public void configure(boolean useDataFlags, int selectedIndex, int liveIndex, long time, boolean useFullBind) {
        timeMillis = time;
        this.useFullBind = useFullBind;
        bgNormal = R.drawable.bg_timeshift_programdata_nor;
        bgFocus = R.drawable.bg_timeshift_programdata_focus;
        bgDefault = R.drawable.bg_timeshift_programdata_nor;
        rhythmBg = R.drawable.bg_timeshift_rhy_color;
        liveTagIcon = R.drawable.live_tag;
        liveTagVipIcon = R.drawable.live_tag_vip;
        liveTagNormalIcon = R.drawable.live_tag_nor;
        liveTagFocusBg = R.drawable.bg_timeshift_programdata_livetag_focus;
        liveTagNormalBg = R.drawable.bg_timeshift_programdata_livetag_nor;
        vipFocusBg = R.drawable.selector_item_menu_vipfocus;
        vipTagBg = R.drawable.bg_viptag_playbg;
        this.selectedIndex = selectedIndex;
        this.liveIndex = liveIndex;
        focusedIndex = selectedIndex;
    }

    /**
     * Applies the resting look: the selected row gets the press color, or the VIP end color, and
     * every other row is dimmed.
     */
    public final void resetItem(ProgramViewHolder holder, int position) {
        holder.dateView.setBackgroundResource(bgNormal);
        Object item = getItem(position);
        boolean isVip = false;
        if (item instanceof ContentEntity) {
            ContentEntity entity = (ContentEntity)item;
            isVip = entity.isVip();
        }
        if (position == selectedIndex) {
            holder.weekView.setBackgroundResource(isVip ? vipTagBg : liveTagFocusBg);
            holder.timeView.setTextColor(isVip ? vipTextEndColor : datePressColor);
            holder.titleView.setTextColor(isVip ? vipTextEndColor : datePressColor);
        } else {
            holder.weekView.setBackgroundResource(isVip ? vipTagBg : liveTagFocusBg);
            holder.timeView.setTextColor(dimTextColor);
            holder.titleView.setTextColor(dimTextColor);
        }
        if (FeatureFlags.isDownloadEnabled()) {
            holder.liveView.setTextColor(datePressColor);
            holder.rhythm.setColor(R.drawable.bg_item_kklive_rhg_y);
        }
    }

    /**
     * Rows are created by the inner presenter, which reads this adapter's fields while binding.
     */
    @Override
    public Presenter createPresenter() {
        return new ChannelListFragment();
    }

    /**
     * Gaining focus records focusedIndex so a later rebind of that row keeps the highlight; losing
     * focus only resets the look.
     */
    public void onSelected(Presenter.ViewHolder holder, boolean isSelected, int position) {
        if (holder instanceof ProgramViewHolder) {
            ProgramViewHolder dHolder = (ProgramViewHolder) holder;
            if (isSelected) {
                bindItem(dHolder, position);
                focusedIndex = position;
            } else {
                resetItem(dHolder, position);
            }
            dHolder.titleView.setSelected(isSelected);
            // Passes scales 1.16f and 1.05f and two 100 ms timings to AnimationUtil for both gain
            // and loss of focus.
            AnimationUtil.playScaleSequence(dHolder.root,isSelected,1.16f,1.05f,100L,100L);
        }
    }

    /**
     * Intentionally empty; the focus work happens in onSelected.
     */
    public void onItemSelectedChanged(Presenter.ViewHolder holder, boolean isSelected) {}

    /**
     * Returns early when the index is already selected. Holders for rows that are not on screen
     * come back as something other than ProgramViewHolder, and the instanceof checks skip them.
     */
    public void moveTo(int index) {
        if (index == selectedIndex) {
            return;
        }
        Presenter.ViewHolder holder = findViewHolderByPosition(selectedIndex);
        final int oldValue = selectedIndex;
        // The live row keeps its tag when it loses the selection; only its colors are dimmed, 20
        // ms later.
        if (oldValue == liveIndex) {
            if (holder instanceof ProgramViewHolder) {
                final ProgramViewHolder dHolder = (ProgramViewHolder) holder;
                TaskRunner.getInstance().replaceDelayed(() -> resetColors(dHolder), 20L);
            }
        } else {
            // Any other old row has its tag hidden and its colors restored to the resting look.
            if (holder instanceof ProgramViewHolder) {
                ProgramViewHolder dHolder = (ProgramViewHolder) holder;
                setTagVisibility(dHolder, View.GONE);
                resetItem(dHolder, index);
            }
        }
        Presenter.ViewHolder newHolder = findViewHolderByPosition(index);
        if (newHolder instanceof ProgramViewHolder) {
            ProgramViewHolder dHolder = (ProgramViewHolder) newHolder;
            setTagVisibility(dHolder, View.VISIBLE);
            // The new row shows the live text, or the upcoming or replay text according to its
            // start time.
            if (index == liveIndex) {
                dHolder.liveView.setText("直播中");
            } else {
                Object item = getItem(index);
                if (item != null && item instanceof ContentEntity) {
                    ContentEntity entity = (ContentEntity) item;
                    long currentTime = SettingsManager.getInstance().getTimeFormatValue();
                    // Start time is in seconds, so it is scaled to ms before comparing. For
                    // example, a start of 1000 s gives 1,000,000 ms; against a settings time of
                    // 900,000 that row shows the upcoming text.
                    if (entity.getStartTime()*1000L > currentTime) {
                        dHolder.liveView.setText("抢先看");
                    } else {
                        dHolder.liveView.setText("回看中");
                    }
                }
            }
            bindItem(dHolder, index);
            TaskRunner.getInstance().replaceDelayed(() -> checkVip(dHolder, index), 20L);
        }
        // Updated only after both rows are handled, because
        // findViewHolderByPosition(selectedIndex) above must still find the old row.
        selectedIndex = index;
    }

    /**
     * Non-static so binding can read the adapter's indices, colors and drawable ids.
     */
    public class ChannelListFragment extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_time_shift_prgramdata, viewGroup,false);
            // Scaling runs on the inflated view before the holder caches its children.
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            return new ProgramViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object o) {
            // 更新列表数据
            if (viewHolder instanceof ProgramViewHolder && o instanceof ContentEntity) {
                final ProgramViewHolder dHolder = (ProgramViewHolder) viewHolder;
                final ContentEntity entity = (ContentEntity)o;
                dHolder.timeView.setText(DateUtils.formatTime(entity.getStartTime() * 1000L, "HH:mm"));
                dHolder.titleView.setText(entity.getTitle());
                // A VIP tag takes priority; the login tag appears only when the entity needs login
                // and no user is logged in. Otherwise the tag is hidden.
                if (entity.isVip()) {
                    dHolder.tagView.setBackgroundResource(R.drawable.bg_viptag_timeshift);
                    dHolder.tagView.setTextColor(dHolder.tagView.getContext().getResources().getColor(R.color.color_viptxt_focus));
                    dHolder.tagView.setText("会员可回看");
                    dHolder.tagView.setVisibility(View.VISIBLE);
                } else if (entity.isLogin() && !UserSession.getInstance().isLoggedIn()) {
                    dHolder.tagView.setBackgroundResource(R.drawable.bg_logintag_timeshift);
                    if (FeatureFlags.isDownloadEnabled()) {
                        dHolder.tagView.setTextColor(normalTextColor);
                    } else {
                        dHolder.tagView.setTextColor(dHolder.tagView.getContext().getResources().getColor(R.color.white));
                    }
                    dHolder.tagView.setText("登录可回看");
                    dHolder.tagView.setVisibility(View.VISIBLE);
                } else {
                    dHolder.tagView.setVisibility(View.GONE);
                }

                // The list position found for the bound item decides whether the row is selected,
                // live, or neither.
                int idx = indexOfItem(o);
                if (idx == selectedIndex) {
                    setTagVisibility(dHolder, View.VISIBLE);

                    long currentTime = SettingsManager.getInstance().getTimeFormatValue();
                    // Unlike moveTo, the selected row's label uses timeMillis from configure
                    // rather than the entity's own start time.
                    if (timeMillis > currentTime) {
                        dHolder.liveView.setText("抢先看");
                    } else {
                        dHolder.liveView.setText("回看中");

                    }
                    dHolder.rhythm.setColor(rhythmBg);
                } else if (idx == liveIndex) {
                    setTagVisibility(dHolder, View.VISIBLE);
                    dHolder.liveView.setText("直播中");
                    dHolder.rhythm.setColor(rhythmBg);
                } else {
                    setTagVisibility(dHolder, View.GONE);
                }
                // When the selected program is the live one, each bound row's liveView gets the
                // live text, including rows whose tag is hidden.
                if (selectedIndex == liveIndex) {
                    dHolder.liveView.setText("直播中");
                }
                dHolder.titleView.setSelected(false);
                // The focused row gets the highlight again after rebinding; every other row gets
                // the resting look from resetItem.
                if (idx == focusedIndex) {
                    if (useFullBind) {
                        bindItem(dHolder, idx);
                    } else {
                        useFullBind = true;
                        dHolder.dateView.setBackgroundResource(bgNormal);
                        if (idx == selectedIndex) {
                            dHolder.weekView.setBackgroundResource(liveTagFocusBg);
                            dHolder.timeView.setTextColor(datePressColor);
                            dHolder.titleView.setTextColor(datePressColor);
                        }
                        if (FeatureFlags.isDownloadEnabled()) {
                            dHolder.rhythm.setColor(R.drawable.bg_item_kklive_rhg_y);
                        }
                    }
                } else {
                    resetItem(dHolder, idx);
                }
            }
        }
        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {}

    }

    /**
     * Shows or hides the live label, the rhythm animation and its background as one unit.
     */
    public void setTagVisibility(ProgramViewHolder holder, int visibility) {
        holder.liveView.setVisibility(visibility);
        holder.rhythm.setVisibility(visibility);
        holder.weekView.setVisibility(visibility);
    }
}
