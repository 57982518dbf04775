/*
 * Binds live-TV channel entries (Channel.PinDao) to list rows and restyles those rows as focus,
 * hover, login state and the playing channel change. ChannelListFragment, the presenter returned
 * by createPresenter, inflates and scales each row. It then fills in the number, name, tags,
 * favourite icon and current-programme text, and ends with the shared updateItemStyle pass in an
 * idle state. The refresh methods find an already bound row by position and rerun updateItemStyle
 * with focused or hovered flags, or work out which row shows the rhythm indicator by comparing
 * each channel with LivePlayPresenter.lastPinDao. Text widths shrink by 45 units for each trailing
 * icon shown, and holders load their number font through the static appContext, so an adapter must
 * be constructed before any row is created.
 */
package tvapp.ui.live.menu.content.channel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.live.ProgramOuterClass;

import com.qy.kktv.miaokan.ui.widget.RhythmView;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.core.live.channel.ChannelUtils;
import app.live.tv.presenter.LivePlayPresenter;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.FavoriteManager;
import com.app.live.utils.FeatureFlags;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import app.tv.base.user.UserSession;
import app.player.ui.widget.adapter.BaseItemBridgeAdapter;

public class ChannelAdapter extends BaseItemBridgeAdapter {
    /**
     * Shared by every instance and read by ChannelViewHolder for its font; each new adapter
     * replaces the value set by the previous one.
     */
    public static Context appContext;

    public ChannelAdapter(Context context) {
        appContext = context;
    }

    @Override
    public Presenter createPresenter() {
        // The presenter has no fields, so rows produced for any adapter instance are built and
        // bound the same way.
        return new ChannelListFragment();
    }

    public static void applyNameMaxWidth(TextView nameText, int extraWidth) {
        if (nameText == null) return;
        // Base of 320 design units minus the space taken by trailing icons, then scaled to screen
        // pixels; with favourite and rhythm both shown this is 320 - 90 = 230 before scaling. A
        // null view is ignored.
        int maxWidth = 320 - extraWidth;
        nameText.setMaxWidth(ScaleSizeUtil.getInstance().scaleWidth(maxWidth));
    }

    public static void applyProgramMaxWidth(TextView tv, int extraWidth) {
        if (tv == null) return;
        int maxWidth;
        // Flags are checked in priority order: 310 when time shift, the unsupported flag or any
        // feature is on, else 280 with downloads, else 340. For example, downloads only with one
        // icon gives 280 - 45 = 235 before scaling.
        if (FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported() || FeatureFlags.isAnyFeatureEnabled()) {
            maxWidth = 310 - extraWidth;
        } else if (FeatureFlags.isDownloadEnabled()) {
            maxWidth = 280 - extraWidth;
        } else {
            maxWidth = 340 - extraWidth;
        }
        tv.setMaxWidth(ScaleSizeUtil.getInstance().scaleWidth(maxWidth));
    }

