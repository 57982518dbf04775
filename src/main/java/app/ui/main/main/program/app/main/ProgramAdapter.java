/*
 * Renders program-guide rows for one channel in a Leanback list. The presenter inflates a row
 * layout chosen by feature flags. On bind it labels each program as replay, reservation, live,
 * early viewing or in-replay by comparing its start and end with the settings time and with
 * nowMillis. The static fields channel, liveMode, nowMillis and channelReplayable are shared by
 * every row and are read by all labels, icons, colors and backgrounds, so they must be set before
 * binding. Binding sets the label text first and then calls updateSelection, whose color and
 * background helpers read that text back to spot reservation rows.
 */
package app.ui.main.main.program.app.main;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.live.ProgramOuterClass;

import com.qy.kktv.miaokan.ui.widget.RhythmView;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.core.live.channel.ChannelUtils;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.FeatureFlags;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.app.live.utils.TimeFormat;
import app.tv.live.settings.SettingsManager;
import com.IxsaRo.image.DateUtils.ImageLoader;
import app.tv.base.user.UserSession;
import app.main.core.base.helper.AppointmentManager;
import app.player.ui.widget.adapter.BaseItemBridgeAdapter;

public class ProgramAdapter extends BaseItemBridgeAdapter {


    /**
     * Its pid and build id key the appointment and proximity-state lookups. When it is null, those
     * lookups use an empty pid and isAppointed returns false.
     */
    public static Channel.PinDao channel;
    /**
     * When true, the program spanning nowMillis is treated as the one being played back and gets
     * the rhythm indicator instead of the wall-clock airing program.
     */
    public static boolean liveMode = false;

    /**
     * Compared directly with program start and end, so it is in their unit. It is multiplied by
     * 1000 only when compared with the millisecond settings time.
     */
    public static long nowMillis = 0;

    /**
     * Presenter that builds and binds program rows. It keeps no state of its own; everything it
     * needs comes from the adapter's static fields.
     */
    public static class ChannelListFragment extends Presenter {