    /**
     * Recolours one row and sets its number and tag state for a hover/focus combination.
     * Everything runs inside a catch-all, so a failure partway through, such as a null rhythm
     * view, leaves the remaining steps of that call unapplied without any report.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void updateItemStyle(Channel.PinDao pinDao, ChannelViewHolder viewHolder, boolean hovered, boolean focused) {
        try{
            if (viewHolder == null) return;

            // Highlight colours apply only to a hovered row whose self-built channel icon is not
            // visible; a hovered row showing that icon keeps the normal colours.
            boolean shouldShowRhg = hovered && ChannelViewHolder.getChannelIcon(viewHolder).getVisibility() != View.VISIBLE;

            Resources r = viewHolder.nameText.getContext().getResources();

            int dynamicNameColor;
            int dynamicProgramColor;
            int dynamicIconColor;

            if (FeatureFlags.isDownloadEnabled()) {
                // Download layout: focus uses the crumb colour for name and programme. Hovered
                // with no icon gives name color_txt, programme color_txt60 and icon color_crumb.
                dynamicNameColor = shouldShowRhg ? r.getColor(R.color.color_txt) : (focused ? r.getColor(R.color.color_crumb) : r.getColor(R.color.white_90));
                dynamicProgramColor = shouldShowRhg ? r.getColor(R.color.color_txt60) : (focused ? r.getColor(R.color.color_crumb) : r.getColor(R.color.white_70));
                viewHolder.programText.setTextColor(dynamicProgramColor);
                // Here the rhythm drawable depends only on focus, not on the highlight.
                viewHolder.getRhythmView().setColor(focused ? R.drawable.bg_item_kklive_rhg : R.drawable.selector_rhy_focus);
                dynamicIconColor = shouldShowRhg ? r.getColor(R.color.color_crumb) : (focused ? r.getColor(R.color.white_100) : r.getColor(R.color.white_80));
            } else {
                dynamicNameColor = shouldShowRhg ? r.getColor(R.color.color_txt) : (focused ? r.getColor(R.color.white_100) : r.getColor(R.color.white_90));
                if (shouldShowRhg) {
                    dynamicProgramColor = r.getColor(R.color.color_txt60);
                } else if (FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported()) {
                    dynamicProgramColor = focused ? r.getColor(R.color.white_100) : r.getColor(R.color.white_70);
                } else {
                    dynamicProgramColor = r.getColor(R.color.white_70);
                }
                viewHolder.programText.setTextColor(dynamicProgramColor);
                viewHolder.getRhythmView().setColor(shouldShowRhg ? R.drawable.selector_rhy_focus : R.drawable.selector_rhy_default);
                // The number colour follows the name colour unless the kklive branch below
                // replaces it.
                dynamicIconColor = dynamicNameColor;
            }

            if (FeatureFlags.isKkliveStyleEnabled()) {
                // Icon colour is white when focused and the name colour when hovered; otherwise it
                // is the VIP end colour for level-one channels and white for the rest.
                dynamicIconColor = focused ? r.getColor(R.color.white)
                        : (hovered ? dynamicNameColor : r.getColor(ChannelUtils.isLevelOneChannel(pinDao) ? R.color.color_item_vipend : R.color.white));

                String tagText = String.valueOf(pinDao.getPNumber());
                int tagTextSize = 30;

                // In kklive style the number view doubles as a tag. An unfocused row shows the
                // login text at 26 px instead of 30 for level-two channels when no user is logged
                // in, or "VIP" for level-one channels. Focus always restores the plain number.
                if (!focused) {
                    if (ChannelUtils.isLevelTwoChannel(pinDao) && !UserSession.getInstance().isLoggedIn()) {
                        tagText = "登录";
                        tagTextSize = 26;
                    } else if (ChannelUtils.isLevelOneChannel(pinDao)) {
                        tagText = "VIP";
                    }
                }

                viewHolder.numText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
                viewHolder.numText.setText(tagText);
            } else {
                // Level-one rows swap the number for the tag icon while unfocused.
                // updateTagVisibility runs afterwards and sets numText visibility again, so its
                // choice is the one that stays.
                boolean showTypeTag = ChannelUtils.isLevelOneChannel(pinDao) && !focused;
                viewHolder.tagIcon.setVisibility(showTypeTag ? View.VISIBLE : View.GONE);
                viewHolder.numText.setVisibility(showTypeTag ? View.GONE : View.VISIBLE);
                updateTagVisibility(pinDao, viewHolder, focused);
            }

            // Colours are applied after both branches so that numText and nameText get them
            // whichever path ran.
            viewHolder.numText.setTextColor(dynamicIconColor);
            viewHolder.nameText.setTextColor(dynamicNameColor);
            // Selection follows focus; a TextView needs to be selected for marquee ellipsizing to
            // scroll.
            viewHolder.nameText.setSelected(focused);
        }catch (Throwable ignore){}
    }

    /**
     * Chooses between channel icon, type tag and number. In every branch exactly one of the three
     * ends up visible, and focus always brings the number back for level-one and level-two
     * channels.
     */
    public static void updateTagVisibility(Channel.PinDao pinDao, ChannelViewHolder holder, boolean focused) {
        try{
            if (ChannelUtils.isLevelOneChannel(pinDao)) {
                ChannelViewHolder.getChannelIcon(holder).setVisibility(View.GONE);
                if (focused) {
                    ChannelViewHolder.getTypeTag(holder).setVisibility(View.GONE);
                    holder.numText.setVisibility(View.VISIBLE);
                } else {
                    ChannelViewHolder.getTypeTag(holder).setVisibility(View.VISIBLE);
                    holder.numText.setVisibility(View.GONE);
                }
            } else if (ChannelUtils.isLevelTwoChannel(pinDao)) {
                ChannelViewHolder.getChannelIcon(holder).setVisibility(View.GONE);
                boolean showLoginTag = !UserSession.getInstance().isLoggedIn() && !focused;
                ChannelViewHolder.getTypeTag(holder).setVisibility(showLoginTag ? View.VISIBLE : View.GONE);
                holder.numText.setVisibility(showLoginTag ? View.GONE : View.VISIBLE);
            } else {
                // Self-built icons show here only with time shift on. The number becomes INVISIBLE
                // rather than GONE, so it keeps its layout space beside the icon.
                boolean isSelfBuild = FeatureFlags.isTimeShiftEnabled() && pinDao.getSelfBuildIcon() != 0;
                if (isSelfBuild) {
                    ChannelViewHolder.getChannelIcon(holder).setVisibility(View.VISIBLE);
                    ChannelViewHolder.getTypeTag(holder).setVisibility(View.GONE);
                    holder.numText.setVisibility(View.INVISIBLE);
                } else {
                    ChannelViewHolder.getChannelIcon(holder).setVisibility(View.GONE);
                    ChannelViewHolder.getTypeTag(holder).setVisibility(View.GONE);
                    holder.numText.setVisibility(View.VISIBLE);
                }
            }
        }catch (Throwable ignore){}
    }