        public ChannelListFragment() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // The checks run in order, so the any-feature flag beats cast, and cast beats dsj.
            // With none of them set, item_program is kept.
            int id = R.layout.item_program;
            if (FeatureFlags.isAnyFeatureEnabled()) {
                id = R.layout.item_program_adv;
            } else if (FeatureFlags.isCastEnabled()) {
                id = R.layout.item_program_hdlive;
            } else {
                if (FeatureFlags.isDsjEnabled()) {
                    id = R.layout.item_program_dsj;
                }
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
            // Scales the inflated tree with the same ScaleSizeUtil instance that later scales the
            // info margin in bind.
            ScaleSizeUtil.getInstance().scaleView(view);
            return new ProgramViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Any other holder or item type is ignored and the row keeps whatever it showed
            // before.
            if (viewHolder instanceof ProgramViewHolder && item instanceof ProgramOuterClass.Program) {
                ProgramOuterClass.Program program = (ProgramOuterClass.Program) item;
                ProgramViewHolder holder = (ProgramViewHolder) viewHolder;
                holder.nameView.setText(program.getName());
                holder.nameView.setSelected(false);
                holder.timeView.setText(TimeFormat.format(program.getStart() * 1000L));
                // Dividing by 1000 brings the millisecond settings time to the unit of program
                // start and end. For example, 90,500 becomes 90.
                long systemTime = SettingsManager.getInstance().getTimeFormatValue() / 1000;
                // The first call inflates the stub, so every bound row ends up with the indicator
                // inflated even when it is hidden below. This also sets holder.rhythmView before
                // applyStateStyle reads the field directly.
                FrameLayout rhythmView = holder.getRhythmView();
                boolean showState = true;
                if (liveMode) {
                    // End is exclusive here: a program whose end equals nowMillis counts as
                    // outside. Such rows fall back to the same wall-clock classification used
                    // outside live mode.
                    if ((program.getStart() > nowMillis) || (program.getEnd() <= nowMillis)) {
                        if (program.getEnd() < systemTime) {
                            // Ended programs show the state label only while channelReplayable is true.
                            showState = channelReplayable;
                            holder.stateView.setText(getStateLabel(program));
                        } else if (program.getStart() > systemTime) {
                            holder.stateView.setText(isAppointed(program) ? "已预约" : "预约");
                        } else {
                            holder.stateView.setText("直播中");
                        }
                        rhythmView.setVisibility(View.GONE);
                    } else {
                        // Example: nowMillis 120 and serverTime 100,000 give 120,000 > 100,000, so
                        // the label is "抢先看". An equal or smaller value gives "回看中".
                        long serverTime = SettingsManager.getInstance().getTimeFormatValue();
                        if (nowMillis * 1000L > serverTime) {
                            holder.stateView.setText("抢先看");
                        } else {
                            holder.stateView.setText("回看中");
                        }
                        rhythmView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A program ended only if its end is strictly before systemTime. A program
                    // ending exactly at systemTime still counts as airing and keeps the rhythm
                    // indicator.
                    if (program.getEnd() < systemTime) {
                        showState = channelReplayable;
                        holder.stateView.setText(getStateLabel(program));
                        rhythmView.setVisibility(View.GONE);
                    } else if (program.getStart() > systemTime) {
                        holder.stateView.setText(isAppointed(program) ? "已预约" : "预约");
                        rhythmView.setVisibility(View.GONE);
                    } else {
                        holder.stateView.setText("直播中");
                        rhythmView.setVisibility(View.VISIBLE);
                    }
                }
                holder.stateView.setVisibility(showState ? View.VISIBLE : View.GONE);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.infoLayout.getLayoutParams();
                // With the label shown, the info block gets a scaled margin of -30. With it
                // hidden, the margin is a scaled 10.
                lp.topMargin = showState ? ScaleSizeUtil.getInstance().scaleHeight(-30)
                        : ScaleSizeUtil.getInstance().scaleHeight(10);
                holder.infoLayout.setLayoutParams(lp);

                // Resets the indicator to the default selector. The download-flag branch of
                // applyStateStyle may then replace it.
                holder.getRhythmView().setColor(R.drawable.selector_rhy_default);
                // Bind always styles the row as unselected; focus changes must call
                // updateSelection again with true. The label text is already set at this point,
                // which the style helpers depend on.
                updateSelection(holder, program, false);
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    /**
     * Caches the row's child views once per inflation. The rhythm indicator is created lazily from
     * its stub.
     */
    public static class ProgramViewHolder extends Presenter.ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView stateView;
        public ImageView iconView;
        public RhythmView rhythmView;
        public View rootView;

        public LinearLayout infoLayout;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_program_name);
            timeView = (TextView) itemView.findViewById(R.id.item_program_time);
            stateView = (TextView) itemView.findViewById(R.id.item_program_state);
            iconView = (ImageView) itemView.findViewById(R.id.item_program_icon);
            rootView = itemView.findViewById(R.id.item_program_root);
            infoLayout = itemView.findViewById(R.id.item_program_info_ll);
        }

        public RhythmView getRhythmView() {
            // A ViewStub leaves the hierarchy once inflated, so a second inflateStub on the same
            // id would find nothing. Caching the result avoids that. The selected state is copied
            // so the new view matches the row's current focus.
            if (rhythmView == null) {
                rhythmView = (RhythmView) inflateStub(R.id.item_program_stub);
                rhythmView.setSelected(this.view.isSelected());
                rhythmView.setOpenAnimation(true);
            }
            return rhythmView;
        }

        public final View inflateStub(int stub) {
            ViewStub stubView = (ViewStub) this.view.findViewById(stub);
            return stubView.inflate();
        }
    }

    public static String getStateLabel(ProgramOuterClass.Program program) {
        return getReplayLabel(program);
    }

    /**
     * Looks up a reservation by the shared channel's pid and build id. Returns false when either
     * the channel or the program is null.
     */
    public static boolean isAppointed(ProgramOuterClass.Program program) {
        if (channel != null && program != null) {
            return AppointmentManager.getInstance().hasAppointment(channel.getPid(), channel.getBuildId(), program);
        }
        return false;
    }

    public static void updateSelection(Presenter.ViewHolder viewHolder, ProgramOuterClass.Program program, boolean selected) {
        if (!(viewHolder instanceof ProgramViewHolder)) {
            return;
        }
        ProgramViewHolder holder = (ProgramViewHolder) viewHolder;
        holder.nameView.setSelected(selected);
        // A resource id of 0 clears the background when the row is unselected.
        holder.rootView.setBackgroundResource(selected ? R.drawable.bg_item_maincontent : 0);
        applyStateStyle(holder, program, selected);
    }