    /**
     * Returns a row to the idle style (not hovered, not focused). It does nothing for out-of-range
     * positions, non-channel items, or positions where no ChannelViewHolder is found.
     */
    public void refreshItem(int position) {
        try{
            if (position < 0 || position >= getItemCount()) return;
            Presenter.ViewHolder viewHolder = findViewHolderByPosition(position);
            Object item = getItem(position);
            if (!(item instanceof Channel.PinDao) || !(viewHolder instanceof ChannelViewHolder)) return;
            updateItemStyle((Channel.PinDao) item, (ChannelViewHolder) viewHolder, false, false);
        }catch (Throwable ignore){}
    }

    public void refreshItemFocus(int position, boolean focused) {
        try{
            if (position < 0 || position >= getItemCount()) return;
            Presenter.ViewHolder viewHolder = findViewHolderByPosition(position);
            Object item = getItem(position);
            if (!(item instanceof Channel.PinDao) || !(viewHolder instanceof ChannelViewHolder)) return;
            ((ChannelViewHolder) viewHolder).rootView.setBackgroundResource(focused ? R.drawable.bg_item_maincontent : 0);
            updateItemStyle((Channel.PinDao) item, (ChannelViewHolder) viewHolder, false, focused);
        }catch (Throwable ignore){}
    }

    public void refreshItemHighlight(int position) {
        try{
            if (position < 0 || position >= getItemCount()) return;
            Presenter.ViewHolder viewHolder = findViewHolderByPosition(position);
            Object item = getItem(position);
            if (!(item instanceof Channel.PinDao) || !(viewHolder instanceof ChannelViewHolder)) return;
            // Applies the hovered-but-unfocused style, whose highlight colours appear only when
            // the row's channel icon is hidden.
            updateItemStyle((Channel.PinDao) item, (ChannelViewHolder) viewHolder, true, false);
        }catch (Throwable ignore){}
    }