    public static void applyStateStyle(ProgramViewHolder holder, ProgramOuterClass.Program program, boolean selected) {
        if (holder == null) {
            return;
        }
        Resources resources = holder.stateView.getContext().getResources();
        String pid = channel == null ? "" : channel.getPid();
        // Proximity state per getStateIcon: negative means login needed, 0 playing, 1 VIP, and
        // anything else reservable.
        int state = ProgramRepository.getInstance().getProximityState(program, pid);
        int icon = 0;
        if (!channelReplayable || ChannelUtils.isLevelOneChannel(channel) || !RemoteConfigManager.getInstance().openLogin) {
            // Forcing state to 0 or 2 sends both helpers below into their plain branch, so no
            // login or VIP color or background is used.
            state = ProgramRepository.isAiring(program) ? 0 : 2;
            holder.iconView.setVisibility(View.GONE);
        } else {
            icon = getStateIcon(state, selected);
        }

        // Reads back the label set during bind, so reservation rows keep the plain color.
        holder.stateView.setTextColor(getTimeTextColor(resources, selected, state, holder.stateView.getText().toString()));

        // The two flag branches return early, so only the default path sets a state background.
        if (FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported()) {
            holder.nameView.setTextColor(resources.getColor(selected ? R.color.white : R.color.white_90));
            holder.timeView.setTextColor(resources.getColor(selected ? R.color.white : R.color.white_60));
            if (icon != 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                ImageLoader.loadResourceInto(holder.iconView, icon);
            }
            return;
        }
        if (FeatureFlags.isDownloadEnabled()) {
            holder.timeView.setTextColor(resources.getColor(selected ? R.color.color_crumb : R.color.white_70));
            holder.nameView.setTextColor(resources.getColor(selected ? R.color.color_crumb : R.color.white));
            // Uses the field rather than getRhythmView, which relies on bind having inflated the
            // indicator first.
            holder.rhythmView.setColor(selected ? R.drawable.bg_item_kklive_rhg : R.drawable.bg_item_kklive_rhg_y);
            if (icon != 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                ImageLoader.loadResourceInto(holder.iconView, icon);
            }
            return;
        }

        holder.stateView.setBackgroundResource(getStateBackground(selected, state, holder.stateView.getText().toString()));
        holder.nameView.setTextColor(resources.getColor(selected ? R.color.white : R.color.white_90));
        holder.timeView.setTextColor(resources.getColor(selected ? R.color.white : R.color.white_60));
    }

    public static String getReplayLabel(ProgramOuterClass.Program program) {
        if (program == null) {
            return "";
        }
        // Checks run in order and the first match wins. Without openLogin, or on a level-one
        // channel, it is always "可回看".
        if (!RemoteConfigManager.getInstance().openLogin || ChannelUtils.isLevelOneChannel(channel)) {
            return "可回看";
        }
        String pid = channel == null ? "" : channel.getPid();
        int state = ProgramRepository.getInstance().getProximityState(program, pid);
        // A negative state (login needed) or state 1 without openVip becomes "可回看" when
        // the user is logged in.
        if (state < 0 && UserSession.getInstance().isLoggedIn()) {
            return "可回看";
        }
        // Example: with state 1, openVip on and the user logged in, no check matches, so the label
        // becomes "会员可回看".
        if (state == 1 && !RemoteConfigManager.getInstance().openVip && UserSession.getInstance().isLoggedIn()) {
            return "可回看";
        }
        // Otherwise, a negative state or openVip off asks for login, and anything else asks
        // for membership.
        if (state < 0 || !RemoteConfigManager.getInstance().openVip) {
            return "登录可回看";
        }
        return "会员可回看";
    }

    // state: negative = login needed, 0 = playing, 1 = VIP, otherwise reservable
    public static int getStateIcon(int state, boolean selected) {
        if (state < 0) {
            return selected ? R.drawable.ic_program_state_lfocus : R.drawable.ic_program_state_login;
        }
        if (state == 0) {
            return selected ? R.drawable.ic_program_state_pfocus : R.drawable.ic_program_state_playing;
        }
        if (state == 1) {
            return selected ? R.drawable.ic_program_state_vfocus : R.drawable.ic_program_state_vip;
        }
        return selected ? R.drawable.ic_program_state_ofocus : R.drawable.ic_program_state_order;
    }