    /**
     * Walks every item and shows the rhythm indicator only on rows whose channel isSameBuild as
     * LivePlayPresenter.lastPinDao, hiding it elsewhere, then resizes their text. Returns the
     * index of the last matching item, or -1 if none matches; items with no holder still count
     * toward that index.
     */
    public int refreshAllRhythms() {
        int selectedPosition = -1;
        try{
            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                Object item = getItem(i);
                if (!(item instanceof Channel.PinDao)) continue;
                Channel.PinDao pinDao = (Channel.PinDao) item;
                boolean matched = ChannelUtils.isSameBuild(LivePlayPresenter.lastPinDao, pinDao);
                if (matched) {
                    selectedPosition = i;
                }
                Presenter.ViewHolder vh = findViewHolderByPosition(i);
                if (vh instanceof ChannelViewHolder) {
                    ChannelViewHolder holder = (ChannelViewHolder) vh;
                    holder.getRhythmView().setVisibility(matched ? View.VISIBLE : View.GONE);
                    // Each visible icon (favourite, rhythm) takes 45 units of text width
                    int offset = 0;
                    // favIcon visibility comes from the last bind, so a favourite change shows up
                    // in this offset only after the row is rebound.
                    if (holder.favIcon.getVisibility() == View.VISIBLE) offset += 45;
                    if (matched) offset += 45;
                    // Without downloads only nameText is sized, and it uses the programme-width
                    // bases (310/340) rather than the name base of 320.
                    if (FeatureFlags.isDownloadEnabled()) {
                        applyProgramMaxWidth(holder.programText, offset);
                        applyNameMaxWidth(holder.nameText, offset);
                    } else {
                        applyProgramMaxWidth(holder.nameText, offset);
                    }
                }
            }
        }catch (Throwable ignore){}
        // If an exception interrupts the loop, the index found up to that point (or -1) is still
        // returned.
        return selectedPosition;
    }

    /**
     * Same work as one iteration of refreshAllRhythms for a single row, but without a catch-all,
     * so exceptions from the view calls reach the caller.
     */
    public void refreshRhythmAt(int position) {
        int count = getItemCount();
        if (position < 0 || position >= count) return;
        Object item = getItem(position);
        if (!(item instanceof Channel.PinDao)) return;
        Presenter.ViewHolder vh = findViewHolderByPosition(position);
        if (!(vh instanceof ChannelViewHolder)) return;
        Channel.PinDao pinDao = (Channel.PinDao) item;
        ChannelViewHolder holder = (ChannelViewHolder) vh;
        boolean matched = ChannelUtils.isSameBuild(LivePlayPresenter.lastPinDao, pinDao);
        holder.getRhythmView().setVisibility(matched ? View.VISIBLE : View.GONE);
        int offset = 0;
        if (holder.favIcon.getVisibility() == View.VISIBLE) offset += 45;
        if (matched) offset += 45;
        if (FeatureFlags.isDownloadEnabled()) {
            applyProgramMaxWidth(holder.programText, offset);
            applyNameMaxWidth(holder.nameText, offset);
        } else {
            applyProgramMaxWidth(holder.nameText, offset);
        }
    }

    /**
     * Holds the views of one channel row. The rhythm view is not looked up here because it stays
     * in a ViewStub until first needed.
     */
    public static class ChannelViewHolder extends Presenter.ViewHolder {
        public ImageView tagIcon;
        public TextView programText;
        public TextView nameText;
        public TextView numText;
        public ImageView favIcon;
        public TextView typeTag;
        public ImageView channelIcon;
        public View rootView;
        public RhythmView rhythmView;
        public View programContainer;

        public ChannelViewHolder(View view) {
            super(view);
            numText = view.findViewById(R.id.maincontent_channelitem_num);
            nameText = view.findViewById(R.id.maincontent_channelitem_name);
            programText = view.findViewById(R.id.maincontent_channelitem_program);
            favIcon = view.findViewById(R.id.maincontent_channelitem_fav);
            tagIcon = view.findViewById(R.id.maincontent_channelitem_tagiv);
            rootView = view.findViewById(R.id.maincontent_channelitem_root);
            channelIcon = view.findViewById(R.id.maincontent_channelitem_icon);
            typeTag = view.findViewById(R.id.maincontent_channelitem_channel_type_tag);
            programContainer = view.findViewById(R.id.maincontent_channelitem_programcontainer);

            // The font is loaded from assets for every holder created, through the static context.
            // getAppContext returns null until an adapter has been constructed.
            Typeface numTypeface = Typeface.createFromAsset(getAppContext().getAssets(), "fonts/DINAlternateBold.ttf");
            numText.setTypeface(numTypeface);
        }

        public static ImageView getChannelIcon(ChannelViewHolder holder) {
            return holder.channelIcon;
        }

        public static TextView getTypeTag(ChannelViewHolder holder) {
            return holder.typeTag;
        }

        /**
         * A ViewStub inflates only once and then removes itself from the hierarchy, so a second
         * call with the same id finds no stub; getRhythmView caches the result for that reason.
         */
        public final View inflateStub(int stubId) {
            return ((ViewStub) view.findViewById(stubId)).inflate();
        }

        // The rhythm view is inflated lazily from its stub on first use
        public RhythmView getRhythmView() {
            // After inflation the indicator copies the row's current selected state and turns its
            // open animation on. If inflation throws, the error is swallowed and null is returned,
            // so callers that chain setVisibility or setColor fail inside their own catch blocks.
            try{if (rhythmView == null) {
                rhythmView = (RhythmView) inflateStub(R.id.maincontent_channelitem_stub);
                rhythmView.setSelected(view.isSelected());
                rhythmView.setOpenAnimation(true);
            }}catch (Throwable ignore){}
            return rhythmView;
        }
    }

    /**
     * Returns whatever context the most recently constructed adapter stored.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Creates and binds channel rows. Holders are reused across items, so each bind resets
     * everything a row shows instead of relying on its earlier state.
     */
    public static class ChannelListFragment extends Presenter {
        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            int layoutId = R.layout.item_maincontent_channel;
            // The kklive layout is chosen only when downloads are enabled and no other feature
            // flag is on.
            if (!FeatureFlags.isAnyFeatureEnabled() && FeatureFlags.isDownloadEnabled()) {
                layoutId = R.layout.item_maincontent_channel_kklive;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // Sizes in the layout are design units, scaled once here to the screen.
            ScaleSizeUtil.getInstance().scaleView(view);
            return new ChannelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            if (!(viewHolder instanceof ChannelViewHolder)) return;
            if (!(item instanceof Channel.PinDao)) return;
            try {
                Channel.PinDao pinDao = (Channel.PinDao) item;
                ChannelViewHolder holder = (ChannelViewHolder) viewHolder;

                String numberText = String.valueOf(pinDao.getPNumber());
                // Pads with zeros to at least four digits: 7 becomes "0007", 123 becomes "0123",
                // and 12345 stays as it is.
                while (numberText.length() < 4) {
                    numberText = "0" + numberText;
                }
                holder.numText.setText(numberText);
                holder.nameText.setText(pinDao.getPName());

                // At bind time a row counts as self-built when time shift or the unsupported flag
                // is on and the channel has a non-zero icon; the number keeps its space as
                // INVISIBLE.
                boolean isSelfBuild = (FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported()) && pinDao.getSelfBuildIcon() != 0;
                holder.numText.setVisibility(isSelfBuild ? View.INVISIBLE : View.VISIBLE);
                ChannelViewHolder.getChannelIcon(holder).setVisibility(isSelfBuild ? View.VISIBLE : View.GONE);

                // Cleared first so a reused holder does not show the previous channel's programme
                // while the lookup runs.
                holder.programText.setText("");

                // Defaults give an empty white tag with no background. Only a level-two channel
                // with no logged-in user gets the login text and background, plus the crumb colour
                // when the login-colour flag is on.
                String typeTagText = "";
                int bgRes = 0;
                int textColor = Color.WHITE;

                if (ChannelUtils.isLevelTwoChannel(pinDao) && !UserSession.getInstance().isLoggedIn()) {
                    typeTagText = "登录";
                    bgRes = R.drawable.bg_channel_logintag;
                    if (FeatureFlags.isLoginColorEnabled()) {
                        textColor = holder.nameText.getContext().getResources().getColor(R.color.color_crumb);
                    }
                }

                ChannelViewHolder.getTypeTag(holder).setBackgroundResource(bgRes);
                ChannelViewHolder.getTypeTag(holder).setText(typeTagText);
                ChannelViewHolder.getTypeTag(holder).setTextColor(textColor);
                if (!TextUtils.isEmpty(typeTagText)) {
                    ChannelViewHolder.getTypeTag(holder).getPaint().setFakeBoldText(true);
                }

                // Whenever it runs, the callback writes straight into this holder using the
                // programme found at offset 0L. With no programme the text is emptied; for the sun
                // package the whole programme container is hidden or shown to match.
                ProgramRepository.ProgramCallback epgCallback = new ProgramRepository.ProgramCallback() {
                    @Override
                    public void onResult(ProgramOuterClass.Programs programs) {
                        ProgramOuterClass.Program program = ProgramRepository.getInstance().findProgramAt(programs, 0L);
                        if (program == null) {
                            holder.programText.setText("");
                            if (ChannelSettings.isSunPackage()) {
                                holder.programContainer.setVisibility(View.GONE);
                            }
                        } else {
                            if (ChannelSettings.isSunPackage()) {
                                holder.programContainer.setVisibility(View.VISIBLE);
                            }
                            holder.programText.setText(program.getName());
                        }
                    }
                };

                // Ad-type channels skip the lookup and go through the same callback with null
                // programmes.
                if (ChannelUtils.isAdType(pinDao)) {
                    epgCallback.onResult(null);
                } else {
                    ProgramRepository.getInstance().loadProgramsAt(pinDao, 0L, epgCallback);
                }

                int streamPaddingEnd = 0;
                // Favourites reserve 45 units for their icon and the playing row another 45, the
                // same offsets the refresh methods compute; a favourite that is also playing gives
                // 90.
                if (FavoriteManager.getInstance().isFavorite(pinDao)) {
                    streamPaddingEnd += 45;
                    holder.favIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.favIcon.setVisibility(View.GONE);
                }

                boolean matched = ChannelUtils.isSameBuild(LivePlayPresenter.lastPinDao, pinDao);
                if (matched) {
                    streamPaddingEnd += 45;
                }

                if (FeatureFlags.isDownloadEnabled()) {
                    applyProgramMaxWidth(holder.programText, streamPaddingEnd);
                    ChannelAdapter.setNameMaxWidth(holder.nameText, streamPaddingEnd);
                } else {
                    applyProgramMaxWidth(holder.nameText, streamPaddingEnd);
                }

                // Resets the rhythm drawable to its default and clears the focus background, so a
                // recycled row starts idle before the final style pass.
                holder.getRhythmView().setVisibility(matched ? View.VISIBLE : View.GONE);
                holder.getRhythmView().setColor(R.drawable.selector_rhy_default);
                holder.rootView.setBackgroundResource(0);

                // Final idle style pass. Outside kklive style it also reruns the tag visibility
                // rules, which then decide what stays visible.
                ChannelAdapter.bindItemView(pinDao, holder, false, false);
            } catch (Throwable ignore) {
            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        }
    }

    public static void setProgramMaxWidth(TextView textView, int extraWidth) {
        // Public alias of applyProgramMaxWidth with the same behaviour.
        applyProgramMaxWidth(textView, extraWidth);
    }

    public static void setNameMaxWidth(TextView textView, int extraWidth) {
        // Public alias of applyNameMaxWidth, used by bind in the download layout.
        applyNameMaxWidth(textView, extraWidth);
    }

    public static void bindItemView(Channel.PinDao pinDao, ChannelViewHolder item, boolean hovered, boolean focused) {
        // Alias of updateItemStyle, called at the end of each bind with both flags false.
        updateItemStyle(pinDao, item, hovered, focused);
    }
}