    public static int getStateBackground(boolean selected, int state, String text) {
        // Plain background, returned for states 0 and above 1, for level-one channels, with
        // openLogin off, and for reservation labels.
        int login = selected ? R.drawable.bg_programstate_focus : R.drawable.bg_programstate_default;
        // Only states 1 and negative on a non-level-one channel with openLogin get a login or vip
        // background. States 0 and above 1 get the plain one.
        if (!(state > 1 || state == 0 || ChannelUtils.isLevelOneChannel(channel) || !RemoteConfigManager.getInstance().openLogin)) {
            int loginStated = selected ? R.drawable.bg_programstate_focus : R.drawable.bg_programstate_login;
            int vipStated = selected ? R.drawable.bg_programstate_focus : R.drawable.bg_programstate_vip;
            if (ChannelUtils.isLevelOneChannel(channel) && RemoteConfigManager.getInstance().openVip && state <= 0) {
                return vipStated;
            }
            // The feature flags only swap the plain drawable used for reservation labels inside
            // this block.
            if (FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported()) {
                login = selected ? R.drawable.bg_programstate_focus : R.drawable.bg_programstate_default_adv;
            } else if (FeatureFlags.isDownloadEnabled()) {
                login = selected ? R.drawable.bg_programstate_kklive_focus : R.drawable.bg_programstate_kklive_nor;
            }
            // A reservation label keeps the plain background even in a login or VIP state.
            if (!TextUtils.isEmpty(text) && text.contains("预约")) {
                return login;
            }
            // State 1 with openVip gets the vip background. Negative states, or openVip
            // off, get the login one.
            return state > 0 && RemoteConfigManager.getInstance().openVip ? vipStated : loginStated;
        }
        return login;
    }

    public static int getTimeTextColor(Resources resources, boolean selected, int state, String text) {
        // Plain color: white when selected, or color_crumb if the download flag is set; white_60
        // when unselected.
        int color = resources.getColor(selected ? (FeatureFlags.isDownloadEnabled() ? R.color.color_crumb : R.color.white) : R.color.white_60);
        // Uses the same gate as getStateBackground, so text color and background always agree on
        // plain versus login or VIP.
        if ((state > 1 || state == 0 || ChannelUtils.isLevelOneChannel(channel) || !RemoteConfigManager.getInstance().openLogin)) {
            return color;
        }
        int colorLogin = resources.getColor(selected ? R.color.white : R.color.color_txt);
        int colorVip = resources.getColor(selected ? R.color.white : R.color.color_viptxt_end);
        // These flags change the color used for reservation labels. The download flag also swaps
        // the login and VIP colors.
        if (FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported() || FeatureFlags.isAnyFeatureEnabled()) {
            color = resources.getColor(selected ? R.color.white : R.color.color_adv_txt);
        } else if (FeatureFlags.isDownloadEnabled()) {
            color = resources.getColor(selected ? R.color.white : R.color.color_kklive_txt);
            colorLogin = resources.getColor(selected ? R.color.color_crumb : R.color.color_txt);
            colorVip = resources.getColor(selected ? R.color.color_crumb : R.color.color_item_vipend);
        }
        if (ChannelUtils.isLevelOneChannel(channel) && RemoteConfigManager.getInstance().openVip && state <= 0) {
            return colorVip;
        }
        if (!TextUtils.isEmpty(text) && text.contains("预约")) {
            return color;
        }
        // State 1 with openVip gives the VIP color; negative states, or openVip off, give the
        // login color.
        return state > 0 && RemoteConfigManager.getInstance().openVip ? colorVip : colorLogin;
    }

    /**
     * Defaults to true. When false, ended rows hide their label and applyStateStyle forces the
     * plain state for every row.
     */
    public static boolean channelReplayable = true;

    /**
     * Refreshes only the reservation label of one bound row; colors and backgrounds are left
     * unchanged. Out-of-range positions, holders of another type and non-program items return
     * without change.
     */
    public void updateReservationText(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        Presenter.ViewHolder viewHolder = findViewHolderByPosition(position);
        if (!(viewHolder instanceof ProgramViewHolder)) {
            return;
        }
        Object item = getItem(position);
        if (!(item instanceof ProgramOuterClass.Program)) {
            return;
        }
        ProgramViewHolder holder = (ProgramViewHolder) viewHolder;
        ProgramOuterClass.Program program = (ProgramOuterClass.Program) item;
        // Start is scaled to milliseconds to compare with the settings time. Only programs that
        // have not started get their text rewritten.
        if ((program.getStart() * 1000L) > SettingsManager.getInstance().getTimeFormatValue()) {
            holder.stateView.setText(isAppointed(program) ? "已预约" : "预约");
        }
    }

    @Override
    public Presenter createPresenter() {
        return new ChannelListFragment();
    }


}
